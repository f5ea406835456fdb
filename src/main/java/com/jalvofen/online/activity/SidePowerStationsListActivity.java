/*
 * Lists the signed-in user's power stations inside a sliding side-menu layout and routes taps to
 * other screens. Each resume rebuilds the layout, reads the current user from the local database
 * and fetches the station list on a background thread. That thread posts to the main-thread
 * handler, which hides the loading view and binds the adapter. Tapping a station stores it as the
 * current station and opens its info screen, while side-menu rows and the "more" popup open other
 * screens and finish this one. A screen-off broadcast closes the popup, and two back presses
 * within waitTime stop the TCP service if it is running and exit the app.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvofen.R;
import com.jalvofen.common.activity.SideModelSelectActivity;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.PowerStation;
import com.jalvofen.entity.User;
import com.jalvofen.entity.ViewHolder;
import com.jalvofen.httpclient.LogoutHttp;
import com.jalvofen.httpclient.PowerStationListHttp;
import com.jalvofen.offline.service.SendTcpDataService;
import com.jalvofen.scrollview.MenuHorizontalScrollView;
import com.jalvofen.scrollview.OffLineSizeCallBackForMenu;
import com.jalvofen.util.LoadImageUtil;
import com.jalvofen.util.TimeZoneFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SidePowerStationsListActivity extends CommonActivity {
	/**
	 * Set in onResume and reused by InitView to inflate content_view, so InitView must run after
	 * it is assigned.
	 */
	private LayoutInflater layoutInflater;
	private ListView lvPopupList_more;
	// 更多弹出按钮
	private PopupWindow pwMyPopWindow_more;
	// 更多按钮的列表
	private List<Map<String, String>> moreList_more;

	// 设置内外侧菜单列表
	private ListView side_menu_list_common;
	private ListView side_menu_list_operate;
	private Button pslSearchBtn;

	private TextView pslTitle;
	private ListView pslListView;
	private LinearLayout loadingLy;
	private PowerStation powerStation;
	private String powerStationId;
	// 侧滑
	private MenuHorizontalScrollView scrollView;
	private LinearLayout ly_menu;
	// 顶部view
	private View content_view;
	private TextView username_tv;
	/**
	 * Written by the background fetch thread; the adapter and the station click listener read it
	 * only after the handler message arrives on the main thread.
	 */
	private List<PowerStation> powerStationList;
	private TextView sideUserNameTv;
	private String userName;
	private String token;
	private DBManager dbManager;
	private User user;
	private User userinfo;
	private MyAdapater myAdapater;
	/**
	 * Time of the last back press that showed the exit toast, in milliseconds; 0 means none yet.
	 */
	private long exitTime = 0;
	/**
	 * Exit window in milliseconds: a press at 10000 shows the toast, a press at 11500 (1500 <
	 * 2000) exits, and a press at 12500 (2500 >= 2000) toasts again.
	 */
	private long waitTime = 2000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, which this activity only calls later in onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		/********* 实现屏幕锁屏事件，取消掉弹出窗口 *************/
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		// Registered once per instance here and released in onDestroy, so the register and
		// unregister calls stay paired.
		registerReceiver(mBatInfoReceiver, filter);

	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mBatInfoReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// 加载layout中的view
		layoutInflater = LayoutInflater.from(this);
		// Runs on every resume, so all views, adapters, the popup and the station request are
		// rebuilt each time the screen returns to the foreground.
		setContentView(layoutInflater.inflate(R.layout.online_menu_scroll_view,
				null));
		InitView();
		MyApplication.getInstance().addActivity(this);
		super.onResume();
	}

	private void InitView() {
		// scrollView and the menu come from the activity layout, while content_view is inflated on
		// its own and attached only by initViews at the end, so its children are looked up through
		// content_view.
		scrollView = (MenuHorizontalScrollView) findViewById(R.id.scrollView);
		ly_menu = (LinearLayout) findViewById(R.id.ly_menu);
		content_view = layoutInflater.inflate(
				R.layout.online_side_power_stations_list, null);
		pslTitle = (TextView) content_view.findViewById(R.id.common_in_title_tv);
		username_tv = (TextView) super.findViewById(R.id.sidemenu_username);
		this.side_menu_list_common = (ListView) this
				.findViewById(R.id.common_use_list);
		this.side_menu_list_operate = (ListView) this
				.findViewById(R.id.operate_list);
		// The same view as username_tv, which is also bound to sidemenu_username.
		this.sideUserNameTv = (TextView) this.findViewById(R.id.sidemenu_username);
		//判断电站列表
		pslSearchBtn = (Button)content_view.findViewById(R.id.psl_search_btn);
		pslListView = (ListView)content_view.findViewById(R.id.power_stations_lv);
		loadingLy = (LinearLayout) content_view.findViewById(R.id.online_side_psl_loading_ly);
		pslTitle.setText(R.string.powerstationslist_title);
		// 绑定侧面菜单的list列表
		side_menu_list_common.setAdapter(new SimpleAdapter(this, getData(),
				R.layout.common_side_lv_item, new String[] { "img",
						"title" }, new int[] { R.id.lv_item,
						R.id.tv_item }));
		side_menu_list_operate.setAdapter(new SimpleAdapter(this,
				getData1(), R.layout.common_side_lv_item, new String[] {
						"img", "title" }, new int[] { R.id.lv_item,
						R.id.tv_item }));
		// 设置list列表的item单击事件
		side_menu_list_common
				.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate
				.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());
		// 侧边菜单的下拉列表登录人的名字显示
		dbManager = new DBManager(this);
		userinfo = dbManager.querycurrentuserinfo();
		userName = userinfo.getUserName();
		// The demo login shows a fixed label instead of its mail address.
		if (userName.equals("demo.account@mail.example")) {
			this.sideUserNameTv.setText("DEMO");			
		}else {
			this.sideUserNameTv.setText(userName);	
		}
		token = userinfo.getToken();
		
		// The handler runs on the main thread, which is busy with InitView, so its message cannot
		// be handled until the setup below has finished.
		getPowerStationsList(userName, token);
		userinfo = dbManager.querycurrentuserinfo();
		powerStation = dbManager.querycurrentpowerstationinfo();
		userName = userinfo.getUserName();
		token = userinfo.getToken();
		// Order matters: the popup adapter reads moreList_more, and parentControl sets a dismiss
		// listener on the popup, so both must exist first.
		iniData_more();
		iniPopupWindow_more();
		this.parentControl();
		// Replaces the empty click listener that parentControl set on sideMenu; parentControl must
		// run first because it assigns sideMenu.
		sideMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollView.clickMenuBtn();
			}
		});
		
		
		// 左侧透明占位视图
		View leftView = new View(this);
		// Fully transparent, so the menu underneath shows through the left slot.
		leftView.setBackgroundColor(Color.TRANSPARENT);
		// The first child is a transparent placeholder and the second is the real content, so
		// initViews receives exactly two views.
		View[] children = new View[] { leftView, content_view };
		scrollView.initViews(children, new OffLineSizeCallBackForMenu(sideMenu), ly_menu);
		scrollView.setMenuBtn(sideMenu);
		
		
	}
	


	private void getPowerStationsList(final String username, final String token) {

		// The network call runs off the main thread; results return only through the handler
		// message.
		new Thread() {
			@Override
			public void run() {
				try {
					powerStationList = new PowerStationListHttp()
							.getPowerStationListByUsernameAndToken(username,
									token, getApplicationContext());
					// An empty list sends no message, so the loading view stays visible and the list
					// stays hidden. After an exception the list is shown empty.
					if (powerStationList.size() > 0) {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// An empty list lets getCount return 0 instead of reading a list that may
					// never have been assigned.
					powerStationList = new ArrayList<PowerStation>();
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/**
	 * Called only after the list arrived non-empty or a failed request left it empty, so getCount
	 * always has a list to read.
	 */
	private void showListView() {
		// 列表布局和数据适配器
		pslListView = (ListView) super.findViewById(R.id.power_stations_lv);
		// A fresh adapter is bound on every call, with no state carried over from an earlier list.
		myAdapater = new MyAdapater();
		pslListView.requestLayout();
		pslListView.setAdapter(myAdapater);
		pslListView
				.setOnItemClickListener(new SidePowerStationsListViewOnclickListener());
		myAdapater.notifyDataSetChanged();

	}

	/**
	 * Created during field initialisation on the main thread, so it is bound to the main looper
	 * and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The only message code handled; any other value does nothing.
				loadingLy.setVisibility(View.GONE);
				pslListView.setVisibility(View.VISIBLE);
				showListView();
				break;
			}
		}
	};

	/****** 锁屏事件调用 *********/
	private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				}
			}
		}
	};

	/**
	 * Entry order defines the popup positions: 0 is weather and 1 is alarm, matching the branches
	 * in the popup's click listener.
	 */
	private void iniData_more() {
		// 监测分享
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> map_more = new HashMap<String, String>();
		map_more.put("share_key", getResources().getString(R.string.more_weather_text)); // 文字和图标
		map_more.put("img",
				String.valueOf(R.drawable.common_bottom_weather_img));
		moreList_more.add(map_more);

		map_more = new HashMap<String, String>();
		map_more.put("share_key", getResources().getString(R.string.more_alarm_text)); // 文字和图标
		map_more.put("img", String.valueOf(R.drawable.common_bottom_alarm_img));
		moreList_more.add(map_more);
	}

	private void iniPopupWindow_more() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.task_detail_popupwindow_more, null);
		lvPopupList_more = (ListView) layout.findViewById(R.id.lv_popup_list);
		// 00000000 is an octal literal equal to 0, so the cache colour hint is fully transparent.
		lvPopupList_more.setCacheColorHint(00000000);

		pwMyPopWindow_more = new PopupWindow(layout);
		pwMyPopWindow_more.setFocusable(true);
		// 绑定监测分享到弹出窗口
		SimpleAdapter adapter_more = new SimpleAdapter(
				getApplicationContext(), moreList_more,
				R.layout.list_item_popupwindow_more, new String[] {
						"img", "share_key" }, new int[] {
						R.id.iv_list_item, R.id.tv_list_item });
		lvPopupList_more.setAdapter(adapter_more);
		// 监听监测分享窗口的按钮事件
		lvPopupList_more.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A row can only be tapped while the popup is showing, so this normally dismisses
				// it before navigating.
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more
							.showAsDropDown(imageViewMore);
				}
				if (position == 0) {
					startActivity(new Intent(getApplicationContext(),
							WeatherActivity.class));
					finish();
				} else if(position == 1){
					startActivity(new Intent(getApplicationContext(),
							AlarmActivity.class));
					finish();
				}
				
			}
		});

		// Measures the list without constraints so the popup size can be derived from it.
		lvPopupList_more.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		// A list measuring 200 by 50 pixels gives a popup 260 wide and 50 * 2 - 45 = 55 high.
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth() + 60);
		pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight() * 2 - 45);

		pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.more_background_img)); // 设置背景图片
		pwMyPopWindow_more.setOutsideTouchable(true); // 触摸popupwindow外部，popupwindow消失。这个要求你的popupwindow要有背景图片才可以成功，如上
	}

	private void parentControl() {
		// 以下为左侧状态图标
		
		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		// Placeholder listener; InitView replaces it with the one that opens the menu.
		sideMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Highlights the button while pressed and clears it on release; returning false lets the
		// click still be delivered.
		sideMenu.setOnTouchListener(new OnTouchListener() {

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
		// 电站信息绑定事件触控事件
		psInfo.setOnTouchListener(viewPowerStationsInfo);
		enery = (LinearLayout) content_view.findViewById(R.id.energy_ly);
		// 电量信息绑定事件触控事件
		enery.setOnTouchListener(viewenergy);
		deviceInfo = (LinearLayout) content_view
				.findViewById(R.id.device_info_ly);
		// 设备信息绑定事件触控事件
        deviceInfo.setOnTouchListener(viewDeviceinfo); // 绑定触摸响应事件
		
		
		
		more = (LinearLayout) content_view.findViewById(R.id.more_ly);
		// 更多按钮点击事件
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(more);
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
			}
		});
		pwMyPopWindow_more.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // 在dismiss中恢复透明度
                more.setBackgroundResource(0);
                
            }
        });
	}

	/**
	 * Reads powerStationList directly, so the list must be assigned before this adapter is
	 * attached.
	 */
	public class MyAdapater extends BaseAdapter {
		@Override
		public int getCount() {
			return powerStationList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reuses recycled rows when available, but looks up the child views and sets a new
			// ViewHolder on every call.
			if (view == null) {
				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.online_power_stations_list_detail_lv, null);
			}
			ViewHolder vh = new ViewHolder();
			vh.iv = (ImageView) view.findViewById(R.id.power_station_image);
			vh.tv = (TextView) view.findViewById(R.id.power_station_info_text);
			vh.iv1 = (ImageView) view.findViewById(R.id.right_image);
			view.setTag(vh);

			// Copies the list into an array on every call, then reads only the entry at position.
			PowerStation[] itb = new PowerStation[powerStationList.size()];
			for (int i = 0; i < powerStationList.size(); i++) {
				itb[i] = powerStationList.get(i);
			}
			// Builds a multi-line label: name, then city and country, then today's energy in kWh,
			// current power in kW and the formatted last update time.
			vh.tv.setText(itb[position].getPowerStationName() + "\n"
					+ itb[position].getCity() + " " + itb[position].getCountry() + "\n"
					+ getResources().getString(R.string.powerstationslist_today_power_text)
					+ itb[position].geteToday() + "kWh\n"
					+ getResources().getString(R.string.powerstationslist_current_power_text)
					+ itb[position].getCurrentPower() + "kW\n"
					+ getResources().getString(R.string.powerstationslist_lastupdatetime_text)
					+ new TimeZoneFormat().formatByTimeZoneAndZTime(
							itb[position].getTimeArea(),
							itb[position].getLastUpdateTime() + "000"));
			vh.iv1.setImageResource(R.drawable.common_item_can_select);
			LoadImageUtil.loadPicWithResId(itb[position].getPicUrl(), vh.iv);
			return view;
		}
	}

	/**
	 * 侧边左右菜单点击事件
	 */
	public class SideMenuListOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions follow the row order produced by getData; other positions do nothing.
			if (position == 0) {
				// Restarting this same screen and finishing the current instance rebuilds it from
				// scratch.
				startActivity(new Intent(SidePowerStationsListActivity.this,
						SidePowerStationsListActivity.class));
				finish();
			} else if (position == 1) {
				startActivity(new Intent(SidePowerStationsListActivity.this,
						SideModelSelectActivity.class));
				finish();
			}
		}
	}

	// list列表二的item事件
	public class SideMenuOperateListOnItemClickListener implements
			OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 0) {
				startActivity(new Intent(SidePowerStationsListActivity.this,
						SideSettingActivity.class));
				finish();
			} else if (position == 1) {
				// 服务器端退出登录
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

	// 电站列表
	private class SidePowerStationsListViewOnclickListener implements
			OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> list, View view, int position,
				long id) {
			// Saves the tapped station as the current one; this activity is not finished, so going
			// back returns here and onResume reloads the list.
			dbManager.addCurrentPowerStation(powerStationList.get(position));
			startActivity(new Intent(getApplicationContext(),
					PowerStationInfoActivity.class));
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			// The first press, or any press after the window has passed, only warns and restarts
			// the window.
			if ((currentTime - exitTime) >= waitTime) {
				Toast.makeText(this, getResources().getString(R.string.info_exit_text),
						Toast.LENGTH_SHORT).show();
				exitTime = currentTime;
			} else {
				// Checks the service by its class name string before stopping it.
				if(isServiceRunning (getApplication(), "com.jalvofen.offline.service.SendTcpDataService")){
					Intent i = new Intent(this, SendTcpDataService.class);
					stopService(i);
				}
				MyApplication.getInstance().exit();
			}
			// Consumes the back key, so the default behaviour never finishes this activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
