/*
 * Lists the inverters recorded in the local database for the current gateway, and opens the graph
 * screen for the one the user taps. onCreate may force an English locale, builds the layout and
 * starts a background thread. That thread waits, reads the inverter rows and the parameter bean
 * from DBManager, and retries once if nothing was found. It then messages the handler, which
 * either builds the list through showall and MyAdapater or hides the progress view and shows a
 * toast. The exit menu item stops SendTcpDataService if it is running and hands over to
 * MyApplication.exit.
 */
package com.jalvofen.offline.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvofen.R;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.InvertorBean;
import com.jalvofen.entity.ParamBean;
import com.jalvofen.entity.ViewHolder;
import com.jalvofen.offline.service.SendTcpDataService;
import com.jalvofen.online.activity.MyApplication;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class OffLineDeviceInfoActivity extends Activity implements View.OnClickListener,View.OnTouchListener
{
	private Button backBtn,searchBtn;
	private TextView deviceInfoTitle,searchingText;
	private LinearLayout search_progressBarText,search_deviceInfo_layout,searchend_layout;
	private EditText searchEdit;
	private ListView deviceinfoListView;
	private InvertorBean itb;
	private ParamBean paramBean;
	private DBManager mgr;
	/**
	 * Raw rows from the database, written by the background thread and read by showall on the UI
	 * thread only after the handler message arrives.
	 */
	private List<InvertorBean> list;
	private MyAdapater myAdapater;
	/**
	 * Rows keyed by serial and sorted newest first; MyAdapater and the item click listener both
	 * index into this list, so it stays null until showall runs.
	 */
	private List<InvertorBean> inverterList ;
	/**
	 * Reused for each navigation to OffLineGraphActivity.
	 */
	private Intent intent = new Intent();

	public Map<String, InvertorBean> invertorMap = new HashMap<String ,InvertorBean>();


//*******************************消息通讯******************************//

	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Code 0 means rows were found and list and paramBean are filled.
			case 0:
				try {
					showall();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			// Code 1 means both lookups came back empty.
			case 1:
				search_progressBarText.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), OffLineDeviceInfoActivity.this.getResources().getString(R.string.device_info_info_text), Toast.LENGTH_LONG).show();
				break;

			default:

				break;
			}
		};
	};
	/**
	 * Holds 0, the success code sent by the worker thread.
	 */
	int what = 0;

	/**
	 * Needs mgr, so it is started only at the end of onCreate. A failure in the query or sleep is
	 * only printed, so no message is sent and the progress view stays visible.
	 */
	Thread thread = new Thread(new Runnable() {

		@Override
		public void run() {
			try {
				// Waits 5 s before the first lookup, and the retry below waits another 5 s, so an
				// empty result is reported after about 10 s.
				Thread.sleep(5000);
				list=mgr.query(mgr.querycurrentinvertor_local().gatewaySN);
				// The parameter bean is loaded together with the rows because the adapter needs
				// its income rate and money type for every row.
				paramBean=mgr.querycurrentinvertorparam();
				System.out.println(list.size()+"wei");
				if(list.size()>0)
				{
					handler.sendEmptyMessage(what);
				}
				else
				{
					Thread.sleep(5000);
					list=mgr.query(mgr.querycurrentinvertor_local().gatewaySN);
					paramBean=mgr.querycurrentinvertorparam();
					System.out.println(list.size()+"wei");
					if(list.size()>0)
					{
						handler.sendEmptyMessage(what);
					}
					else
					{
						handler.sendEmptyMessage(1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	});


//********************************* 覆写Activity方法 ************************//

	@Override
	protected void onCreate(Bundle savedInstanceState)

	{

		// The database manager must exist before super.onCreate so the stored language can be
		// read.
		if (null == mgr)
		{
			mgr = new DBManager(this);
		}
		// The locale is changed before setContentView, so strings inflated from resources come out
		// in English.
		if ("English".equals(mgr.queryCurrentLanguage())) {
			// 强制为英语
			Resources resources = getResources(); // 获得res资源对象
			Configuration config = resources.getConfiguration(); // 获得设置对象
			config.locale = Locale.ENGLISH; // 英语环境
			DisplayMetrics dm = resources.getDisplayMetrics(); // 获得屏幕参数：主要是分辨率，像素等。
			resources.updateConfiguration(config, dm);
		}
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, which Android enforces with an
		// exception.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//不锁屏

		super.setContentView(R.layout.offline_device_info);

		this.backBtn = (Button) super.findViewById(R.id.common_back_btn);
		this.deviceInfoTitle = (TextView) super.findViewById(R.id.common_title_tv);
		this.searchingText = (TextView) super
				.findViewById(R.id.searchingText);

		this.search_progressBarText = (LinearLayout) super
				.findViewById(R.id.search_device_progressBarText);

		View view = getLayoutInflater().inflate(R.layout.offline_device_info_listview, null);
		search_deviceInfo_layout = (LinearLayout) view.findViewById(R.id.search_deviceInfo_layout);
		this.deviceInfoTitle.setText(R.string.device_info);

		this.mgr= new DBManager(this);




		//*************** 为Button建立事件监听 ******************//
		this.backBtn.setOnClickListener(this);
		// The touch listener returns false, so the click listener still receives the tap.
		this.backBtn.setOnTouchListener(this);
		thread.start();
		MyApplication.getInstance().addActivity(this);//将当前Activity添加到Activity中，统一管理
	}

	@Override
	public void onClick(View v) {

		int id=v.getId();
		switch (id)
		{

		case R.id.common_back_btn:{//返回

			finish();

			break;

		}

		default:

			break;
		}
	}

	public void showall() throws InterruptedException
	{
		// Runs on the UI thread through the handler, after list and paramBean have been filled.
		search_progressBarText.setVisibility(View.GONE);
		deviceinfoListView =  (ListView) super.findViewById(R.id.deviceinfoListView);

		inverterList  = new ArrayList<InvertorBean>();
		// Keying by serial keeps one row per inverter; if a serial appears twice, the row later in
		// list replaces the earlier one.
		Map<String, InvertorBean> map = new HashMap<String, InvertorBean>();
		for(InvertorBean single : list)
		{
			map.put(single.getSn(), single);
		}
		System.out.println("map大小为"+map.size());
		Set<String> key = map.keySet();
		for (Iterator<String> it = key.iterator(); it.hasNext();) {
			String s = it.next();
			System.out.println("map中内容："+map.get(s).sn);
			inverterList.add(map.get(s));
		}
		// HashMap iteration order is undefined, so the sort fixes the display order.
		Collections.sort(inverterList,new Comparator<InvertorBean>()  
		{
			public int compare(InvertorBean lhs, InvertorBean rhs) 
			{  
				String s1 = lhs.getDetailTime();
				String s2 = rhs.getDetailTime();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
				Calendar c1 = Calendar.getInstance(); 
				Calendar c2 = Calendar.getInstance(); 
				try {
					// If a time fails to parse, its Calendar keeps the current time, so that row
					// sorts as if it were the newest.
					c1.setTime(df.parse(s1)); 
				} catch (ParseException e) {
					e.printStackTrace();
				} 
				try {
					c2.setTime(df.parse(s2)); 
				} catch (ParseException e) {
					e.printStackTrace();
				} 
				// Reversing the comparison, c2 against c1, gives descending order: a row from
				// 11:00 comes before one from 10:00.
				return  c2.compareTo(c1);
			}
		}  
				);
		myAdapater=new MyAdapater();
		deviceinfoListView.requestLayout();
		deviceinfoListView.setAdapter(myAdapater);
		myAdapater.notifyDataSetChanged();
		deviceinfoListView.setOnItemClickListener(new InvertorSelectListViewOnclickListener());
		ListAdapter listAdapter = deviceinfoListView.getAdapter();     
		if (listAdapter == null) {     
			return;     
		}  
		// Measures every row with an unspecified size and adds the divider gaps. For example, 3
		// rows of 120 px and a 2 px divider give 360 + 2*2 = 364 px, so the list is tall enough to
		// show all rows at once.
		int totalHeight = 0;   
		for (int i = 0; i < listAdapter.getCount(); i++) {     
			View listItem = listAdapter.getView(i, null, deviceinfoListView);   
			listItem.measure(0, 0);           
			totalHeight += listItem.getMeasuredHeight();      
		} 
		ViewGroup.LayoutParams params = deviceinfoListView.getLayoutParams();   
		params.height = totalHeight+ (deviceinfoListView.getDividerHeight() * (listAdapter.getCount() - 1));   
		deviceinfoListView.setLayoutParams(params);



	}

	/**
	 * Shows a modal notice that the given field cannot be empty; its button only dismisses the
	 * dialog.
	 */
	public void openOptionDialog(String str)
	{

		new AlertDialog.Builder(this)//
				.setTitle("提示")//
				.setMessage(str + "不能为空!")//
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{

					@Override

					public void onClick(DialogInterface dialog, int which)
					{

						return;

					}

				}).show();

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{	
		// The item id Menu.FIRST is the one onOptionsItemSelected checks for exit.
		menu.add(Menu.NONE, Menu.FIRST, 1, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * 判断Service是否已经启动
	 */
	public boolean isServiceRunning(Context mContext,String className) {  
		boolean isRunning = false;  
		ActivityManager activityManager = (ActivityManager)  
				mContext.getSystemService(Context.ACTIVITY_SERVICE);  
		List<ActivityManager.RunningServiceInfo> serviceList   
		= activityManager.getRunningServices(30);  
		if (serviceList.size()<=0) {  
			return false;  
		}  
		for (int i = 0; i < serviceList.size(); i++) {  
			if (serviceList.get(i).service.getClassName().equals(className) == true) {  
				isRunning = true;  
				break;  
			}  
		}  
		return isRunning;  
	}  
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{

		if(item.getItemId() == Menu.FIRST)
		{

			// The service is stopped before exit so that it does not keep running on its own.
			if (isServiceRunning(getApplication(), "com.jalvofen.offline.service.SendTcpDataService")){
				Intent intent = new Intent(OffLineDeviceInfoActivity.this,SendTcpDataService.class);
				stopService(intent);
			}
			MyApplication.getInstance().exit();
		}
		return super.onOptionsItemSelected(item);
	}

	class InvertorSelectListViewOnclickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position matches the adapter order because MyAdapater reads the same inverterList.
			System.out.println("position="+inverterList.get(position).gatewaySN+inverterList.get(position).sn);
			// Stores the chosen inverter as the current one in the database before
			// OffLineGraphActivity starts; this screen then finishes.
			mgr.addcurrentinverter(inverterList.get(position));
			intent.setClass(OffLineDeviceInfoActivity.this, OffLineGraphActivity.class);
			startActivity(intent);
			finish();
		}

	}

	public class NewTimerTask extends java.util.TimerTask
	{

		@Override
		public void run() 
		{

		}
	}

	// 逆变器选择列表适配器
	public class MyAdapater extends BaseAdapter{
		// 重写方法
		@Override
		public int getCount() {
			// Relies on showall having set inverterList before the adapter is attached.
			return inverterList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder vh = null;
			// A recycled row view is reused, but its ViewHolder is still rebuilt and its views
			// looked up again on every call.
			if(convertView == null){
				// 获取offline_device_info_detail_lv_item布局填充到当前界面
				view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.offline_device_info_detail_lv_item, null);
			} else {
				// 利用之前展示过的布局
				view = convertView;
			}
			vh = new ViewHolder();

			vh.iv = (ImageView) view.findViewById(R.id.deviceInfo_image);
			vh.tv = (TextView) view.findViewById(R.id.deviceInfo_text);
			vh.iv1 = (ImageView) view.findViewById(R.id.deviceInfo_right_image);
			view.setTag(vh);
			vh.iv.setImageResource(R.drawable.ni_bian_qi);
			// pac is divided by 1000, so "2500" shows as 2.5 kW. Income is the rate times eTotal
			// formatted to two decimals, so a rate of 0.4 and an eTotal of "250" show 100.00.
			// Non-numeric pac or eTotal makes Double.parseDouble throw.
			vh.tv.setText(new StringBuilder()
			.append(inverterList.get(position).sn) 
			.append("\n")
			.append(OffLineDeviceInfoActivity.this.getResources().getString(R.string.device_info_inverter_type_text))
			.append("--")
			.append("\n")
			.append(OffLineDeviceInfoActivity.this.getResources().getString(R.string.device_info_power_text))
			.append(Double.parseDouble(inverterList.get(position).pac)/1000)//pac
			.append("kW")
			.append("\n")
			.append(OffLineDeviceInfoActivity.this.getResources().getString(R.string.device_info_etotal_text))
			.append(inverterList.get(position).eTotal)
			.append("KWh")
			.append("\n")
			.append(OffLineDeviceInfoActivity.this.getResources().getString(R.string.device_info_income_text))
			.append(new DecimalFormat("0.00").format(paramBean.getIncome()*Double.parseDouble(inverterList.get(position).eTotal)))
			.append(paramBean.getMoneyType())
			.append("\n")
			.append(OffLineDeviceInfoActivity.this.getResources().getString(R.string.device_info_last_update_time_text))
			.append(inverterList.get(position).detailTime)
			.toString());
			vh.iv1.setImageResource(R.drawable.item_select_image);
			return view;
		}

	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Swaps the back button image for press and release. Returning false lets the click still
		// be handled.
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_press_img);
		}else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_unpress_img);
		}
		return false;
	}

}
