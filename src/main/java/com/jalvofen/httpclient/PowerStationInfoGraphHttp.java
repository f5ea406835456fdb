/*
 * Fetches chart data for one power station on a given date. It builds a GET URL from the API base
 * string resource and the caller's values, runs it on a new Apache HTTP client, and on a 200 reply
 * passes the UTF-8 body and the time zone to PowerStationInfoGraphDataParser. Any other status
 * returns null.
 */
package com.jalvofen.httpclient;

import android.content.Context;

import com.jalvofen.R;
import com.jalvofen.entity.PowerStationInfoGraph;
import com.jalvofen.parsexml.PowerStationInfoGraphDataParser;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PowerStationInfoGraphHttp {
	public List<PowerStationInfoGraph> getPowerStationInfoGraphByUsernameAndStationidAndTokenAndnowdate(String username,String stationid,String token,String nowdate,String timeZone,Context context)throws Exception{
		List<PowerStationInfoGraph> pslgList = null;
		// The username is URL-encoded, then "+" becomes "%20", so "a b" is sent as "a%20b".
		// stationid, token and nowdate are appended as given, without encoding, and type=1 is
		// always sent.
		String httpUrlpsl = context.getString(R.string.api)+"?method=Graph&key=YOUR_API_KEY&"
				+ "username="+URLEncoder.encode(username,"utf-8").replaceAll("\\+", "%20")+"&stationid="+stationid+"&token="+token+"&datetime="+nowdate
						+"&type=1";
		// 日志中不输出token
		System.out.println("电站信息图标"+httpUrlpsl.replace("&token="+token, "&token=***"));
		HttpGet httpRequest = new HttpGet(httpUrlpsl);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httpResponse = httpclient.execute(httpRequest);
		// A reply with a status other than 200 skips parsing and leaves pslgList null. Network
		// failures are thrown to the caller.
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			// 使用getEntity方法获得返回结果
			String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			System.out.println(strResult);
			PowerStationInfoGraphDataParser parser = new PowerStationInfoGraphDataParser();
			// The parser takes a stream, so the decoded string is turned back into bytes using the
			// platform default charset.
			ByteArrayInputStream bais = new ByteArrayInputStream(strResult.getBytes());
			pslgList = parser.pullParsePowerStationInfoGraphData(bais,timeZone);
		}
		
		return pslgList;
	}
}
