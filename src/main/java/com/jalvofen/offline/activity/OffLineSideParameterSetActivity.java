/*
 * Edits and saves the parameter values stored for the inverter currently chosen in the local
 * database, inside a horizontally scrolling layout with a side menu. Each onResume re-inflates the
 * layout and runs InitView, which sets up the currency and "more" popups, the side menu lists and
 * the bottom bar, then fills the fields from the last saved ParamBean. Saving parses the four
 * numeric fields, stops SendTcpDataService if it is running, writes the values through DBManager,
 * opens the device info screen and starts the service again. Pressing back twice within two
 * seconds stops the service and calls MyApplication's exit().
 */
package com.jalvofen.offline.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * All views, the DBManager and the popups are rebuilt on every onResume, so the view fields below
 * only hold until the next resume.
 */
public class OffLineSideParameterSetActivity extends OffLineCommonActivity {
	private EditText rlEdit;
	private TextView paramsetTitle;
	private TextView mTEdit;
	private EditText co2Edit;
	private EditText incomeEdit;
	private EditText timeSpaceEdit;
	private Button compete_btn;

	private ListView side_menu_list_common;
	private ListView side_menu_list_operate;
	// 菜单中的逆变器id（sn）
	private TextView sidemenu_invertor_gatewaySn;
	// 标题栏里的系统名
	private TextView sidemenuText;
	/**
	 * Currency drop-down anchored under mTEdit, filled from moreList in iniPopupWindow.
	 */
	private PopupWindow pwMyPopWindow;
	// 下拉式 弹出 的“更多”popWindow
	private PopupWindow pwMyPopWindow_more;
	// 下拉式 popWindow的列表
	private ListView lvPopupList;
	// list 列表数据对象
	List<Map<String, String>> moreList;
	// 下拉式 popWindow的列表
	private ListView lvPopupList_more;

	// 下拉式 list 列表数据对象
	List<Map<String, String>> moreList_more;
	private OffLineMenuHorizontalScrollView scrollView;
	/**
	 * Set by the pre-draw listener in getMAX_WIDTH so the menu text width is applied on the first
	 * draw only.
	 */
	private boolean hasMeasured = false;

	private LayoutInflater layoutInflater;

	private View menu_view;
	private int window_windth;
	private int distance;
	private View content_view;

	private ViewTreeObserver viewTreeObserver;
	private GestureDetector gestureDetector;
	private boolean isScrolling = false;
	/**
	 * Reused by the save button to open the device info screen.
	 */
	private Intent intent = new Intent();

	private LinearLayout ly;
	private LinearLayout ly_menu;
	private DBManager mgr;
	/**
	 * Read once in InitView and passed to addsideinvertorinfo on save, so a change of current
	 * inverter is picked up only at the next resume.
	 */
	private InvertorBean selectInvertor;
	private String moneyType;
	
	private int NUM_OF_VISIBLE_LIST_ROWS = 4;

