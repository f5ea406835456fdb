/*
 * Converts a string of epoch milliseconds into date or time text in the default time zone, one
 * fixed pattern per method. Each call parses the string, builds a new SimpleDateFormat and formats
 * the long, so calls share no formatter state.
 */
package com.jalvofen.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FormatDate {
	public String formatToYMD(String stringdate) {
		String datestring = "";
		// A non-numeric or empty string makes Long.parseLong throw NumberFormatException, which
		// reaches the caller.
		long date = Long.parseLong(stringdate);
		SimpleDateFormat sdf = new SimpleDateFormat("",Locale.SIMPLIFIED_CHINESE);
		sdf.applyPattern("yyyy/MM/dd");
		// No time zone is set, so the device default applies: "0" gives "1970/01/01" under UTC but
		// "1969/12/31" under UTC-5.
		datestring = sdf.format(date);	
		return datestring;
	}
	public String formatToHM(String stringdate) {
		String datestring = "";
		long date = Long.parseLong(stringdate);
		SimpleDateFormat sdf = new SimpleDateFormat("",Locale.SIMPLIFIED_CHINESE);
		sdf.applyPattern("HH:mm");
		datestring = sdf.format(date);	
		return datestring;
	}
	public String formatToD(String stringdate) {
		String datestring = "";
		long date = Long.parseLong(stringdate);
		SimpleDateFormat sdf = new SimpleDateFormat("",Locale.SIMPLIFIED_CHINESE);
		sdf.applyPattern("dd");
		datestring = sdf.format(date);	
		return datestring;
	}
	public String formatToM(String stringdate) {
		String datestring = "";
		long date = Long.parseLong(stringdate);
		SimpleDateFormat sdf = new SimpleDateFormat("",Locale.SIMPLIFIED_CHINESE);
		sdf.applyPattern("MM");
		datestring = sdf.format(date);	
		return datestring;
	}
	public String formatToY(String stringdate) {
		String datestring = "";
		long date = Long.parseLong(stringdate);
		SimpleDateFormat sdf = new SimpleDateFormat("",Locale.SIMPLIFIED_CHINESE);
		sdf.applyPattern("yyyy");
		datestring = sdf.format(date);	
		return datestring;
	}

	
	public String formatToYMDHms(String stringdate) {
		String datestring = "";
		long date = Long.parseLong(stringdate);
		SimpleDateFormat sdf = new SimpleDateFormat("",Locale.SIMPLIFIED_CHINESE);
		sdf.applyPattern("yyyy/MM/dd HH:mm:ss");
		datestring = sdf.format(date);	
		return datestring;
	}
}
