/*
 * Builds one PowerStationInfo from a station detail XML: current power, total energy and income,
 * capacity, CO2 saving, and a list of inverters with serial and last-update time. A single node
 * string remembers which section is open, and each start tag first checks whether it opens a
 * section and then whether it belongs to the current one, so the opening tag itself can be read in
 * the same event. Inverters from both the WiFi and GPRS sections go into the same list.
 */
package com.jalvofen.parsexml;

import android.content.Context;

import com.jalvofen.entity.Invertor;
import com.jalvofen.entity.PowerStationInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PowerStationInfoDataParser {
	public static PowerStationInfo pullParsePowerStationInfoData(InputStream inputStream,
			Context context) throws Exception {
		// pi and snList are created only by the income start tag, so income must come before every
		// section that writes into them; a second income would start a fresh object and list.
		PowerStationInfo pi = null;
		Invertor invertor = null;
		List<Invertor> snList =null;
		XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = parserFactory.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int eventType = parser.getEventType();
		String node = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("income".equals(parser.getName())) {
					node = "income";
					pi = new PowerStationInfo();
					snList = new ArrayList<Invertor>();
				}
				if ("income".equals(node)) {
					// current power
					if ("ActualPower"
							.equals(parser.getName())) {
						Double kiloDouble = Double.parseDouble(parser
								.nextText());
						pi.setCurrentPower(kiloDouble);
					} else if ("etotal"
							.equals(parser.getName())) {
						Double kiloDouble = Double.parseDouble(parser
								.nextText());
						pi.seteTotal(kiloDouble);
					} else if ("TotalIncome"
							.equals(parser.getName())) {
						Double kiloDouble = Double.parseDouble(parser
								.nextText());
						pi.setIncome(kiloDouble);
					}
				}
				// Capacity is both the section marker and the value tag, so the next check reads
				// its text in the same event.
				if ("Capacity".equals(parser
						.getName())) {
					node = "capacity";
				}
				if ("capacity".equals(node)) {
					if ("Capacity".equals(parser
							.getName())) {
						Double kiloDouble = Double.parseDouble(parser
								.nextText());
						pi.setCapacity(kiloDouble);
					}
				}
				if ("saving".equals(parser.getName())) {
					// saving switches node to the spelling saveing, which the following check must
					// match; no end tag clears it, so it stays set until another section tag
					// arrives.
					node = "saveing";
					
				}
				if ("saveing".equals(node)) {
					if ("TotalSaveCo2".equals(parser.getName())) {
						Double kiloDouble = Double.parseDouble(parser
								.nextText());
						pi.setCo2(kiloDouble);
					}
				}
				if ("WiFi".equals(parser.getName())) {
					node = "WiFi";
				}
				if ("WiFi".equals(node)) {
					if ("inverter".equals(parser.getName())) {
						invertor = new Invertor();
					}
					if ("SN".equals(parser.getName())) {
						invertor.setSn(parser.nextText());
					} else if ("lastupdated"
							.equals(parser.getName())) {
						invertor.setLastUpdateTime(parser.nextText());
					}
				}
				if ("GPRS".equals(parser.getName())) {
					node = "GPRS";
				}
				if ("GPRS".equals(node)) {
					if ("inverter".equals(parser.getName())) {
						invertor = new Invertor();
					}
					if ("SN".equals(parser.getName())) {
						invertor.setSn(parser.nextText());
					} else if ("lastupdated"
							.equals(parser.getName())) {
						invertor.setLastUpdateTime(parser.nextText());
					}
				}
				break;

			case XmlPullParser.END_TAG:
				// 结束元素事件
				if ("income".equals(parser
						.getName())
						|| "Capacity"
								.equals(parser.getName())) {
					node = "";
				} else if ("inverter".equals(parser
						.getName())) {					
					// Any inverter end tag appends the current Invertor, whichever section
					// produced it.
					snList.add(invertor);
					invertor = null;
				} else if ("WiFi".equals(parser
						.getName())
						|| "GPRS".equals(parser
								.getName())) {
					node = "";
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		if (pi != null) {
			pi.setSnList(snList);
			System.out.println("end-@"+pi.getSnList().size());
		}
		return pi;
	}

}
