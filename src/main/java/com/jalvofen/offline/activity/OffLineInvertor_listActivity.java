/*
 * Lists the inverters stored in the local database inside a horizontally scrolling layout that has
 * a side menu, and opens parameter settings for the one the user taps. The whole screen is rebuilt
 * in onResume through InitView, which loads the rows, fills the list, builds the "more" popup and
 * wires every touch handler in an order the later steps depend on. The field list is shared by the
 * adapter and the row click listener, and the shared intent field carries the jump to
 * ParameterSetActivity. The side menus and the "more" popup start the other offline screens by row
 * position. Two back presses within waitTime stop the TCP data service if it is running and close
 * the app through MyApplication.
 */
package com.jalvofen.offline.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 搜索到的逆变器列表界面
public class OffLineInvertor_listActivity extends OffLineCommonActivity {

	private TextView searchingText, t, sidemenu_invertor_gatewaySn;
	
	private TextView invertorListTitle;

	private ListView invertor_list;

	private LinearLayout search_layout, searchend_layout;

	private EditText searchEdit;

	private Button searchBtn;

	/**
	 * Rows returned by mgr.queryinvertorlist(); MyAdapater reads it for counts and labels, and row
	 * clicks index into it by position.
	 */
	private List<InvertorBean> list;

	private MyAdapater myAdapater;

	private DBManager mgr;

	private InvertorBean itb;

	public Map<String, InvertorBean> aList;
	
	private OffLineMenuHorizontalScrollView scrollView;
	
	private LinearLayout ly;
	
	private LinearLayout ly_menu;
	
	private View menu_view;
	
	private ViewTreeObserver viewTreeObserver;
	
	private LayoutInflater layoutInflater;
	
	private View content_view;
    
    /**
     * Set once the pre-draw listener in getMAX_WIDTH has resized t, so the resize runs on the
     * first pre-draw only.
     */
    private boolean hasMeasured = false ;
    
	private GestureDetector gestureDetector;
	
	private int window_windth;
	
	private int distance;
	
    // 定义相关变量
    // 定义ListView
    private ListView side_menu_list_common;
    
    private ListView side_menu_list_operate;

	private boolean isScrolling = false;
	
	// 意图对象
	private Intent intent = new Intent();
	
	//定义自定义控件PopupWindow相关变量
	private ListView lvPopupList_more;

	private PopupWindow pwMyPopWindow_more;

	List<Map<String, String>> moreList_more;
	
	private int NUM_OF_VISIBLE_LIST_ROWS = 4;
	
	/**
	 * Time of the last back press that showed the exit toast; 0 means no press yet.
	 */
	private long exitTime = 0;
	
