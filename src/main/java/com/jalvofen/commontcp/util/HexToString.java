/*
 * Turns a hex string into text, two digits per byte, decoded with the platform's default charset.
 */
package com.jalvofen.commontcp.util;

public class HexToString {
	// 两个十六进制字符一个ASCII字符，去掉首尾的NUL和空格填充
	public String toStringHex(String data) {
		// An odd trailing digit is dropped, and a non-hex pair makes parseInt throw
		// NumberFormatException.
		byte[] bytes = new byte[data.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
		}
		return new String(bytes).trim();
	}
}
