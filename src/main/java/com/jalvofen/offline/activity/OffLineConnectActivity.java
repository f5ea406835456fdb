/*
 * Shows the offline connection page inside the same horizontal sliding-menu layout, with the page
 * body next to a side menu of two lists. The layout is rebuilt on each resume, and the database is
 * used only to show the current inverter's gateway serial number. The connect tab stays
 * highlighted as the active page, except while the "more" popup is open, when the highlight moves
 * to that tab. Side-list items, tabs and popup entries start the other offline screens. A quick
 * double Back press stops the TCP sending service and closes the app.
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
import com.jalvofen.offline.service.SendTcpDataService;
import com.jalvofen.online.activity.MyApplication;
import com.jalvofen.scrollview.OffLineMenuHorizontalScrollView;
import com.jalvofen.scrollview.OffLineSizeCallBackForMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OffLineConnectActivity extends OffLineCommonActivity {
	private ViewTreeObserver viewTreeObserver;
	private boolean hasMeasured = false;
	private boolean isScrolling = false;
	private OffLineMenuHorizontalScrollView scrollView;
	private LinearLayout ly_menu;
	private View menu_view,content_view;//菜单内容区
	
	private int NUM_OF_VISIBLE_LIST_ROWS=4;
	/**
	 * Time of the last Back press that only showed the exit hint. Starting at 0 means the first
	 * press never exits.
	 */
	private long exitTime = 0;
	/**
	 * Milliseconds allowed between two Back presses for them to close the app.
	 */
	private long waitTime = 2000;
	
	private DBManager mgr;
	private TextView paramsetTitle,t;
	private TextView sidemenu_invertor_gatewaySn;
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
		// Removing the title works because setContentView is called later, in onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onResume() {
		// Everything is rebuilt on each resume, so the gateway serial number and the tab highlight
		// are reset whenever the page returns to the front.
		layoutInflater=LayoutInflater.from(this); 
		setContentView(layoutInflater.inflate(R.layout.offline_menu_scroll_view, null));
		InitView();
		MyApplication.getInstance().addActivity(this);
		super.onResume();
	}
	
	private void InitView(){
		scrollView=(OffLineMenuHorizontalScrollView) findViewById(R.id.scrollView);
		ly_menu=(LinearLayout) findViewById(R.id.ly_menu);
		
		
		// This page body is inflated on its own and later given to the scroll view. Its title is
		// found on content_view, while the menu lists belong to the activity layout.
		content_view=layoutInflater.inflate(R.layout.offline_connect_page, null);
		paramsetTitle = (TextView)content_view.findViewById(R.id.common_in_title_tv);
		
		side_menu_list_common =(ListView)findViewById(R.id.common_use_list);
		side_menu_list_operate =(ListView)findViewById(R.id.operate_list);
		sidemenu_invertor_gatewaySn = (TextView)super.findViewById(R.id.sidemenu_invertor_gatewaySn);
		
		paramsetTitle.setText(R.string.connect_title);
		
		// The adapters bind the "img" and "title" keys of the parent class's menu data to each
		// row's icon and text.
		side_menu_list_common.setAdapter(new SimpleAdapter(this, getData(), R.layout.offline_item,
				new String[] { "img", "title" }, new int[] { R.id.lv_item, R.id.tv_item }));
		side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(), R.layout.offline_item,
				new String[] { "img", "title" }, new int[] { R.id.lv_item, R.id.tv_item }));
		
		side_menu_list_common.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());
		
		//右上角更多按钮下拉框
		iniData_more();
		// The popup list needs moreList_more first. parentControl needs the popup, because it sets
		// the popup's dismiss listener.
		iniPopupWindow_more();
		
		// Here the database supplies only the gateway serial number of the local current inverter
		// for the side-menu header.
		mgr = new DBManager(this);
		sidemenu_invertor_gatewaySn.setText(mgr.querycurrentinvertor_local().gatewaySN);
		
		// Assigns sideMenu and the tab fields used right after, so it must precede the click
		// listener.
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
		// A transparent placeholder is the first child and the page body the second, with ly_menu
		// as the menu container.
		scrollView.initViews(children, new OffLineSizeCallBackForMenu(sideMenu),ly_menu);
		
		scrollView.setMenuBtn(sideMenu);
		
	}
	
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
				// Not consuming the touch lets the click reach the listener that slides the menu.
				return false;
			}
		});
		
		tubiao=(LinearLayout)content_view.findViewById(R.id.tubiao_ly);//--tubiao
		tubiao.setOnTouchListener(viewPowerOut);
		
		alarm =(LinearLayout)content_view.findViewById(R.id.alarm_ly);//--alarm
		alarm.setOnTouchListener(viewAlarm);
		
		connect =(LinearLayout)content_view.findViewById(R.id.connect_ly);//--connect
		connect.setOnTouchListener(viewConnect);
		// Marks connect as the current tab when the page is built.
		connect.setBackgroundResource(R.drawable.common_buttom_press);
		
		more=(LinearLayout)content_view.findViewById(R.id.more_ly);//--more
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					if (pwMyPopWindow_more.isShowing()) {
						pwMyPopWindow_more.dismiss();
					} else {
						pwMyPopWindow_more.showAsDropDown(more);
						// While the popup is open, only "more" is highlighted.
						connect.setBackgroundResource(0);
						more.setBackgroundResource(R.drawable.common_buttom_press);
					}
				
			}
		});
		pwMyPopWindow_more.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Every way of closing the popup hands the highlight back to connect.
				connect.setBackgroundResource(R.drawable.common_buttom_press);
				more.setBackgroundResource(0);
			}
		});
	}
	
	private void getDensity() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	}
	
	/**
	 * Entry order sets popup positions: 0 is income and 1 is CO2 savings. Each image is a resource
	 * id in string form.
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
			// A focusable popup takes key input, so Back closes it before the page handles the
			// key.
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
					// Position 0 opens income and position 1 opens the CO2 page.
					if(position ==0 ){
						
						startActivity(new Intent(getApplicationContext(),OffLineIncomeActivity.class));
					}else if(position ==1){
						
						startActivity(new Intent(getApplicationContext(),OffLineCo2Activity.class));
					}
				}

			});
			// The list is measured with unspecified specs. For example, 200 by 80 gives a popup of
			// 260 by 115, because the width is plus 60 and the height is doubled minus 45.
			lvPopupList_more.measure(0, 0);
			pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth()+60);
			pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight() * 2-45);
			// 设置背景图片
			pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.more_background_img));
			// 控制popupwindow点击屏幕其他地方消失
			pwMyPopWindow_more.setOutsideTouchable(true);

		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// 两次返回键间隔小于waitTime则退出应用
			boolean result = false;
			// For example, presses at 5,000 and 6,200 ms close the app because 1,200 is below
			// 2,000. Presses at 5,000 and 8,000 only show the hint twice.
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
						 // The TCP sending service is stopped only when it is running, just before
						 // every registered activity is closed.
						 if (isServiceRunning(this.getApplication(),
							  "com.jalvofen.offline.service.SendTcpDataService")) {
							  stopService(new Intent(OffLineConnectActivity.this,
							  SendTcpDataService.class));
						  }
						MyApplication.getInstance().exit();
						
					}
					result = true;
				}
			}
			// Anything other than a Back key-down falls through to the default behaviour.
			if (!result) {
				result = super.onKeyDown(keyCode, event);
			}

			return result;
		}
		
		/**
		 * Items 0 to 3 open parameter setup, the inverter list, device info and mode selection.
		 */
		public class SideMenuListOnItemClickListener implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				if(position==0){
					startActivity(new Intent(OffLineConnectActivity.this, OffLineSideParameterSetActivity.class));
					
				}else if(position==1){
					startActivity(new Intent(OffLineConnectActivity.this, OffLineInvertor_listActivity.class));	
					
				}else if(position ==2){
					startActivity(new Intent(OffLineConnectActivity.this, OffLineSideDeviceInfoActivity.class));
					
				}else if(position ==3 ){	
                    // Leaving for mode selection first stops the TCP sending service if it is
                    // running.
                    if (isServiceRunning(OffLineConnectActivity.this.getApplication(),
                          "com.jalvofen.offline.service.SendTcpDataService")) {
                      stopService(new Intent(OffLineConnectActivity.this, SendTcpDataService.class));
                    }
					startActivity(new Intent(OffLineConnectActivity.this, SideModelSelectActivity.class));
				}
			}
			
		}
		
		/**
		 * Only position 0, settings, starts a screen. Any other item does nothing.
		 */
		public class SideMenuOperateListOnItemClickListener implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position==0){
					
					startActivity(new Intent(OffLineConnectActivity.this, OffLineSettingActivity.class));

				}
				
			}
			
		}
		

	}
