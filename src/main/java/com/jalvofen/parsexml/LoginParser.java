/*
 * Fills the caller's User in place from a login XML response, copying the text of status, userName
 * and token elements wherever they appear, and returns that same object.
 */
package com.jalvofen.parsexml;

import com.jalvofen.entity.User;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoginParser {
	public User pullParseLogin(InputStream inputStream, User user) throws Exception {
		XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = parserFactory.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// 开始元素事件
				if ("login".equals(parser.getName())) {
				}
				// With a null user nothing is read and null is returned; if a tag repeats, its
				// last value wins.
				if (user != null) {
					if ("status".equals(parser.getName())) {
						// nextText requires these elements to hold only text.
						String xmlResult = parser.nextText();
						user.setStatus(xmlResult);
					} else if ("userName".equals(parser.getName())) {
						user.setUserName(parser.nextText());
					} else if ("token".equals(parser.getName())) {
						user.setToken(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("login")) {					
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		return user;
	}

}
