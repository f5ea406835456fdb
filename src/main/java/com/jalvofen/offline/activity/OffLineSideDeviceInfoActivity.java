/*
 * Shows the inverters stored locally for the current gateway as a list and opens the graph screen
 * for the one tapped. onCreate starts a background thread that waits five seconds and reads rows
 * through DBManager. If none are found it tries once more after five further seconds, then posts
 * message 0 or 1 to a main-thread Handler. Message 0 runs showall, which keeps one row per serial
 * number, sorts the rows newest first, binds MyAdapater and stretches the ListView to fit every
 * row. The list and paramBean fields are written by that thread and read on the main thread only
 * after the message arrives.
 */
package com.jalvofen.offline.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.TextView;
import android.widget.Toast;

import com.jalvofen.R;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.InvertorBean;
import com.jalvofen.entity.ParamBean;
import com.jalvofen.entity.ViewHolder;
import com.jalvofen.offline.service.SendTcpDataService;
import com.jalvofen.online.activity.MyApplication;

import java.text.DateFormat;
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
import java.util.Map;
import java.util.Set;

public class OffLineSideDeviceInfoActivity extends Activity {
	
	private TextView deviceInfoTitle;
	private EditText searchEdit;
	private Button searchBtn;
	private ListView deviceinfoListView;
	private MyAdapater myAdapater;
	private Intent intent = new Intent();
	
	private List<InvertorBean> list;
	private List<InvertorBean> inverterList;
	private InvertorBean itb;
	private DBManager mgr;
	private TextView searchingText;
	private ParamBean paramBean;
	private LinearLayout search_progressBarText;
	private LinearLayout searchend_layout;
	private LinearLayout search_deviceInfo_layout;

	public Map<String, InvertorBean> invertorMap = new HashMap<String,InvertorBean>();
	
