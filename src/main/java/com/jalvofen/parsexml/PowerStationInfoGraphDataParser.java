/*
 * Parses a station power curve into a list of PowerStationInfoGraph points, one per graph element,
 * each with a time label from formatToHm and a power value divided by 1000. A point is created on
 * the graph start tag, filled by its datetime and power children, and appended on the graph end
 * tag.
 */
package com.jalvofen.parsexml;

import com.jalvofen.entity.PowerStationInfoGraph;
import com.jalvofen.util.TimeZoneFormat;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PowerStationInfoGraphDataParser {
	public List<PowerStationInfoGraph> pullParsePowerStationInfoGraphData(
			InputStream inputStream, String timeArea) throws Exception {
		List<PowerStationInfoGraph> list = null;
		PowerStationInfoGraph pig = null;
		XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = parserFactory.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// 文档开始事件,可以初始化对象
				list = new ArrayList<PowerStationInfoGraph>();
				break;
			case XmlPullParser.START_TAG:
				// 开始元素事件
				if ("graph".equals(parser.getName())) {
					pig = new PowerStationInfoGraph();
				}
				if (pig != null) {
					if ("datetime"
							.equals(parser.getName())) {
						TimeZoneFormat timeZoneFormat = new TimeZoneFormat();
						String string = parser.nextText();
						// Three zeros are appended before formatting, e.g. 1400000000 becomes
						// 1400000000000.
						string = string + "000";
						string = timeZoneFormat.formatToHmByTimeZoneAndZTime(
								timeArea, string);
						pig.setTime(string);
					} else if ("power".equals(parser.getName())) {
						Double kiloDouble = Double.parseDouble(parser
								.nextText());
						// Example: power text 3450 is stored as 3.45.
						kiloDouble = kiloDouble / 1000;
						pig.setPower(kiloDouble);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// 结束元素事件
				if ("graph".equals(parser.getName())) {
					list.add(pig);
					// Clearing pig keeps datetime or power tags outside a graph element from
					// touching the stored point.
					pig = null;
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
