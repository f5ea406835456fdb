/*
 * Fetches chart data for a station through the server's Graph method. All four methods build the
 * same query URL from their arguments, send it once with a new DefaultHttpClient and no explicit
 * timeouts, and on status 200 pass the XML body to EnergyGraphParser. Only the parser call
 * differs: the day method gets a list of EnergyGraph, while month, year and total each get one
 * EnergyMYT. A non-200 status returns null, and any network or parse exception reaches the caller.
 */
package com.jalvofen.httpclient;

import android.content.Context;

import com.jalvofen.R;
import com.jalvofen.entity.EnergyGraph;
import com.jalvofen.entity.EnergyMYT;
import com.jalvofen.parsexml.EnergyGraphParser;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class EnergyHttp {
	/**
	 * Day variant: returns the parser's list of EnergyGraph points, or null when the status is not
	 * 200. The type argument is sent as given, so it, not the method name, is what the server sees
	 * as the requested granularity.
	 */
	public List<EnergyGraph> getDayEnergyByUsernameAndStationidAndTokenAndDateAndType(String username,String id,String token,String nowdate,String type,String timeZone,Context context) throws Exception{
		String httpUrlpsl;
		List<EnergyGraph> list=null;
		
			// Spaces in the user name come out of URLEncoder as +, which is swapped for %20 ("a b"
			// becomes "a%20b"); stationid, token, datetime and type are appended unencoded, so
			// they must already be URL-safe.
			httpUrlpsl=context.getString(R.string.api)+"?method=Graph&key=apitest&"
					 +"username="+URLEncoder.encode(username,"utf-8").replaceAll("\\+", "%20")+"&stationid="+id+"&token="+token+"&datetime="+nowdate+"&type="+type;
			HttpGet httpRequest=new HttpGet(httpUrlpsl);
						
			HttpClient httpClient=new DefaultHttpClient();
			HttpResponse httpResponse=httpClient.execute(httpRequest);
			
			if(httpResponse.getStatusLine().getStatusCode()==200){
				// The body is decoded as UTF-8, then getBytes re-encodes it with the platform
				// default charset, UTF-8 on Android, to feed the parser's byte stream.
				String strResult=EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				System.out.println(strResult);
				/**
				 * 解析xml信息
				 */
				EnergyGraphParser parser=new EnergyGraphParser();
				 list=parser.pullParseEnergyGraphDay(new ByteArrayInputStream(strResult.getBytes()),timeZone);
			}
		
		return list;
	}
	
	/**
	 * Month variant: the same request as the day method, but the reply goes to
	 * pullParseEnergyGraphMonth and comes back as one EnergyMYT, or null on a non-200 status.
	 */
	public EnergyMYT getMonthEnergyByUsernameAndStationidAndTokenAndDateAndType(String username,String id,String token,String nowdate,String type,String timeZone,Context context) throws Exception{
		String httpUrlpsl;
		EnergyMYT list=null;
			httpUrlpsl=context.getString(R.string.api)+"?method=Graph&key=apitest&"
					 +"username="+URLEncoder.encode(username,"utf-8").replaceAll("\\+", "%20")+"&stationid="+id+"&token="+token+"&datetime="+nowdate+"&type="+type;
			HttpGet httpRequest=new HttpGet(httpUrlpsl);
						
			HttpClient httpClient=new DefaultHttpClient();
			HttpResponse httpResponse=httpClient.execute(httpRequest);
			
			if(httpResponse.getStatusLine().getStatusCode()==200){
				String strResult=EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				System.out.println(strResult);
				/**
				 * 解析xml信息
				 */
				EnergyGraphParser parser=new EnergyGraphParser();
				 list=parser.pullParseEnergyGraphMonth(new ByteArrayInputStream(strResult.getBytes()),timeZone);
				
			}
		
		return list;
	}
	
	/**
	 * Year variant; identical to the month method apart from printing the URL and calling
	 * pullParseEnergyGraphYear.
	 */
	public EnergyMYT getYearEnergyByUsernameAndStationidAndTokenAndDateAndType(String username,String id,String token,String nowdate,String type,String timeZone,Context context) throws Exception{
		String httpUrlpsl;
		EnergyMYT list=null;
			httpUrlpsl=context.getString(R.string.api)+"?method=Graph&key=apitest&"
					 +"username="+URLEncoder.encode(username,"utf-8").replaceAll("\\+", "%20")+"&stationid="+id+"&token="+token+"&datetime="+nowdate+"&type="+type;
			System.out.println(httpUrlpsl);
			HttpGet httpRequest=new HttpGet(httpUrlpsl);
						
			HttpClient httpClient=new DefaultHttpClient();
			HttpResponse httpResponse=httpClient.execute(httpRequest);
			
			if(httpResponse.getStatusLine().getStatusCode()==200){
				String strResult=EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				System.out.println(strResult);
				/**
				 * 解析xml信息
				 */
				EnergyGraphParser parser=new EnergyGraphParser();
				 list=parser.pullParseEnergyGraphYear(new ByteArrayInputStream(strResult.getBytes()),timeZone);
				
			}
		
		return list;
	}
	
	/**
	 * Total variant; identical to the year method except that pullParseEnergyGraphTotal reads the
	 * reply.
	 */
	public EnergyMYT getTotalEnergyByUsernameAndStationidAndTokenAndDateAndType(String username,String id,String token,String nowdate,String type,String timeZone,Context context) throws Exception{
		String httpUrlpsl;
		EnergyMYT list=null;
			httpUrlpsl=context.getString(R.string.api)+"?method=Graph&key=apitest&"
					 +"username="+URLEncoder.encode(username,"utf-8").replaceAll("\\+", "%20")+"&stationid="+id+"&token="+token+"&datetime="+nowdate+"&type="+type;
			System.out.println(httpUrlpsl);
			HttpGet httpRequest=new HttpGet(httpUrlpsl);
						
			HttpClient httpClient=new DefaultHttpClient();
			HttpResponse httpResponse=httpClient.execute(httpRequest);
			
			if(httpResponse.getStatusLine().getStatusCode()==200){
				String strResult=EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				System.out.println(strResult);
				/**
				 * 解析xml信息
				 */
				EnergyGraphParser parser=new EnergyGraphParser();
				 list=parser.pullParseEnergyGraphTotal(new ByteArrayInputStream(strResult.getBytes()),timeZone);
				
			}
		
		return list;
	}

}
