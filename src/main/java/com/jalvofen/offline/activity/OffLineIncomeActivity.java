/*
 * Shows an offline income screen. On each resume it rebuilds the layout, places the income content
 * view beside a transparent placeholder in a horizontal side-menu scroll view, and fills the
 * income figure from the database's current inverter parameters and latest history record. Two
 * side-menu lists and a "more" drop-down popup start other activities when tapped. Pressing back
 * twice within two seconds stops SendTcpDataService if it is running, then exits through
 * MyApplication.
 */
package com.jalvofen.offline.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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

public class OffLineIncomeActivity extends OffLineCommonActivity {
	private View content_view;
	private LayoutInflater layoutInflater;
	private TextView income, incomedanwei, incomeother;

	private OffLineMenuHorizontalScrollView scrollView;
	private ListView lvPopupList_more, side_menu_list_common, side_menu_list_operate;
	private TextView paramsetTitle, t, sidemenu_invertor_gatewaySn;

	/**
	 * Rows for the "more" popup, each keyed by "img" and "share_key"; iniData_more fills it before
	 * iniPopupWindow_more hands it to the adapter.
	 */
	List<Map<String, String>> moreList_more;
	private PopupWindow pwMyPopWindow_more;
	private View menu_view;
	private boolean hasMeasured = false;
	private LinearLayout ly_menu;
	private DBManager mgr;
	private ParamBean paramBean;
	private List<InvertorBean> ivtlist;
	private InvertorBean currentInvter;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	protected void onResume() {
		// The whole view tree is inflated and wired again on every resume, so views, listeners,
		// the popup and the DBManager are recreated each time the screen returns to the front, and
		// addActivity is called again each time.
		layoutInflater = LayoutInflater.from(this);
		setContentView(layoutInflater.inflate(R.layout.offline_menu_scroll_view, null));
		InitView();
		MyApplication.getInstance().addActivity(this);
		super.onResume();
	}

