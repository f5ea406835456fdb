/*
 * Shows one power station's summary. Each onResume rebuilds the side-menu scroll layout with the
 * station page, reads the current user and station from the local database, and fetches summary
 * and graph data on a background thread. That thread sends message 0 or 1 to a main-thread
 * handler, and on 0 the handler fills the text fields, an efficiency clock gauge and a line chart.
 * A bottom bar carries tabs and a "more" popup, and the side lists navigate away or log out. A
 * screen-off receiver, live from onCreate to onDestroy, closes the popup, and two back presses
 * within the wait time stop the TCP service and exit.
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
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvofen.R;
import com.jalvofen.common.activity.SideModelSelectActivity;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.PowerStation;
import com.jalvofen.entity.PowerStationInfo;
import com.jalvofen.entity.PowerStationInfoGraph;
import com.jalvofen.entity.User;
import com.jalvofen.httpclient.LogoutHttp;
import com.jalvofen.httpclient.PowerStationInfoDataHttp;
import com.jalvofen.httpclient.PowerStationInfoGraphHttp;
import com.jalvofen.offline.service.SendTcpDataService;
import com.jalvofen.scrollview.MenuHorizontalScrollView;
import com.jalvofen.scrollview.OffLineSizeCallBackForMenu;
import com.jalvofen.util.Chart;
import com.jalvofen.util.ClockGrapicsView;
import com.jalvofen.util.TimeZoneFormat;
import com.jalvofen.util.ViewUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * sideMenu, psInfo, enery, deviceInfo, more, imageViewMore, the tab touch listeners, getData,
 * getData1 and isServiceRunning are not declared here, so they are inherited from CommonActivity
 * or its ancestors.
 */
public class PowerStationInfoActivity extends CommonActivity {

	private MenuHorizontalScrollView scrollView;// 自定义水平滚动类

	private LinearLayout ly_menu;

	private View content_view;

	private GraphicalView mChartView;

	private PopupWindow pwMyPopWindow_more;// 更多、弹出主体显示层

	private ListView lvPopupList_more;

	private List<Map<String, String>> moreList_more;
	
	private PowerStationInfo powerStationInfo;
	private String lastTime;
	private String timeZone;
	private String nowDate;
	private String moneyType;

	/**
	 * Screen density scale factor. getDensity sets it before showData passes it to the clock view;
	 * it stays 0 until then.
	 */
	private float density = 0;

	private TextView pslTitle, username_tv;

	private ListView side_menu_list_common;

	private ListView side_menu_list_operate;

	// 当前功率
	private TextView currentPower;

	// 总产量
	private TextView eTotal;

	// 二氧化碳减排量
	private TextView co2;

	// 总收入
	private TextView income;
	
	private TextView efficiencyTv;// 效率

	private RelativeLayout clockLy;

	private LinearLayout chartLy;