	/**
	 * Starts at 0, so the first back press always shows the exit toast because the time since 0 is
	 * far above waitTime.
	 */
	private long exitTime = 0;// 退出时间
	private long waitTime = 2000;// 等待时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 软键盘弹出时平移窗口内容
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// This is a JVM-wide property that java.net reads, so host lookups for sockets opened
		// anywhere in this process prefer IPv4 addresses.
		System.setProperty("java.net.preferIPv6Addresses", "false");
		// requestWindowFeature has to come before setContentView, and that is satisfied because
		// the content view is set only in onResume, which runs after onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
	}
	
	@Override
	protected void onResume() {
		layoutInflater = LayoutInflater.from(this);
		// The content view is replaced on every resume, so every view and listener set up below is
		// new and the fields show values saved while the screen was away.
		this.setContentView(layoutInflater.inflate(R.layout.offline_menu_scroll_view, null));
		InitView();
		parentControl();
		// 添加到Application的Activity列表中
		MyApplication.getInstance().addActivity(this);
		super.onResume();
	}


	private void InitView() {
		scrollView = (OffLineMenuHorizontalScrollView) findViewById(R.id.scrollView);
		ly_menu = (LinearLayout) findViewById(R.id.ly_menu);
		// content_view is inflated separately and becomes the second child of the scroll view in
		// initViews, so its widgets are looked up through content_view, while the side menu
		// widgets come from the activity layout.
		content_view=layoutInflater.inflate(R.layout.offline_side_parameter_set,
				null);
		paramsetTitle = (TextView) content_view
				.findViewById(R.id.common_in_title_tv);
		co2Edit = (EditText) content_view.findViewById(R.id.co2Edit);
		incomeEdit = (EditText) content_view.findViewById(R.id.incomeEdit);
		timeSpaceEdit = (EditText) content_view
				.findViewById(R.id.spacetimeEdit);
		compete_btn = (Button) content_view.findViewById(R.id.compete_btn);
		rlEdit = (EditText) content_view.findViewById(R.id.rlEdit);
		mTEdit = (TextView) content_view.findViewById(R.id.moneyTypeTv);
		// 逆变器id
		sidemenu_invertor_gatewaySn = (TextView) super
				.findViewById(R.id.sidemenu_invertor_gatewaySn);
		paramsetTitle.setText(R.string.paramset_title);
		compete_btn.setOnClickListener(new CompeteBtnOnClickListener());
		// iniData must run before iniPopupWindow because the popup's adapter is built on moreList.
		iniData();
		iniPopupWindow();
		// popupwindow 事件
		mTEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (pwMyPopWindow.isShowing()) {
					pwMyPopWindow.dismiss();// 关闭
				} else {
					pwMyPopWindow.showAsDropDown(mTEdit);// 显示
				}
			}
		});
		// 标题栏里的系统名设置
		sidemenuText = (TextView) super.findViewById(R.id.sidemenu_text);

		side_menu_list_common = (ListView) findViewById(R.id.common_use_list);
		side_menu_list_operate = (ListView) findViewById(R.id.operate_list);
		side_menu_list_common.setAdapter(new SimpleAdapter(this, getData(),
				R.layout.offline_item, new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item }));
		side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(),
				R.layout.offline_item, new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item }));
		side_menu_list_common
				.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate
				.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());
		// showLastParam and the gateway SN line both depend on mgr being created here first.
		mgr = new DBManager(this);
		selectInvertor = mgr.querycurrentinvertor_local();
		// 显示上次参数的值
		showLastParam();
		// iniPopupWindow_more has to run before parentControl, which adds a dismiss listener to
		// pwMyPopWindow_more; parentControl also assigns sideMenu, which the next statement uses.
		iniData_more();
		iniPopupWindow_more();
		sidemenu_invertor_gatewaySn.setText(mgr.querycurrentinvertor_local().gatewaySN);
		parentControl();
		
		sideMenu.setOnClickListener(new View.OnClickListener(){
		@Override
			public void onClick(View v) {
				scrollView.clickMenuBtn();
		    }
		});
	    // A transparent placeholder is the first child and the parameter form is the second;
	    // initViews also receives sideMenu through the size callback.
	    View menu = new View(this);
		menu.setBackgroundColor(Color.TRANSPARENT);
		View [] children = new View[]{menu, content_view};
		scrollView.initViews(children, new OffLineSizeCallBackForMenu(sideMenu),ly_menu);
		scrollView.setMenuBtn(sideMenu);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * 判断服务是否运行
	 */
	@Override
	public boolean isServiceRunning(Context mContext, String className) {

		// Returns true only when a running service's class name equals className exactly. At most
		// 30 running services are checked, and an empty list gives false.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);

		if (!(serviceList.size() > 0)) {
			return false;
		}

		for (int i = 0; i < serviceList.size(); i++) {

			if (serviceList.get(i).service.getClassName().equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	private void iniData() {
		moreList = new ArrayList<Map<String, String>>();
		Map<String, String> map;
		map = new HashMap<String, String>();
		// Every symbol carries two leading spaces; they are trimmed before being shown in mTEdit,
		// and showLastParam trims the stored value too.
		map.put("share_key", "  $");
		moreList.add(map);
		map = new HashMap<String, String>();
		map.put("share_key", "  ￥");
		moreList.add(map);
		map = new HashMap<String, String>();
		map.put("share_key", "  €");
		moreList.add(map);
		map = new HashMap<String, String>();
		map.put("share_key", "  AU$");
		moreList.add(map);
		map = new HashMap<String, String>();
		map.put("share_key", "  ￡");
		moreList.add(map);
	}

	/**
	 * 初始化popupwindow的数据
	 */
	private void iniPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.task_detail_popupwindow,
				null);
		// 币种列表
		lvPopupList = (ListView) layout.findViewById(R.id.lv_popup_list);
		lvPopupList.setCacheColorHint(0);
		pwMyPopWindow = new PopupWindow(layout);
		pwMyPopWindow.setFocusable(true);
		// 数据适配器
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(
				getApplicationContext(), moreList,
				R.layout.list_item_popupwindow, new String[] { "share_key" },
				new int[] { R.id.tv_list_item });
		lvPopupList.setAdapter(mSimpleAdapter);
		// 监听
		lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (pwMyPopWindow.isShowing()) {
					pwMyPopWindow.dismiss();// 关闭
				} else {
					pwMyPopWindow.showAsDropDown(mTEdit);// 显示
				}
				// The list's tag holds the last highlighted row view. Its background is cleared
				// before the tapped row is highlighted, so only one row shows the pressed
				// drawable.
				if (parent.getTag() != null) {
					((View) parent.getTag())
							.setBackgroundResource(0);
				}
				parent.setTag(view);
				view.setBackgroundResource(R.drawable.popupwindow_list_press);
				// For example, tapping row 2 turns "  €" into "€".
				mTEdit.setText(moreList.get(position).get("share_key").trim());
			}
		});
		// measure(0, 0) passes MeasureSpec.UNSPECIFIED in both directions, so the list reports its
		// natural size. With a measured height of 40 px the popup height becomes 40 * 2 + 65 =
		// 145.
		lvPopupList.measure(0, 0);
		pwMyPopWindow.setWidth(lvPopupList.getMeasuredWidth());
		pwMyPopWindow.setHeight(lvPopupList.getMeasuredHeight()
				* 2 + 65);
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.param_set_money_select_background));
		pwMyPopWindow.setOutsideTouchable(true);
	}

	/**
	 * 得到主页的显示宽度
	 */
	public void getMAX_WIDTH() {
		// Adds a pre-draw listener to menu_view. On the first pre-draw it sets sidemenuText's
		// width from the display width, and the hasMeasured flag keeps later draws from repeating
		// this.
		viewTreeObserver = menu_view.getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				if (!hasMeasured) {
					window_windth = getWindowManager().getDefaultDisplay()
							.getWidth();
					// For example, a 720 px wide display gives a menu text width of 520.
					distance = window_windth - 200;
					//menu的宽度
					ViewGroup.LayoutParams l = sidemenuText.getLayoutParams();
					l.width = distance;
					sidemenuText.setLayoutParams(l);
					hasMeasured = true;
				}
				// Returning true lets the pending draw go ahead.
				return true;
			}
		});
	}

	private void parentControl() {
		// sideMenu is taken again from content_view. The touch listener only swaps the pressed
		// background and returns false, so the click listener set in InitView still fires.
		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		sideMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					sideMenu.setBackgroundResource(0);
				}
				return false;
			}
		});
		// 总体情况
		tubiao = (LinearLayout) content_view.findViewById(R.id.tubiao_ly);
		tubiao.setOnTouchListener(viewPowerOut);
		// 告警
		alarm = (LinearLayout) content_view.findViewById(R.id.alarm_ly);
		alarm.setOnTouchListener(viewAlarm);
		// 连接
		connect = (LinearLayout) content_view.findViewById(R.id.connect_ly);
		connect.setOnTouchListener(viewConnect);

		more = (LinearLayout) content_view.findViewById(R.id.more_ly);
		// The "more" button toggles its popup and stays highlighted while the popup is shown. The
		// dismiss listener clears the highlight on every dismissal, including taps outside the
		// popup.
		more.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(more);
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

	private void iniData_more() {
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> map;
		map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.more_income_text));
		// The image is stored as the decimal string of the drawable id. When SimpleAdapter binds a
		// String to an ImageView, it parses that string as a resource id.
		map.put("img",String.valueOf(R.drawable.income));
		moreList_more.add(map);
		map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.more_CO2_savings_text));
		map.put("img",String.valueOf(R.drawable.co2));
		moreList_more.add(map);	
	}

	/**
	 * 初始化“更多”popupwindow的数据
	 */
	private void iniPopupWindow_more() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(
				R.layout.task_detail_popupwindow_more, null);
		lvPopupList_more = (ListView) layout.findViewById(R.id.lv_popup_list);
		lvPopupList_more.setCacheColorHint(0);
		pwMyPopWindow_more = new PopupWindow(layout);
		pwMyPopWindow_more.setFocusable(true);
		// 数据适配器
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(
				getApplicationContext(), moreList_more,
				R.layout.list_item_popupwindow_more, new String[] { "img","share_key" }, new int[] {
						R.id.iv_list_item,R.id.tv_list_item });
		lvPopupList_more.setAdapter(mSimpleAdapter);
		// 监听
		lvPopupList_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(imageViewMore);// 显示

				}
				// Positions 0 and 1 follow the order of the entries in iniData_more; any other
				// position does nothing.
				switch (position) {
				// 收益
				case 0:
					startActivity(new Intent(getApplicationContext(),
							OffLineIncomeActivity.class));
					break;
				case 1:
					startActivity(new Intent(getApplicationContext(),
							OffLineCo2Activity.class));
					break;
				}
			}
		});
		lvPopupList_more.measure(0, 0);
		// With a measured list of 200 x 40 px, the popup becomes 260 px wide and 40 * 2 - 45 = 35
		// px high.
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth()+60);
		pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight()
				* 2-45);
		pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.more_background_img));
		pwMyPopWindow_more.setOutsideTouchable(true);
	}
	/**
	 * 重置上次设置的参数的值
	 */
	
	private void showLastParam(){
		// Values come from the current inverter's saved ParamBean. Numbers are shown through
		// String.valueOf, so a stored 5 appears as "5.0".
		ParamBean pb = mgr.querycurrentinvertorparam();
		mTEdit.setText(pb.getMoneyType().trim());
		rlEdit.setText(String.valueOf(pb.getRongLiang()));
		incomeEdit.setText(String.valueOf(pb.getIncome()));
		co2Edit.setText(String.valueOf(pb.getCo2()));
		timeSpaceEdit.setText(String.valueOf(pb.getTimeSpace()));
	}
	
	private class CompeteBtnOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			ParamBean paramBean = new ParamBean();
			// Empty or non-numeric text in a field saves nothing and leaves the screen and a
			// running service as they are.
			try {
				// Double.parseDouble trims surrounding whitespace, so " 12.5 " gives 12.5. The
				// currency text is stored as shown, without a check.
				paramBean.setCo2(Double.parseDouble(co2Edit.getText().toString()));
				paramBean.setIncome(Double.parseDouble(incomeEdit.getText()
						.toString()));
				paramBean.setMoneyType(mTEdit.getText().toString());
				paramBean.setRongLiang(Double.parseDouble(rlEdit.getText()
						.toString()));
				paramBean.setTimeSpace(Double.parseDouble(timeSpaceEdit.getText()
						.toString()));
			} catch (NumberFormatException e) {
				return;
			}

			// 先停止服务在重启 （更新参数啊 )
			
			if(isServiceRunning(getApplication(),"com.jalvofen.offline.service.SendTcpDataService")){
				stopService(new Intent(OffLineSideParameterSetActivity.this,
						SendTcpDataService.class));
			}
			
			//参数保存到本地
			mgr.addsideinvertorinfo(selectInvertor,paramBean);
			// The shared intent field is retargeted here on every save.
			intent.setClass(OffLineSideParameterSetActivity.this,
					OffLineSideDeviceInfoActivity.class);
			OffLineSideParameterSetActivity.this.startActivity(intent);
			
			//重新启动
			startService(new Intent(OffLineSideParameterSetActivity.this,
					SendTcpDataService.class));
		}
	}
	
	public class SideMenuListOnItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Row 0 starts a new instance of this same screen. Rows 1 and 2 open the inverter list
			// and the device info, and row 3 goes to mode selection.
			if (position == 0) {
				OffLineSideParameterSetActivity.this
						.startActivity(new Intent(
								OffLineSideParameterSetActivity.this,
								OffLineSideParameterSetActivity.class));

			} else if (position == 1) {
				OffLineSideParameterSetActivity.this
						.startActivity(new Intent(
								OffLineSideParameterSetActivity.this,
								OffLineInvertor_listActivity.class));

			} else if (position == 2) {
				OffLineSideParameterSetActivity.this
						.startActivity(new Intent(
								OffLineSideParameterSetActivity.this,
								OffLineSideDeviceInfoActivity.class));
			} else if (position == 3) { 
				// 进入模式选择前先关闭服务
				if (isServiceRunning(getApplication(),
						"com.jalvofen.offline.service.SendTcpDataService")) {
					stopService(new Intent(
							OffLineSideParameterSetActivity.this,
							SendTcpDataService.class));
				}
				OffLineSideParameterSetActivity.this.startActivity(new Intent(
						OffLineSideParameterSetActivity.this,
						SideModelSelectActivity.class));
			}
		}
	}

	public class SideMenuOperateListOnItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only the first operate row does anything; it opens the settings screen.
			if (position == 0) {

				OffLineSideParameterSetActivity.this
						.startActivity(new Intent(
								OffLineSideParameterSetActivity.this,
								OffLineSettingActivity.class));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses at t = 10000 ms and t = 11500 ms: the first sees 10000 - 0 >= 2000, so it
		// shows the toast and stores 10000. The second sees 1500 < 2000, so it stops the service
		// and exits.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
			long currentTime = System.currentTimeMillis();
			if (currentTime - exitTime >= waitTime) {
				Toast.makeText(this,getResources().getString(R.string.info_exit_text),Toast.LENGTH_SHORT).show();
				exitTime = currentTime;
			}else {
				// 如果当前服务在运行就关闭发送服务
				if (isServiceRunning(getApplication(),
						"com.jalvofen.offline.service.SendTcpDataService")) {
					stopService(new Intent(OffLineSideParameterSetActivity.this,SendTcpDataService.class));
				}
				MyApplication.getInstance().exit();
			} 
			// Both back branches consume the key-down event; every other key goes to the
			// superclass.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
