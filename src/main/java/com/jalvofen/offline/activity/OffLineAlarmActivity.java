/*
 * Shows the offline alarm screen inside a horizontally sliding side-menu layout. Each resume
 * inflates the layout again, reads inverter rows for the current local inverter's gateway serial
 * from DBManager, and shows either a one-row alarm summary or the no-alarm message. The bottom bar
 * highlights the alarm button, and a "more" popup leads to the income and CO2 screens. The side
 * menu lists open other offline screens. Pressing back twice within waitTime stops the TCP send
 * service if it is running and exits through the application singleton.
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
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
import com.jalvofen.entity.InvertorBean;
import com.jalvofen.entity.ViewHolder;
import com.jalvofen.offline.service.SendTcpDataService;
import com.jalvofen.online.activity.MyApplication;
import com.jalvofen.scrollview.OffLineMenuHorizontalScrollView;
import com.jalvofen.scrollview.OffLineSizeCallBackForMenu;
import com.jalvofen.util.ExpandeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离线告警首页
 */
public class OffLineAlarmActivity extends OffLineCommonActivity {

	private LinearLayout ly,ly_menu;
	private int distance;
	// 滑动View
	private OffLineMenuHorizontalScrollView scrollView;
	private GestureDetector gestureDetector;
	private LayoutInflater layoutInflater;
	private View content_view,menu_view;
	private ViewTreeObserver viewTreeObserver;
	private int window_windth;
	private boolean hasMeasured = false;
	private boolean isScrolling = false;
	private TextView paramsetTitle,sidemenu_invertor_gatewaySn;
	private ListView side_menu_list_common,side_menu_list_operate;
	
	private ExpandableListView mListView = null;  
	private ExpandeAdapter mAdapter = null;  
	/**
	 * Element 0 supplies the error value and start time for the alarm row, and the last element
	 * supplies the end time.
	 */
	private List<InvertorBean> mData = new ArrayList<InvertorBean>();  
	
	private DBManager mgr;
	private ListView alarm_list;
	
	private TextView noAlarmTv;
	private ImageView lineIv;
	
	private MyAdapater myAdapater;
	
	private ListView lvPopupList_more;
	private  PopupWindow pwMyPopWindow_more;
	List<Map<String, String>> moreList_more;
	
	private int NUM_OF_VISIBLE_LIST_ROWS = 4; 
	
	private TextView t;
	
	/**
	 * exitTime is when back was last pressed with a toast shown; waitTime is the window in
	 * milliseconds for a second press to exit.
	 */
	private long exitTime = 0;
	private long waitTime = 2000;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, which here runs later, in onResume.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
	
	@Override
	protected void onResume() {
		layoutInflater = LayoutInflater.from(this);
		// The whole view tree is rebuilt on every resume, so the lookups, database query and
		// listeners below run again each time the screen returns.
		setContentView(layoutInflater.inflate(R.layout.offline_menu_scroll_view, null));
		// 初始化滑动View
		InitView();
		// Registers this activity with the application singleton whose exit() the back-key handler
		// calls.
		MyApplication.getInstance().addActivity(this);
		super.onResume();
	}
	
	private void InitView() {
		scrollView = (OffLineMenuHorizontalScrollView) findViewById(R.id.scrollView);
		ly_menu = (LinearLayout) findViewById(R.id.ly_menu);
		// 主页面
		content_view = layoutInflater.inflate(R.layout.offline_alarm, null);
		
		paramsetTitle = (TextView) content_view.findViewById(R.id.common_in_title_tv);
		lineIv = (ImageView) content_view.findViewById(R.id.line_iv);
		noAlarmTv = (TextView) content_view.findViewById(R.id.alarm_no_data_msg_tv);
		// Looked up in the activity's own layout, the menu part, not in content_view.
		sidemenu_invertor_gatewaySn = (TextView) super.findViewById(R.id.sidemenu_invertor_gatewaySn);
		side_menu_list_common = (ListView) findViewById(R.id.common_use_list);
		side_menu_list_operate = (ListView) findViewById(R.id.operate_list);
		
		alarm_list = (ListView) content_view.findViewById(R.id.alarm_list);
		
		paramsetTitle.setText(R.string.alarm_title);
		
		//常用功能列表
		side_menu_list_common.setAdapter(new SimpleAdapter(this, getData(), R.layout.offline_item,
				new String[]{"img","title"}, new int[]{R.id.lv_item,R.id.tv_item}));
		//操作功能列表
		side_menu_list_operate.setAdapter(new SimpleAdapter(this,getData1(), R.layout.offline_item, 
				new String[]{"img","title"}, new int[]{R.id.lv_item,R.id.tv_item}));
		
		side_menu_list_common.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());
		
