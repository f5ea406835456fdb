/*
 * Shows the weather forecast for the user's current power station inside a sliding side-menu
 * layout. onResume inflates the layout and calls InitView. InitView reads the current user and
 * station from the local database, fills both side menus, builds the "more" popup and starts a
 * background weather fetch. The worker thread stores the result in weatherList and posts message 0
 * or 1 to handler, which reveals the data layouts and calls showWeatherData on the UI thread. A
 * screen-off receiver, registered in onCreate and unregistered in onDestroy, dismisses the popup,
 * and two back presses within two seconds stop the TCP service and exit the app.
 */
package com.jalvofen.online.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvofen.R;
import com.jalvofen.common.activity.SideModelSelectActivity;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.PowerStation;
import com.jalvofen.entity.User;
import com.jalvofen.entity.Weather;
import com.jalvofen.httpclient.LogoutHttp;
import com.jalvofen.httpclient.WeatherHttp;
import com.jalvofen.offline.service.SendTcpDataService;
import com.jalvofen.scrollview.MenuHorizontalScrollView;
import com.jalvofen.scrollview.OffLineSizeCallBackForMenu;
import com.jalvofen.util.LoadImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * sideMenu, psInfo, enery, deviceInfo, more, imageViewMore and the touch listeners attached in
 * parentControl are not declared here, so they are inherited from CommonActivity, which also
 * supplies getData, getData1 and isServiceRunning.
 */
public class WeatherActivity extends CommonActivity {
	// 上一层布局
	private MenuHorizontalScrollView scrollView;
	/**
	 * Passed to scrollView.initViews as the menu layout that the scroll view slides over.
	 */
	private LinearLayout ly_menu;

	private LayoutInflater layoutInflater;
	/**
	 * The weather page, inflated separately in InitView; most widgets are looked up inside it
	 * rather than in the activity's content view, and it becomes the second child of scrollView.
	 */
	private View content_view;

	// 当前温度和最高最低气温
	private TextView currentTempTv;
	private TextView currentMaxTempTv;
	private TextView currentMinTempTv;
	private ImageView currentTempIv;
	// 当前温度纵向布局温度、天气图片、日期
	private ImageView firstIv;
	private ImageView secondIv;
	private ImageView thirdIv;
	private TextView firstTempTv;
	private TextView secondTempTv;
	private TextView thirdTempTv;
	private TextView firstWeekTv;
	private TextView secondWeekTv;
	private TextView thirdWeekTv;
	// 第一行城市名字
	private TextView cityTv;
	// 当前天气描述
	private TextView descTv;
	// 连接加载中布局
	private LinearLayout loadingLy;
	// 数据展示总布局
	private LinearLayout dataLy;
	// 数据展示布局
	private LinearLayout dataInLy;
	// 城市名字展示布局
	private LinearLayout dataCityInLy;
	// 本地数据库管理
	private DBManager dbManager;
	// 用户信息对象
	private User userinfo;
	// 当前电站实体类
	private PowerStation powerStation;
	// 电站id
	private String powerStationId;
	// 城市和国家
	private String city;
	private String country;
	// 用户名
	private String userName;
	// token值
	private String token;
	// 侧滑界面标题
	private TextView weatherTitle;
	private TextView username_tv;

