/*
 * Fetches a station's live summary. The method sends a Data query for the station and, on status
 * 200, passes the XML body and the Context to PowerStationInfoDataParser, which returns the
 * PowerStationInfo. Any other status returns null, no explicit timeout is set, and exceptions
 * reach the caller.
 */
package com.jalvofen.httpclient;

import android.content.Context;

import com.jalvofen.R;
import com.jalvofen.entity.PowerStationInfo;
import com.jalvofen.parsexml.PowerStationInfoDataParser;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PowerStationInfoDataHttp {
	public PowerStationInfo getPowerStationInfoByUsernameAndStationidAndToken(String username,String id,String token,Context context) throws Exception{
		String httpUrlpsl;
		PowerStationInfo powerStationInfo=null;
			// Only the user name is URL-encoded, with spaces as %20 rather than +; stationid and
			// token are appended as given.
			httpUrlpsl=context.getString(R.string.api)+"?method=Data&key=apitest&"
					 +"username="+URLEncoder.encode(username,"utf-8").replaceAll("\\+", "%20")+"&stationid="+id+"&token="+token;
			System.out.println("电站信息数据"+httpUrlpsl);
			HttpGet httpRequest=new HttpGet(httpUrlpsl);
						
			HttpClient httpClient=new DefaultHttpClient();
			HttpResponse httpResponse=httpClient.execute(httpRequest);
			
			if(httpResponse.getStatusLine().getStatusCode()==200){
				String strResult=EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				System.out.println(strResult);
				
				PowerStationInfoDataParser parser=new PowerStationInfoDataParser();
				powerStationInfo=parser.pullParsePowerStationInfoData(new ByteArrayInputStream(strResult.getBytes()),context);
				
				
			}
		System.out.println(powerStationInfo+"http");
		return powerStationInfo;
		
	}

}
