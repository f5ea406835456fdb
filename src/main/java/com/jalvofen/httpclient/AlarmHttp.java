/*
 * Fetches a station's alarm list. The method builds an Error query URL, sends it once with a fresh
 * DefaultHttpClient and no explicit timeouts, and hands a 200 reply to AlarmParser, which turns
 * the XML into Alarm objects. Any other status yields null; network or parse failures reach the
 * caller as exceptions.
 */
package com.jalvofen.httpclient;

import android.content.Context;

import com.jalvofen.R;
import com.jalvofen.entity.Alarm;
import com.jalvofen.parsexml.AlarmParser;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AlarmHttp {
	
	public List<Alarm> getAlarmByUsernameAndIdAndToken(String username,String id,String token,String timeZone,Context context) throws Exception{
		String httpUrllogin;
		List<Alarm> list=null;
		// URLEncoder writes spaces as +, which are rewritten to %20 ("my site" becomes
		// "my%20site"); id and token go in unencoded, and page=1 with perPage=10000 asks for up to
		// 10000 alarms in one reply.
		httpUrllogin=context.getString(R.string.api)+"?method=Error&key=apitest&"
				 +"username="+URLEncoder.encode(username,"utf-8").replaceAll("\\+", "%20")+"&stationid="+id+"&token="+token+"&page=1&perPage="+10000;
			HttpGet httpRequest=new HttpGet(httpUrllogin);
						
			HttpClient httpClient=new DefaultHttpClient();
			HttpResponse httpResponse=httpClient.execute(httpRequest);
			
			if(httpResponse.getStatusLine().getStatusCode()==200){
				String strResult=EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				System.out.println(strResult);
				/**
				 * 解析XML 
				 */
				AlarmParser parser=new AlarmParser();
				list=parser.pullParseAlarm(timeZone,new ByteArrayInputStream(strResult.getBytes()));
				
				
			}
			
			
		
		return list;
		
	}

}
