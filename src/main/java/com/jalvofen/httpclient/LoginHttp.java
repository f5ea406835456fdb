/*
 * Logs a user in. loginByUsernameAndPwd sends a Login query with the user name and an MD5 digest
 * of the password, lets LoginParser fill a User from the XML reply, and records the outcome on
 * that User as an HttpRequestRetFlag. Exceptions are reported to the crash-report library and
 * mapped to flags, so callers read the flag instead of catching anything.
 */
package com.jalvofen.httpclient;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.jalvofen.R;
import com.jalvofen.entity.User;
import com.jalvofen.parsexml.LoginParser;
import com.jalvofen.util.HttpRequestRetFlagUtils.HttpRequestRetFlag;
import com.jalvofen.util.Logger;
import com.jalvofen.util.MD5Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class LoginHttp {
	
	
	public User loginByUsernameAndPwd(String username,String password,Context context){
		String httpUrllogin;
		
		// Created before the request so the catch branches have an object to flag; on a non-200
		// status it is returned without a flag set here.
		User user = new User();
		try{
			httpUrllogin=context.getString(R.string.api)+"?method=Login&"
			 +"username="+URLEncoder.encode(username,"utf-8").replaceAll("\\+", "%20")+"&password="+
			 MD5Util.getInstance().getMd5String(password) +"&key=apitest&client=iPhone";
			
		
			// the password hash is masked before logging
			Logger.d(httpUrllogin.replaceAll("password=[^&]*", "password=***"));
			HttpGet httpRequest=new HttpGet(httpUrllogin);
									
			HttpClient httpClient=new DefaultHttpClient();
			
			HttpParams parms=httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(parms,10000);
			HttpConnectionParams.setSoTimeout(parms, 10000);
			
			
			
			
			
			HttpResponse httpResponse=httpClient.execute(httpRequest);
				
			if(httpResponse.getStatusLine().getStatusCode()==200){
				String strResult=EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				/**
				 * 解析xml文件
				 */
				LoginParser parser=new LoginParser();
				user= parser.pullParseLogin(new ByteArrayInputStream(strResult.getBytes()),user);
				// A status of "false" maps to LOGIN_ERROR and any other value to LOGIN_OK; a null
				// status throws NullPointerException, which the final Exception branch turns into
				// UNKNOW_ERROR.
				if(user.getStatus().equals("false"))
				{
					user.setHttpRetCode(HttpRequestRetFlag.LOGIN_ERROR);
				}
				else
				{
					user.setHttpRetCode(HttpRequestRetFlag.LOGIN_OK);
				}
			}
		}catch(ConnectTimeoutException e)
		{
			// Both timeout exceptions are IOExceptions, so they are caught ahead of the
			// IOException branch to keep their own flags.
			CrashReport.postCatchedException(e);
			user.setHttpRetCode(HttpRequestRetFlag.HTTP_CONN_TIMEOUT);
		}catch(SocketTimeoutException e)
		{
			CrashReport.postCatchedException(e);
			user.setHttpRetCode(HttpRequestRetFlag.HTTP_SOCKET_TIMEOUT);
		}catch(IOException e)
		{
			CrashReport.postCatchedException(e);
			user.setHttpRetCode(HttpRequestRetFlag.HTTP_UNKNOW_ERROR);
		}
		catch(IllegalArgumentException e)
		{
			// Reached, for example, when HttpGet rejects the built URL as an invalid URI; only the
			// message is logged and no flag is set here.
			CrashReport.postCatchedException(e);
			Logger.d(e.getMessage());
		}catch(Exception e)
		{
			CrashReport.postCatchedException(e);
			user.setHttpRetCode(HttpRequestRetFlag.UNKNOW_ERROR);
		}
		return user;
	}
	

}
