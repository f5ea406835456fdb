/*
 * Shows the alarm list for the currently stored power station inside a sliding side-menu layout.
 * Every resume re-inflates the layout and runs InitView, which reads the current user and station
 * from DBManager, wires the side menu lists and bottom bar, and starts a background fetch through
 * AlarmHttp. The fetch thread stores its result in alarmList and posts a code to handler, which on
 * the main thread either binds an AlarmAdapter to the list or shows the no-data text. A bottom-bar
 * popup, the two side menu lists and a double back press lead to other screens or exit the
 * application.
 */
package com.jalvofen.online.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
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
import com.jalvofen.entity.Alarm;
import com.jalvofen.entity.PowerStation;
import com.jalvofen.entity.User;
import com.jalvofen.httpclient.AlarmHttp;
import com.jalvofen.httpclient.LogoutHttp;
import com.jalvofen.offline.service.SendTcpDataService;
import com.jalvofen.scrollview.MenuHorizontalScrollView;
import com.jalvofen.scrollview.OffLineSizeCallBackForMenu;
import com.jalvofen.util.TimeZoneFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmActivity extends CommonActivity {
	private View content_view;
	private ListView lv;
	private LinearLayout ly_menu;
	private LayoutInflater layoutInflater;
	private LinearLayout content_ly;
	private TextView alarmTitle,sideUserNameTv,noAlarmTv;
	private List<Alarm> alarmList;
	private User userinfo;
	private PowerStation powerStation;
	private MenuHorizontalScrollView scrollView;
	private ListView side_menu_list_common;
	private ListView side_menu_list_operate;
	private TextView username_tv;
	private String userName;
	private String token;
	private String powerStationName;
	private String  powerStationId;
	private DBManager dbManager;
	private String lastTime,nowDate,timeZone,stationId,Date;
	private LinearLayout loadingLy;
	private ExpandableListView mListView = null;
	private AlarmAdapter mAdapter = null;
	private String type="1";
	
	private PopupWindow pwMyPopWindow_more; // popupwindow
	private ListView lvPopupList_more; // popupwindow对应的ListView
	private List<Map<String, String>> moreList_more; // popupwindow中ListView的数据源
	
	
	 @Override
	  public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before any content is set, so it runs ahead of
		// super.onCreate and long before onResume calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    super.onCreate(savedInstanceState);
	    //注册广播
	    IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
	    // The receiver is registered here and unregistered in onDestroy, so it stays active for
	    // the whole life of the activity.
	    this.registerReceiver(mBatInfoReceiver, filter);
	  }

	  @Override
	  public void onDestroy() {
	    unregisterReceiver(mBatInfoReceiver);
	    super.onDestroy();
	  }

	  @Override
	  public void onResume() {
		layoutInflater = LayoutInflater.from(this);
		// This runs on every resume, so coming back to this screen rebuilds the whole view tree
		// and starts a fresh alarm fetch through InitView.
		setContentView(layoutInflater.inflate(
	    		R.layout.online_menu_scroll_view, null));
	    InitView();
	    MyApplication.getInstance().addActivity(this);
	    super.onResume(); 
	  }

	/**
	 * A current user and a current power station must be stored in the database, because their
	 * getters are called without a null check.
	 */
	private void InitView() {
		//数据库管理类
		dbManager = new DBManager(AlarmActivity.this);
		//获取当前电站信息
		powerStation=dbManager.querycurrentpowerstationinfo();
		scrollView=(MenuHorizontalScrollView)findViewById(R.id.scrollView);
		ly_menu=(LinearLayout)findViewById(R.id.ly_menu);
		content_view = layoutInflater.inflate(R.layout.online_alarm, null);
		lv=(ListView) content_view.findViewById(R.id.lv);
		alarmTitle=(TextView)content_view.findViewById(R.id.common_in_title_tv);
		username_tv=(TextView)super.findViewById(R.id.sidemenu_username);
		side_menu_list_common=(ListView)findViewById(R.id.common_use_list);
		side_menu_list_operate=(ListView)findViewById(R.id.operate_list);
		content_ly=(LinearLayout)content_view.findViewById(R.id.alarm_content_ly);
		sideUserNameTv=(TextView)findViewById(R.id.sidemenu_username);
		loadingLy=(LinearLayout)content_view.findViewById(R.id.alarm_loading_ly);
		noAlarmTv=(TextView)content_view.findViewById(R.id.alarm_no_data_msg_tv);
		
		alarmTitle.setText(R.string.alarm_title);
		
		// Both side lists bind the "img" and "title" keys of each map from getData and getData1 to
		// the icon view and the text view of a row.
		side_menu_list_common.setAdapter(new SimpleAdapter(this, getData(),
				R.layout.common_side_lv_item,new String[]{"img","title"},
				new int[]{R.id.lv_item,R.id.tv_item}));
		side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(),
				R.layout.common_side_lv_item,new String[]{"img","title"},
				new int[]{R.id.lv_item,R.id.tv_item}));
		side_menu_list_common.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());
		//实例化数据库
		dbManager=new DBManager(AlarmActivity.this);
		//获取当前用户信息
		userinfo=dbManager.querycurrentuserinfo();
		//获取当前电站信息
		powerStation=dbManager.querycurrentpowerstationinfo();
		//用户名
		userName=userinfo.getUserName();
		
	    // For one fixed demo account the side menu shows "DEMO" instead of the stored user name.
	    if(userName.equals("demo.account@mail.example")){
	    	sideUserNameTv.setText("DEMO");
	    } else {
	    	sideUserNameTv.setText(userName);
	    }
		//用户唯一验证码
		token=userinfo.getToken();
		//电站ID
		powerStationId=powerStation.getPowerStationId();
		
		//时区
		timeZone=powerStation.getTimeArea();
		//上次获取电站信息的时间
		lastTime=powerStation.getLastUpdateTime();
		//当前时间
		TimeZoneFormat timeZoneFormat=new TimeZoneFormat();
		// Appending "000" scales the stored time string by 1000 before it is formatted, e.g.
		// "12345" becomes "12345000".
		nowDate=timeZoneFormat.formatByTimeZoneAndZTime(timeZone,lastTime+"000");
		//获取故障信息数据
		getAlarmData(userName,powerStationId,token);
		
		// These calls must run in this order. iniData_more fills moreList_more,
		// iniPopupWindow_more binds that list and creates pwMyPopWindow_more, and parentControl
		// then attaches a dismiss listener to that popup.
		iniData_more();
		iniPopupWindow_more();
		parentControl();
		// parentControl has just set an empty click listener on sideMenu. This one replaces it,
		// because a view keeps only one click listener, and it toggles the sliding menu.
		sideMenu.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				scrollView.clickMenuBtn();
			}
		});
		
		View leftView = new View(AlarmActivity.this);
		leftView.setBackgroundColor(Color.TRANSPARENT);
		// The scroll view receives its children in this order: a transparent placeholder first,
		// then the alarm content.
		final View[] children = new View[] { leftView, content_view};
		// scrollView初始化
		scrollView.initViews(children,
				new OffLineSizeCallBackForMenu(sideMenu), ly_menu);
		scrollView.setMenuBtn(sideMenu);
	}
	/**
	 * Fetches alarms off the main thread and reports through handler: 0 when the list has entries,
	 * 1 when it is empty or on any exception, including a null list.
	 */
	private void getAlarmData(final String username, final String id,
			final String token) {

		new Thread() {
			@Override
			public void run() {

				// The outer thread only starts this inner one. The request, the two-second pause
				// and the posting of the message all happen here, off the main thread.
				new Thread() {

					public void run() {
						super.run();
						try {

							AlarmHttp alarmHttp=new AlarmHttp();
							alarmList=alarmHttp.getAlarmByUsernameAndIdAndToken(username, id, token,
									powerStation.getTimeArea(), getApplicationContext());
							// Because of this pause, the loading layout stays visible for at least
							// two seconds after the request returns.
							Thread.sleep(2000);
							if (alarmList.size() > 0) {
								if (!"".equals(alarmList.get(0))) {
									handler.sendEmptyMessage(0);
									
								}
							} else {
								handler.sendEmptyMessage(1);
								
							}

						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(1);
						}
					}
				}.start();
			};
		}.start();

	}
	
	// 0: 显示告警列表  1: 无告警数据
	private Handler handler=new Handler(){
		// The handler is created on the main thread, so handleMessage runs there. That lets it
		// change views even though the fetch thread sends the messages.
		@SuppressWarnings({ "unused", "deprecation" })
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:

				loadingLy.setVisibility(View.GONE);
				// The new adapter wraps the same alarmList the fetch thread assigned. The no-data
				// text stays hidden in this branch.
				AlarmAdapter adapter=new AlarmAdapter(getApplicationContext(),alarmList);
				lv.setAdapter(adapter);

				break;

			case 1:
				loadingLy.setVisibility(View.GONE);
				noAlarmTv.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};
	

	/**
	 * Map order sets the popup positions: 0 is weather and 1 is alarms, which is what the item
	 * click handler in iniPopupWindow_more relies on. Each image resource id is stored as a string
	 * so SimpleAdapter can resolve it.
	 */
	private void iniData_more() {
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.more_weather_text));
		map.put("img", String.valueOf(R.drawable.common_bottom_weather_img));
		moreList_more.add(map);

		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("share_key", getResources()
				.getString(R.string.more_alarm_text));
		map1.put("img", String.valueOf(R.drawable.common_bottom_alarm_img));
		moreList_more.add(map1);
	}

	private void iniPopupWindow_more() {
		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = mLayoutInflater.inflate(R.layout.task_detail_popupwindow_more, null);
		lvPopupList_more = (ListView) contentView.findViewById(R.id.lv_popup_list);
		lvPopupList_more.setCacheColorHint(0);
		pwMyPopWindow_more = new PopupWindow(contentView);
		pwMyPopWindow_more.setFocusable(true);
		lvPopupList_more.setAdapter(new SimpleAdapter(getApplicationContext(),
				moreList_more, R.layout.list_item_popupwindow_more, new String[] { "img",
						"share_key" }, new int[] { R.id.iv_list_item,
						R.id.tv_list_item }));
		lvPopupList_more.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup is toggled before the screen changes. Position 1 starts a fresh
				// AlarmActivity and finishes this one, which rebuilds the screen and fetches the
				// alarms again.
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				}else{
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
		// 调整宽高
		lvPopupList_more.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		// The size is derived from the unconstrained measure of the list. For example, a measured
		// width of 200 and a height of 100 give a popup of 260 by 155.
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth() + 60);
		pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight() * 2 - 45);
		pwMyPopWindow_more.setBackgroundDrawable(this.getResources()
				.getDrawable(R.drawable.more_background_img));
		// With a background drawable set and outside touch enabled, a tap outside the popup
		// dismisses it, and that fires the dismiss listener set in parentControl.
		pwMyPopWindow_more.setOutsideTouchable(true);
	}
	private void parentControl() {
		// These views are looked up in content_view rather than the activity root. content_view is
		// attached only later, when scrollView.initViews receives it.
		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		sideMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// The pressed background is set on touch-down and cleared on touch-up. Returning false
		// leaves the event unconsumed, so click handling still runs.
		sideMenu.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					sideMenu.setBackgroundResource(0);
				}
				return false;
			}
		});

		psInfo = (LinearLayout) content_view
				.findViewById(R.id.ps_info_ly);
		psInfo.setOnTouchListener(viewPowerStationsInfo);

		enery = (LinearLayout) content_view
				.findViewById(R.id.energy_ly);
		enery.setOnTouchListener(viewenergy);

		deviceInfo = (LinearLayout) content_view
				.findViewById(R.id.device_info_ly);
		deviceInfo.setOnTouchListener(viewDeviceinfo);

		more = (LinearLayout) content_view.findViewById(R.id.more_ly);
		more.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				} else {
					// The pressed background stays while the popup is open. The dismiss listener
					// below clears it however the popup closes.
					pwMyPopWindow_more.showAsDropDown(more);
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
			}
		});
		
		pwMyPopWindow_more.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				more.setBackgroundResource(0);
			}
		});
	}
	
	
	
 /**
  * Position 0 opens the power station list and position 1 opens model selection, each finishing
  * this activity. Any other position does nothing.
  */
 public class SideMenuListOnItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			if(position==0){
				startActivity(new Intent(AlarmActivity.this,SidePowerStationsListActivity.class));
	     		finish();
			}else if(position==1){
				startActivity(new Intent(AlarmActivity.this,SideModelSelectActivity.class));
	     		finish();
			}
		} 

 }
 public class SideMenuOperateListOnItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			if(position==0){
				startActivity(new Intent(AlarmActivity.this,SideSettingActivity.class));
	     		finish();
			}else if(position==1){
				// The logout request runs on its own thread and nothing waits for it. The login
				// screen opens at once, and a failed request is only printed.
				new Thread() {
					public void run() {
						try {
							LogoutHttp logoutHttp=new LogoutHttp();
							logoutHttp.logoutByUsernameAndPwd(userName,token,getApplicationContext());
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();
				startActivity(new Intent(getApplicationContext(),
						SideLoginActivity.class));
	     		finish();
			}
		} 

 }
 /**
  * Back exits the application only when it is pressed twice within waitTime. A first press shows a
  * toast and records exitTime.
  */
 @SuppressWarnings("deprecation")
public boolean onKeyDown(int keyCode, KeyEvent event) {
	 if ((event.getAction() == KeyEvent.ACTION_DOWN)
	            && (keyCode == KeyEvent.KEYCODE_BACK))
	    {
	      long nowTime = System.currentTimeMillis();
	      // With waitTime 2000, a press at 10000 ms followed by one at 11500 ms exits. A second
	      // press at 12500 ms instead shows the toast again and resets exitTime.
	      if (nowTime - this.exitTime < this.waitTime)
	      {
	        // Before exiting, SendTcpDataService is stopped if isServiceRunning finds it by its
	        // class name.
	        if (isServiceRunning(getApplication(), "com.jalvofen.offline.service.SendTcpDataService"))
	        {
	          Intent intent = new Intent(this, SendTcpDataService.class);
	          stopService(intent);
	        }
	      MyApplication.getInstance().exit();
	      }
	      else
	      {
	        Toast.makeText(this, getResources()
	                .getString(R.string.info_exit_text),Toast.LENGTH_SHORT).show();
	        this.exitTime = nowTime;
	      }
	      // Returning true consumes the back key, so the default handling does not simply finish
	      // this activity.
	      return true;
	    }
		return super.onKeyDown(keyCode, event);
	}
	 //两次返回键退出的时间间隔
	  private long exitTime=0;
	  /**
	   * exitTime starts at 0, so the current time is always far past the window and the first back
	   * press only shows the toast.
	   */
	  private long waitTime=2000;
	  
	  private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context context, Intent intent) {
		      String action = intent.getAction();
		      if (Intent.ACTION_SCREEN_OFF.equals(action))
		      {
		        // When the screen turns off, an open popup is closed, so it is not still showing
		        // when the user returns.
		        if (pwMyPopWindow_more.isShowing()) {
		        	pwMyPopWindow_more.dismiss();
		        }
		      }
		    }
		  };
	 

	
}
