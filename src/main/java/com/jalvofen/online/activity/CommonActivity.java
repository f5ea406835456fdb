package com.jalvofen.online.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvofen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the online screens: the side-menu button, the bottom tabs and their touch listeners, the
 * side-menu rows and the service check. It sets no content view; each screen sets its own.
 */
public class CommonActivity extends Activity {

	/**
	 * Set by MyApplication.exit(); a screen that reads it on resume clears it and finishes.
	 */
	public static boolean exit = false;

	// Side-menu button and bottom tabs, found by each screen in its content view.
	protected LinearLayout sideMenu;
	protected LinearLayout psInfo;
	protected LinearLayout enery;
	protected LinearLayout deviceInfo;
	protected LinearLayout more;
	protected View imageViewMore;

	// Bottom tabs: station info, energy, device info.
	protected View.OnTouchListener viewPowerStationsInfo = new TabOnTouchListener(PowerStationInfoActivity.class);
	protected View.OnTouchListener viewenergy = new TabOnTouchListener(EnergyActivity.class);
	protected View.OnTouchListener viewDeviceinfo = new TabOnTouchListener(DeviceInfoActivity.class);

	/**
	 * Pressing a tab highlights it; lifting the finger opens its screen in place of this one. The
	 * tab of the screen already shown only stays highlighted.
	 */
	private class TabOnTouchListener implements View.OnTouchListener {
		private Class<?> target;

		TabOnTouchListener(Class<?> target) {
			this.target = target;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean current = target == CommonActivity.this.getClass();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(R.drawable.common_buttom_press);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (!current) {
					startActivity(new Intent(CommonActivity.this, target));
					finish();
				}
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL && !current) {
				v.setBackgroundResource(0);
			}
			return true;
		}
	}

	/**
	 * Rows of the side menu's common list: 0 station list, 1 mode select.
	 */
	protected List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(sideMenuRow(R.drawable.common_side_power_stations_list_img, R.string.common_sidemenu_powerstationslisttext));
		list.add(sideMenuRow(R.drawable.common_side_mode_select_img, R.string.common_sidemenu_modelselecttext));
		return list;
	}

	/**
	 * Rows of the side menu's operate list: 0 settings, 1 logout.
	 */
	protected List<Map<String, Object>> getData1() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(sideMenuRow(R.drawable.common_side_setting_img, R.string.common_sidemenu_settingtext));
		list.add(sideMenuRow(R.drawable.common_side_logout_img, R.string.common_sidemenu_logouttext));
		return list;
	}

	private Map<String, Object> sideMenuRow(int img, int title) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("img", img);
		map.put("title", getResources().getString(title));
		return map;
	}

	/**
	 * Whether a service with exactly this class name is running.
	 */
	public boolean isServiceRunning(Context mContext, String className) {
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
