package com.jalvofen.offline.activity;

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
 * Base of the offline screens: the side-menu button, the bottom tabs and their touch listeners, the
 * side-menu rows and the service check. It sets no content view; each screen sets its own.
 */
public class OffLineCommonActivity extends Activity {

	// Side-menu button and bottom tabs, found by each screen in its content view.
	protected LinearLayout sideMenu;
	protected LinearLayout tubiao;
	protected LinearLayout alarm;
	protected LinearLayout connect;
	protected LinearLayout more;
	protected View imageViewMore;

	// Bottom tabs: chart, alarm, contact.
	protected View.OnTouchListener viewPowerOut = new TabOnTouchListener(OffLineGraphActivity.class);
	protected View.OnTouchListener viewAlarm = new TabOnTouchListener(OffLineAlarmActivity.class);
	protected View.OnTouchListener viewConnect = new TabOnTouchListener(OffLineConnectActivity.class);

	/**
	 * Pressing a tab highlights it; lifting the finger opens its screen on top of this one, as the
	 * offline side menu does. The tab of the screen already shown only stays highlighted.
	 */
	private class TabOnTouchListener implements View.OnTouchListener {
		private Class<?> target;

		TabOnTouchListener(Class<?> target) {
			this.target = target;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean current = target == OffLineCommonActivity.this.getClass();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(R.drawable.common_buttom_press);
			} else if (event.getAction() == MotionEvent.ACTION_UP && !current) {
				// The highlight is let go, since this screen stays under the new one.
				v.setBackgroundResource(0);
				startActivity(new Intent(OffLineCommonActivity.this, target));
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL && !current) {
				v.setBackgroundResource(0);
			}
			return true;
		}
	}

	/**
	 * Rows of the side menu's common list: 0 parameter settings, 1 inverter list, 2 device info,
	 * 3 mode select.
	 */
	protected List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(sideMenuRow(R.drawable.side_param_set, R.string.common_sidemenu_parmsettext));
		list.add(sideMenuRow(R.drawable.side_invertor_list, R.string.common_sidemenu_invertorlisttext));
		list.add(sideMenuRow(R.drawable.device_info, R.string.common_sidemenu_deviceinfotext));
		list.add(sideMenuRow(R.drawable.common_side_mode_select_img, R.string.common_sidemenu_modelselecttext));
		return list;
	}

	/**
	 * Rows of the side menu's operate list: 0 settings.
	 */
	protected List<Map<String, Object>> getData1() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(sideMenuRow(R.drawable.side_set, R.string.common_sidemenu_settingtext));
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
