/*
 * Parses an inverter power curve into a list of EnergyGraph points, one per inverter element, each
 * holding a time label from formatToHm and the power value read from its power child. Points are
 * opened on the inverter start tag, filled while it is open, and appended on its end tag; tags
 * outside an inverter element are skipped because invertorGraph is null there.
 */
package com.jalvofen.parsexml;

import com.jalvofen.entity.EnergyGraph;
import com.jalvofen.util.TimeZoneFormat;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/*
 * 解析逆变器功率曲线
 */
public class InvertorGraphParser {

	public List<EnergyGraph> pullParseInvertorGraph(InputStream inputStream,
			final String TimeArea) throws Exception {
		List<EnergyGraph> list = null;
		EnergyGraph invertorGraph = null;
		XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = parserFactory.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// 文档开始事件,可以初始化对象
				list = new ArrayList<EnergyGraph>();
				break;
			case XmlPullParser.START_TAG:
				// 开始元素事件
				if ("inverter".equals(parser.getName())) {
					invertorGraph = new EnergyGraph();
				}
				if (invertorGraph != null) {
					if ("datetime".equals(parser.getName())) {
						TimeZoneFormat timeZoneFormat = new TimeZoneFormat();
						String string = parser.nextText();
						string = string + "000";
						string = timeZoneFormat.formatToHmByTimeZoneAndZTime(
								TimeArea, string);
						invertorGraph.setTime(string);
					} else if ("power".equals(parser.getName())) {
						// Unlike the day curve in EnergyGraphParser, power is stored as read,
						// without dividing by 1000.
						Double value = Double.parseDouble(parser.nextText());
						invertorGraph.setPower(value);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// 结束元素事件
				if ("inverter".equals(parser.getName())) {
					list.add(invertorGraph);
					invertorGraph = null;
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		// Prints the number of parsed points to standard output.
		System.out.println(list.size());
		return list;
	}
}
