/*
 * Reads versionName from the package info of the app's own package name.
 */
package com.jalvofen.util;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

public class ApplicationUtil {

	/**
	 * 获取应用的版本名(versionName)，取不到时返回空字符串
	 */
	public static String getVersion(Context context) {
		try {
			String version = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			// A null versionName is turned into an empty string too.
			return version == null ? "" : version;
		} catch (NameNotFoundException e) {
			return "";
		}
	}
}
