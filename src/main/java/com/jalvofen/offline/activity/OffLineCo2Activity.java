/*
 * Shows the offline CO2-savings page inside a horizontal sliding-menu layout, with the page body
 * sitting next to a side menu that holds two lists. The whole layout is rebuilt on every resume.
 * During that rebuild the current inverter's parameters and history are read through DBManager,
 * and the saved CO2 is shown as the parameter's CO2 factor times the total energy of the last
 * history row. The side lists, the bottom tabs and a top-right "more" popup open the other offline
 * screens. A quick double press of Back stops the TCP sending service and closes the app through
 * MyApplication.
 */
package com.jalvofen.offline.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvofen.R;
import com.jalvofen.common.activity.SideModelSelectActivity;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.InvertorBean;
import com.jalvofen.entity.ParamBean;
import com.jalvofen.offline.service.SendTcpDataService;
import com.jalvofen.online.activity.MyApplication;
import com.jalvofen.scrollview.OffLineMenuHorizontalScrollView;
import com.jalvofen.scrollview.OffLineSizeCallBackForMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OffLineCo2Activity extends OffLineCommonActivity  {
	private ViewTreeObserver viewTreeObserver;
	private boolean hasMeasured = false;
	private boolean isScrolling = false;
	private OffLineMenuHorizontalScrollView scrollView;
	private LinearLayout ly_menu;
	private View menu_view,content_view;//菜单内容区
	
	private int NUM_OF_VISIBLE_LIST_ROWS=4;
	/**
	 * Time of the last Back press that only showed the exit hint. It starts at 0, so the first
	 * press always just shows the hint.
	 */
	private long exitTime = 0;
	/**
	 * Window in milliseconds within which a second Back press exits the app.
	 */
	private long waitTime = 2000;
	
	private DBManager mgr;
	private TextView paramsetTitle,t;
	private TextView sidemenu_invertor_gatewaySn,co2,co2danwei,co2textother;
	private ParamBean paramBean;
	private InvertorBean currentInvter;
	private List<InvertorBean> ivtlist;
	private ListView side_menu_list_common,side_menu_list_operate;
	
	private PopupWindow pwMyPopWindow_more; // 右上角下拉框
	List<Map<String, String>> moreList_more;    // 右上角下拉框list数据
	private ListView lvPopupList_more;         // 右上角下拉框list列表
	private LayoutInflater layoutInflater;
	private GestureDetector gestureDetector;
	
	private int distance;
	
	private int window_windth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before any setContentView. That call only happens in onResume, so removing
		// the title here still takes effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onResume() {
		// The content view, widgets and listeners are recreated on every resume, so coming back
		// from another screen re-reads the database and shows fresh values. The view is built
		// before super.onResume runs.
		layoutInflater=LayoutInflater.from(this); 
		setContentView(layoutInflater.inflate(R.layout.offline_menu_scroll_view, null));
		InitView();
		MyApplication.getInstance().addActivity(this);
		super.onResume();
	}
	
	private void InitView(){
		scrollView=(OffLineMenuHorizontalScrollView) findViewById(R.id.scrollView);
		ly_menu=(LinearLayout) findViewById(R.id.ly_menu);
		
		
		// The page body is inflated on its own and later handed to the scroll view as a child, so
		// its widgets are looked up on content_view. The side-menu widgets are part of the
		// activity layout and are found on the activity itself.
		content_view=layoutInflater.inflate(R.layout.offline_co2, null);
		
		paramsetTitle = (TextView)content_view.findViewById(R.id.common_in_title_tv);
		co2 = (TextView)content_view.findViewById(R.id.co2);
		co2textother = (TextView)content_view.findViewById(R.id.co2_other);
		co2danwei = (TextView)content_view.findViewById(R.id.co2_danwei);
		sidemenu_invertor_gatewaySn = (TextView)super.findViewById(R.id.sidemenu_invertor_gatewaySn);
		
		side_menu_list_common =(ListView)findViewById(R.id.common_use_list);
		side_menu_list_operate =(ListView)findViewById(R.id.operate_list);
		
		
		paramsetTitle.setText(R.string.co2_title);
		
		// getData and getData1 come from the parent class. Each map's "img" and "title" entries
		// fill the row icon and row text.
		side_menu_list_common.setAdapter(new SimpleAdapter(this, getData(), R.layout.offline_item,
				new String[] { "img", "title" }, new int[] { R.id.lv_item, R.id.tv_item }));
		side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(), R.layout.offline_item,
				new String[] { "img", "title" }, new int[] { R.id.lv_item, R.id.tv_item }));
		
		side_menu_list_common.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());
		
		
		
		
		// 用当前逆变器最新历史数据的总发电量计算CO2减排量
		mgr = new DBManager(this);
		paramBean = mgr.querycurrentinvertorparam();
		// Loads the history rows of the inverter that DBManager reports as current. The list's
		// last element is the row used below.
		ivtlist = mgr.queryInverterHisData(mgr.querycurrentinverter());			
		System.out.println(ivtlist.size()+"***********");
		// When there is no history, the CO2 value, unit and trailing text keep whatever the layout
		// defines.
		if(ivtlist.size()>0){
			currentInvter = ivtlist.get(ivtlist.size()-1);
			// For example, a CO2 factor of 0.5 and an eTotal of "1200" display "600.0", with "t"
			// as the unit. A non-numeric eTotal makes parseDouble throw.
			co2.setText(paramBean.getCo2()*Double.parseDouble(currentInvter.eTotal)+"");
			co2danwei.setText("t");
			co2textother.setText("):");
			
		}
		//右上角更多按钮下拉框
		iniData_more();
		// iniData_more must run first, because the popup adapter binds moreList_more. The popup
		// must exist before parentControl, which sets the popup's dismiss listener.
		iniPopupWindow_more();
		
		// Shows the gateway serial number of the local current inverter in the side-menu header.
		sidemenu_invertor_gatewaySn.setText(mgr.querycurrentinvertor_local().gatewaySN);
		
		
		// parentControl assigns sideMenu, so it has to run before the click listener below is
		// attached.
		parentControl();
		
		sideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.clickMenuBtn();
			}
		});
		View menu_view =new View(this);
		menu_view.setBackgroundColor(Color.TRANSPARENT);
		View [] children = new View[]{menu_view,content_view};
		// A transparent placeholder goes first and the page body second. ly_menu is the menu
		// container, and the size callback receives the menu button.
		scrollView.initViews(children, new OffLineSizeCallBackForMenu(sideMenu),ly_menu);
		
		scrollView.setMenuBtn(sideMenu);
		
	}
	
	/**
	 * Wires the bottom tabs and the menu button. sideMenu, tubiao, alarm, connect and more are
	 * parent-class fields, so every use of them after this call depends on it having run.
	 */
	private void parentControl(){
		getDensity();
		sideMenu = (LinearLayout)content_view.findViewById(R.id.side_menu);
		sideMenu.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					sideMenu.setBackgroundResource(0);
				}
				// Returning false leaves the touch unconsumed, so the click listener still fires
				// and opens the menu.
				return false;
			}
		});
		
		tubiao=(LinearLayout)content_view.findViewById(R.id.tubiao_ly);//--tubiao
		// The touch handlers for the chart, alarm and connect tabs come from the parent class.
		tubiao.setOnTouchListener(viewPowerOut);
		alarm =(LinearLayout)content_view.findViewById(R.id.alarm_ly);//--alarm
		alarm.setOnTouchListener(viewAlarm);
		connect =(LinearLayout)content_view.findViewById(R.id.connect_ly);//--connect
		connect.setOnTouchListener(viewConnect);
		
		more=(LinearLayout)content_view.findViewById(R.id.more_ly);//--more
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					// The "more" tab toggles the popup, and the tab is highlighted while the popup
					// is open.
					if (pwMyPopWindow_more.isShowing()) {
						pwMyPopWindow_more.dismiss();
					} else {
						pwMyPopWindow_more.showAsDropDown(more);
						more.setBackgroundResource(R.drawable.common_buttom_press);
					}
				
			}
		});
		pwMyPopWindow_more.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clears the highlight however the popup closes: a second tap, an outside touch or
				// choosing an item.
				more.setBackgroundResource(0);
			}
		});
	}
	
	private void getDensity(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	}
	
	/**
	 * The order of these two entries fixes the popup positions: 0 is income and 1 is CO2. The
	 * image is stored as a resource id in string form for SimpleAdapter.
	 */
	private void iniData_more() {
		// 绑定数据
				moreList_more = new ArrayList<Map<String, String>>();
				Map<String, String> map = new HashMap<String, String>();
				map.put("share_key",getResources().getString(R.string.more_income_text));
				map.put("img",String.valueOf( R.drawable.income));
				moreList_more.add(map);

				map = new HashMap<String, String>();
				map.put("share_key",getResources().getString(R.string.more_CO2_savings_text));
				map.put("img", String.valueOf(R.drawable.co2));
				moreList_more.add(map);
	}
	
	// 4.右上角下拉框
		private void iniPopupWindow_more() {
			// 自定义布局，显示内容
			View contentView = ((LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.task_detail_popupwindow_more, null);
			
			lvPopupList_more = (ListView) contentView.findViewById(R.id.lv_popup_list);
			lvPopupList_more.setCacheColorHint(Color.TRANSPARENT);
			pwMyPopWindow_more = new PopupWindow(contentView);
			// Makes the popup focusable so that it takes input while shown, letting Back close it
			// before the activity sees the key.
			pwMyPopWindow_more.setFocusable(true);
			// 增加自定义项
			lvPopupList_more.setAdapter(new SimpleAdapter(getApplicationContext(),
					moreList_more, R.layout.list_item_popupwindow_more, new String[] { "img", "share_key"
					}, new int[] { R.id.iv_list_item, R.id.tv_list_item }));
			// 监听窗口任务选项
			lvPopupList_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (pwMyPopWindow_more.isShowing()) {
						pwMyPopWindow_more.dismiss();
					} else {
						pwMyPopWindow_more.showAsDropDown(imageViewMore);
					}
					// Position 0 opens the income page. Position 1 starts another instance of this
					// CO2 page.
					if(position ==0 ){
						
						startActivity(new Intent(getApplicationContext(),OffLineIncomeActivity.class));
					}else if(position ==1){
						
						startActivity(new Intent(getApplicationContext(),OffLineCo2Activity.class));
					}
				}

			});
			// measure(0, 0) uses an unspecified spec of size 0, which gives the list's natural
			// size. For example, a measured width of 200 and height of 80 yield a popup of 260 by
			// 115.
			lvPopupList_more.measure(0, 0);
			pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth()+60);
			pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight() * 2-45);
			// 设置背景图片
			pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.more_background_img));
			// 控制popupwindow点击屏幕其他地方消失
			pwMyPopWindow_more.setOutsideTouchable(true);

		}
		
		/**
		 * For example, a first press at 10,000 ms shows the hint and stores 10,000. A press at
		 * 11,500 (1,500 ms later) exits, but a press at 12,500 (2,500 ms later) only shows the
		 * hint again.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// 两次返回键间隔小于waitTime则退出应用
			boolean result = false;
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					long currentTime = System.currentTimeMillis();
					if ((currentTime - exitTime) >= waitTime) {
						Toast
								.makeText(this,
										getResources().getString(
												R.string.info_exit_text),
										Toast.LENGTH_SHORT).show();
						exitTime = currentTime;
					} else {
						 // The TCP sending service is stopped only if it is found running, before
						 // all registered activities are closed.
						 if (isServiceRunning(this.getApplication(),
							  "com.jalvofen.offline.service.SendTcpDataService")) {
							  stopService(new Intent(OffLineCo2Activity.this,
							  SendTcpDataService.class));
						  }
						MyApplication.getInstance().exit();
						
					}
					result = true;
				}
			}
			// Keys other than Back, and key-up events, go to the default handling.
			if (!result) {
				result = super.onKeyDown(keyCode, event);
			}

			return result;
		}
		
		/**
		 * Positions 0 to 3 open parameter setup, the inverter list, device info and mode
		 * selection.
		 */
		public class SideMenuListOnItemClickListener implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				
				if(position==0){
					startActivity(new Intent(OffLineCo2Activity.this, OffLineSideParameterSetActivity.class));
					
				}else if(position==1){
					startActivity(new Intent(OffLineCo2Activity.this, OffLineInvertor_listActivity.class));	
					
				}else if(position ==2){
					startActivity(new Intent(OffLineCo2Activity.this, OffLineSideDeviceInfoActivity.class));
					
				}else if(position ==3 ){
					
					
                    
                    // The TCP sending service is stopped before switching to mode selection, so it
                    // does not keep running.
                    if (isServiceRunning(OffLineCo2Activity.this.getApplication(),
                          "com.jalvofen.offline.service.SendTcpDataService")) {
                      stopService(new Intent(OffLineCo2Activity.this, SendTcpDataService.class));
                    }
					
					startActivity(new Intent(OffLineCo2Activity.this, SideModelSelectActivity.class));
				}
			}
			
		}
		
		/**
		 * Only the first operate item, settings, has an action. Other positions are ignored.
		 */
		public class SideMenuOperateListOnItemClickListener implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position==0){
					startActivity(new Intent(OffLineCo2Activity.this, OffLineSettingActivity.class));

				}
				
			}
			
		}
		

	}
