/*
 * Packs bytes big-endian into an int or short, reading each byte as unsigned.
 */
package com.jalvofen.util;

public class MathUtil {
	public static int convertBytesToInt(byte... value) {
		int ret = 0;
		for(int i = 0; i < value.length; i++) {
			// Example: bytes 0x01 and 0xFF give (1<<8) + 255 = 511.
			ret += (value[i]&0xFF) << (value.length - 1 - i) * 8;
		}
		
		return ret;
	}
	
	public static short convertBytesToShort(byte... value) {
		short ret = 0;
		for(int i = 0; i < value.length; i++) {
			ret += (value[i]&0xFF) << (value.length - 1 - i) * 8;
		}
		
		return ret;
	}
}
