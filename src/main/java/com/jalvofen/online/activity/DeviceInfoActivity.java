/*
 * Hosts an inverter list screen for the current power station, inside a horizontally sliding side
 * menu with a bottom tab bar and a "more" popup. Each resume rebuilds the whole view: InitView
 * inflates the layout, loads inverters and the current user from the local database, fills the
 * side menu lists, builds the popup, and wires the tabs before handing both panes to the scroll
 * view. Tapping an inverter stores it as the current one and opens its chart. A screen-off
 * receiver, registered in onCreate and removed in onDestroy, closes the popup, and two back
 * presses within two seconds exit the application.
 */
package com.jalvofen.online.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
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
import com.jalvofen.httpclient.LogoutHttp;
import com.jalvofen.offline.service.SendTcpDataService;
import com.jalvofen.scrollview.MenuHorizontalScrollView;
import com.jalvofen.scrollview.OffLineSizeCallBackForMenu;
import com.jalvofen.util.ExpandeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfoActivity extends CommonActivity implements ExpandableListView.OnChildClickListener {

	private MenuHorizontalScrollView scrollView;
	private View content_view;
	private LayoutInflater layoutInflater;
	private LinearLayout ly_menu;
	private LinearLayout content_ly;
	private ExpandableListView mListView = null;
	private ExpandeAdapter mAdapter = null;
	private List<String> mData = new ArrayList<String>();
	private ListView side_menu_list_common, side_menu_list_operate,
			lvPopupList_more;
	private ListView alarm_list;
	private TextView deviceinfoTitle;
	private TextView username_tv;
	private List<Map<String, String>> moreList_more;
	private PopupWindow pwMyPopWindow_more;
	private PowerStationsListActivity.MyAdapater myAdapater;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first press
	 * always shows the toast.
	 */
	private long exitTime = 0;
	/**
	 * Milliseconds within which a second back press exits instead of showing the toast again.
	 */
	private long waitTime = 2000;
	private TextView sideUserNameTv;
	private DBManager dbManager;
	private User userinfo;
	private PowerStation powerStation;
	private String powerStationId;
	private String userName;
	private String token;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before any content is set, so this precedes
		// super.onCreate and the setContentView in onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mBatInfoReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mBatInfoReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// The content view is inflated and set on every resume, so the inverter list and user name
		// are reloaded from the database each time the screen returns to the front.
		layoutInflater = LayoutInflater.from(this);
		setContentView(layoutInflater.inflate(R.layout.online_menu_scroll_view,
				null));
		InitView();
		MyApplication.getInstance().addActivity(this);
		super.onResume();
	}

	private void InitView() {

		scrollView = (MenuHorizontalScrollView) super
				.findViewById(R.id.scrollView);
		ly_menu = (LinearLayout) super.findViewById(R.id.ly_menu);

		content_view = layoutInflater.inflate(
				R.layout.online_device_info_page, null);
		deviceinfoTitle = (TextView) content_view
				.findViewById(R.id.common_in_title_tv);
		username_tv = (TextView) super.findViewById(R.id.sidemenu_username);
		side_menu_list_common = (ListView) super.findViewById(R.id.common_use_list);
		side_menu_list_operate = (ListView) super.findViewById(R.id.operate_list);

		content_ly = (LinearLayout) content_view
				.findViewById(R.id.device_info_content_ly);
		sideUserNameTv = (TextView) super.findViewById(R.id.sidemenu_username);

		deviceinfoTitle.setText(R.string.deviceinfo_title);

		// 初始化侧边栏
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

		// 数据库操作
		dbManager = new DBManager(this);
		// 从SQLLite中获取指定电站下逆变器信息
		mData = dbManager.queryinvertors();

		// The expandable list has exactly one group whose children are the inverter names;
		// expandGroup(0) below opens it.
		List<List<String>> listData = new ArrayList<List<String>>();
		listData.add(mData);

		mListView = new ExpandableListView(this);
		mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		content_ly.addView(mListView);
		mListView.setGroupIndicator(getResources().getDrawable(
				R.drawable.expander_floder));
		mListView.setCacheColorHint(0);
		Display newDisplay = getWindowManager().getDefaultDisplay();
		int screenWidth = newDisplay.getWidth();
		// Places the group indicator near the right edge; on a 720-pixel-wide display it spans x
		// 655 to 690.
		mListView.setIndicatorBounds(screenWidth - 65, screenWidth - 30);
		mAdapter = new ExpandeAdapter(this, listData);
		mListView.setAdapter(mAdapter);
		mListView.setOnChildClickListener(this);
		mListView.expandGroup(0);

		userinfo = dbManager.querycurrentuserinfo();
		powerStation = dbManager.querycurrentpowerstationinfo();
		userName = userinfo.getUserName();
		// A fixed demo account name is shown as "DEMO" in the side menu; any other user name is
		// shown as stored.
		if(userName.equals("demo.account@mail.example")){
			sideUserNameTv.setText("DEMO");
		}else{
			sideUserNameTv.setText(userName);
		}
		token = userinfo.getToken();

		// Order matters: the popup adapter reads moreList_more, so iniData_more must run first,
		// and parentControl attaches a dismiss listener to the popup, so the popup must exist
		// before it.
		iniData_more();
		iniPopupWindow_more();

		// parentControl assigns sideMenu, so the click listener set right after it depends on this
		// call having run; it also replaces the empty listener parentControl installed.
		parentControl();

		sideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				scrollView.clickMenuBtn();
			}

		});
		View leftView = new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);

		// The transparent view occupies the first slot of the sliding pair, with the device page
		// as the second and ly_menu passed as the menu.
		View[] children = new View[] { leftView, content_view };
		scrollView.initViews(children, new OffLineSizeCallBackForMenu(sideMenu),
				ly_menu);
		scrollView.setMenuBtn(sideMenu);
	}

	/**
	 * Builds the two popup rows; their order fixes the positions used in the popup click handler,
	 * where 0 is weather and 1 is alarm.
	 */
	private void iniData_more() {
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> map_1 = new HashMap<String, String>();
		map_1.put("share_key", getResources().getString(
				R.string.more_weather_text));
		map_1.put("img",
				String.valueOf(R.drawable.common_bottom_weather_img));
		moreList_more.add(map_1);

		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.more_alarm_text));
		map.put("img", String.valueOf(R.drawable.common_bottom_alarm_img));
		moreList_more.add(map);
	}

	private void iniPopupWindow_more() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.task_detail_popupwindow_more,
				null);

		lvPopupList_more = (ListView) layout.findViewById(R.id.lv_popup_list);
		lvPopupList_more.setCacheColorHint(0);
		pwMyPopWindow_more = new PopupWindow(layout);
		pwMyPopWindow_more.setFocusable(true);
		lvPopupList_more.setAdapter(new SimpleAdapter(getApplicationContext(),
				moreList_more, R.layout.list_item_popupwindow_more,
				new String[] { "img", "share_key" }, new int[] {
						R.id.iv_list_item, R.id.tv_list_item }));

		lvPopupList_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {

				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				} else {
					pwMyPopWindow_more.showAsDropDown(imageViewMore);
				}
				if (position == 0) {
					startActivity(new Intent(getApplicationContext(),
							WeatherActivity.class));
					finish();
				} else if (position == 1) {
					startActivity(new Intent(getApplicationContext(),
							AlarmActivity.class));
					finish();
				}
			}
		});
		lvPopupList_more.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		// Size comes from the list measured with no constraints: width gets 60 extra pixels, and
		// height is doubled minus 45, so a measured height of 100 gives 155.
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth() + 60);
		pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight() * 2 - 45);

		pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.more_background_img));
		// Combined with the background drawable and focusability, lets a touch outside the popup
		// dismiss it.
		pwMyPopWindow_more.setOutsideTouchable(true);

	}

	/**
	 * Looks up the side-menu button and bottom tabs in the content view and gives them press
	 * feedback; the device tab starts highlighted since this screen is that tab.
	 */
	private void parentControl() {

		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		sideMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}

		});
		sideMenu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					sideMenu.setBackgroundResource(Color.TRANSPARENT);
				}
				return false;
			}
		});

		psInfo = (LinearLayout) content_view.findViewById(R.id.ps_info_ly);
		psInfo.setOnTouchListener(viewPowerStationsInfo);

		enery = (LinearLayout) content_view.findViewById(R.id.energy_ly);
		enery.setOnTouchListener(viewenergy);

		deviceInfo = (LinearLayout) content_view
				.findViewById(R.id.device_info_ly);
		deviceInfo.setBackgroundResource(R.drawable.common_buttom_press);
		deviceInfo.setOnTouchListener(viewDeviceinfo);

		more = (LinearLayout) content_view
				.findViewById(R.id.more_ly);
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opening the popup moves the highlight from the device tab to the more tab; the
				// dismiss listener below moves it back however the popup closes.
				if(pwMyPopWindow_more.isShowing()){
					pwMyPopWindow_more.dismiss();
				}else{
					pwMyPopWindow_more.showAsDropDown(more);
					deviceInfo.setBackgroundResource(Color.TRANSPARENT);
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
			}
			
		});
		
		this.pwMyPopWindow_more.setOnDismissListener(new PopupWindow.OnDismissListener() {  
			  
			 @Override 
			 public void onDismiss() { 
				 deviceInfo.setBackgroundResource(R.drawable.common_buttom_press);
				 more.setBackgroundResource(Color.TRANSPARENT);
			 } 
		}); 

	}

	/**
	 * Side menu "common" list: row 0 opens the power station list and row 1 the mode selection,
	 * each finishing this activity.
	 */
	public class SideMenuListOnItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (position == 0) {

				startActivity(new Intent(DeviceInfoActivity.this,
						SidePowerStationsListActivity.class));
				finish();
			} else if (position == 1) {
				startActivity(new Intent(DeviceInfoActivity.this,
						SideModelSelectActivity.class));
				finish();

			}
		}
	}

	/**
	 * Side menu "operate" list: row 0 opens settings and row 1 logs out.
	 */
	public class SideMenuOperateListOnItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (position == 0) {

				startActivity(new Intent(DeviceInfoActivity.this,
						SideSettingActivity.class));
				finish();
			} else if (position == 1) {

				// The logout request runs on a background thread so the network call stays off the
				// UI thread; failures are only printed, and the login screen opens right away
				// without waiting for the request.
				new Thread() {
					public void run() {
						try {
							LogoutHttp logouthttp = new LogoutHttp();

							logouthttp.logoutByUsernameAndPwd(userName, token,
									getApplicationContext());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
				startActivity(new Intent(getApplicationContext(),
						SideLoginActivity.class));
				finish();
			}
		}
	}

	/**
	 * Despite its name this receiver only reacts to screen-off, closing the popup so it is not
	 * left open when the screen comes back on.
	 */
	private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				}
			}

		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			// Example with waitTime 2000: a press at 10000 ms shows the toast and records 10000; a
			// press at 11500 ms gives a difference of 1500, which is under 2000, so the app exits.
			if ((currentTime - exitTime) >= waitTime) {
				Toast.makeText(DeviceInfoActivity.this,
						getResources().getString(R.string.info_exit_text),
						Toast.LENGTH_SHORT).show();
				exitTime = currentTime;
			} else {
				// Stops the TCP sending service, if it is running, before the whole application is
				// closed.
				if(isServiceRunning(getApplication(),"com.jalvofen.offline.service.SendTcpDataService")){
					stopService(new Intent(this,SendTcpDataService.class));
				}
				MyApplication.getInstance().exit();
			}
			// The back key is always consumed, so it never falls through to the default finish.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onChildClick(ExpandableListView arg0, View arg1,
			int groupPosition, int childPosition, long arg4) {
		// Saves the chosen inverter in the database as the current one, which is how the chart
		// screen knows what to show; this activity stays on the back stack, and returning false
		// leaves the click unconsumed.
		dbManager.addCurrentInvertor(mAdapter.getChild(groupPosition,
				childPosition));
		startActivity(new Intent(getApplicationContext(),
				InvertorChartActivity.class));
		return false;
	}

}