	private TextView sideUserNameTv;// 侧滑菜单用户名
	private DBManager dbManager;
	private User userinfo;
	private String powerStationId;
	private String userName;
	private String powerstationName;
	private PowerStation powerStation;
	private String token;
	/**
	 * Written by the fetch thread and read on the main thread only after message 0, which is sent
	 * once the list is known to be non-empty.
	 */
	private List<PowerStationInfoGraph> powerStationInfoGraphList;
	private TextView powerstationNameTv;
	private TextView dateTv;
	private LinearLayout loadingLy;
	private LayoutInflater layoutInflater;
	/**
	 * These two objects live as long as the activity; Chart fills them in showData and the line
	 * chart view is built from the same objects.
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();

	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before any setContentView, which happens later in onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 不带标题
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the popup is also closed while the
		// activity is paused.
		registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mBatInfoReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// The layout is inflated again and InitView reruns on every resume, so the database reads
		// and the network fetch repeat each time the screen returns.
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
		// ------------------------------------自定义布局---------------------------------------

		content_view = layoutInflater.inflate(
				R.layout.online_power_station_info, null);

		pslTitle = (TextView) content_view.findViewById(R.id.common_in_title_tv);// 标题
		// Both this and sideUserNameTv are looked up on the activity layout rather than
		// content_view, because the side menu belongs to the scroll-view layout.
		username_tv = (TextView) super.findViewById(R.id.sidemenu_username);// 用户名
		side_menu_list_common = (ListView) findViewById(R.id.common_use_list);// 通用list
		side_menu_list_operate = (ListView) findViewById(R.id.operate_list);// 操作list


		currentPower = (TextView) content_view.findViewById(R.id.psi_cucurrent_power_value);
		eTotal = (TextView) content_view.findViewById(R.id.psi_eTotal_value);
		co2 = (TextView) content_view.findViewById(R.id.psi_co2_value);
		income = (TextView) content_view.findViewById(R.id.psi_income_value);
		clockLy = (RelativeLayout) content_view.findViewById(R.id.psi_clock_ly);
		chartLy = (LinearLayout) content_view.findViewById(R.id.psi_chart_ly);
		sideUserNameTv = (TextView) findViewById(R.id.sidemenu_username);
		efficiencyTv = (TextView) content_view.findViewById(R.id.psi_efficiency_tv);
		powerstationNameTv = (TextView) content_view.findViewById(R.id.psi_power_station_name_tv);
		dateTv = (TextView) content_view.findViewById(R.id.psi_date_tv);
		loadingLy = (LinearLayout) content_view.findViewById(R.id.psi_loading_ly);
		// Runs before the fetch starts, so density is set by the time showData uses it.
		getDensity();

		// ------------------------------------自定义布局数据---------------------------------------

		pslTitle.setText(R.string.powerstationsinfo_title); // 标题

		// Both side lists bind maps with keys "img" and "title" to the icon and text of each row.
		side_menu_list_common.setAdapter(new SimpleAdapter(this, getData(),
				R.layout.common_side_lv_item,
				new String[] { "img", "title" }, new int[] {
						R.id.lv_item, R.id.tv_item }));

		side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(),
				R.layout.common_side_lv_item,
				new String[] { "img", "title" }, new int[] {
						R.id.lv_item, R.id.tv_item }));

		side_menu_list_common
				.setOnItemClickListener(new SideMenuListOnItemClickListener());

		side_menu_list_operate
				.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());

		
		// Order matters: moreList_more must be filled before the popup builds its adapter and
		// sizes itself from the list length. The popup must also exist before parentControl
		// attaches its dismiss listener.
		iniData_more();// 更多、弹出主体数据
		iniPopupWindow_more();// 更多、弹出主体效果
		// Kept across resumes, so only the first resume creates a DBManager.
		if(dbManager == null){
			dbManager = new DBManager(this);
		}
		// Both rows must exist; a null user or station would throw on the getters below.
		userinfo = dbManager.querycurrentuserinfo();
		powerStation = dbManager.querycurrentpowerstationinfo();
		userName = userinfo.getUserName();
		// One fixed account name is shown as "DEMO" in the side menu instead of the real name.
		if(userName.equals("demo.account@mail.example")){
			sideUserNameTv.setText("DEMO");
		}else{
			sideUserNameTv.setText(userName);
		}
		token = userinfo.getToken();
		powerstationName = powerStation.getPowerStationName();
		powerStationId = powerStation.getPowerStationId();
		moneyType = powerStation.getMoneyType();
		timeZone = powerStation.getTimeArea();
		lastTime = powerStation.getLastUpdateTime();
		// Appending three zeros multiplies the stored time string by 1000 as text, so "1700"
		// becomes "1700000" before formatting in the station's time zone.
		nowDate = new TimeZoneFormat().formatByTimeZoneAndZTime(timeZone, lastTime+"000");
		dateTv.setText(nowDate);
		// The formatted date is shown and also sent as the day for the graph request.
		getPowerStationInfoData(userName,powerStationId,token,nowDate,timeZone);
		
		// parentControl assigns sideMenu, so it must run before the click listener below is
		// attached.
		parentControl();// 主布局按钮控制显示
		sideMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollView.clickMenuBtn();
			}

		});

		// 在前面加一个透空的View，使得打开MenuView的时候ContentView漏出一小部分距离
		View leftView = new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);
		View[] children = new View[] { leftView, content_view };
		// The transparent spacer comes first so the content page is the second child.
		scrollView.initViews(children,
				new OffLineSizeCallBackForMenu(sideMenu), ly_menu);
		// 必须在initViews后面置
		scrollView.setMenuBtn(sideMenu);
	}

	/**
	 * Runs the two requests one after the other on a new thread. The results go into the
	 * powerStationInfo and powerStationInfoGraphList fields, and the outcome goes to the handler.
	 */
	private void getPowerStationInfoData(final String username,final String id,final String token, final String nowdate,final String timeZone){
		new Thread() {
			@Override
			public void run() {
				try {
					powerStationInfo = new PowerStationInfoDataHttp()
							.getPowerStationInfoByUsernameAndStationidAndToken(
									username, id, token,getApplicationContext());

					powerStationInfoGraphList = new PowerStationInfoGraphHttp()
					.getPowerStationInfoGraphByUsernameAndStationidAndTokenAndnowdate(username,id, token,nowdate,timeZone,getApplicationContext());

					// Only a non-null summary with a non-empty graph list counts as success. An
					// exception is reported as a failure too.
					if(powerStationInfo!=null&&powerStationInfoGraphList!=null&&powerStationInfoGraphList.size()!=0){
						// Before the UI is told, the station's serial list from the summary is
						// stored through DBManager.
						dbManager.addInvertors(powerStationInfo.getSnList());
						handler.sendEmptyMessage(0);
					}else{
						handler.sendEmptyMessage(1);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			};
		}.start();
	}

	/**
	 * Created during field initialisation on the main thread, so its messages are handled on the
	 * UI thread. what 0 means success and 1 means failure; other values are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The loading layout is hidden and takes no space.
				loadingLy.setVisibility(View.GONE);
				showData();
				break;
			case 1:
				loadingLy.setVisibility(View.GONE);
				// On failure only a toast appears; the value fields, clock and chart stay empty.
				ViewUtil.showLong(getApplicationContext(), R.string.energy_error_left_data_text);
				break;
			}
		};
	};

	private void showData(){
		powerstationNameTv.setText(powerstationName);
		// Power is divided by 1000 and shown with two decimals, e.g. 2500 becomes "2.50kW".
		currentPower.setText(new DecimalFormat("0.00").format(powerStationInfo.getCurrentPower()/1000.0)+"kW");
		eTotal.setText(new DecimalFormat("0.00").format(powerStationInfo.geteTotal())+"KWh");
		co2.setText(new DecimalFormat("0.00").format(powerStationInfo.getCo2())+"t");
		System.out.println(powerStationInfo.getCapacity()+"zahngji");
		// Rounds to a whole percent: current power × 100 ÷ (capacity × 1000). For example, power
		// 2500 and capacity 5 give 250000 ÷ 5000 = 50. DecimalFormat rounds half-even. A station
		// with no capacity yet shows 0.
		double efficiency = powerStationInfo.getCapacity() == 0 ? 0 : Double.parseDouble(new DecimalFormat("0").format((powerStationInfo.getCurrentPower()*100.0)/(powerStationInfo.getCapacity()*1000.0)));
		// Income is shown to two decimals, followed by the station's currency text.
		income.setText(new DecimalFormat("0.00").format(powerStationInfo.getIncome())+moneyType);
		// The cast drops the ".0" from the already rounded double, so 50.0 is shown as "50".
		efficiencyTv.setText((int)efficiency+"");
		// The gauge takes the efficiency percentage and the screen density, then fills clockLy.
		ClockGrapicsView clock = new ClockGrapicsView(getApplicationContext(),(float)efficiency,density);
		clockLy.addView(clock,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		// initChart must fill mDataset and mRenderer before ChartFactory builds the line chart
		// view from them.
		Chart chartView = new Chart(mDataset, mRenderer);
		chartView.initChart(powerStationInfoGraphList);
		mChartView = ChartFactory.getLineChartView(getApplicationContext(), mDataset,
				mRenderer);
		chartLy.addView(mChartView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	/**
	 * 初始化更多、弹出菜单条目数据
	 */
	private void iniData_more() {
		// Two entries: index 0 is weather and 1 is alarm, matching the positions tested in the
		// item click handler.
		moreList_more = new ArrayList<Map<String, String>>();

		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.more_weather_text));
		map.put("img", String.valueOf(R.drawable.common_bottom_weather_img));
		moreList_more.add(map);

		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("share_key", getResources().getString(R.string.more_alarm_text));
		map1.put("img", String.valueOf(R.drawable.common_bottom_alarm_img));
		moreList_more.add(map1);

	}