	/**
	 * Window in milliseconds within which a second back press exits the app.
	 */
	private long waitTime = 2000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);	
	}

	@Override
	protected void onResume() {
        layoutInflater = LayoutInflater.from(this);
        // Content is inflated on every resume, so all views, adapters and listeners below are
        // rebuilt each time the activity returns to the foreground.
        setContentView(layoutInflater.inflate(
                R.layout.offline_menu_scroll_view, null));
        InitView();
        // 添加Activity到堆栈
		MyApplication.getInstance().addActivity(this);
		super.onResume();
	}
	
	/**
     * 初始化控件
     */
	private void InitView() {
        scrollView = (OffLineMenuHorizontalScrollView) findViewById(R.id.scrollView);
        ly_menu = (LinearLayout) findViewById(R.id.ly_menu);
		content_view = layoutInflater.inflate(R.layout.offline_invertor_list, null);
		invertorListTitle = (TextView)content_view.findViewById(R.id.common_in_title_tv);
		invertor_list = (ListView)content_view.findViewById(R.id.invertor_list);
		invertorListTitle.setText(R.string.invertorlist_title);
		
		sidemenu_invertor_gatewaySn = (TextView)super.findViewById(R.id.sidemenu_invertor_gatewaySn);
		
		side_menu_list_common = (ListView)findViewById(R.id.common_use_list);
		side_menu_list_operate = (ListView)findViewById(R.id.operate_list);
		side_menu_list_common.setAdapter(new SimpleAdapter(this, getData(), R.layout.offline_item, new String[] { "img", "title" }, new int[] { R.id.lv_item, R.id.tv_item }));
		side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(), R.layout.offline_item, new String[] { "img", "title" }, new int[] { R.id.lv_item, R.id.tv_item }));
		// 侧边栏菜单项绑定一个事件监听器
		side_menu_list_common.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());
		
		// The DBManager is created once and kept across resumes, while the list is queried again
		// on each resume.
		if (mgr == null) {
			mgr = new DBManager(this);
		}
		list = mgr.queryinvertorlist();
		System.out.println(list.size()+"aaa");
		
		try {
			// Needs list to be loaded, because the adapter reads it for its count and labels.
			show_invertorlist();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Must run before iniPopupWindow_more, whose SimpleAdapter binds the moreList_more built
		// here.
		iniData_more();
		iniPopupWindow_more();
		
		// Shows the gatewaySN of the inverter the database marks as current in the side menu
		// header.
		sidemenu_invertor_gatewaySn.setText(mgr.querycurrentinvertor_local().gatewaySN);
        
        // Must follow iniPopupWindow_more, since it attaches a dismiss listener to
        // pwMyPopWindow_more, and must come before the listener below, since it assigns sideMenu.
        parentControl();
		
		/**
         * 	添加滑动监听
         */
        sideMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	scrollView.clickMenuBtn();
            }
        });

		// A blank view with color 0, which is fully transparent, placed before content_view in the
		// array handed to the scroll view.
		View leftView = new View(this);
		leftView.setBackgroundColor(0);
		View[] children = new View[] { leftView, content_view };
		// 进行初始化
		scrollView.initViews(children, new OffLineSizeCallBackForMenu(sideMenu),
				ly_menu);
		// 设置菜单按钮
		scrollView.setMenuBtn(sideMenu);
    }
	
	/**
	 * Sets the adapter, then gives the ListView a fixed height equal to all its rows, so the whole
	 * list shows without scrolling inside its parent.
	 */
	public void show_invertorlist() throws InterruptedException {
		myAdapater = new MyAdapater();
		invertor_list.requestLayout();
		invertor_list.setAdapter(myAdapater);
		myAdapater.notifyDataSetChanged();
		invertor_list
				.setOnItemClickListener(new InvertorSelectListViewOnclickListener());

		// 以下代码实现ListView自适应大小
		ListAdapter mListAdapter = invertor_list.getAdapter();
		// 获取listView对应的Adapter
		if (mListAdapter == null) {
			// when adapter is null
			return;
		}

		int totalHeight = 0; // 初始化总高度
		for (int i = 0; i < mListAdapter.getCount(); i++) {
			// Each row is built fresh and measured with unspecified specs (0, 0) to get its
			// natural height.
			View listItem = mListAdapter.getView(i, null, invertor_list);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = invertor_list.getLayoutParams();
		// Dividers sit only between rows, hence count - 1; for example 3 rows of 80 px with a 2 px
		// divider give 240 + 2 * 2 = 244 px.
		params.height = totalHeight + (invertor_list.getDividerHeight() * (mListAdapter.getCount() - 1));
		invertor_list.setLayoutParams(params);
	}
	
	
	/**
	 * Shows a modal notice that the given field name must not be empty; the OK button has no
	 * action beyond closing the dialog.
	 */
	public void openOptionDialog(String s) {

		new AlertDialog.Builder(OffLineInvertor_listActivity.this)
				.setTitle("提示")
				.setMessage(s + "不能为空!")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						 }) .show();
	}
	
	/**
     * view绘制完毕后，将获取布局的测量属性
     */
    public void getMAX_WIDTH()
    {
        viewTreeObserver = menu_view.getViewTreeObserver();
        viewTreeObserver
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
                {

                    @Override
                    public boolean onPreDraw()
                    {
                        // Pre-draw fires before every frame, so the flag limits the width change
                        // to the first frame.
                        if (!hasMeasured)
                        {
                        	window_windth = getWindowManager().getDefaultDisplay().getWidth();
                        	// For example, a 1080 px wide display sets t to 880 px.
                        	distance = window_windth - 200;
                        	ViewGroup.LayoutParams layoutParams = t.getLayoutParams();
                        	layoutParams.width = distance;
                        	t.setLayoutParams(layoutParams);
                            hasMeasured = true;
                        }
                        // Returning true lets the pending draw go ahead.
                        return true;
                    }
                });

    }
    
    private void parentControl(){
		sideMenu = (LinearLayout)content_view.findViewById(R.id.side_menu);
		sideMenu.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Shows the pressed background while the finger is down and clears it on release.
				if (event.getAction() == MotionEvent.ACTION_DOWN) //判断手指按下
				{					
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					sideMenu.setBackgroundResource(0);
				}
				// Returning false leaves the touch unconsumed, so the click listener set on
				// sideMenu in InitView still receives the tap.
				return false;
			}
		});
		
		tubiao = (LinearLayout)content_view.findViewById(R.id.tubiao_ly);
		tubiao.setOnTouchListener(viewPowerOut);
		
		alarm = (LinearLayout)content_view.findViewById(R.id.alarm_ly);
		alarm.setOnTouchListener(viewAlarm);
		
		connect = (LinearLayout)content_view.findViewById(R.id.connect_ly);
		connect.setOnTouchListener(viewConnect);
		
		more = (LinearLayout)content_view.findViewById(R.id.more_ly);
		more.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Tapping "more" toggles the popup below it; the pressed background set here is
				// cleared by the dismiss listener below.
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss();// 关闭
				} else {
					pwMyPopWindow_more.showAsDropDown(more); // 以某个组件为参照，显示在它的下方
					more.setBackgroundResource(R.drawable.common_buttom_press);
				}
			}
		});
		
		// Dismissal by a button, an item click or an outside touch all go through this listener,
		// so the "more" background is reset in every case.
		pwMyPopWindow_more.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				more.setBackgroundResource(0);
			}
		});
    }
    
    /**
     * The entry order fixes the popup click positions: 0 is income and 1 is CO2 savings.
     */
    private void iniData_more() {
		moreList_more = new ArrayList<Map<String, String>>();

		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.more_income_text));
		// The drawable id is stored as a String; SimpleAdapter parses such a string back to an int
		// resource id when it binds an ImageView.
		map.put("img", String.valueOf(R.drawable.income));
		moreList_more.add(map);

		map = new HashMap<String, String>();
		map.put("share_key", getResources().getString(R.string.more_CO2_savings_text));
		map.put("img", String.valueOf(R.drawable.co2));
		moreList_more.add(map);
	}

	private void iniPopupWindow_more() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		// 获取自定义布局文件的视图
		View popupW_more = inflater.inflate(R.layout.task_detail_popupwindow_more,
				null);

		lvPopupList_more = (ListView) popupW_more
				.findViewById(R.id.lv_popup_list); // 找到布局文件中的ListView
		lvPopupList_more.setCacheColorHint(0);
		// 创建PopupWindow对象，参数指定PopupWindow的视图
		pwMyPopWindow_more = new PopupWindow(popupW_more);
		// Focusable, so the popup receives key and touch events while it is showing.
		pwMyPopWindow_more.setFocusable(true);

		// 设置ListView需要显示的数据
		lvPopupList_more.setAdapter(new SimpleAdapter(
				getApplicationContext(), moreList_more,
				R.layout.list_item_popupwindow_more, new String[] { "img",
						"share_key" }, new int[] { R.id.iv_list_item,
						R.id.tv_list_item }));

		lvPopupList_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// After any item tap the popup closes; it is shown again under imageViewMore only
				// if it was not showing.
				if (pwMyPopWindow_more.isShowing()) {
					pwMyPopWindow_more.dismiss(); // 如果PopupWindow已经打开，则点击关闭
				} else {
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

		// 必须先用lvPopupList_more.measure(0, 0)进行测量后才能获取ListView的高，宽
		lvPopupList_more.measure(0, 0);
		// The popup has no size of its own until one is set from the measured list; for example
		// 200 x 50 px gives 260 x 55 px.
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth() + 60);
		pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight() * 2 - 45);
		// 设置背景，使点击PopupWindow外部时可关闭
		pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_background_img));
		// Together with the background drawable, this makes a touch outside the popup close it.
		pwMyPopWindow_more.setOutsideTouchable(true);
	}
    
    @Override
    public boolean onKeyDown(int p_iKeycode, KeyEvent p_kEvent)
    {
        boolean bRet = true;
        // Only key-down events are handled here; key-up and every other key go to the superclass.
        if (p_kEvent.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (p_iKeycode)
            {
                case KeyEvent.KEYCODE_BACK:
                    long currentTime = System.currentTimeMillis();
                    // First press at 10000 ms with exitTime 0: the gap is 10000 >= 2000, so the
                    // toast shows and exitTime becomes 10000. A second press at 11500 ms: the gap
                    // is 1500, so the app exits.
                    if((currentTime-exitTime) >= waitTime)  
                    {
                        Toast.makeText(this, this.getResources().getString(R.string.info_exit_text), Toast.LENGTH_SHORT).show();
                        exitTime = currentTime;
                    }
                    else
                    {
                		// The TCP data service is stopped before exiting so it does not outlive
                		// the app.
                		if(isServiceRunning(getApplication(),"com.jalvofen.offline.service.SendTcpDataService")){
                			Intent intent = new Intent(this,SendTcpDataService.class);
                			stopService(intent);
                		}
                        MyApplication.getInstance().exit();
                    }
                    break;
                default:
                    // bRet stays true for BACK, so the event is consumed and the default back
                    // handling does not finish the activity.
                    bRet = super.onKeyDown(p_iKeycode, p_kEvent);
                    break;
            }
        }
        else
        {
            bRet = super.onKeyDown(p_iKeycode, p_kEvent);
        }
        return bRet;
    }
    
    class InvertorSelectListViewOnclickListener implements
	AdapterView.OnItemClickListener { // 添加监听
	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// 设置当前逆变器
			InvertorBean selectInverter = list.get(Integer.parseInt(parent.getItemAtPosition(position)+""));
			// The tapped inverter is stored as the current one before ParameterSetActivity starts,
			// so that screen can read it from the database.
			mgr.addcurrentinvertor(selectInverter);

			intent.setClass(OffLineInvertor_listActivity.this, ParameterSetActivity.class);
			startActivity(intent);
		}
	}

	public class MyAdapater extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position rather than a bean; the row click listener relies on this
			// to index list.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row view is reused, but its child views are looked up again and a new
			// ViewHolder is tagged on every call.
			if (convertView == null) {
				convertView = LayoutInflater
						.from(getApplicationContext())
						.inflate(
								R.layout.offline_invertors_searching_detail_lv_item,
								null);
			}

			ViewHolder vh = new ViewHolder();
			vh.iv = (ImageView) convertView.findViewById(R.id.invertor_image);
			vh.tv = (TextView) convertView.findViewById(R.id.invertor_info_text);
			vh.iv1 = (ImageView) convertView.findViewById(R.id.right_image);
			convertView.setTag(vh);
			
			// Copies list into an array on each call and reads the bean at position from that
			// copy.
			InvertorBean[] itb = new InvertorBean[list.size()];
			for (int i = 0; i < list.size(); i++)
				itb[i] = list.get(i);

			vh.iv.setImageResource(R.drawable.invertor);// 显示逆变器图标
			// Row label has the form "SN:<gatewaySN>" with "IP:<ip>" on a second line.
			vh.tv.setText("SN:" + itb[position].gatewaySN + "\nIP:"
					+ itb[position].ip);

			vh.iv1.setImageResource(R.drawable.item_select_image);

			return convertView;
		}
	}
	
	/**
     * 侧边栏菜单项的点击事件处理类
     */
    public class SideMenuListOnItemClickListener implements ListView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
        	// Positions follow the row order of the getData() list bound to side_menu_list_common
        	// in InitView.
        	if (position == 0){
        		startActivity(new Intent(OffLineInvertor_listActivity.this ,OffLineSideParameterSetActivity.class));
        	} 
        	else if (position == 1){
        		// Starts a new instance of this same screen, which queries the database again.
        		startActivity(new Intent(OffLineInvertor_listActivity.this ,OffLineInvertor_listActivity.class));
        	}
        	else if (position == 2){
				startActivity(new Intent(OffLineInvertor_listActivity.this ,OffLineSideDeviceInfoActivity.class));
			}
			else if (position == 3)
			{
				// The TCP data service is stopped before returning to model selection.
				if(isServiceRunning(getApplication(),"com.jalvofen.offline.service.SendTcpDataService")){
        			Intent intent = new Intent(OffLineInvertor_listActivity.this,SendTcpDataService.class);
        			stopService(intent);
        		}
				startActivity(new Intent(OffLineInvertor_listActivity.this, SideModelSelectActivity.class));
			}
        }
    }
    
    public class SideMenuOperateListOnItemClickListener implements ListView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
        	// Only the first row of the operate list has an action; taps on any other row do
        	// nothing.
        	if (position == 0){
        		startActivity(new Intent(OffLineInvertor_listActivity.this ,OffLineSettingActivity.class));
        	} 
        }
    }
}