	/**
	 * Created on the main thread, so showall runs there. Message 1 means both reads found no rows.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 0:
				try {
					showall();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				search_progressBarText.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.device_info_info_text), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	/**
	 * Stays 0, so a successful read always reaches the handler's showall branch.
	 */
	int what = 0 ;//msg.what
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.offline_side_device_info);
		
		deviceInfoTitle = (TextView) super.findViewById(R.id.common_in_title_tv);
		searchingText = (TextView) super.findViewById(R.id.searchingText);
		search_progressBarText = (LinearLayout) super.findViewById(R.id.search_device_progressBarText);
		LayoutInflater inflater = this.getLayoutInflater();
		View view = inflater.inflate(R.layout.offline_device_info_listview, null);
		search_deviceInfo_layout = (LinearLayout) view.findViewById(R.id.search_deviceInfo_layout);
		deviceInfoTitle.setText(R.string.device_info);
		
		mgr = new DBManager(OffLineSideDeviceInfoActivity.this);
		// The thread object is built with the activity, so the first five-second wait counts from
		// here.
		thread.start();
		System.out.println(mgr.querycurrentinvertor_local().gatewaySN+"wei");
		MyApplication.getInstance().addActivity(this);
	}
	
	/**
	 * Each attempt reads both the rows and paramBean before checking the count, so paramBean is
	 * set whenever message 0 goes out. Any exception is only printed and no message is sent, so
	 * the progress layout stays visible.
	 */
	Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(5000);
				list = mgr.query(mgr.querycurrentinvertor_local().gatewaySN);
				paramBean = mgr.querycurrentinvertorparam();
				System.out.println(list.size()+"wei");
				if(list.size()>0){
					handler.sendEmptyMessage(what);
				}else{
					Thread.sleep(5000);
					list = mgr.query(mgr.querycurrentinvertor_local().gatewaySN);
					paramBean = mgr.querycurrentinvertorparam();
					System.out.println(list.size()+"wei");
					if(list.size()>0){
						handler.sendEmptyMessage(what);
					}else{
						handler.sendEmptyMessage(1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	});


	public void showall() throws InterruptedException{
		search_progressBarText.setVisibility(View.GONE);
		// The ListView is looked up here rather than in onCreate, so it only exists in a field
		// once data has arrived.
		deviceinfoListView = (ListView) super.findViewById(R.id.deviceinfoListView);
		inverterList = new ArrayList<InvertorBean>();
		// Rows are keyed by serial number, so a later row with the same serial replaces an earlier
		// one. For rows A(10:00), A(10:05), B in that order, the map keeps A(10:05) and B.
		Map<String, InvertorBean> map = new HashMap<String, InvertorBean>();
		//把list去掉重复的放入map中。
		for(InvertorBean single : list) {
			map.put( single.getSn(), single );
		}
		System.out.println("map大小为"+map.size());
		// HashMap order is unspecified; only the sort below fixes the final order.
		Set<String> key = map.keySet();
		for(  Iterator<String> it = key.iterator();it.hasNext();){
			String s = it.next();
			System.out.println("map中内容："+map.get(s).sn);
			inverterList.add(map.get(s));
		}
		
		// Both times are parsed with the shown pattern, and c2 is compared to c1 so later times
		// come first. For 10:05:00 and 10:00:00 on the same day, the 10:05 row is listed first. A
		// time that fails to parse leaves its Calendar at the current moment, so that row sorts as
		// the newest.
		Collections.sort(inverterList,new Comparator<InvertorBean>() {
			@Override
			public int compare(InvertorBean lhs, InvertorBean rhs) {
				String c = lhs.getDetailTime();
				String d = rhs.getDetailTime();
	            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	            Calendar c1 = Calendar.getInstance();
	            Calendar c2 = Calendar.getInstance();
	            try {  
	            	c1.setTime(df.parse(c));  
	            } catch (ParseException e) {  
	            	e.printStackTrace();  
	            }  
	            try {  
	            	c2.setTime(df.parse(d));  
	            } catch (ParseException e) {  
	            	e.printStackTrace();  
	            }
	            return c2.compareTo(c1);
			}
	    });
		myAdapater = new MyAdapater();
		deviceinfoListView.requestLayout();
		deviceinfoListView.setAdapter(myAdapater);
		myAdapater.notifyDataSetChanged();
		deviceinfoListView.setOnItemClickListener(new InvertorSelectListViewOnclickListener());
		ListAdapter listAdapter = deviceinfoListView.getAdapter();
	    // The adapter was set just above, so this return is not taken after that call.
	    if (listAdapter == null) {
	        return;
	    }
	    int totalHeight = 0;
	    // Each row is inflated and measured with an unspecified size, because a ListView inside a
	    // scrolling layout would otherwise show only part of its rows. Three rows of 100 px with a
	    // 2 px divider give 300 + 2 × 2 = 304 px.
	    for (int i = 0; i < listAdapter.getCount(); i++) {
	        View listItem = listAdapter.getView(i, null, deviceinfoListView);
	        listItem.measure(0, 0);
	        totalHeight += listItem.getMeasuredHeight();
	    }
	    ViewGroup.LayoutParams params = deviceinfoListView.getLayoutParams();
	    params.height = totalHeight + (deviceinfoListView.getDividerHeight() * (listAdapter.getCount() - 1));
	    deviceinfoListView.setLayoutParams(params);
	}
	
	public class MyAdapater extends BaseAdapter{
		@Override
		public int getCount() {
			return inverterList.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position, not a bean; the click listener indexes inverterList directly
			// instead.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(getApplicationContext()).
						inflate(R.layout.offline_device_info_detail_lv_item, null);
			}
			// A new holder is built and tagged on each call, even when convertView is reused.
			ViewHolder vh = new ViewHolder();
			vh.iv = (ImageView) convertView.findViewById(R.id.deviceInfo_image);
			vh.tv = (TextView) convertView.findViewById(R.id.deviceInfo_text);
			vh.iv1 = (ImageView) convertView.findViewById(R.id.deviceInfo_right_image);
			convertView.setTag(vh);
			vh.iv.setImageResource(R.drawable.ni_bian_qi);
			// Power divides pac by 1000, so "2500" shows as 2.5kW. Income multiplies the parameter
			// income rate by eTotal and formats it with two decimals: a rate of 0.5 and eTotal
			// "1234" give "617.00", followed by the currency text. The inverter type is always
			// shown as "--".
			vh.tv.setText(inverterList.get(position).sn+"\n"+
					  OffLineSideDeviceInfoActivity.this.getResources().getString(R.string.device_info_inverter_type_text)+
					  "--"+"\n"+
					  OffLineSideDeviceInfoActivity.this.getResources().getString(R.string.device_info_power_text)+
					  Double.parseDouble(inverterList.get(position).pac)/1000+"kW"+"\n"+
					  OffLineSideDeviceInfoActivity.this.getResources().getString(R.string.device_info_etotal_text)+
					  inverterList.get(position).eTotal+"KWh"+"\n"+
					  OffLineSideDeviceInfoActivity.this.getResources().getString(R.string.device_info_income_text)+
					  new DecimalFormat("0.00").format(paramBean.getIncome()*Double.parseDouble(inverterList.get(position).eTotal))+
					  paramBean.getMoneyType()+"\n"+
					  OffLineSideDeviceInfoActivity.this.getResources().getString(R.string.device_info_last_update_time_text)+
					  inverterList.get(position).detailTime);
			vh.iv1.setImageResource(R.drawable.item_select_image);
			return convertView;
		}
	}
	
	class InvertorSelectListViewOnclickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tapped bean is stored as the current inverter before the graph screen starts.
			// The single intent field is reused for each tap, with only its target class set.
			mgr.addcurrentinverter(inverterList.get(position));
			intent.setClass(OffLineSideDeviceInfoActivity.this,OffLineGraphActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Shows an alert titled with a notice that the given field must not be empty. Its only button
	 * closes the dialog and does nothing else.
	 */
	public void openOptionDialog(String string){
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage(string+"不能为空!")
		.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.show();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // Id 1 is the exit item added in onCreateOptionsMenu.
	    case 1:
	    	// The name must match the service's full class name exactly, or the service is left
	    	// running when the application exits.
	    	if (isServiceRunning(this.getApplication(), "com.jalvofen.offline.service.SendTcpDataService")) {
	    		this.stopService(new Intent(this, SendTcpDataService.class));
	        }
	    	MyApplication.getInstance().exit();
	    break;
	    }
	    return super.onOptionsItemSelected(item);
    }
  
    public boolean onCreateOptionsMenu(Menu menu) {
	    // Adds the exit entry with group 0, id 1 and order 1; the id is what onOptionsItemSelected
	    // switches on.
	    menu.add(0, 1, 1, R.string.exit);
	    return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * Asks ActivityManager for at most 30 running services and compares each class name for an
     * exact match. It returns false when the list is empty or nothing matches, so a service beyond
     * the first 30 returned is reported as not running.
     */
    public boolean isServiceRunning(Context mContext,String className) {
	    boolean isRunning = false;
	    ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
	    
	    if (!(serviceList.size()>0)) {
	    	return false;
	    }  
	    for (int i=0; i<serviceList.size(); i++) {  
	    	if (serviceList.get(i).service.getClassName().equals(className) == true) {
	    		isRunning = true;
	    		break;
	    	}  
	    }
	    return isRunning;
    } 
}
