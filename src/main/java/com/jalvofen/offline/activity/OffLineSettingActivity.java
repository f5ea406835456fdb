/*
 * Shows the offline settings screen: a language picker (Chinese, English, Swedish) inside a
 * horizontally scrolling side-menu layout, plus two side-menu lists, a "more" popup and a
 * double-back-to-exit handler. onResume rebuilds the whole view tree through InitView, and the
 * language checkboxes call onResume again after changing the locale, so each language switch
 * re-inflates every view with the new strings. InitView needs its helpers in order: the popup data
 * before the popup, the popup before parentControl, and parentControl before the scroll view is
 * wired to sideMenu.
 */
package com.jalvofen.offline.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import com.jalvofen.entity.InvertorBean;
import com.jalvofen.offline.service.SendTcpDataService;
import com.jalvofen.online.activity.MyApplication;
import com.jalvofen.scrollview.OffLineMenuHorizontalScrollView;
import com.jalvofen.scrollview.OffLineSizeCallBackForMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OffLineSettingActivity extends OffLineCommonActivity {
	
	private ViewTreeObserver viewTreeObserver;
    private OffLineMenuHorizontalScrollView scrollView;
    private LayoutInflater layoutInflater;
    private View menu_view, content_view;
    private boolean hasMeasured = false;
    private GestureDetector gestureDetector;
    private int distance;
    private boolean isScrolling = false; 
    private TextView paramsetTitle;
    private ListView side_menu_list_common;
    private ListView side_menu_list_operate;
    private TextView sidemenu_invertor_gatewaySn;
    private LinearLayout ly_menu; 
    private int window_windth;
    private PopupWindow pwMyPopWindow_more;
    private ListView lvPopupList_more;
     
    List<Map<String,String>> moreList_more;
    private int NUM_OF_VISIBLE_LIST_ROWS = 4;
    /**
     * Time of the last back press that showed the exit toast; 0 means the first press always
     * counts as "first".
     */
    private long exitTime = 0;
	private long waitTime = 2000;
	 private CheckBox cb_china;
	 private CheckBox cb_english;
	 private CheckBox cb_swedish;
	 private DBManager dbManager;
	 private LinearLayout china_ly,english_ly,swedish_ly;
	 private List<InvertorBean> ivtlist;
	 private TextView co2,t;
	 private InvertorBean currentInvter;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Content is only set later in onResume, so this feature request still comes before any
		 // content view, as Android requires.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 
	}
	
	@Override
	protected void onResume() {
		
		// The layout is re-inflated on every resume, and on every direct call from a language
		// checkbox, so all view fields below are replaced each time.
		layoutInflater = LayoutInflater.from(this);
	    setContentView(layoutInflater.inflate(R.layout.offline_menu_scroll_view, null));
	    InitView();
	    // Registers this activity with the application so that MyApplication.exit(), called from
	    // onKeyDown, can include it.
	    MyApplication.getInstance().addActivity(OffLineSettingActivity.this);
		super.onResume();  

		
	
	}
	
	private void InitView(){
		
		// Views looked up with findViewById live in the activity layout set in onResume, while
		// content_view is a separate inflated tree that is attached only later through
		// scrollView.initViews.
		scrollView = (OffLineMenuHorizontalScrollView) findViewById(R.id.scrollView);
	    ly_menu = (LinearLayout) findViewById(R.id.ly_menu);
	   
        
	    content_view = layoutInflater.inflate(R.layout.offline_setting,
                null);
		paramsetTitle=(TextView)content_view.findViewById(R.id.common_in_title_tv);
		
		sidemenu_invertor_gatewaySn=(TextView)super.findViewById(R.id.sidemenu_invertor_gatewaySn);
		side_menu_list_common = (ListView) findViewById(R.id.common_use_list);
		side_menu_list_operate = (ListView) findViewById(R.id.operate_list);
		
		cb_china=(CheckBox) content_view.findViewById(R.id.cb_china);
		cb_english=(CheckBox) content_view.findViewById(R.id.cb_english);
		cb_swedish=(CheckBox) content_view.findViewById(R.id.cb_swedish);
		
		china_ly=(LinearLayout) content_view.findViewById(R.id.china_ly);
		english_ly=(LinearLayout) content_view.findViewById(R.id.english_ly);
		swedish_ly=(LinearLayout) content_view.findViewById(R.id.swedish_ly);
		
		paramsetTitle.setText(R.string.setting_title);
		// Both side lists bind the "img" and "title" keys of each map from getData/getData1 to the
		// item's image and text views.
		side_menu_list_common.setAdapter(new SimpleAdapter(OffLineSettingActivity.this, getData(),
				R.layout.offline_item, new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item }));		
		side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(),
				R.layout.offline_item, new String[] { "img", "title" },
				new int[] { R.id.lv_item, R.id.tv_item }));	
		side_menu_list_common.setOnItemClickListener(new SideMenuListOnItemClickListener());	
		side_menu_list_operate.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());
		// The popup list's adapter reads moreList_more, so the data must be built before the
		// popup.
		iniData_more();
		iniPopupWindow_more();
		
		// Tapping a row saves the language name and checks its box; if that box was unchecked, its
		// listener fires right away and rebuilds the screen through onResume, so the following
		// setChecked(false) calls act on the new checkbox fields.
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
	
		// Created after the row click listeners are set, but those listeners run only on later
		// taps, when dbManager is already assigned.
		dbManager=new DBManager(this);
		
		sidemenu_invertor_gatewaySn.setText(dbManager.querycurrentinvertor_local().gatewaySN);
		// Sets the checkboxes from the current locale before any change listener is attached, so
		// this pass triggers no locale update or rebuild; a language other than zh, en or sv
		// leaves all three unchecked.
		if(getResources().getConfiguration().locale.getLanguage().equals("zh"))
		{
			cb_china.setChecked(true);
			cb_english.setChecked(false);
			cb_swedish.setChecked(false);
		}
		else{
			if(getResources().getConfiguration().locale.getLanguage().equals("en")){
			cb_china.setChecked(false);
			cb_english.setChecked(true);
			cb_swedish.setChecked(false);
		    }
			else{
				if(getResources().getConfiguration().locale.getLanguage().equals("sv")){
					cb_china.setChecked(false);
					cb_english.setChecked(false);
					cb_swedish.setChecked(true);
				    }
				}
		}
		
		cb_china.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					Resources resources = getResources();        
				       Configuration config = resources.getConfiguration();      
				       // Changes the locale on the Resources configuration, then calls onResume so
				       // the whole layout is inflated again with Chinese strings.
				       config.locale=Locale.SIMPLIFIED_CHINESE;//语言设置为简体中文
				       DisplayMetrics dm = resources.getDisplayMetrics();     
				       resources.updateConfiguration(config, dm);  
				       onResume();
					
				}
				
				
			}
		});
		
		cb_english.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					Resources resources = getResources();        
				       Configuration config = resources.getConfiguration();      
				       config.locale=Locale.ENGLISH;
				       DisplayMetrics dm = resources.getDisplayMetrics();     
				       resources.updateConfiguration(config, dm); 
				       onResume();
					
				}
				
			}
		});
		
		cb_swedish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					Resources resources = getResources();        
				       Configuration config = resources.getConfiguration();      
				       config.locale=new Locale("sv","SE");
				       DisplayMetrics dm = resources.getDisplayMetrics();     
				       resources.updateConfiguration(config, dm); 
				       onResume();
					
				}
				
			}
		});
		// The first pass already set these same states, so nothing changes here and none of the
		// listeners just attached fire.
		if(getResources().getConfiguration().locale.getLanguage().equals("zh"))
		{
			cb_china.setChecked(true);
			cb_english.setChecked(false);
			cb_swedish.setChecked(false);
		}
		else{
			if(getResources().getConfiguration().locale.getLanguage().equals("en")){
			cb_china.setChecked(false);
			cb_english.setChecked(true);
			cb_swedish.setChecked(false);
		    }
			else{
				if(getResources().getConfiguration().locale.getLanguage().equals("sv")){
					cb_china.setChecked(false);
					cb_english.setChecked(false);
					cb_swedish.setChecked(true);
				    }
				}
		}
		
		 // Must run after iniPopupWindow_more, because it adds a dismiss listener to
		 // pwMyPopWindow_more, and before the sideMenu click listener below, because it assigns
		 // sideMenu.
		 parentControl();
		sideMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollView.clickMenuBtn();
			}
		});

		View leftView = new View(this);
	    leftView.setBackgroundColor(Color.TRANSPARENT);
	    // The scroll view gets a transparent placeholder as its first child and the settings
	    // content as its second.
	    View[] children = new View[] { leftView, content_view };
	    // 实例化滚动对象，自定义HorizontalScrollView
	    scrollView.initViews(children, new OffLineSizeCallBackForMenu(sideMenu), ly_menu);
	    scrollView.setMenuBtn(sideMenu);
		
	}
	
	/**
	 * Finds the bottom-bar buttons in content_view and assigns them to fields and touch listeners
	 * inherited from OffLineCommonActivity, then makes "more" toggle the popup.
	 */
	private void parentControl() {
		
		getDensity();
		
		
		sideMenu=(LinearLayout) content_view.findViewById(R.id.side_menu);
		sideMenu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Highlights the menu button while pressed and clears it on release; returning
				// false lets the click listener still get the tap.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					sideMenu.setBackgroundResource(0);
				}
				return false;
			}
		});
		
		
		tubiao=(LinearLayout) content_view.findViewById(R.id.tubiao_ly);
		tubiao.setOnTouchListener(viewPowerOut);
		
		alarm=(LinearLayout) content_view.findViewById(R.id.alarm_ly);
		alarm.setOnTouchListener(viewAlarm);
		
		connect=(LinearLayout) content_view.findViewById(R.id.connect_ly);
		connect.setOnTouchListener(viewConnect);
		more=(LinearLayout) content_view.findViewById(R.id.more_ly);
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While the popup is open, "more" keeps the pressed background and alarm's is
				// cleared; the dismiss listener below reverses that whichever way the popup
				// closes.
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(more);
					alarm.setBackgroundResource(0);//点击更多按钮选中模块更换
					more.setBackgroundResource(R.drawable.common_buttom_press);
					
				}
			}
		});
		pwMyPopWindow_more.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				alarm.setBackgroundResource(R.drawable.common_buttom_press);
				more.setBackgroundResource(0);
			}
		});
		
		
		
	}
	
	
	private void getDensity() {
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	    
	}
	
	
	/**
	 * Builds the two popup entries in list order: income at index 0 and CO2 savings at index 1,
	 * matching the positions handled in the popup's item click.
	 */
	private void iniData_more() {

		   
		 moreList_more = new ArrayList<Map<String, String>>();
		   
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.more_income_text));
		map.put("img", String.valueOf(R.drawable.income));
		moreList_more.add(map);
		
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("share_key", getResources().getString(R.string.more_CO2_savings_text));
		map1.put("img", String.valueOf(R.drawable.co2));
		moreList_more.add(map1);
	    
	}
	
	private void iniPopupWindow_more() {
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.task_detail_popupwindow_more, null);
		lvPopupList_more = (ListView) layout.findViewById(R.id.lv_popup_list);
		
		lvPopupList_more.setCacheColorHint(0);
		
		pwMyPopWindow_more = new PopupWindow(layout);
		// Focusable, together with setOutsideTouchable and a background drawable below, lets a
		// touch outside the popup dismiss it.
		pwMyPopWindow_more.setFocusable(true);
		
		lvPopupList_more.setAdapter(new SimpleAdapter(getApplicationContext(), moreList_more,
				R.layout.list_item_popupwindow_more, new String[] { "img", "share_key" }, new int[] {
						R.id.iv_list_item, R.id.tv_list_item }));
		lvPopupList_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					// Positions 0 and 1 open the income and CO2 screens.
					pwMyPopWindow_more.showAsDropDown(imageViewMore);
				}
				
				if (position == 0) {
					startActivity(new Intent(getApplicationContext(),
							OffLineIncomeActivity.class));

				} else if (position == 1) {
					startActivity(new Intent(getApplicationContext(),
							OffLineCo2Activity.class));
				} 
			}
	   });
		
		// Measures the list with no constraints to size the popup. For example, a measured 200 by
		// 100 list gives a popup 260 wide and 155 high.
		lvPopupList_more.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth()+60);// 设置宽
		pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight() * 2 - 45);// 设置高
		
		pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_background_img));
		pwMyPopWindow_more.setOutsideTouchable(true);
		
		
	}
	
	/**
	 * Opens a different screen for each of the first four common-list rows; row 3 first stops
	 * SendTcpDataService if it is running, then opens the model selection screen.
	 */
	public class SideMenuListOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
			if (position == 0) {
				Intent intent = new Intent(OffLineSettingActivity.this,
						OffLineSideParameterSetActivity.class);
				startActivity(intent);
	        } else if (position == 1) {
				Intent intent = new Intent(OffLineSettingActivity.this,
						OffLineInvertor_listActivity.class);
				startActivity(intent);
			} else if (position == 2) {
				Intent intent = new Intent(OffLineSettingActivity.this,
						OffLineSideDeviceInfoActivity.class);
				startActivity(intent);
			} else if (position == 3) {
				if (isServiceRunning(getApplication(), "com.jalvofen.offline.service.SendTcpDataService")) {
					stopService(new Intent(OffLineSettingActivity.this,SendTcpDataService.class)); 
                }
				startActivity(new Intent(OffLineSettingActivity.this, SideModelSelectActivity.class));
			} 
		}
	}
	
	
	/**
	 * Only row 0 of the operate list does anything, and it starts a new instance of this settings
	 * activity.
	 */
	public class SideMenuOperateListOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				final int position, long id) {
			if (position == 0) {
				Intent intent = new Intent(OffLineSettingActivity.this,
						OffLineSettingActivity.class);
				startActivity(intent);
			} 
		}
	}
	
	/**
	 * A back press that comes at least waitTime after the last recorded press only shows a toast
	 * and records its time. A press that comes sooner stops SendTcpDataService if it is running
	 * and exits through MyApplication. For example, presses at 10000 and 11500 ms exit, but a
	 * second press at 12500 ms shows the toast again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean keyback = true;
		
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				long currentTime = System.currentTimeMillis();
				if ((currentTime - exitTime) >= waitTime) {
					Toast.makeText(OffLineSettingActivity.this,OffLineSettingActivity.this.getResources().getString(R.string.info_exit_text),
							Toast.LENGTH_SHORT).show();
					exitTime = currentTime;
				} else {
					if (isServiceRunning(getApplication(), "com.jalvofen.offline.service.SendTcpDataService")) {
						stopService(new Intent(OffLineSettingActivity.this,SendTcpDataService.class)); 
	                }
					MyApplication.getInstance().exit();
				}
				// Consuming the back key stops the default handler from finishing the activity on
				// the first press.
				return keyback;
			}

		}

		// Other keys, and back key events that are not ACTION_DOWN, go to the default handling.
		return super.onKeyDown(keyCode, event);

	}
	
	
	
}
