/*
 * Wraps the system WifiManager, fetched once from the application context, to report the name of
 * the current WiFi network.
 */
package com.jalvofen.commontcp.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiAdmin {
	private WifiManager wifiManager;

	public WifiAdmin(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	// 当前连接的WiFi名称；没有连上WiFi（没有IP地址）时返回null
	public String getSSID() {
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null || wifiInfo.getIpAddress() == 0) {
			return null;
		}
		// Android may return the SSID wrapped in double quotes.
		return wifiInfo.getSSID();
	}
}
