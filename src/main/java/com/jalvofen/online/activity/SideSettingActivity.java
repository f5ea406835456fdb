/*
 * Shows a settings screen inside a horizontally sliding side-menu container, where the user picks
 * a display language and moves to other screens. Each onResume inflates the layout again, and
 * InitView rebuilds the views, reads the current user and power station from DBManager, and
 * attaches listeners. A language change rewrites the resource configuration and calls onResume, so
 * the screen is rebuilt in the new locale. A "more" popup built from two map entries opens the
 * weather or alarm screen and is dismissed when the screen turns off. The back key needs two
 * presses within waitTime to stop the TCP data service and open the login screen.
 */
package com.jalvofen.online.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SideSettingActivity extends CommonActivity {
	private MenuHorizontalScrollView scrollView;
	private LinearLayout ly_menu;
	private ListView side_menu_list_common;
	private ListView side_menu_list_operate;
	private LayoutInflater layoutInflater;
	private User userinfo;
	private String userName;
	private String token;
	private LinearLayout swedish_ly;
	private LinearLayout english_ly;
	private LinearLayout china_ly;
	private TextView username_tv;
	private CheckBox cb_china;
	private List<Map<String, String>> moreList_more;
	private CheckBox cb_english;
	private CheckBox cb_swedish;
	private View content_view;
	private TextView settingTitle;
	private PowerStation powerStation;

	/**
	 * exitTime holds the time of the last back press that showed the exit toast; it starts at 0,
	 * so the first press is always at least waitTime after it and only shows the toast.
	 */
	private long exitTime = 0;
	private long waitTime = 2000;
	private String powerStationId;
	private PopupWindow pwMyPopWindow_more;
	private DBManager dbManager;
	private TextView sideUserNameTv;
	private ListView lvPopupList_more;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before super.onCreate, because the window decor
		// is fixed once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		IntentFilter mBatteryIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		// Registered once per instance here and unregistered in onDestroy, so registration and
		// removal stay paired across the activity's lifetime.
		this.registerReceiver(mBatInfoReceiver, mBatteryIntentFilter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mBatInfoReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// The whole view tree is inflated again on every resume, which lets the locale listeners
		// redraw all strings simply by calling onResume.
		layoutInflater = LayoutInflater.from(this);
		setContentView(layoutInflater.inflate(
				R.layout.online_menu_scroll_view, null));
		InitView();
		MyApplication.getInstance().addActivity(this);
		super.onResume();
	}

	private void InitView() {
		scrollView = (MenuHorizontalScrollView) findViewById(R.id.scrollView);
		ly_menu = (LinearLayout) findViewById(R.id.ly_menu);
		content_view = layoutInflater.inflate(R.layout.online_side_setting,
				null);
		settingTitle = (TextView) content_view.findViewById(R.id.common_in_title_tv);
		// username_tv and sideUserNameTv are looked up with the same id, so both refer to the same
		// side menu view.
		username_tv = (TextView)super.findViewById(R.id.sidemenu_username);
		side_menu_list_common = (ListView) findViewById(R.id.common_use_list);
		side_menu_list_operate = (ListView) findViewById(R.id.operate_list);
		sideUserNameTv = (TextView)findViewById(R.id.sidemenu_username);
		cb_china = (CheckBox) content_view.findViewById(R.id.cb_china);
		cb_english = (CheckBox) content_view.findViewById(R.id.cb_english);
		cb_swedish = (CheckBox) content_view.findViewById(R.id.cb_swedish);
		china_ly = (LinearLayout) content_view.findViewById(R.id.china_ly);
		english_ly = (LinearLayout) content_view.findViewById(R.id.english_ly);
		swedish_ly = (LinearLayout) content_view.findViewById(R.id.swedish_ly);
		settingTitle.setText(R.string.setting_title);
		// Each row map is bound by its "img" and "title" keys, to the icon view and the text view
		// of the item layout.
		side_menu_list_common.setAdapter(new SimpleAdapter(this, getData(),
				R.layout.common_side_lv_item,
				new String[] { "img", "title" }, new int[] { R.id.lv_item,
						R.id.tv_item }));
		side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(),
				R.layout.common_side_lv_item,
				new String[] { "img", "title" }, new int[] { R.id.lv_item,
						R.id.tv_item }));
		side_menu_list_common
				.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate
				.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());
		// The DBManager is created only on the first pass, so repeated resumes reuse the same
		// instance.
		if(dbManager == null)
			dbManager=new DBManager(this);
		userinfo = dbManager.querycurrentuserinfo();
		powerStation = dbManager.querycurrentpowerstationinfo();
		userName = userinfo.getUserName();
		// One fixed account name is shown as "DEMO" instead of its real user name; any other name
		// is shown unchanged.
		if(userName.equals("demo.account@mail.example")){
			sideUserNameTv.setText("DEMO");
		}else{
			sideUserNameTv.setText(userName);
		}
		token = userinfo.getToken();

		// The popup list data must be built before the popup, because iniPopupWindow_more hands
		// moreList_more to its adapter.
		iniData_more();
		iniPopupWindow_more();
		// Each language row saves its choice through DBManager and ticks only its own box;
		// setChecked fires the checked-change listener below only when the box actually changes,
		// so tapping the row that is already ticked does not reload the screen.
		china_ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dbManager.addLanguage("Chinese");
				cb_china.setChecked(true);
				cb_english.setChecked(false);
				cb_swedish.setChecked(false);
			}
		});
		english_ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dbManager.addLanguage("English");
				cb_china.setChecked(false);
				cb_english.setChecked(true);
				cb_swedish.setChecked(false);
			}
		});

		swedish_ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dbManager.addLanguage("Swedish");
				cb_china.setChecked(false);
				cb_english.setChecked(false);
				cb_swedish.setChecked(true);
			}
		});

		// The boxes are ticked from the current locale before the change listeners are attached,
		// so this first state does not trigger a reload; a language other than zh, en or sv leaves
		// every box as it was inflated.
		if (getResources().getConfiguration().locale.getLanguage().equals("zh")) {
			cb_china.setChecked(true);
			cb_english.setChecked(false);
			cb_swedish.setChecked(false);
		} else if (getResources().getConfiguration().locale.getLanguage()
				.equals("en")) {
			cb_china.setChecked(false);
			cb_english.setChecked(true);
			cb_swedish.setChecked(false);
		}else if (getResources().getConfiguration().locale.getLanguage()
				.equals("sv")) {
			cb_china.setChecked(false);
			cb_english.setChecked(false);
			cb_swedish.setChecked(true);
		}
		
		// Only the box that becomes checked acts: it sets the locale on the shared resource
		// configuration, applies it, and re-runs onResume to rebuild every view with the new
		// strings.
		cb_china.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					Resources resources = getResources();
					Configuration config = resources.getConfiguration();
					config.locale = Locale.SIMPLIFIED_CHINESE;
					DisplayMetrics dm = resources.getDisplayMetrics();
					resources.updateConfiguration(config, dm);
					SideSettingActivity.this.onResume();
				}
			}
		});
		
		cb_english.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					Resources resources = getResources();
					Configuration config = resources.getConfiguration();
					config.locale = Locale.ENGLISH;
					DisplayMetrics dm = resources.getDisplayMetrics();
					resources.updateConfiguration(config, dm);
					SideSettingActivity.this.onResume();
				}
			}
		});
		
		cb_swedish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					Resources resources = getResources();
					Configuration config = resources.getConfiguration();
					// Swedish has no Locale constant, so it is built from language "sv" and
					// country "SE", which matches the "sv" language check above.
					config.locale = new Locale("sv", "SE");
					DisplayMetrics dm = resources.getDisplayMetrics();
					resources.updateConfiguration(config, dm);
					SideSettingActivity.this.onResume();
				}
			}
		});
		// parentControl has to run after iniPopupWindow_more, because it attaches a dismiss
		// listener to pwMyPopWindow_more.
		parentControl();

		// This replaces the empty click listener that parentControl set, so a tap on sideMenu
		// slides the menu open or closed.
		sideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.clickMenuBtn();
			}
		});
		// The transparent view is the first child handed to the scroll view, and content_view
		// comes after it.
		View leftView = new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);
		// 添加布局到集合
		View[] children = new View[] { leftView, content_view };
		scrollView.initViews(children, new OffLineSizeCallBackForMenu(
				sideMenu), ly_menu);
		scrollView.setMenuBtn(sideMenu);
	}
	private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context _context,Intent intent){
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				// When the screen turns off, an open "more" popup is dismissed, so it is not left
				// showing when the device wakes.
				if(pwMyPopWindow_more.isShowing()){
					pwMyPopWindow_more.dismiss();
				}
			}
		}
 	}; 
	/**
	 * Each entry maps "share_key" to a localized label and "img" to a drawable id stored as a
	 * string; list position 0 is weather and position 1 is alarm, which the popup's click handler
	 * relies on.
	 */
	private void iniData_more() {
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.more_weather_text));
		map.put("img",String.valueOf(R.drawable.common_bottom_weather_img));
		moreList_more.add(map);
		map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.more_alarm_text));
		map.put("img", String.valueOf(R.drawable.common_bottom_alarm_img));
		moreList_more.add(map);
	}
	
	private void iniPopupWindow_more() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.task_detail_popupwindow_more,
				null);
		lvPopupList_more = (ListView) layout.findViewById(R.id.lv_popup_list);
		lvPopupList_more.setCacheColorHint(0);// 防止ListView滚动到底部时背景由透明切换到黑色的时候出现黑色背景
		pwMyPopWindow_more = new PopupWindow(layout);
		// The popup must be focusable so that its ListView receives item clicks.
		pwMyPopWindow_more.setFocusable(true);// 加上这个popupwindow中的ListView才可以接收点击事件
		lvPopupList_more
				.setAdapter(new SimpleAdapter(
						getApplicationContext(),
						moreList_more,
						R.layout.list_item_popupwindow_more,
						new String[] { "img", "share_key" },
						new int[] { R.id.iv_list_item, R.id.tv_list_item }));
		lvPopupList_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup is open whenever an item is tapped, so this branch dismisses it, which
				// also clears the "more" background through the dismiss listener.
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(imageViewMore);// 显示
				}
				// Positions match the order in iniData_more; the chosen screen is started and this
				// activity finishes.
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
		// 自适应listview的宽高
		lvPopupList_more.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		// The list is measured with no size constraint, so its natural width and height set the
		// popup size.
		int width = lvPopupList_more.getMeasuredWidth();
		int height = lvPopupList_more.getMeasuredHeight();
		// 添加上下偏移量
		pwMyPopWindow_more.setWidth(width + 60);
		pwMyPopWindow_more.setHeight(height * 2 - 45);
		pwMyPopWindow_more.setBackgroundDrawable(this.getResources()
				.getDrawable(R.drawable.more_background_img));
		// An outside touch dismisses the popup; this works together with the background drawable
		// set above.
		pwMyPopWindow_more.setOutsideTouchable(true);
	}
	
	@SuppressWarnings("deprecation")
	private void parentControl() {
		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		// This empty listener makes sideMenu clickable; InitView later replaces it with the one
		// that toggles the menu.
		sideMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// The pressed background is shown on ACTION_DOWN and cleared on ACTION_UP, where resource
		// 0 removes it; returning false lets the click listener still receive the tap.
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
		// The three touch listeners set here are fields declared outside this class.
		psInfo.setOnTouchListener(viewPowerStationsInfo);
		enery = (LinearLayout) content_view.findViewById(R.id.energy_ly);
		enery.setOnTouchListener(viewenergy);
		deviceInfo = (LinearLayout) content_view.findViewById(R.id.device_info_ly);
		deviceInfo.setOnTouchListener(viewDeviceinfo);
		more = (LinearLayout) content_view.findViewById(R.id.more_ly);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "more" row stays highlighted while the popup is open, and the dismiss
				// listener below clears the highlight whatever closes the popup.
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(more);// 显示
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
			}
		});
		pwMyPopWindow_more.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					more.setBackgroundResource(0);
				}
		});
	}



	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean listen = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				long currentTime = System.currentTimeMillis();
				// With waitTime 2000, a press at 10000 ms after a toast at 9000 ms gives 1000,
				// which is less than 2000, so the service is stopped and login opens; a press at
				// 12000 ms gives 3000, so the toast shows again and exitTime moves to 12000.
				if ((currentTime - exitTime) >= waitTime) {
					Toast.makeText(SideSettingActivity.this,
							getResources().getString(R.string.info_exit_text),
							Toast.LENGTH_SHORT).show();
					exitTime = currentTime;
				} else {
					// The service is stopped only when the running-service check finds it by its
					// full class name.
					if (isServiceRunning(getApplication(),
							"com.jalvofen.offline.service.SendTcpDataService")) {
						stopService(new Intent(SideSettingActivity.this,
								SendTcpDataService.class));
					}
					 startActivity(new Intent(getApplicationContext(),
				 SideLoginActivity.class));
				}
				// The back key is always consumed here, so the default back action never finishes
				// the activity.
				listen = true;
				break;
			default:
				listen = super.onKeyDown(keyCode, event);
				break;
			}
		} else {
			// Key-up and other actions go straight to the default handling.
			listen = super.onKeyDown(keyCode, event);
		}
		return listen;
	}
	public class SideMenuListOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 opens the power station list and position 1 opens model selection; each
			// closes this screen.
			if (position == 0) {
				startActivity(new Intent(SideSettingActivity.this,
						SidePowerStationsListActivity.class));
				finish();
			} else if (position == 1) {
				startActivity(new Intent(SideSettingActivity.this,
						SideModelSelectActivity.class));
				finish();
			}
		}

	}

	public class SideMenuOperateListOnItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 starts a new copy of this screen and finishes the current one.
			if (position == 0) {
				startActivity(new Intent(SideSettingActivity.this,
						SideSettingActivity.class));
				finish();
			} else if (position == 1) {
				// Logout runs on a background thread because it makes a network call; the login
				// screen opens at once without waiting for it, and any failure is only printed.
				new Thread() {
					@Override
					public void run() {
						try {
							new LogoutHttp().logoutByUsernameAndPwd(userName,
									token, getApplicationContext());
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

}
