/*
 * Fetches the power station list for a user. It builds a GET URL from the API base string
 * resource, runs it on a new Apache HTTP client, and on a 200 reply parses the UTF-8 body with
 * PowerStationsListParser. Any other status returns null.
 */
package com.jalvofen.httpclient;

import android.content.Context;

import com.jalvofen.R;
import com.jalvofen.entity.PowerStation;
import com.jalvofen.parsexml.PowerStationsListParser;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PowerStationListHttp {
	/**
	 * 根据用户名获取电站列表信息
	 * @param username
	 * @param token
	 * @param context
	 * @return
	 */
	public List<PowerStation> getPowerStationListByUsernameAndToken(String username,String token,Context context) throws Exception {
		List<PowerStation> pslList =null;
		// Only the username is URL-encoded, with "+" turned into "%20". The token is appended as
		// given.
		String httpUrlpsl = context.getString(R.string.api)
				+ "?method=Powerstationslist&"+"username="+URLEncoder.encode(username,"utf-8").replaceAll("\\+", "%20")+"&token="+token+"&key=YOUR_API_KEY";
		HttpGet httpRequest = new HttpGet(httpUrlpsl);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httpResponse = httpclient.execute(httpRequest);
		// Any status other than 200 leaves pslList null instead of an empty list. Execution errors
		// are thrown to the caller.
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			// 使用getEntity方法获得返回结果
			String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			System.out.println(strResult);
			PowerStationsListParser parser = new PowerStationsListParser();
			ByteArrayInputStream bais = new ByteArrayInputStream(strResult.getBytes());
			pslList = parser.pullParsePowerStationsList(bais);
			// Logs the number of parsed stations next to the marker "http".
			System.out.println(pslList.size()+"http");
		}
		return pslList;
	}

}
