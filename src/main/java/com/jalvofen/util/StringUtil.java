package com.jalvofen.util;

/**
 * 字节转16进制字符串，用于打印收发的数据帧
 */
public class StringUtil {

	/**
	 * Two upper-case hex digits per byte, separated by spaces, e.g. {0x68, 0x0A} gives "68 0A".
	 */
	public static String bytesToHexStrings(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(byteToHexString(bytes[i]));
		}
		return sb.toString();
	}

	/** e.g. (byte) 0xA5 gives "A5". */
	public static String byteToHexString(byte b) {
		return String.format("%02X", b & 0xFF);
	}

	/** e.g. (short) 0x1510 gives "1510". */
	public static String shortToHexString(short s) {
		return String.format("%04X", s & 0xFFFF);
	}
}
