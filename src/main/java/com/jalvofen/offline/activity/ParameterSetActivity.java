/*
 * Shows and edits the parameters of the current inverter: CO2, income, time spacing, the rlEdit
 * value and a currency picked from a popup list. DBManager supplies the language, the saved
 * parameters and the current inverter, and it stores the new values on submit. Submitting parses
 * the fields, stops SendTcpDataService if it is running, and saves the values. If WifiAdmin
 * reports an SSID, it then starts a thread that posts a message to the handler, which opens
 * OffLineDeviceInfoActivity, and starts the service again. The options menu's exit item stops the
 * service before calling MyApplication's exit().
 */
package com.jalvofen.offline.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalvofen.R;
import com.jalvofen.commontcp.util.WifiAdmin;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.InvertorBean;
import com.jalvofen.entity.ParamBean;
import com.jalvofen.offline.service.SendTcpDataService;
import com.jalvofen.online.activity.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ParameterSetActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener {

	private TextView paramsetTitle;// 标题

	private EditText co2Edit, incomeEdit, spacetimeEdit, rlEdit;// 参数输入
	private TextView mTEdit;

	private Button backBtn, compete_btn;// 返回键，提交参数

	private DBManager mgr;
	List<Map<String, String>> moreList;
	private PopupWindow pwMyPopWindow;// popupwindow
	private ListView lvPopupList;// popupwindow中的ListView

	private String moneyType;

	private InvertorBean selectInvertor;

	private Intent intent = new Intent();

	private int NUM_OF_VISIBLE_LIST_ROWS = 4;// 指定popupwindow中Item的数量

	/**
	 * Holds the most recent submit worker; it is only replaced, never joined.
	 */
	private Thread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The locale is switched before super.onCreate and setContentView, so the layout inflates
		// with English resources when that language is stored.
		if (mgr == null) {
			mgr = new DBManager(this);
		}
		if ("English".equals(mgr.queryCurrentLanguage())) {
			Resources resources = getResources();
			Configuration config = resources.getConfiguration();
			config.locale = Locale.ENGLISH;
			DisplayMetrics dm = resources.getDisplayMetrics();
			resources.updateConfiguration(config, dm);
		}
		super.onCreate(savedInstanceState);
		System.setProperty("java.net.preferIPv6Addresses", "false");
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Android requires requestWindowFeature before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.offline_parameter_set);

		InitView();

		// Loaded once here and paired with the parameters on every submit.
		selectInvertor = mgr.querycurrentinvertor_local();
		// Registering with the application object lets the menu's exit() call reach this screen.
		MyApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void InitView() {
		backBtn = (Button) super.findViewById(R.id.common_back_btn);
		paramsetTitle = (TextView) super.findViewById(R.id.common_title_tv);
		co2Edit = (EditText) super.findViewById(R.id.co2Edit);
		incomeEdit = (EditText) super.findViewById(R.id.incomeEdit);
		spacetimeEdit = (EditText) super.findViewById(R.id.spacetimeEdit);
		compete_btn = (Button) super.findViewById(R.id.compete_btn);
		rlEdit = (EditText) super.findViewById(R.id.rlEdit);
		mTEdit = (TextView) super.findViewById(R.id.moneyTypeTv);

		paramsetTitle.setText(R.string.paramset_title);

		compete_btn.setOnClickListener(new CompeteBtnOnClickListener());

		// Fills the fields before the popup is built; iniData must run before iniPopupWindow
		// because the adapter binds to moreList.
		showLastParam();

		iniData();// 初始化ListView所需数据
		iniPopupWindow();// 初始化popupwindow
		mTEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 点击货币类型时，切换货币选择弹窗
				if (pwMyPopWindow.isShowing()) { // 弹窗正在显示，就隐藏
					pwMyPopWindow.dismiss();
				} else { // 否则，就显示
					pwMyPopWindow.showAsDropDown(mTEdit);
				}
			}
		});

		backBtn.setOnClickListener(this);
		backBtn.setOnTouchListener(this);
	}

	private void showLastParam() {
		ParamBean pb = mgr.querycurrentinvertorparam();
		// A null stored currency means no saved parameters, so the fields keep their layout
		// defaults; trim drops the leading spaces the list entries carry.
		if (pb.getMoneyType() != null) {
			mTEdit.setText(pb.getMoneyType().trim());
			rlEdit.setText(String.valueOf(pb.getRongLiang()));
			incomeEdit.setText(String.valueOf(pb.getIncome()));
			co2Edit.setText(String.valueOf(pb.getCo2()));
			spacetimeEdit.setText(String.valueOf(pb.getTimeSpace()));
		}

	}

	@Override
	// 返回键点击事件
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Asks for at most 30 running services and compares the exact class name, so a service outside
	 * those 30 counts as not running.
	 */
	public boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		// An empty list returns false at once.
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * Five entries under the single key "share_key", which the adapter maps to the row text view;
	 * the two leading spaces are for display only.
	 */
	private void iniData() {
		moreList = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", "  $");
		moreList.add(map);

		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("share_key", "  \uffe5");
		moreList.add(map1);

		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("share_key", "  \u20ac");
		moreList.add(map2);

		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("share_key", "  AU$");
		moreList.add(map3);

		Map<String, String> map4 = new HashMap<String, String>();
		map4.put("share_key", "  \uffe1");
		moreList.add(map4);

	}

	private void iniPopupWindow() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(
				R.layout.task_detail_popupwindow, null);
		lvPopupList = (ListView) layout.findViewById(R.id.lv_popup_list);
		// A transparent cache colour hint stops the list painting the default colour over the
		// popup background while scrolling.
		lvPopupList.setCacheColorHint(0);
		pwMyPopWindow = new PopupWindow(layout);
		// Focus lets the list take item clicks and lets the back key dismiss the popup.
		pwMyPopWindow.setFocusable(true);
		lvPopupList.setAdapter(new SimpleAdapter(getApplicationContext(),
				moreList, R.layout.list_item_popupwindow,
				new String[] { "share_key" },
				new int[] { R.id.tv_list_item }));

		lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> list, View view,
					int position, long id) {
				// The popup is showing whenever a row can be clicked, so in practice this
				// dismisses it.
				if (pwMyPopWindow.isShowing()) { // 弹窗正在显示，就隐藏
					pwMyPopWindow.dismiss();
				} else { // 否则，就显示
					pwMyPopWindow.showAsDropDown(mTEdit);
				}

				// The tag holds the last highlighted row, so only one row stays highlighted; for
				// example, picking row 0 and then row 2 clears row 0 and highlights row 2.
				if (list.getTag() != null) {
					((View) list.getTag())
							.setBackgroundResource(0);
				}

				list.setTag(view);
				view.setBackgroundResource(R.drawable.popupwindow_list_press);
				// "  AU$" becomes "AU$"; submit saves this trimmed text as the money type.
				mTEdit.setText(moreList.get(position).get("share_key").trim());

			}
		});

		// The size is fixed in pixels, not scaled by screen density.
		pwMyPopWindow.setWidth(400);
		pwMyPopWindow.setHeight(200);
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.param_set_money_select_background));
		// With a background drawable set, a touch outside the popup dismisses it.
		pwMyPopWindow.setOutsideTouchable(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the value onOptionsItemSelected checks for.
		menu.add(0, 1, 1, R.string.exit);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			// The data service is stopped first because exit() does not stop it here.
			if (isServiceRunning(getApplication(), "com.jalvofen.offline.service.SendTcpDataService")) {
				Intent stopTcpServer = new Intent(this, SendTcpDataService.class);
				stopService(stopTcpServer);
			}
			MyApplication.getInstance().exit();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) { // 按下和抬起时切换返回键背景
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_press_img);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_unpress_img);
		}
		// Returning false lets the click listener still run and call finish().
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_back_btn) {
			finish();
		}
	}

	private class CompeteBtnOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// 更新当前逆变器的参数
			ParamBean paramBean = new ParamBean();
			// Empty or non-numeric text in a field saves nothing and leaves the screen and a
			// running service as they are.
			try {
				paramBean.setCo2(Double.parseDouble(co2Edit.getText().toString()));
				paramBean.setIncome(Double.parseDouble(incomeEdit.getText()
						.toString()));
				// The currency is not parsed, so any text, even empty, is saved as is.
				paramBean.setMoneyType(mTEdit.getText().toString());
				paramBean.setRongLiang(Double.parseDouble(rlEdit.getText()
						.toString()));
				System.out.println("Param SET TimeSpace="
						+ spacetimeEdit.getText().toString());
				paramBean.setTimeSpace(Double.parseDouble(spacetimeEdit.getText()
						.toString()));
			} catch (NumberFormatException e) {
				return;
			}

			// The running service is stopped before the save and is started again only through
			// Competethread.
			if (isServiceRunning(getApplication(), "com.jalvofen.offline.service.SendTcpDataService")) { //判断发送数据服务是否正在运行
				Intent stopTcpServer = new Intent(ParameterSetActivity.this, SendTcpDataService.class);
				stopService(stopTcpServer);
			}

			mgr.addinvertorinfo(selectInvertor, paramBean); // 将参数和逆变器在数据库中关联起来

			if (thread != null) { //判断是否有未关闭的线程
				thread = null;
			}

			WifiAdmin wifiAdmin = new WifiAdmin(getApplicationContext());
			// With no SSID the values are still saved, but the screen stays put and the service
			// remains stopped.
			if (wifiAdmin.getSSID() != null) {
				thread = new Thread(new Competethread());//启动线程，跳转页面并启动发送数据服务
				thread.start();
			}

		}
	}

	/**
	 * Zero matches the handler's only acted-on case.
	 */
	int what = 0;

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so startActivity runs there even though the worker sends the message.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The same intent field is reused on each submit.
				intent.setClass(ParameterSetActivity.this,
						OffLineDeviceInfoActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	private class Competethread implements Runnable { //开启线程启动发送数据服务
		@Override
		public void run() {
			// Navigation is queued first; startService may be called from this worker thread.
			handler.sendEmptyMessage(what);
			Intent startTcpServer = new Intent(ParameterSetActivity.this,
					SendTcpDataService.class);
			startService(startTcpServer);
		}

	}
}
