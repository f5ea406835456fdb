/*
 * Turns a station list XML into PowerStation objects, one per power element, copying identifiers,
 * name, time zone, picture link, energy and income figures, last update time, address parts and
 * currency unit from its child tags. A station is opened on the power start tag, filled while open
 * and appended on the power end tag; tags outside one are ignored because powerStation is null.
 * The list is created on the start-document event, which is the first event the loop sees.
 */
package com.jalvofen.parsexml;

import com.jalvofen.entity.PowerStation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/*
 * 获取电站信息(infomation:PowerStationId, Name, current power 等)
 */
public class PowerStationsListParser {

	public List<PowerStation> pullParsePowerStationsList(InputStream inputStream) throws Exception {
		PowerStation powerStation = null;
		List<PowerStation> pslList = null;
		XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = parserFactory.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// 文档开始事件,可以初始化对象
				pslList = new ArrayList<PowerStation>();
				break;
			case XmlPullParser.START_TAG:
				// 开始元素事件

				if ("power".equals(parser.getName())) {
					powerStation = new PowerStation();
				}
				// The else-if chain means one start tag sets at most one field; numeric fields use
				// Double.parseDouble and throw NumberFormatException on non-numeric text.
				if (powerStation != null) {
					if ("stationID".equals(parser.getName())) {
						powerStation.setPowerStationId(parser.nextText());
					} else if ("name".equals(parser.getName())) {
						powerStation.setPowerStationName(parser.nextText());
					} else if ("timezone".equals(parser.getName())) {
						powerStation.setTimeArea(parser.nextText());
					} else if ("pic".equals(parser.getName())) {
						powerStation.setPicUrl(parser.nextText());
					}

					// current power
					else if ("ActualPower".equals(parser.getName())) {
						Double value = Double.parseDouble(parser.nextText());
						// Only ActualPower is scaled, e.g. 1500 becomes 1.5; TotalIncome, etoday
						// and etotal are stored as read.
						value=value/1000;
						powerStation.setCurrentPower(value);
					}
					// total income
					else if ("TotalIncome".equals(parser.getName())) {
						Double value = Double.parseDouble(parser.nextText());
						powerStation.setTotalIncome(value);
					}
					// today
					else if ("etoday".equals(parser.getName())) {
						Double value = Double.parseDouble(parser.nextText());
						powerStation.seteToday(value);
					}
					// total energy
					else if ("etotal".equals(parser.getName())) {
						Double value = Double.parseDouble(parser.nextText());
						powerStation.seteTotal(value);
					}
					// last update time
					else if ("LastTime".equals(parser.getName())) {
						powerStation.setLastUpdateTime(parser.nextText());
					}
					// street
					else if ("street".equals(parser.getName())) {
						powerStation.setAddress(parser.nextText());
					}
					// country
					else if ("country".equals(parser.getName())) {
						powerStation.setCountry(parser.nextText());
					}

					// city
					else if ("city".equals(parser.getName())) {
						powerStation.setCity(parser.nextText());
					}
					// money type
					else if ("unit".equals(parser.getName())) {
						powerStation.setMoneyType(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// 结束元素事件
				if ("power".equals(parser.getName())) {					
					pslList.add(powerStation);
					// Resetting to null makes tags between power elements skip the field checks.
					powerStation = null;
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		// Prints the station count to standard output before returning.
		System.out.println(pslList.size()+"pull list");
		return pslList;
	}
	


}