	private void InitView() {
		scrollView = (OffLineMenuHorizontalScrollView) findViewById(R.id.scrollView);
		ly_menu =  (LinearLayout)findViewById(R.id.ly_menu);
		content_view = layoutInflater.inflate(R.layout.offline_income, null);
		paramsetTitle = (TextView) content_view.findViewById(R.id.common_in_title_tv);
		income = (TextView) content_view.findViewById(R.id.income);
		incomedanwei = (TextView) content_view.findViewById(R.id.income_danwei);
		incomeother = (TextView) content_view.findViewById(R.id.income_other);
		
		sidemenu_invertor_gatewaySn = (TextView) super.findViewById(R.id.sidemenu_invertor_gatewaySn);
		side_menu_list_common = (ListView) findViewById(R.id.common_use_list);//侧边栏常用
		side_menu_list_operate = (ListView) findViewById(R.id.operate_list);//侧边栏运营
		paramsetTitle.setText(R.string.income_title);
		side_menu_list_common.setAdapter(new SimpleAdapter(this, getData(),
				R.layout.offline_item, new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item }));
		side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(),
				R.layout.offline_item, new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item }));
		side_menu_list_common.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());//运营

		mgr = new DBManager(this);
		paramBean = mgr.querycurrentinvertorparam();
		

		// Only the last record of the current inverter's history is used. With an empty list the
		// income views keep their layout defaults.
		ivtlist = mgr.queryInverterHisData(mgr.querycurrentinverter());
		System.out.println( ivtlist.size()+"***********");
		if(ivtlist.size()>0){
			currentInvter = ivtlist.get(ivtlist.size()-1);
			// The income is the parameter's income rate times the record's eTotal parsed as a
			// double. For example, a rate of 0.5 and an eTotal of "1200" give "600.0". An eTotal
			// that is not numeric makes parseDouble throw NumberFormatException.
			income.setText(paramBean.getIncome()* Double.parseDouble(currentInvter.eTotal)+"");
			incomedanwei.setText(paramBean.getMoneyType());
			incomeother.setText("):");
		}
		
		
		// Order matters: the popup adapter reads moreList_more, and parentControl both sets a
		// dismiss listener on the popup and assigns sideMenu, which the click listener below and
		// initViews need.
		iniData_more();
		iniPopupWindow_more();
		sidemenu_invertor_gatewaySn.setText(mgr.querycurrentinvertor_local().gatewaySN);//底端名称
		parentControl();//更多
		sideMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				scrollView.clickMenuBtn();
			}
		});
		View leftView = new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);
		// The transparent view fills the left slot of the scroll view, and content_view is the
		// visible page that the menu button slides.
		View[] children = new View[] { leftView, content_view };
		scrollView.initViews(children, new OffLineSizeCallBackForMenu(sideMenu), ly_menu);
		scrollView.setMenuBtn(sideMenu);

	}

	private void parentControl() {
		getDensity();
		// sideMenu and the tab layouts are looked up inside content_view, not in the activity's
		// own layout.
		sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
		tubiao = (LinearLayout) content_view.findViewById(R.id.tubiao_ly);
		tubiao.setOnTouchListener(viewPowerOut);
		alarm = (LinearLayout) content_view.findViewById(R.id.alarm_ly);
		alarm.setOnTouchListener(viewAlarm);
		connect = (LinearLayout) content_view.findViewById(R.id.connect_ly);
		connect.setOnTouchListener(viewConnect);
		// 点击更多，弹出相应下拉菜单
		more = (LinearLayout) content_view.findViewById(R.id.more_ly);
		// Tapping "more" toggles the popup and highlights the button while it is open.
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
				// The highlight is cleared on every dismissal, including taps outside the popup
				// and item selection.
				more.setBackgroundResource(0);
			}
		});
		
	}

	private void getDensity() {
		// 获得屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	// ******************在右上角弹出的下拉菜单***********更多*************
	private void iniData_more() {
		moreList_more = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key",
				getResources().getString(R.string.more_income_text));
		map.put("img", String.valueOf(R.drawable.income));
		moreList_more.add(map);

		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("share_key",
				getResources().getString(R.string.more_CO2_savings_text));
		map1.put("img", String.valueOf(R.drawable.co2));
		moreList_more.add(map1);

	}

	private void iniPopupWindow_more() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.task_detail_popupwindow_more, null);
		lvPopupList_more = (ListView) layout.findViewById(R.id.lv_popup_list);
		// A cache colour hint of 0 makes it transparent, so the list keeps its background while
		// scrolling.
		lvPopupList_more.setCacheColorHint(0);
		pwMyPopWindow_more = new PopupWindow(layout);
		// Focusable, together with the background drawable and outside touch set below, lets a tap
		// outside the popup or a back press close it.
		pwMyPopWindow_more.setFocusable(true);
		SimpleAdapter adapter_more = new SimpleAdapter(getApplicationContext(),
				moreList_more, R.layout.list_item_popupwindow_more,
				new String[] { "img", "share_key" }, new int[] {
						R.id.iv_list_item, R.id.tv_list_item });

		lvPopupList_more.setAdapter(adapter_more);
		// 设置弹出下拉列表中点击项的处理
		lvPopupList_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// 列表项的点击事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();
				} else {
					pwMyPopWindow_more.showAsDropDown(imageViewMore);
				}
				// Position 0 starts this same income activity again, and position 1 opens the CO2
				// screen. Any other position only toggles the popup.
				if (position == 0) {
					Intent intent = new Intent(getApplicationContext(),
							OffLineIncomeActivity.class);
					startActivity(intent);
				} else if (position == 1) {
					Intent intent = new Intent(getApplicationContext(),
							OffLineCo2Activity.class);
					startActivity(intent);
				}

			}

		});
		// 获得下拉列表的宽度
		lvPopupList_more.measure(0, 0);
		// measure(0, 0) measures with unspecified bounds. Width is the measured width plus 60.
		// Height is twice the measured height minus 45, so a measured height of 100 gives 155.
		pwMyPopWindow_more
				.setWidth(lvPopupList_more.getMeasuredWidth() + 60);
		// 获得下拉列表的的高度
		
		pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight() * 2 - 45);
		// 设置弹窗的背景
		pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.more_background_img));
		// 点击窗口空白处窗口消失
		pwMyPopWindow_more.setOutsideTouchable(true);
	}
	// ******************在右上角弹出的下拉菜单结束***********更多*************
	
	
	
	// 重载监听返回键的方法
		long waitTime = 2000;
		/**
		 * Time of the last back press that showed the exit toast. It starts at 0, so the first
		 * press always shows the toast.
		 */
		long exitTime = 0;

		public boolean onKeyDown(int keyCode, KeyEvent event) {

			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
				long currentTime = System.currentTimeMillis();
				// If the first press is at 10000 ms, the gap from 0 is at least 2000, so the toast
				// shows and exitTime becomes 10000. A second press at 11500 has a gap of 1500,
				// which is under waitTime, so the app exits.
				if ((currentTime - exitTime) >= waitTime) {
					Toast.makeText(this, getResources().getString(R.string.info_exit_text), Toast.LENGTH_SHORT)
							.show();
					exitTime = currentTime;
				} else {
					// The service is matched by its fully qualified class name string, so renaming
					// or moving SendTcpDataService needs this string changed too.
					if(isServiceRunning(getApplication(), "com.jalvofen.offline.service.SendTcpDataService")){
						stopService(new Intent(this, SendTcpDataService.class));
					}

					MyApplication.getInstance().exit();
				}
				// Back is always consumed here, so super never finishes the activity on a back
				// press.
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	public class SideMenuListOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions follow the row order that getData supplies to the common list. Position 3
			// stops SendTcpDataService before opening mode selection, and positions past 3 do
			// nothing.
			if (position == 0) {
				startActivity(new Intent(OffLineIncomeActivity.this, OffLineSideParameterSetActivity.class));
			} else if (position == 1) {
				startActivity(new Intent(OffLineIncomeActivity.this, OffLineInvertor_listActivity.class));
			} else if (position == 2) {
				startActivity(new Intent(OffLineIncomeActivity.this, OffLineSideDeviceInfoActivity.class));
			}else if (position == 3) {
				if(isServiceRunning(getApplication(), "com.jalvofen.offline.service.SendTcpDataService")){
					stopService(new Intent(OffLineIncomeActivity.this, SendTcpDataService.class));
				}
				startActivity(new Intent(OffLineIncomeActivity.this, SideModelSelectActivity.class));
			}
		}
	}
	//运营
	public class SideMenuOperateListOnItemClickListener implements
	AdapterView.OnItemClickListener {
@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	// Only the first row of the operate list is handled. Taps on other rows are ignored.
	if (position == 0) {
		startActivity(new Intent(OffLineIncomeActivity.this, OffLineSettingActivity.class));
	} 
}
}
		
		
	}
