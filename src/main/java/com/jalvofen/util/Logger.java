package com.jalvofen.util;

import android.util.Log;

/**
 * 日志输出，所有日志使用同一个TAG
 */
public class Logger {
	private static final String TAG = "jalvofen";

	public static void d(String msg) {
		// String.valueOf: callers pass e.getMessage(), which may be null.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
