/*
 * Reads a weather feed into a list of Weather objects, one per current_condition or weather
 * element, in document order. A node string marks which of the two sections is open; its start tag
 * creates a fresh Weather and its end tag appends it and clears node, so tags between sections are
 * ignored. Current conditions supply temperature, description and code, while each forecast day
 * supplies a weekday name, min and max temperature, code, icon link and description.
 */
package com.jalvofen.parsexml;

import com.jalvofen.entity.Weather;
import com.jalvofen.util.DateFormatWeekDay;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WeatherParser {

	public List<Weather> pullParseWeather(InputStream inputStream) throws Exception {

		List<Weather> list = null;
		Weather weather = null;
		XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = parserFactory.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int eventType = parser.getEventType();
		String node = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// 文档开始事件,可以初始化对象
				list = new ArrayList<Weather>();
				break;
			case XmlPullParser.START_TAG:
				// 开始元素事件
				if ("current_condition".equals(parser.getName())) {
					node = "current_condition";
					weather = new Weather();
				}
				if ("current_condition".equals(node)) {

					if ("temp_C".equals(parser.getName())) {
						weather.setCurretTemp(parser.nextText());
					} else if ("weatherDesc"
							.equals(parser.getName())) {
						weather.setWeatherDesc(parser.nextText());
					} else if ("weatherCode"
							.equals(parser.getName())) {
						weather.setWeatherCode(parser.nextText());
					}
				}

				if ("weather".equals(parser.getName())) {
					node = "weather";
					weather = new Weather();
				}
				if ("weather".equals(node)) {

					if ("date".equals(parser.getName())) {
						DateFormatWeekDay dateFormat = new DateFormatWeekDay();
						String string = parser.nextText();
						// The raw date text is replaced by the result of
						// DateFormatWeekDay.getWeekDay before being stored.
						string = dateFormat.getWeekDay(string);
						weather.setDate(string);
					} else if ("tempMaxC"
							.equals(parser.getName())) {
						weather.setMaxTemp(parser.nextText());
					} else if ("tempMinC"
							.equals(parser.getName())) {
						weather.setMinTemp(parser.nextText());
					} else if ("weatherCode"
							.equals(parser.getName())) {
						weather.setWeatherCode(parser.nextText());
					} else if ("weatherIconUrl"
							.equals(parser.getName())) {
						String string = parser.nextText();
						weather.setUrlImage(string);
					} else if ("weatherDesc"
							.equals(parser.getName())) {
						weather.setWeatherDesc(parser.nextText());
					}
				}

				break;
			case XmlPullParser.END_TAG:
				// 结束元素事件

				if (parser.getName().equals("current_condition")) {
					node = null;
					list.add(weather);
					weather = null;
				} else if (parser.getName().equals("weather")) {
					node = null;
					list.add(weather);
					weather = null;
				}

				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		// Prints the entry count to standard output.
		System.out.println(list.size());
		return list;
	}

}
