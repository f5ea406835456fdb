/*
 * Parses hex text to an int, except that the value 65535 returns 0; a value beyond int range
 * throws NumberFormatException.
 */
package com.jalvofen.commontcp.util;

import java.math.BigInteger;

public class HexToInteger {
	public int getData(String data){
		BigInteger integer = new BigInteger(data, 16);
		String dataA = integer.toString();
		String dataB = "65535";
		if(dataB.equals(dataA)){
			return 0;
		}else{
			return Integer.parseInt(dataA);
		}
	}
}
