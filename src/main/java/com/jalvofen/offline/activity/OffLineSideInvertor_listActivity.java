/*
 * Shows the offline inverter list with a slide-out side menu and a "more" popup. On every resume
 * the layout is re-inflated and InitView wires everything in a fixed order: side-menu adapters,
 * the inverter list loaded through DBManager, the popup data and window, the title-bar handlers in
 * parentControl, then the horizontal scroll view that slides the menu. The list field is shared by
 * MyAdapater, which draws each row, and by the row click listener, which stores the chosen
 * inverter through DBManager and opens parameter settings. Side-menu and popup rows map by
 * position to other screens, and a double back press stops SendTcpDataService if it is running and
 * exits the application.
 */
package com.jalvofen.offline.activity;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.AdapterView.OnItemClickListener;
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

public class OffLineSideInvertor_listActivity extends OffLineCommonActivity{
	/**
	 * Inverters read from the database in InitView; row positions in the list view index straight
	 * into this list.
	 */
	private List<InvertorBean> list;
	private InvertorBean itb;
	private ListView invertor_list;
	private Intent intent = new Intent();
	
	private LayoutInflater layoutInflater;
	private View menu_view;	
	private View content_view;
	private OffLineMenuHorizontalScrollView scrollView;	
	
	private DBManager mgr;
	
	private LinearLayout ly;
	private LinearLayout ly_menu;

	private ViewTreeObserver viewTreeObserver;
	private GestureDetector gestureDetector;
	
	public Map<String,InvertorBean> aList;
	private MyAdapater myAdapater;
	List<Map<String, String>> moreList_more;
	private PopupWindow pwMyPopWindow_more;//菜单 pop更多
	private ListView lvPopupList_more;
	private int window_windth;	
	private boolean hasMeasured = false;
	private boolean isScrolling = false;
	private int distance;

	private TextView t;
	private EditText searchEdit;
	private Button searchBtn;
	private TextView searchingText;
	private LinearLayout searchend_layout;
	private LinearLayout search_layout;
	
	private TextView invertorListTitle;
    private TextView sidemenu_invertor_gatewaySn;
    private ListView side_menu_list_common;
    private ListView side_menu_list_operate;
    
	private int NUM_OF_VISIBLE_LIST_ROWS = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Allowed here because the content view is only set later, in onResume, and a window
		// feature must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	@Override
	protected void onResume() {
		// The layout is rebuilt and InitView runs on every resume, not just once, so returning
		// from another screen reloads the inverter list from the database.
		layoutInflater = LayoutInflater.from(this);
		setContentView(layoutInflater.inflate(R.layout.offline_menu_scroll_view, null));
		InitView();	
		
		//activity管理
		MyApplication.getInstance().addActivity(this);		
		
		super.onResume();
	}
	
