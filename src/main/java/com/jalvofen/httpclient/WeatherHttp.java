/*
 * Fetches weather entries for a station. It sends a GET to a server address written into the code
 * rather than the string resource, and on a 200 reply parses the UTF-8 body with WeatherParser
 * into a list. Any other status returns null.
 */
package com.jalvofen.httpclient;

import com.jalvofen.entity.Weather;
import com.jalvofen.parsexml.WeatherParser;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class WeatherHttp {
		/**
		 * 根据用户名，电站id，token获取天气信息
		 * @param userName
		 * @param stationId
		 * @param token
		 * @param isForeign
		 * @return
		 * @throws Exception
		 */
		public List<Weather> weatherByCityAndCountry(String userName,String stationId,String token,String isForeign)throws Exception{
			List<Weather> weatherList = null;
			// The username is URL-encoded with "+" replaced by "%20". isForeign, stationId and
			// token are inserted as text without encoding, and client=Android is always sent.
			String httpUrllogin = "http://monitor.example:10000/serverapi/?method=WeatherData&"+"username=" + URLEncoder.encode(userName,"utf-8").replaceAll("\\+", "%20")+"&key=YOUR_API_KEY&client=Android&isForeign="+isForeign+"&stationid="+stationId+"&token="+token;
			HttpGet httpRequest = new HttpGet(httpUrllogin);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Any status other than 200 skips parsing, so callers get null.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 使用getEntity方法获得返回结果
				String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				System.out.println(strResult);
				WeatherParser parser = new WeatherParser();
				ByteArrayInputStream bais = new ByteArrayInputStream(strResult.getBytes());
				weatherList = parser.pullParseWeather(bais);
			}
			return weatherList;
			
		}
}
