/*
 * Parses power-generation curve XML for four periods: a day curve returned as a plain list of
 * EnergyGraph points, and month, year and total curves returned as an EnergyMYT carrying a period
 * total plus its points. Every method pulls events in one pass, opens an EnergyGraph on a graph
 * start tag, fills time and power from its datetime and power children, and closes it on the graph
 * end tag. The methods differ only in the wrapping tag read as the total, the TimeZoneFormat
 * method used for the time label, and whether power is scaled.
 */
package com.jalvofen.parsexml;

import com.jalvofen.entity.EnergyGraph;
import com.jalvofen.entity.EnergyMYT;
import com.jalvofen.util.TimeZoneFormat;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/*
 * 解析日、月、年及总发电量曲线
 */
public class EnergyGraphParser{
	
	/**
	 * Only the day curve divides power by 1000 and formats times with formatToHm; tags outside a
	 * graph element are ignored because eg is null there.
	 */
	public List<EnergyGraph> pullParseEnergyGraphDay(InputStream inputStream, final String TimeArea) throws Exception {
		List<EnergyGraph> list = null;
		EnergyGraph eg = null;
		XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = parserFactory.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			// getEventType returns START_DOCUMENT right after setInput, so the first pass through
			// the loop creates the list before any graph can be added.
			case XmlPullParser.START_DOCUMENT:
				// 文档开始事件,可以初始化对象
				list = new ArrayList<EnergyGraph>();
				break;
			case XmlPullParser.START_TAG:
				// 开始元素事件
				if ("graph".equals(parser.getName())){
					eg = new EnergyGraph();
				}
				if (eg != null) {
					if ("datetime".equals(parser.getName())) {
						TimeZoneFormat timeZoneFormat = new TimeZoneFormat();
						String string = parser.nextText();
						// Three zeros are appended before formatting, e.g. 1400000000 becomes
						// 1400000000000.
						string = string + "000";
						string = timeZoneFormat.formatToHmByTimeZoneAndZTime(
								TimeArea, string);
						eg.setTime(string);
					} else if ("power".equals(parser.getName())) {
						Double value = Double.parseDouble(parser.nextText());
						// Example: power text 2500 becomes 2.5.
						value = value / 1000;
						eg.setPower(value);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// 结束元素事件
				if ("graph".equals(parser.getName())) {
					list.add(eg);
					eg = null;
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		return list;
	}

	/**
	 * Returns null when no monthpower element appears; otherwise the total comes from monthpower's
	 * text and the points are those gathered after it.
	 */
	public EnergyMYT  pullParseEnergyGraphMonth(InputStream inputStream, final String TimeArea) throws Exception {
		EnergyGraph eg = null;
		EnergyMYT energyMYT = null;
		List<EnergyGraph> egList =null;
		XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = parserFactory.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// monthpower must contain text only, since nextText requires that; it also creates
				// egList, so graph elements are collected only after it, and a second monthpower
				// would replace the list and drop earlier points.
				if ("monthpower".equals(parser.getName())) {
					energyMYT = new EnergyMYT();
					Double value = Double.parseDouble(parser.nextText());
					energyMYT.setTotal(value);
					egList = new ArrayList<EnergyGraph>();
				}
				if ("graph".equals(parser.getName())) {
					eg = new EnergyGraph();
				}
				if (eg != null) {
					if ("datetime".equals(parser.getName())) {
						TimeZoneFormat timeZoneFormat = new TimeZoneFormat();
						String string = parser.nextText();
						string = string + "000";
						// Month points are labelled through formatToD and their power is kept
						// unscaled.
						string = timeZoneFormat.formatToDByTimeZoneAndZTime(
								TimeArea, string);
						eg.setTime(string);
					} else if ("power".equals(parser.getName())) {
						Double value = Double.parseDouble(parser.nextText());
						eg.setPower(value);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("monthpower".equals(parser.getName())) {

				} else if ("graph".equals(parser.getName())) {
					egList.add(eg);
					// Clearing eg stops stray datetime or power tags between graph elements from
					// overwriting the finished point.
					eg = null;
				}
				break;
			}
			eventType = parser.next();
		}

		// The list is attached only after the loop, so energyMYT holds no points while parsing.
		if (energyMYT != null) {
			energyMYT.setEgList(egList);
		}
		return energyMYT;
	}

	/**
	 * Same flow as the month curve, keyed on yearpower and labelled through formatToMM.
	 */
	public EnergyMYT  pullParseEnergyGraphYear(InputStream inputStream, final String TimeArea) throws Exception {
		EnergyGraph eg = null;
		EnergyMYT energyMYT = null;
		List<EnergyGraph> egList =null;
		XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = parserFactory.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("yearpower".equals(parser.getName())) {
					energyMYT = new EnergyMYT();
					Double value = Double.parseDouble(parser.nextText());
					energyMYT.setTotal(value);
					egList = new ArrayList<EnergyGraph>();
				}
				if ("graph".equals(parser.getName())) {
					eg = new EnergyGraph();
				}
				if (eg != null) {
					if ("datetime".equals(parser.getName())) {
						TimeZoneFormat timeZoneFormat = new TimeZoneFormat();
						String string = parser.nextText();
						string = string + "000";
						string = timeZoneFormat.formatToMMByTimeZoneAndZTime(
								TimeArea, string);
						eg.setTime(string);
					} else if ("power".equals(parser.getName())) {
						Double value = Double.parseDouble(parser.nextText());
						eg.setPower(value);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("yearpower".equals(parser.getName())) {

				} else if ("graph".equals(parser.getName())) {
					egList.add(eg);
					eg = null;
				}
				break;
			}
			eventType = parser.next();
		}

		// If yearpower never appears the method returns null rather than an empty EnergyMYT.
		if (energyMYT != null) {
			energyMYT.setEgList(egList);
		}
		return energyMYT;
	}

	/**
	 * Same flow keyed on overall and labelled through formatToY, giving a single total and its
	 * point list.
	 */
	public EnergyMYT  pullParseEnergyGraphTotal(InputStream inputStream, final String TimeArea) throws Exception {
		EnergyGraph eg = null;
		EnergyMYT energyMYT = null;
		List<EnergyGraph> egList =null;
		XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = parserFactory.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("overall".equals(parser.getName())) {
					energyMYT = new EnergyMYT();
					Double value = Double.parseDouble(parser.nextText());
					energyMYT.setTotal(value);
					egList = new ArrayList<EnergyGraph>();
				}
				if ("graph".equals(parser.getName())) {
					eg = new EnergyGraph();
				}
				if (eg != null) {
					if ("datetime".equals(parser.getName())) {
						TimeZoneFormat timeZoneFormat = new TimeZoneFormat();
						String string = parser.nextText();
						string = string + "000";
						string = timeZoneFormat.formatToYByTimeZoneAndZTime(
								TimeArea, string);
						eg.setTime(string);
					} else if ("power".equals(parser.getName())) {
						Double value = Double.parseDouble(parser.nextText());
						eg.setPower(value);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("overall".equals(parser.getName())) {

				} else if ("graph".equals(parser.getName())) {
					egList.add(eg);
					eg = null;
				}
				break;
			}
			eventType = parser.next();
		}
		if (energyMYT != null) {
			energyMYT.setEgList(egList);
		}
		return energyMYT;
	}

}