	private void InitView() {
		scrollView = (OffLineMenuHorizontalScrollView)findViewById(R.id.scrollView);
		ly_menu = (LinearLayout)findViewById(R.id.ly_menu);	
		//加载ScrollView的内容，inflate解析器，解析xml布局
		content_view = layoutInflater.inflate(R.layout.offline_invertor_list, null);
		//右侧标题
		invertorListTitle = (TextView)content_view.findViewById(R.id.common_in_title_tv);
		
		invertor_list = (ListView)content_view.findViewById(R.id.invertor_list);	
		invertorListTitle.setText(R.string.invertorlist_title);
		//设置网关SN
		sidemenu_invertor_gatewaySn = (TextView)super.findViewById(R.id.sidemenu_invertor_gatewaySn);
				 
	    //菜单内容	    
		//左侧菜单	   
		side_menu_list_common = (ListView)findViewById(R.id.common_use_list);
		side_menu_list_operate = (ListView)findViewById(R.id.operate_list);
		
		// Both side-menu lists share the row layout, mapping each entry's "img" and "title" values
		// onto the item's image and text views.
		SimpleAdapter sa = new SimpleAdapter(OffLineSideInvertor_listActivity.this,getData(),R.layout.offline_item,new String[]{"img","title"},new int[]{R.id.lv_item,R.id.tv_item});
		SimpleAdapter sa1 = new SimpleAdapter(OffLineSideInvertor_listActivity.this,getData1(),R.layout.offline_item,new String[]{"img","title"},new int[]{R.id.lv_item,R.id.tv_item});
		side_menu_list_common.setAdapter(sa);
		side_menu_list_operate.setAdapter(sa1);
		side_menu_list_common.setOnItemClickListener(new SideMenuListOnItemClickListener());
		side_menu_list_operate.setOnItemClickListener(new SideMenuOperateListOnItemClickListener());
		
		//右侧逆变器列表				
		if(mgr == null)
		{
			mgr = new DBManager(OffLineSideInvertor_listActivity.this);
		}			
		list = mgr.queryinvertorlist();
		try {
			show_invertorlist();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	
		// Order matters: the popup data must exist before the popup adapter is built, and the
		// popup must exist before parentControl attaches its dismiss listener.
		iniData_more();
		iniPopupWindow_more();
		sidemenu_invertor_gatewaySn.setText(mgr.querycurrentinvertor_local().gatewaySN);

		// Must run before the code below, because it assigns sideMenu, which the click listener
		// and the scroll view setup then use.
		parentControl();
		
		//标题栏按钮
		sideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.clickMenuBtn();
			}
		});
		
		
		//透明的占位视图
		View menu = new View(this);
		// Colour 0 is fully transparent, so this first child takes up the menu's space without
		// drawing over it.
		menu.setBackgroundColor(0);
		//添加数据（即要切换的布局）
		View[] children = new View[] { menu, content_view };
		scrollView.initViews(children, new OffLineSizeCallBackForMenu(sideMenu),
				ly_menu);
		//赋值给button
		scrollView.setMenuBtn(sideMenu);
	}
	/**
	 * Fixes the list view's height to the sum of its rows so that it shows every row inside the
	 * outer scroll view instead of scrolling on its own.
	 */
	public void show_invertorlist() throws InterruptedException
	{		
		myAdapater = new MyAdapater();
		
		//Scroll Listview在内层，且显示不完全bug!----应用在listview height auto-fit个数-1
		invertor_list.requestLayout();
		invertor_list.setAdapter(myAdapater);
		myAdapater.notifyDataSetChanged();
		invertor_list.setOnItemClickListener(new InvertorSelectListViewOnclickListener());
		//设置listview高度
    	ListAdapter listAdapter = invertor_list.getAdapter();
    	if(listAdapter != null)
    	{
    		int totalHeight = 0;
    		for(int i=0;i < listAdapter.getCount();i++ )
    		{
    			// Each row is built and measured with unspecified size (0, 0) to get its natural
    			// height.
    			View listItem = listAdapter.getView(i, null, invertor_list);
    			listItem.measure(0, 0);
    			totalHeight += listItem.getMeasuredHeight();
    			
    		}
    		ViewGroup.LayoutParams params = invertor_list.getLayoutParams();
    		// Adds one divider between each pair of rows; for example three rows of 60 px with a 2
    		// px divider give 180 + 2 × 2 = 184 px.
    		params.height = totalHeight + invertor_list.getDividerHeight()*(listAdapter.getCount() - 1);
    		invertor_list.setLayoutParams(params);
    		
    	}
	}
	/**
	 * Shows a notice whose message is the given text followed by a fixed suffix; the button has no
	 * action of its own and just closes the dialog.
	 */
	public void openOptionDialog(String str){
		new AlertDialog.Builder(OffLineSideInvertor_listActivity.this)     
		.setTitle("提示")     
		.setMessage(str+"不能为空!")     
		.setPositiveButton("确定", new DialogInterface.OnClickListener(){                 
			@Override         
			public void onClick(DialogInterface dialog, int which){          
			}     
			})    
			.show();//展示
}	
	
	private void parentControl()
	{
		// sideMenu, tubiao, alarm, connect and more are fields of OffLineCommonActivity, looked up
		// here in the freshly inflated content view.
		sideMenu = (LinearLayout) content_view
				.findViewById(R.id.side_menu);	
		sideMenu.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Gives press feedback by swapping the background on down and clearing it
				// (resource 0) on up.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					sideMenu.setBackgroundResource(R.drawable.common_buttom_press);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					sideMenu.setBackgroundResource(0);
				}
				// Returning false leaves the event unconsumed, so the click listener set in
				// InitView still fires.
				return false;
			}
		});
	
		tubiao = (LinearLayout) content_view
				.findViewById(R.id.tubiao_ly);
		// The touch handlers for these three buttons come from OffLineCommonActivity.
		tubiao.setOnTouchListener(viewPowerOut);
		
    	alarm = (LinearLayout) content_view
				.findViewById(R.id.alarm_ly);
    	alarm.setOnTouchListener(viewAlarm);
    	
	 	connect = (LinearLayout) content_view
				.findViewById(R.id.connect_ly);
	 	connect.setOnTouchListener(viewConnect);
		
	 	more = (LinearLayout) content_view
				.findViewById(R.id.more_ly);
		// Toggles the popup: a second tap on the button closes it if it is already open.
		more.setOnClickListener(
				new View.OnClickListener(){
					@Override
					public void onClick(View v){
						//弹出更多列表
						if (pwMyPopWindow_more.isShowing()) 
						{                 
							pwMyPopWindow_more.dismiss();// 关闭  
						} 
						else 
						{                 
							pwMyPopWindow_more.showAsDropDown(more);// 显示
							more.setBackgroundResource(R.drawable.common_buttom_press);
						}
					}
				});
			
			// The button's pressed background is cleared here instead of in the click handler, so
			// it also resets when the popup closes from an outside touch or a row choice.
			pwMyPopWindow_more.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
				@Override
				public void onDismiss() {
					
					more.setBackgroundResource(0);
				}
			});
	}
	//左侧菜单更多 动态加载数据
	private void iniData_more() {
		//生成动态数组，加入数据
		moreList_more = new ArrayList<Map<String, String>>();			
		// Row order is significant: the popup's click handler treats position 0 as income and
		// position 1 as CO2 savings.
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("share_key", this.getResources().getString(R.string.more_income_text));	
		// The drawable id is stored as a string; SimpleAdapter uses it to set the image view's
		// resource.
		map1.put("img", String.valueOf(R.drawable.income));
		moreList_more.add(map1);		
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", this.getResources().getString(R.string.more_CO2_savings_text));	
		map.put("img", String.valueOf(R.drawable.co2));
		moreList_more.add(map);		
		
	}
	
	//左侧菜单更多 pw listview 选项设置
	private void iniPopupWindow_more() {
		//定制自己的pop_window
        View popunwindwow = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.task_detail_popupwindow_more, null);
       
        lvPopupList_more = (ListView) popunwindwow.findViewById(R.id.lv_popup_list);  
        lvPopupList_more.setCacheColorHint(0);       
              
        pwMyPopWindow_more = new PopupWindow(popunwindwow); 
        // Focusable, together with outside-touchable below, lets a touch outside the popup or the
        // back key close it.
        pwMyPopWindow_more.setFocusable(true);
        
         //新建simple adapter      
        SimpleAdapter  adapter_more=new SimpleAdapter(getApplicationContext(),moreList_more, R.layout.list_item_popupwindow_more, new String[]{"img","share_key"},
				new int[]{R.id.iv_list_item,R.id.tv_list_item});
	   
        lvPopupList_more.setAdapter(adapter_more);
        	
        lvPopupList_more.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		    @Override         
		    public void onItemClick(AdapterView<?> parent, View view,int position, long id){                 
		    	// 隐藏弹出窗口             
		    	if (pwMyPopWindow_more.isShowing()) {                     
		    		pwMyPopWindow_more.dismiss();// 关闭             
		    	} else {        
		    		pwMyPopWindow_more.showAsDropDown(imageViewMore);             
		    	}                
		    	if(position == 0)//收益统计
		    	{
		    		startActivity(new Intent(OffLineSideInvertor_listActivity.this.getApplicationContext(),
		    				OffLineIncomeActivity.class));
		    	}
		    	else if(position == 1)//碳氧化统计
		    	{
		    		startActivity(new Intent(OffLineSideInvertor_listActivity.this.getApplicationContext(),
		    				OffLineCo2Activity.class));
		    	}
		    }
	    });    
	
	    // 控制popypwindow的宽度和高度自动调整       
	    lvPopupList_more.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);          
	    //ListView h
	    pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth()+60);
		//ListView h * 2
	    pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight()*2-45);
	    
	    // 设置popupwindow的背景
	    pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_background_img));
	  
	   pwMyPopWindow_more.setOutsideTouchable(true);
}
	
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * always show the hint.
	 */
	private long exitTime = 0;
	private long waitTime = 2000;	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)  
	    {
	        boolean handle = false;
	        if (event.getAction() == KeyEvent.ACTION_DOWN)
	        {
	            switch (keyCode)
	            {
	               case KeyEvent.KEYCODE_BACK:
	                { 
	                	long curTime = System.currentTimeMillis();
	                	// Two presses within waitTime exit: a press at t shows the hint and
	                	// records t, and a second press at t + 1500 ms falls under 2000 ms and
	                	// exits, while one at t + 2500 ms just shows the hint again.
	                	if(curTime-exitTime >= waitTime){
	                		Toast.makeText(this, this.getResources().getString(R.string.info_exit_text), Toast.LENGTH_SHORT).show();
	                		exitTime = curTime;
	                	}else{
	                		//关闭数据传送服务
	                		if(isServiceRunning(OffLineSideInvertor_listActivity.this.getApplication(),
									"com.jalvofen.offline.service.SendTcpDataService"))
							{
								Intent stopIntent =new Intent(OffLineSideInvertor_listActivity.this,
										SendTcpDataService.class);
								stopService(stopIntent);
							}
							//关闭activity
							MyApplication.getInstance().exit();	                	
	                	}
	                	
	                	// Any back key-down is consumed here, so the default back behaviour never
	                	// runs; other keys go to the superclass.
	                	handle = true;
	                } break;
	            }
	        }
	        return handle ? handle : super.onKeyDown(keyCode, event);
	    }
