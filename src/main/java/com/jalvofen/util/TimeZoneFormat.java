/*
 * Formats epoch-millisecond strings as date or time text at a whole-hour GMT offset given by the
 * caller. Each method builds a new SimpleDateFormat with its own pattern, turns the offset string
 * into a custom GMT zone ID, then parses and formats the time, so nothing is shared between calls.
 */
package com.jalvofen.util;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 标准化时间处理
 */
public class TimeZoneFormat {
	public String formatAllByTimeZoneAndZTime(String timeZone,String time) {
		String datestring = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		TimeZone timezone = null;
		// A positive offset needs an explicit plus sign to make "GMT+8". A negative one already
		// carries "-", giving "GMT-5", and zero gives "GMT0". Non-integer text such as "5.5"
		// throws NumberFormatException.
		if(Integer.parseInt(timeZone)>0){
			timezone = TimeZone.getTimeZone("GMT+"+timeZone);
		}else{
			timezone = TimeZone.getTimeZone("GMT"+timeZone);
		}
		// TimeZone.getTimeZone falls back to GMT for any ID it does not recognise, so an
		// out-of-range offset formats as UTC.
		sdf.setTimeZone(timezone);
		// Example: offset "8" with time "0" gives "1970-01-01 08:00:00", and offset "-5" gives
		// "1969-12-31 19:00:00".
		datestring = sdf.format(Long.parseLong(time));	
		return datestring;
	}
	
	public String formatByTimeZoneAndZTime(String timeZone,String time) {
		String datestring = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		TimeZone timezone = null;
		if(Integer.parseInt(timeZone)>0){
			timezone = TimeZone.getTimeZone("GMT+"+timeZone);
		}else{
			timezone = TimeZone.getTimeZone("GMT"+timeZone);
		}
		sdf.setTimeZone(timezone);
		datestring = sdf.format(Long.parseLong(time));	
		return datestring;
	}
	
	public String formatToHmByTimeZoneAndZTime(String timeZone,String time) {
		String datestring = "";
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		TimeZone timezone = null;
		if(Integer.parseInt(timeZone)>0){
			timezone = TimeZone.getTimeZone("GMT+"+timeZone);
		}else{
			timezone = TimeZone.getTimeZone("GMT"+timeZone);
		}
		sdf.setTimeZone(timezone);
		datestring = sdf.format(Long.parseLong(time));	
		return datestring;
	}
	
	public String formatToDByTimeZoneAndZTime(String timeZone,String time) {
		String datestring = "";
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		TimeZone timezone = null;
		if(Integer.parseInt(timeZone)>0){
			timezone = TimeZone.getTimeZone("GMT+"+timeZone);
		}else{
			timezone = TimeZone.getTimeZone("GMT"+timeZone);
		}
		sdf.setTimeZone(timezone);
		datestring = sdf.format(Long.parseLong(time));	
		return datestring;
	}
	
	public String formatToMMByTimeZoneAndZTime(String timeZone,String time) {
		String datestring = "";
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		TimeZone timezone = null;
		if(Integer.parseInt(timeZone)>0){
			timezone = TimeZone.getTimeZone("GMT+"+timeZone);
		}else{
			timezone = TimeZone.getTimeZone("GMT"+timeZone);
		}
		sdf.setTimeZone(timezone);
		datestring = sdf.format(Long.parseLong(time));	
		return datestring;
	}
	
	public String formatToYByTimeZoneAndZTime(String timeZone,String time) {
		String datestring = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		TimeZone timezone = null;
		if(Integer.parseInt(timeZone)>0){
			timezone = TimeZone.getTimeZone("GMT+"+timeZone);
		}else{
			timezone = TimeZone.getTimeZone("GMT"+timeZone);
		}
		sdf.setTimeZone(timezone);
		datestring = sdf.format(Long.parseLong(time));	
		return datestring;
	}
}