	// 返回键
	private long exitTime = 0;
	/**
	 * Window in milliseconds for the double back press; because exitTime starts at 0, the first
	 * press always gives currentTime - 0 >= 2000 and only shows the toast.
	 */
	private long waitTime = 2000;
	// more界面手机屏幕锁定时候的处理
	private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Dismissing here also runs the popup's dismiss listener, which clears the pressed
			// background of the more button.
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				// 当手机睡眠时，如果more界面处于显示状态，则关闭popupwindow
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				}
			}
		}
	};
	// list item数据
	private ListView side_menu_list_common;
	private ListView side_menu_list_operate;
	private TextView sideUserNameTv;
	/**
	 * Created on the main thread, so handleMessage runs on the UI thread; what 0 means the fetch
	 * returned a list, and what 1 means it returned null or threw.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loadingLy.setVisibility(View.GONE);
				dataLy.setVisibility(View.VISIBLE);
				dataInLy.setVisibility(View.VISIBLE);
				dataCityInLy.setVisibility(View.VISIBLE);
				showWeatherData();
				break;
			case 1:
				loadingLy.setVisibility(View.GONE);
				// On failure only the loading layout is hidden; the data layouts keep whatever
				// visibility the layout file gives them.
				break;
			}
		}
	};
	// more界面数据
	private ListView lvPopupList_more;
	private PopupWindow pwMyPopWindow_more;
	private List<Map<String, String>> moreList_more;
	// 天气信息集合
	private List<Weather> weatherList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and before any content is set; the content itself is set
		// later, in onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// more界面手机屏幕锁定的广播注册
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		// Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(mBatInfoReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mBatInfoReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// The whole view is rebuilt on every resume, so each return to this screen re-reads the
		// database and fetches the weather again.
		layoutInflater = LayoutInflater.from(this);
		setContentView(layoutInflater.inflate(R.layout.online_menu_scroll_view,
				null));
		InitView();
		// Registers this activity with MyApplication; onKeyDown later calls
		// MyApplication.getInstance().exit() to close the app.
		MyApplication.getInstance().addActivity(WeatherActivity.this);
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			// Example: a press at 10000 ms with exitTime 0 shows the toast and stores 10000; a
			// second press at 11500 ms gives 1500 < 2000 and exits.
			if ((currentTime - exitTime) >= waitTime) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.info_exit_text).toString(), Toast.LENGTH_SHORT)
						.show();
				exitTime = currentTime;
			} else {
				// The service is found by its fully qualified class name string, which must match
				// SendTcpDataService's package and name.
				if (isServiceRunning(getApplication(),
						"com.jalvofen.offline.service.SendTcpDataService")) {
					Intent intent = new Intent(WeatherActivity.this,
							SendTcpDataService.class);
					stopService(intent);
				}
				MyApplication.getInstance().exit();
			}
			// Returning true consumes every back press, so the default finish never runs; the
			// activity only closes through exit().
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void InitView() {
		// scrollView, ly_menu and the side lists live in the activity's content view, while the
		// weather widgets live in content_view, which is not attached until initViews.
		scrollView = findViewById(R.id.scrollView);
		ly_menu = findViewById(R.id.ly_menu);
		content_view = layoutInflater.inflate(R.layout.online_weather_page,
				null);
		weatherTitle = content_view.findViewById(R.id.common_in_title_tv);
		username_tv = super.findViewById(R.id.sidemenu_username);
		side_menu_list_common = findViewById(R.id.common_use_list);
		side_menu_list_operate = findViewById(R.id.operate_list);
		currentTempTv = content_view.findViewById(R.id.weather_current_temp_tv);
		currentMaxTempTv = content_view
				.findViewById(R.id.weather_max_temp_tv);
		currentMinTempTv = content_view
				.findViewById(R.id.weather_min_temp_tv);
		currentTempIv = content_view.findViewById(R.id.weather_current_img);
		firstIv = content_view.findViewById(R.id.weather_first_day_iv);
		secondIv = content_view.findViewById(R.id.weather_second_day_iv);
		thirdIv = content_view.findViewById(R.id.weather_third_day_iv);
		firstWeekTv = content_view.findViewById(R.id.weather_first_week_tv);
		secondWeekTv = content_view.findViewById(R.id.weather_second_week_tv);
		thirdWeekTv = content_view.findViewById(R.id.weather_third_week_tv);
		firstTempTv = content_view.findViewById(R.id.weather_first_day_temp_tv);
		secondTempTv = content_view
				.findViewById(R.id.weather_second_day_temp_tv);
		thirdTempTv = content_view.findViewById(R.id.weather_third_day_temp_tv);
		cityTv = content_view.findViewById(R.id.weather_city_tv);
		descTv = content_view.findViewById(R.id.weather_current_desc_tv);
		sideUserNameTv = findViewById(R.id.sidemenu_username);
		loadingLy = content_view.findViewById(R.id.weather_loading_ly);
		dataLy = content_view.findViewById(R.id.weather_data_ly);
		dataInLy = content_view.findViewById(R.id.weather_data_in_ly);
		dataCityInLy = content_view.findViewById(R.id.weather_data_city_in_ly);

		weatherTitle.setText(R.string.weather_title);

		// Each SimpleAdapter maps the "img" and "title" keys to the item views; the row order from
		// getData and getData1 decides which positions the click listeners below act on.
		side_menu_list_common.setAdapter(new SimpleAdapter(this, getData(),
				R.layout.common_side_lv_item, new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item }));
		side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(),
				R.layout.common_side_lv_item, new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item }));
		side_menu_list_common
				.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate
				.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());

		dbManager = new DBManager(this);
		// The current user and station come from the local database; the username and token are
		// kept in fields for the logout request.
		userinfo = dbManager.querycurrentuserinfo();
		powerStation = dbManager.querycurrentpowerstationinfo();
		userName = userinfo.getUserName();
		// 设置用户名
		if (userName.equals("demo.account@mail.example")) {
			sideUserNameTv.setText("DEMO");
		} else {
			sideUserNameTv.setText(userName);
		}
		token = userinfo.getToken();

		// 初始化more
		iniData_more();
		iniPopupWindow_more();

		powerStation = dbManager.querycurrentpowerstationinfo();
		city = powerStation.getCity();
		country = powerStation.getCountry();
		// Only an exact, case-sensitive country of "China" sends "false"; any other value,
		// including a different spelling, sends "true".
		String isForeign;
		if (country.equals("China")) {
			isForeign = "false";
		} else {
			isForeign = "true";
		}
		// 获取连接访问网络的数据
		getWeatherData(userinfo.getUserName(), powerStation.getPowerStationId(),
				userinfo.getToken(), isForeign);
		// Assigns sideMenu, so it must run before the next line, which replaces the empty click
		// listener set inside parentControl.
		parentControl();
		sideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.clickMenuBtn();
			}
		});
		// A transparent placeholder comes first and the weather page second in the views handed to
		// scrollView.
		View leftView = new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);
		View[] children = new View[] { leftView, content_view };
		scrollView.initViews(children, new OffLineSizeCallBackForMenu(sideMenu),
				ly_menu);
		scrollView.setMenuBtn(sideMenu);
	}

	// 获取连接网络信息
	private void getWeatherData(final String userName,
			final String stationId, final String token, final String isForeign) {
		// The outer thread only starts the inner one, and the inner thread makes the HTTP call off
		// the UI thread; weatherList is written there and read only after the handler message
		// arrives.
		new Thread() {
			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						super.run();
						try {
							weatherList = new WeatherHttp()
									.weatherByCityAndCountry(userName,
											stationId,token, isForeign);
							// Holds the loading layout on screen for at least two more seconds
							// after the response before the result is posted.
							Thread.sleep(2000);
							if (weatherList != null) {
								handler.sendEmptyMessage(0);
							} else {
								handler.sendEmptyMessage(1);
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(1);
						}
					}
				}.start();
			}
		}.start();
	}

	// 视图显示数据
	private void showWeatherData() {
		// showWeatherData reads entries 0, 1 and 2, so the list must hold at least three days; the
		// large current figure shows day 0's maximum temperature.
		currentTempTv.setText(weatherList.get(0).getMaxTemp() + "℃");
		currentMaxTempTv.setText(getResources().getString(
				R.string.weather_max_temp_text)
				+ weatherList.get(0).getMaxTemp() + "°");
		currentMinTempTv.setText(getResources().getString(
				R.string.weather_min_temp_text)
				+ weatherList.get(0).getMinTemp() + "°");
		LoadImageUtil.loadPicWithResId(weatherList.get(0).getUrlImage(),
				currentTempIv);
		// 获取当前语言
		String lang = getResources().getConfiguration().locale.getLanguage();
		// With a Chinese locale the server's date strings are shown as they are; otherwise only
		// the first entry's Chinese weekday abbreviation is matched.
		if (lang.equals("zh")) {
			firstWeekTv.setText(weatherList.get(0).getDate());
			secondWeekTv.setText(weatherList.get(1).getDate());
			thirdWeekTv.setText(weatherList.get(2).getDate());
		} else {
			// Three consecutive localized weekday names are chosen from the first day and wrap
			// past Sunday, so "周六" gives Saturday, Sunday, Monday; if no branch matches, the
			// labels keep their layout text.
			if (weatherList.get(0).getDate().equals("周一")) {
				firstWeekTv.setText(getResources().getString(
						R.string.weather_monday_text));
				secondWeekTv.setText(getResources().getString(
						R.string.weather_tuesday_text));
				thirdWeekTv.setText(getResources().getString(
						R.string.weather_wednesday_text));
			} else if (weatherList.get(0).getDate().equals("周二")) {
				firstWeekTv.setText(getResources().getString(
						R.string.weather_tuesday_text));
				secondWeekTv.setText(getResources().getString(
						R.string.weather_wednesday_text));
				thirdWeekTv.setText(getResources().getString(
						R.string.weather_thursday_text));
			} else if (weatherList.get(0).getDate().equals("周三")) {
				firstWeekTv.setText(getResources().getString(
						R.string.weather_wednesday_text));
				secondWeekTv.setText(getResources().getString(
						R.string.weather_thursday_text));
				thirdWeekTv.setText(getResources().getString(
						R.string.weather_friday_text));
			} else if (weatherList.get(0).getDate().equals("周四")) {
				firstWeekTv.setText(getResources().getString(
						R.string.weather_thursday_text));
				secondWeekTv.setText(getResources().getString(
						R.string.weather_friday_text));
				thirdWeekTv.setText(getResources().getString(
						R.string.weather_saturday_text));
			} else if (weatherList.get(0).getDate().equals("周五")) {
				firstWeekTv.setText(getResources().getString(
						R.string.weather_friday_text));
				secondWeekTv.setText(getResources().getString(
						R.string.weather_saturday_text));
				thirdWeekTv.setText(getResources().getString(
						R.string.weather_sunday_text));
			} else if (weatherList.get(0).getDate().equals("周六")) {
				firstWeekTv.setText(getResources().getString(
						R.string.weather_saturday_text));
				secondWeekTv.setText(getResources().getString(
						R.string.weather_sunday_text));
				thirdWeekTv.setText(getResources().getString(
						R.string.weather_monday_text));
			} else if (weatherList.get(0).getDate().equals("周日")) {
				firstWeekTv.setText(getResources().getString(
						R.string.weather_sunday_text));
				secondWeekTv.setText(getResources().getString(
						R.string.weather_monday_text));
				thirdWeekTv.setText(getResources().getString(
						R.string.weather_tuesday_text));
			}
		}

		LoadImageUtil.loadPicWithResId(weatherList.get(0).getUrlImage(),
				firstIv);
		LoadImageUtil.loadPicWithResId(weatherList.get(1).getUrlImage(),
				secondIv);
		LoadImageUtil.loadPicWithResId(weatherList.get(2).getUrlImage(), thirdIv);

		// Each forecast line is formatted as min°/max°; for example, a minimum of 12 and a maximum
		// of 20 give "12°/20°".
		firstTempTv.setText(weatherList.get(0).getMinTemp() + "°/"
				+ weatherList.get(0).getMaxTemp() + "°");
		secondTempTv.setText(weatherList.get(1).getMinTemp() + "°/"
				+ weatherList.get(1).getMaxTemp() + "°");
		thirdTempTv.setText(weatherList.get(2).getMinTemp() + "°/"
				+ weatherList.get(2).getMaxTemp() + "°");

		// city and country are taken from the station record read in InitView, not from the
		// weather response.
		cityTv.setText(city + "," + country);
		descTv.setText(weatherList.get(0).getWeatherDesc());

	}

	// 初始化more数据
	private void iniData_more() {
		// Each map holds a label under "share_key" and a drawable id, as a string, under "img";
		// the insertion order fixes popup position 0 as weather and position 1 as alarm.
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.more_weather_text));
		map.put("img", String.valueOf(R.drawable.common_bottom_weather_img));
		moreList_more.add(map);

		map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.more_alarm_text));
		map.put("img", String.valueOf(R.drawable.common_bottom_alarm_img));
		moreList_more.add(map);
	}

	// 初始化more popupwindow
	private void iniPopupWindow_more() {
		View popupWindow_view_more = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.task_detail_popupwindow_more, null);
		lvPopupList_more = (ListView) popupWindow_view_more
				.findViewById(R.id.lv_popup_list);
		lvPopupList_more.setCacheColorHint(000000);
		// Created without a size; the width and height are set below from the measured list.
		pwMyPopWindow_more = new PopupWindow(popupWindow_view_more);
		pwMyPopWindow_more.setFocusable(true);
		lvPopupList_more.setAdapter(new SimpleAdapter(getApplicationContext(),
				moreList_more, R.layout.list_item_popupwindow_more, new String[] {
						"img", "share_key" }, new int[] { R.id.iv_list_item,
						R.id.tv_list_item }));
		// 监听事件
		lvPopupList_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The popup is showing when one of its items is clicked, so this branch normally
				// dismisses it before navigating.
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(imageViewMore);
				}
				// Position 0 starts a fresh WeatherActivity and finishes this one, which reloads
				// the screen; position 1 opens AlarmActivity.
				if (position == 0) {
					// 天气
					startActivity(new Intent(getApplicationContext(),
							WeatherActivity.class));
					WeatherActivity.this.finish();
				} else if (position == 1) {
					// 报警
					startActivity(new Intent(getApplicationContext(),
							AlarmActivity.class));
					WeatherActivity.this.finish();
				}
			}
		});

		// With an unspecified measure spec the list reports its natural size; for example, a
		// measured height of 100 px gives a popup height of 100 * 2 - 45 = 155 px, and the width
		// gets 60 px more.
		lvPopupList_more.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth() + 60);
		pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight() * 2
				- 45);
		// A background is set together with outside-touchable so that touches outside the popup
		// dismiss it.
		pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.more_background_img));
		pwMyPopWindow_more.setOutsideTouchable(true);
	}

	private void parentControl() {
		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		sideMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// Swaps in the pressed background on down and clears it on up; returning false lets the
		// click listener still receive the tap.
		sideMenu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					sideMenu.setBackgroundResource(0);
				}
				return false;
			}
		});

		psInfo = (LinearLayout) content_view.findViewById(R.id.ps_info_ly);
		// Each bottom tab gets a touch listener inherited from CommonActivity.
		psInfo.setOnTouchListener(viewPowerStationsInfo);
		enery = (LinearLayout) content_view.findViewById(R.id.energy_ly);
		enery.setOnTouchListener(viewenergy);
		deviceInfo = (LinearLayout) content_view.findViewById(R.id.device_info_ly);
		deviceInfo.setOnTouchListener(viewDeviceinfo);
		// 设置more的按钮事件
		more = (LinearLayout) content_view.findViewById(R.id.more_ly);
		// Toggles the popup below the more button and marks the button pressed while the popup is
		// shown; the dismiss listener below clears that mark however the popup closes.
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断popupwindow是否显示
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(more); // 显示
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
			}
		});
		// more popupwindow关闭时恢复more按钮背景
		pwMyPopWindow_more.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				more.setBackgroundResource(0);
			}
		});

	}

	/**
	 * Handles the common side list: position 0 opens the station list and position 1 opens model
	 * selection, and each finishes this activity.
	 */
	public class SideMenuListOnItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 0) {
				// 运行数据
				startActivity(new Intent(WeatherActivity.this,
						SidePowerStationsListActivity.class));
				WeatherActivity.this.finish();
			} else if (position == 1) {
				// 运行模式
				startActivity(new Intent(WeatherActivity.this,
						SideModelSelectActivity.class));
				WeatherActivity.this.finish();
			}
		}
	}

	/**
	 * Handles the operate side list: position 0 opens settings and position 1 logs out.
	 */
	public class SideMenuOperateListOnItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 0) {
				// 设置
				startActivity(new Intent(WeatherActivity.this,
						SideSettingActivity.class));
				WeatherActivity.this.finish();
			} else if (position == 1) {
				// 注销
				new Thread() {
					// The logout request runs in the background and is not awaited; the login
					// screen opens at once, and a failure is only printed.
					public void run() {
						try {
							new LogoutHttp().logoutByUsernameAndPwd(userName,
									token,
									getApplicationContext());
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();
				startActivity(new Intent(getApplicationContext(),
						SideLoginActivity.class));
				WeatherActivity.this.finish();
			}
		}
	}

}
