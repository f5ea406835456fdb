/*
 * Plain stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport (served only as an
 * AAR whose SDK calls its outside crash server). No crash-report service is rebuilt: start-up only
 * logs, and a caught exception is written to the Android log.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {

	private static final String TAG = "CrashReport";

	private CrashReport() {
	}

	/** The settings the app gives at start-up; kept and logged, nothing else. */
	public static class UserStrategy {

		private String mAppChannel;
		private String mAppVersion;
		private boolean mEnableANRCrashMonitor;

		public UserStrategy(Context context) {
		}

		public void setAppChannel(String appChannel) {
			mAppChannel = appChannel;
		}

		public void setAppVersion(String appVersion) {
			mAppVersion = appVersion;
		}

		public void setEnableANRCrashMonitor(boolean enable) {
			mEnableANRCrashMonitor = enable;
		}

		@Override
		public String toString() {
			return "channel=" + mAppChannel + ", version=" + mAppVersion
					+ ", anrMonitor=" + mEnableANRCrashMonitor;
		}
	}

	public static void initCrashReport(Context context, String appId, boolean isDebug,
			UserStrategy strategy) {
		Log.i(TAG, "crash reporting is a local stand-in (appId=" + appId + ", debug=" + isDebug
				+ ", " + strategy + ")");
	}

	public static void postCatchedException(Throwable thrown) {
		Log.w(TAG, "caught exception", thrown);
	}
}
