package com.jalvofen.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatWeekDay {

	@SuppressLint("SimpleDateFormat")
	public String getWeekDay(String DateStr) {
		// The input must be yyyy-MM-dd. On failure the error is printed and "" is returned. The
		// weekday name is Chinese, as WeatherActivity compares it.
		SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");		// 定义格式，不显示毫秒
		SimpleDateFormat formatD = new SimpleDateFormat("E", Locale.CHINESE);		// 定义格式，不显示毫秒
		String weekDay = "";
		try {
			Date d = formatYMD.parse(DateStr);
			weekDay = formatD.format(d); // 格式化
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weekDay;
	}
}
