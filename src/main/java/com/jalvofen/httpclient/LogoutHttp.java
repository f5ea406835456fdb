/*
 * Sends a Logout GET request with the user name and token to the API address taken from the app's
 * resources. It logs the URL with the token masked, then the reply's status code. The call blocks
 * on the network, so on Android it has to run off the main thread.
 */
package com.jalvofen.httpclient;

import android.content.Context;

import com.jalvofen.R;
import com.jalvofen.util.Logger;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class LogoutHttp {

	/**
	 * 注销当前用户的token。服务器的回复不解析；连接失败时抛出IOException，由调用者处理。
	 */
	public void logoutByUsernameAndPwd(String userName, String token, Context context) throws IOException {
		// The user name is URL-encoded with spaces as %20 rather than +. The token is appended as
		// given, so it must already be safe to put in a URL.
		String httpUrllogout = context.getString(R.string.api) + "?method=Logout&"
				+ "username=" + URLEncoder.encode(userName, "utf-8").replaceAll("\\+", "%20")
				+ "&token=" + token + "&key=apitest";
		// the token is masked before logging
		Logger.d(httpUrllogout.replaceAll("token=[^&]*", "token=***"));
		HttpGet httpRequest = new HttpGet(httpUrllogout);

		HttpClient httpClient = new DefaultHttpClient();

		HttpParams parms = httpClient.getParams();
		// Ten seconds limit both the connection and each wait for data; a timeout surfaces as an
		// IOException.
		HttpConnectionParams.setConnectionTimeout(parms, 10000);
		HttpConnectionParams.setSoTimeout(parms, 10000);

		// The status code is only logged, so a reply other than 200 does not throw.
		HttpResponse httpResponse = httpClient.execute(httpRequest);
		Logger.d("logout: " + httpResponse.getStatusLine().getStatusCode());
		// read the reply to the end so the connection is released
		EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
	}
}