	/**
	 * 初始化更多、弹出菜单连接布局
	 */
	private void iniPopupWindow_more() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupWindow_view = inflater.inflate(
				R.layout.task_detail_popupwindow_more, null);

		// 找控件
		lvPopupList_more = (ListView) popupWindow_view
				.findViewById(R.id.lv_popup_list);

		// 去除部件之间的缝隙，背景透明
		lvPopupList_more.setCacheColorHint(0);

		// 创建
		pwMyPopWindow_more = new PopupWindow(popupWindow_view);
		// 加入焦点，用来实现菜单外点击隐藏（必要）
		pwMyPopWindow_more.setFocusable(true);
		// SimpleAdapter 数据源list
		lvPopupList_more.setAdapter(new SimpleAdapter(getApplicationContext(),
				moreList_more, R.layout.list_item_popupwindow_more,

				new String[] { "img", "share_key" }, new int[] {
						R.id.iv_list_item, R.id.tv_list_item }));

		// 条目点击监听
		lvPopupList_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Toggles the popup's visibility before handling the chosen row.
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(imageViewMore);
				}

				// Each choice opens the target screen and finishes this one.
				if (position == 0) {
					// 天气
					startActivity(new Intent(getApplicationContext(), WeatherActivity.class));
					finish();
				} else if (position == 1) {
					// 报警
					startActivity(new Intent(getApplicationContext(), AlarmActivity.class));
					finish();
				}
			}
		});

		// Measuring with UNSPECIFIED gives the list's natural size without a parent. The height is
		// that size times the item count minus 45 px, so a measured 100 with 2 items gives 155.
		// The width is the measured width plus 60 px.
		lvPopupList_more.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int itemCounts = lvPopupList_more.getMeasuredHeight()
				* moreList_more.size();

		// 设置弹出窗口大小
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth() + 60);
		pwMyPopWindow_more.setHeight(itemCounts - 45);
		// 给菜单设置背景
		pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.more_background_img));

		// 点击空白，关闭popupwindow
		pwMyPopWindow_more.setOutsideTouchable(true);

	}

	/**
	 * 主布局上的按钮事件处理
	 */
	private void parentControl() {

		// sideMenu comes from content_view, so it must be read after content_view is inflated.
		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		sideMenu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 控件背景变色
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 控件背景变色
					sideMenu.setBackgroundResource(0);
				}
				// Returning false leaves the event unconsumed, so the click listener set in
				// InitView still fires.
				return false;
			}
		});

		// 电站信息
		psInfo = (LinearLayout) content_view.findViewById(R.id.ps_info_ly);
		// This screen is the station info tab, so that tab starts highlighted.
		psInfo.setBackgroundResource(R.drawable.common_buttom_press);
		psInfo.setOnTouchListener(viewPowerStationsInfo);

		// 能量
		enery = (LinearLayout) content_view.findViewById(R.id.energy_ly);
		enery.setOnTouchListener(viewenergy);

		// 设备信息
		deviceInfo = (LinearLayout) content_view.findViewById(R.id.device_info_ly);
		deviceInfo.setOnTouchListener(viewDeviceinfo);

		// 更多、弹出
		more = (LinearLayout) content_view.findViewById(R.id.more_ly);

		// Opening the popup moves the highlight from psInfo to more; the dismiss listener below
		// moves it back.
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(more); // 显示在
																// more

					// 控件背景变色
					psInfo.setBackgroundResource(0);// 控件背景变色
					// 控件背景变色
					more.setBackgroundResource(R.drawable.common_buttom_press);

				}
			}
		});

		// 监听pwMyPopWindow_more关闭
		pwMyPopWindow_more.setOnDismissListener(new PopupWindow.OnDismissListener() {

			// Fires on every dismissal, whether from an outside touch, a list choice, a second tap
			// on more or the screen-off receiver, so the highlight is always restored.
			@Override
			public void onDismiss() {
				psInfo.setBackgroundResource(R.drawable.common_buttom_press);// 控件背景变色
				more.setBackgroundResource(0);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕获back键
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				long currentTime = System.currentTimeMillis();
				// With a 2000 ms wait, a press at 10000 shows the toast. A press at 11500 (gap
				// 1500) exits, while one at 12500 (gap 2500) shows the toast again and resets the
				// time.
				if ((currentTime - exitTime) >= waitTime) {
					Toast.makeText(this, getResources().getString(R.string.info_exit_text),
							Toast.LENGTH_SHORT).show();
					exitTime = currentTime;
				} else {
					// 判断服务运行状态，并停止
					if (isServiceRunning(getApplication(),
							"com.jalvofen.offline.service.SendTcpDataService")) {
						Intent intentService = new Intent(
								PowerStationInfoActivity.this,
								SendTcpDataService.class);
						stopService(intentService);
					}

					MyApplication.getInstance().exit();
				}
				// Consuming the back key stops the default finish, so a single press only shows
				// the toast.
				return true;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取密度
	 */
	private void getDensity() {
		// density is the scale relative to a 160 dpi screen, e.g. 2.0 on a 320 dpi display.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
	}

	/**
	 * 侧滑菜单通用list点击监听事件
	 * */
	public class SideMenuListOnItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 opens the station list with a slide animation, and position 1 opens mode
			// selection; both finish this screen.
			if (position == 0) {
				// 电站
				startActivity(new Intent(PowerStationInfoActivity.this, SidePowerStationsListActivity.class));
				overridePendingTransition(R.anim.push_in, R.anim.push_out);
				finish();
			} else if (position == 1) {
				// 模式
				startActivity(new Intent(PowerStationInfoActivity.this, SideModelSelectActivity.class));
				finish();
			} 
		}

	}

	/**
	 * 侧滑菜单操作list点击监听事件
	 * */
	public class SideMenuOperateListOnItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 opens settings, and position 1 logs out.
			if (position == 0) {
				// 设置
				startActivity(new Intent(PowerStationInfoActivity.this, SideSettingActivity.class));
				finish();
			} else if (position == 1) {
				//注销
				
				// 必须开一个子线程，不然主线程会堵塞
				new Thread() {
					@Override
					public void run() {
						try {
							// The logout result is not awaited and failures are only printed; the
							// login screen opens right away.
							new LogoutHttp().logoutByUsernameAndPwd(userName,token,getApplicationContext());
						} catch (Exception e) {
							e.printStackTrace();
						}

					};
				}.start();
				
				startActivity(new Intent(getApplicationContext(), SideLoginActivity.class));
				finish();
			}

		}

	}
	
	/**
	 * Starts at 0, so the gap on the first back press is the whole current time, which is always
	 * at least waitTime and gives the toast.
	 */
	private long exitTime = 0;

	/**
	 * Milliseconds allowed between two back presses for the exit to happen.
	 */
	private long waitTime = 2000;

	/**
	 * 屏幕关闭时关闭更多、弹出菜单
	 * */
	private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter registers only screen-off, and the action is checked again before the
			// popup is closed.
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				}

			}

		}
	};


}