		mgr = new DBManager(OffLineAlarmActivity.this);
		// The current local inverter's gateway serial selects which rows are loaded.
		mData = mgr.query(mgr.querycurrentinvertor_local().gatewaySN);
		
		
		//判断是否有告警信息
		// With no row stored today there is no alarm either, so the no-alarm message shows.
		if(mData.isEmpty()){
			lineIv.setVisibility(View.GONE);
			noAlarmTv.setVisibility(View.VISIBLE);
		}else if(mData.get(0).error!=null){
			System.out.println(mData.get(0).error);
			// Values of eight or more characters count as no alarm. Shorter ones are parsed as a
			// decimal int, and a positive result shows the alarm row: "16" gives the row, "0"
			// gives the message.
			if(mData.get(0).error.length()<8){
				if(Integer.parseInt(mData.get(0).error)>0){
					myAdapater = new MyAdapater();
					alarm_list.setAdapter(myAdapater);
				}else{
					lineIv.setVisibility(View.GONE);
					noAlarmTv.setVisibility(View.VISIBLE);
				}
			}else{
				lineIv.setVisibility(View.GONE);
				noAlarmTv.setVisibility(View.VISIBLE);
			}
		}
		
		
		
		// The popup data must exist before the popup builds its adapter from it, and the popup
		// must exist before parentControl attaches its dismiss listener.
		iniData_more();
		iniPopupWindow_more();
		
		sidemenu_invertor_gatewaySn.setText(mgr.querycurrentinvertor_local().gatewaySN);
		
		// parentControl assigns sideMenu, so it has to run before the click listener below is set.
		parentControl();
		
		// 菜单点击事件
		sideMenu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				scrollView.clickMenuBtn();
			}
		});

		View leftView = new View(this);
		leftView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		// The transparent view is the first child and the alarm content the second; initViews and
		// the size callback use this order to lay out the menu and the content.
		View[] children = new View[] { leftView,content_view };

		// 初始化主页view
		scrollView.initViews(children, new OffLineSizeCallBackForMenu(sideMenu),ly_menu);
		scrollView.setMenuBtn(sideMenu);
	}
	
	@SuppressWarnings("deprecation")
	private void parentControl(){
		getDensity();
		
		
		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		// Returning false leaves the event unconsumed, so the click listener that opens the menu
		// still fires; the pressed background is set on down and cleared on up.
		sideMenu.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					sideMenu.setBackgroundResource(0);
				}
				return false;
			}
		});
		
		tubiao = (LinearLayout) content_view.findViewById(R.id.tubiao_ly);
		tubiao.setOnTouchListener(viewPowerOut);
		
		alarm =(LinearLayout) content_view.findViewById(R.id.alarm_ly);
		alarm.setOnTouchListener(viewAlarm);
		// Alarm starts highlighted because this is the alarm screen.
		alarm.setBackgroundResource(R.drawable.common_buttom_press);
		
		connect =(LinearLayout) content_view.findViewById(R.id.connect_ly);
		connect.setOnTouchListener(viewConnect);
		
		more =(LinearLayout) content_view.findViewById(R.id.more_ly);
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button toggles the popup, and when it shows, the highlight moves from alarm
				// to more.
				if(pwMyPopWindow_more.isShowing()){
					pwMyPopWindow_more.dismiss();
				}else{
					pwMyPopWindow_more.showAsDropDown(more);
					alarm.setBackgroundResource(0);
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
			}
		});
