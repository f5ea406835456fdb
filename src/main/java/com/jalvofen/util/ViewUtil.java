/*
 * Screen size in pixels, read from the display metrics, plus toasts shown at once: long ones from
 * a string resource id, short ones from text.
 */
package com.jalvofen.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 屏幕尺寸和Toast提示
 */
public class ViewUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static void showLong(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	public static void showShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