public class MyAdapater extends BaseAdapter
{

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, which the row click listener turns back into an index into
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			convertView = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.offline_invertors_searching_detail_lv_item, null);			
		}
		// A new holder is made and bound on every call, even for a reused view, so the tag is
		// always replaced.
		ViewHolder vh = new ViewHolder();
		vh.iv = (ImageView) convertView.findViewById(R.id.invertor_image);
		vh.tv = (TextView) convertView.findViewById(R.id.invertor_info_text);
		vh.iv1 = (ImageView) convertView.findViewById(R.id.right_image);		
		
		convertView.setTag(vh);
		
		// Copies the whole list into an array and reads the entry at position, showing its gateway
		// SN and IP on two lines.
		InvertorBean[] itb = new InvertorBean[list.size()];
		for(int i=0;i<list.size();i++)
		{
			itb[i] = list.get(i);
		}
		vh.iv.setImageResource(R.drawable.invertor);
		vh.tv.setText("SN:"+itb[position].gatewaySN+"\nIP:"+itb[position].ip);
		vh.iv1.setImageResource(R.drawable.item_select_image);
		return convertView;
	}

}


public class SideMenuListOnItemClickListener implements OnItemClickListener{

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
		// Positions follow the order of getData(): parameter settings, this inverter list, device
		// info, system mode selection.
		if(position == 0)//参数设置
		{
			startActivity(new Intent(OffLineSideInvertor_listActivity.this,
					OffLineSideParameterSetActivity.class));
		}
		else if(position == 1)//逆变器列表
		{
			// Opens a new instance of this same screen, which reloads the inverter list on resume.
			startActivity(new Intent(OffLineSideInvertor_listActivity.this,
					OffLineSideInvertor_listActivity.class));
		}
		else if(position == 2)//设备信息
		{
			startActivity(new Intent(OffLineSideInvertor_listActivity.this,
					OffLineSideDeviceInfoActivity.class));
		}
		else if(position == 3)//选择系统模式
		{
			// The data-sending service is stopped before mode selection opens, so no TCP sending
			// continues under the old mode.
			if(isServiceRunning(OffLineSideInvertor_listActivity.this.getApplication(), 
					"com.jalvofen.offline.service.SendTcpDataService"))
			{
				Intent intent=new Intent(OffLineSideInvertor_listActivity.this,SendTcpDataService.class);
				stopService(intent);
			}

			startActivity(new Intent(OffLineSideInvertor_listActivity.this,
					SideModelSelectActivity.class));
		}			  
	}}
public class SideMenuOperateListOnItemClickListener implements OnItemClickListener{

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the first row of getData1() has an action; any other position does nothing.
		if(position == 0)//设置
		{
			startActivity(new Intent(
					OffLineSideInvertor_listActivity.this,
					OffLineSettingActivity.class));
		}	
	}
}


class InvertorSelectListViewOnclickListener implements OnItemClickListener{

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		//set invertor id as selected inverter.
		//用户选中某一项
		InvertorBean selectInverter = list.get(Integer.parseInt(parent.getItemAtPosition(position).toString()));	
		
		// Saves the tapped inverter through the database manager as the current one.
		mgr.addcurrentinvertor(selectInverter);
		
		// Reuses the shared intent field, changing only its target class on each tap.
		intent.setClass(OffLineSideInvertor_listActivity.this,ParameterSetActivity.class);
		
        startActivity(intent);
		
	}
}
}
