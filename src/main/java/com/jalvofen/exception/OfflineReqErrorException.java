package com.jalvofen.exception;

/**
 * A reply the offline decoders can't turn into data; errorCode is the code the logger sent.
 */
public class OfflineReqErrorException extends Exception {
	private int errorCode;

	public OfflineReqErrorException(int errorCode, String msg) {
		super(msg);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