// Dismissal, by either path, gives the highlight back to the alarm button.
pwMyPopWindow_more.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				alarm.setBackgroundResource(R.drawable.common_buttom_press);
				more.setBackgroundResource(0);
			}
		});
	}
	
	private void getDensity(){
		
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		
	}
	
	//设置更多按钮弹出框的数据
	private void iniData_more(){
		
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.more_income_text));
		// The drawable id is stored as a string; SimpleAdapter parses it to set the ImageView's
		// resource.
		map.put("img", String.valueOf(R.drawable.income));
		moreList_more.add(map);
		
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("share_key", getResources().getString(R.string.more_CO2_savings_text));
		map2.put("img", String.valueOf(R.drawable.co2));
		moreList_more.add(map2);
		
	}
	
	private void iniPopupWindow_more() {
		LayoutInflater inflater_more = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater_more.inflate(
				R.layout.task_detail_popupwindow_more, null);
		lvPopupList_more = (ListView) view.findViewById(R.id.lv_popup_list);
		lvPopupList_more.setCacheColorHint(Color.TRANSPARENT);
		pwMyPopWindow_more = new PopupWindow(view);
		// Focus lets the popup take touch and key input; with the background set below and outside
		// touches enabled, a tap outside dismisses it.
		pwMyPopWindow_more.setFocusable(true);
		lvPopupList_more.setAdapter(new SimpleAdapter(
				getApplicationContext(), moreList_more,
				R.layout.list_item_popupwindow_more, new String[] { "img",
						"share_key" }, new int[] { R.id.iv_list_item,
						R.id.tv_list_item }));
		lvPopupList_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(imageViewMore); // 显示
				}
				// Positions follow the insertion order in iniData_more: 0 is income, 1 is CO2.
				if (position == 0) {
					Intent intent=new Intent(getApplicationContext(),
							OffLineIncomeActivity.class);
					startActivity(intent);
				} else if (position == 1) {
					Intent intent=new Intent(getApplicationContext(),
							OffLineCo2Activity.class);
					startActivity(intent);
				} 

			}
		}// 监听器
		);

		// 控制popupwindow的宽度和高度自适应
		lvPopupList_more.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		// Size comes from an unconstrained measure of the list. For a list measuring 100 by 80
		// pixels, the popup becomes 160 wide and 115 tall.
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth()+60);
		pwMyPopWindow_more
		.setHeight((lvPopupList_more.getMeasuredHeight() * 2) - 45);

		// 设置popupwindow的背景
		pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.more_background_img));
		// 设置popupwindow外部可点击
		pwMyPopWindow_more.setOutsideTouchable(true);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {// 捕捉返回按键  
			long currentTime = System.currentTimeMillis();
			// A first press shows the toast and records the time. For a press at 10000 ms, a
			// second one at 11500 (difference 1500) exits, while one at 12500 (difference 2500)
			// shows the toast again and resets exitTime.
			if ((currentTime - exitTime) >= waitTime) {
				Toast.makeText(OffLineAlarmActivity.this,
						getResources().getString(R.string.info_exit_text),
						Toast.LENGTH_SHORT).show();      
				exitTime = currentTime;
			} else {

				// The service is matched by this class-name string, so it must stay equal to
				// SendTcpDataService's full name.
				if (isServiceRunning(
						OffLineAlarmActivity.this.getApplication(),
						"com.jalvofen.offline.service.SendTcpDataService")) {
					stopService(new Intent(OffLineAlarmActivity.this,
							SendTcpDataService.class));
				}
				
				MyApplication.getInstance().exit();
			}
			// The back key is consumed in both branches, so the default handling that would finish
			// the activity never runs.
			return true; 
		} else {
			return super.onKeyDown(keyCode, event);  
		}
	}
	
	public class MyAdapater extends BaseAdapter{
		@Override
		public int getCount() {
			// A single row summarizes the whole record list rather than one row per record.
			return 1;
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
			// The inflated view is reused when given, but a new holder is built and tagged on
			// every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						OffLineAlarmActivity.this.getApplicationContext()).inflate(
								R.layout.offline_detail_alarm_listview, null);
			}
			ViewHolder holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.alarm_image);
			holder.tv = (TextView) convertView.findViewById(R.id.alarm_text);
			convertView.setTag(holder);
			
			InvertorBean invertor = mData.get(0);
			System.out.println(mData.get(0).error);
			
			// 告警码取二进制中第一个1之后的位数: the number of the highest alarm bit, so 1 gives 0
			// and 0x10 gives 4.
			String highZeroAndLowZero = Integer.toBinaryString(Integer.parseInt(mData.get(0).error));
			// h is the position of the highest set bit, counted from zero.
			int h = highZeroAndLowZero.length() - 1;
			String alarmCode = null;
			// Codes below 10 get a leading zero: 5 becomes "05" and 12 stays "12".
			if (h < 10) {
				alarmCode = "0" + h;
			} else {
				alarmCode = "" + h;
			}
			
			holder.iv.setImageResource(R.drawable.invertor);
			// The time span runs from the first record's detailTime to the last record's, and both
			// are the same when only one row was loaded.
			holder.tv.setText(getResources().getString(R.string.invertor_sn_text)
					+ invertor.sn + "\n"
					+ getResources().getString(R.string.alarm_info_text)+ "    "
					+ getResources().getString(R.string.alarm_code_text) +alarmCode 
					+ "\n" + getResources().getString(R.string.alarm_time_text) + ""
					+ invertor.detailTime+ "-"
					+mData.get(mData.size()-1).detailTime);
	
			
			return convertView;
		}
	}
	
	public class SideMenuListOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
    		// Positions follow the row order of the list built by getData(). Position 3 stops the
    		// TCP send service, if it is running, before opening model selection.
    		if(position == 0){
    			startActivity(new Intent(OffLineAlarmActivity.this,OffLineSideParameterSetActivity.class));
    		}else if(position == 1){
    			startActivity(new Intent(OffLineAlarmActivity.this,OffLineInvertor_listActivity.class));
    		}else if(position == 2){
    			startActivity(new Intent(OffLineAlarmActivity.this,OffLineSideDeviceInfoActivity.class));
    		}else if(position == 3){
				if (isServiceRunning(OffLineAlarmActivity.this.getApplication(),
						"com.jalvofen.offline.service.SendTcpDataService")) {
					stopService(new Intent(OffLineAlarmActivity.this,
							SendTcpDataService.class));
				}
    			startActivity(new Intent(OffLineAlarmActivity.this,SideModelSelectActivity.class));
			}
    		
		}

	}
	
	public class SideMenuOperateListOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
    		// Only the first operate entry opens a screen; other positions do nothing.
    		if(position == 0){
    			startActivity(new Intent(OffLineAlarmActivity.this,OffLineSettingActivity.class));
    		}
		}

	}
}
