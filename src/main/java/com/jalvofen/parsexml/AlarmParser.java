/*
 * Reads an XML alarm feed with a pull parser and turns each error element inside errors into an
 * Alarm holding time, inverter serial, error code and text. One Alarm is open at a time: an error
 * start tag creates it, its child tags fill it, and the error end tag appends it to the list. The
 * time text is rewritten through TimeZoneFormat for the caller's time area before it is stored.
 */
package com.jalvofen.parsexml;

import com.jalvofen.entity.Alarm;
import com.jalvofen.util.TimeZoneFormat;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AlarmParser {
	/*
	 * 多个Alarm 解析成list
	 */
	public List<Alarm> pullParseAlarm(final String TimeArea, InputStream inputStream) throws Exception {
		List<Alarm> list = null;
		Alarm alarm = null;
		XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = parserFactory.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		// Set to errors on the first errors start tag and never cleared, so every later start tag
		// is checked against the field names.
		String node = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// 文档开始事件,可以初始化对象
				list = new ArrayList<Alarm>();
				break;
			case XmlPullParser.START_TAG:
				// 开始元素事件
				if ("errors".equals(parser.getName())) {
					node = "errors";
				}
				if ("errors".equals(node)) {
					if ("error".equals(parser.getName())
							&& "errors".equals(node)) {
						alarm = new Alarm();
					}
					if ("DateTime".equals(parser.getName())) {
						TimeZoneFormat timeZoneFormat = new TimeZoneFormat();
						String string = parser.nextText();
						// Three zeros are appended before formatting, so text 1400000000 reaches
						// TimeZoneFormat as 1400000000000.
						string = string + "000";
						string = timeZoneFormat.formatAllByTimeZoneAndZTime(
								TimeArea, string);
						alarm.setAlarmTime(string);
					} else if ("inverter".equals(parser.getName())) {
						alarm.setInvertorSn(parser.nextText());
					} else if ("invErrCode"
							.equals(parser.getName())) {
						alarm.setErrorCode(parser.nextText());
					} else if ("text".equals(parser.getName())) {
						alarm.setInfo(parser.nextText());
					} 
				}
				break;
			case XmlPullParser.END_TAG:
				// 结束元素事件
				if ("errors".equals(node)
						&& parser.getName().equals("error")) {
					list.add(alarm);
					alarm = null;
				}

				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		return list;
	}
}
