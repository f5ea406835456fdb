/*
 * Base for frames: subclasses supply the data field, and encode returns null unless overridden.
 */
package com.jalvofen.net.netty.frame;

/**
 *  帧的封装抽取
 *
 */
public abstract class AbstractFrame implements Frame {

	@Override
	public abstract String getDataField();

	@Override
	public byte[] encode() {
		return null;
	}

}
