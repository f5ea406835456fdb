/*
 * Shows the signed-in user's power stations in a list and opens a station's detail screen when a
 * row is tapped. Every onResume rebuilds the layout, reads the current user's name and token from
 * DBManager and starts a background thread that fetches the stations over HTTP. The thread stores
 * the result in powerStationList and posts code 0 (stations found) or 1 (empty result or failure)
 * to a Handler on the UI thread. The Handler hides the loading view and binds a fresh MyAdapater,
 * which reads powerStationList directly. A tapped row's station is saved through DBManager before
 * PowerStationInfoActivity starts.
 */
package com.jalvofen.online.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvofen.R;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.PowerStation;
import com.jalvofen.entity.User;
import com.jalvofen.entity.ViewHolder;
import com.jalvofen.httpclient.PowerStationListHttp;
import com.jalvofen.util.LoadImageUtil;
import com.jalvofen.util.TimeZoneFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 电站列表类
 */
public class PowerStationsListActivity extends CommonActivity implements View.OnClickListener,View.OnTouchListener {

	private Button backBtn;
	private TextView pslTitle;
	private Button pslSearchBtn;
	private ListView pslListView;
	/**
	 * Written by the fetch thread and read on the UI thread by the adapter and the item listener,
	 * only after the handler message arrives.
	 */
	private List<PowerStation> powerStationList;
	private MyAdapater myAdapater;
	private LinearLayout loadingLy;
	private DBManager dbManager;
	private User userinfo;
	private String username,token;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content view is set, which here
		// first happens in onResume.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public void onResume() {
        // Setting the layout and fetching again on each resume means the list reloads whenever the
        // user comes back from a station's detail screen.
        super.setContentView(R.layout.online_power_stations_list);
        backBtn = (Button) super.findViewById(R.id.common_back_btn);     
        pslTitle = (TextView) super.findViewById(R.id.common_title_tv);
        pslListView = (ListView) super.findViewById(R.id.power_stations_lv);
        loadingLy = (LinearLayout)findViewById(R.id.psl_loading_ly);
        pslTitle.setText(R.string.powerstationslist_title);        
        backBtn.setOnClickListener(this);        
        backBtn.setOnTouchListener(this);
        dbManager = new DBManager(this);
        // The user and token read here are the ones SideLoginActivity stores through addUserInfo
        // after a successful login.
        userinfo = dbManager.querycurrentuserinfo();
        username = userinfo.getUserName();
        token = userinfo.getToken();
        getPowerStationsList(username,token);
        MyApplication.getInstance().addActivity(this);
        super.onResume();
    }
	
	/**
	 * 查询电站列表
	 * @param username
	 * @param token
	 */
	private void getPowerStationsList(final String username,final String token){
        // The request runs off the UI thread; the only way the result reaches the views is the
        // message code posted to handler.
        new Thread(){          
            public void run() {    
            	try {
					PowerStationListHttp pslh = new PowerStationListHttp();
					powerStationList = pslh.getPowerStationListByUsernameAndToken(username,token,getApplicationContext());
					if(powerStationList.size()>0){
						handler.sendEmptyMessage(0);
					}else{
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// An empty list replaces whatever was there, so getCount returns 0 instead of
					// failing when the handler still binds the list. This includes a null result,
					// whose size() call throws and lands here.
					powerStationList = new ArrayList<PowerStation>();
					handler.sendEmptyMessage(1);
				}
            }
        }.start();
	}
	
	/**
	 * 展示电站列表
	 */
	private void showListView() {
		pslListView = (ListView) super.findViewById(R.id.power_stations_lv);
        // A new adapter is built on every message, so each fetch fully replaces the shown rows.
        myAdapater = new MyAdapater(); 
        pslListView.requestLayout();
        pslListView.setAdapter(myAdapater);
        pslListView.setOnItemClickListener(new PowerStationsListViewOnclickListener());
        myAdapater.notifyDataSetChanged();
	}
	
	@Override
	public boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningServices returns at most 30 entries, so a service beyond the first 30 reported
		// is not found.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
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
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_press_img);
		}else if(event.getAction()==MotionEvent.ACTION_UP){
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_unpress_img);
		}
		// Returning false leaves the event unconsumed, so the back button still receives onClick
		// after the pressed and unpressed images swap.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.common_back_btn){
			this.finish();
		}
	}
	
	/**
	 * 电站列表数据拼装
	 */
	public class MyAdapater extends BaseAdapter
    {  	
        @Override
        public int getCount()
        {
            return powerStationList.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Gives back the position rather than the station; callers read the station from
            // powerStationList by index instead.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
        	 View v=convertView;
        	 // A new row is inflated only when the ListView has no recycled row to reuse; the
        	 // holder is still rebuilt and re-tagged on every call.
        	 if(v==null)
             {      
                 LayoutInflater inflater=LayoutInflater.from(getApplicationContext());            //获得LayoutInflater对象  
                 v = inflater.inflate(R.layout.online_power_stations_list_detail_lv, null);     //通过LayoutInflater动态加载布局文件 	
             }
        	ViewHolder vh = new ViewHolder();                                       //创建ViewHolder对象
        	vh.iv=(ImageView) v.findViewById(R.id.power_station_image);             //获得布局文件中iv的引用
        	vh.tv = (TextView) v.findViewById(R.id.power_station_info_text);        //获得布局文件中tv的引用
        	vh.iv1 = (ImageView) v.findViewById(R.id.right_image);
            v.setTag(vh);                                                           //设置标签
            // The array mirrors powerStationList in order, so st[position] is the same station as
            // powerStationList.get(position).
            PowerStation st [] = new PowerStation[powerStationList.size()];        //定义电站信息数组
            for(int i =0;i<powerStationList.size();i++){
            	st[i] = powerStationList.get(i);
            }
            // Row text is name, "city country", today's energy in kWh, current power in kW and the
            // last update time. The update time's string form gets "000" appended (a value of 12
            // becomes "12000") before TimeZoneFormat formats it with the station's time area.
            vh.tv.setText(st[position].getPowerStationName()+"\n"
            		+st[position].getCity()+" "
            		+st[position].getCountry()+"\n"
            		+getResources().getString(R.string.powerstationslist_today_power_text)
            		+st[position].geteToday()+"kWh"+"\n"
            		+getResources().getString(R.string.powerstationslist_current_power_text)
            		+st[position].getCurrentPower()+"kW"+"\n"
            		+getResources().getString(R.string.powerstationslist_lastupdatetime_text)+new TimeZoneFormat().formatByTimeZoneAndZTime(st[position].getTimeArea(),st[position].getLastUpdateTime()+"000"));
            vh.iv1.setImageResource(R.drawable.common_item_can_select);
            LoadImageUtil.loadPicWithResId(st[position].getPicUrl(), vh.iv);
            return v;
        }
    }
	
	private class PowerStationsListViewOnclickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> list, View view,
				int position, long id) {
			// The chosen station is stored as the current one before the detail screen opens, and
			// the intent itself carries no station data.
			dbManager.addCurrentPowerStation(powerStationList.get(position));
			Intent intent = new Intent(getApplicationContext(),PowerStationInfoActivity.class);
			startActivity(intent);
		}		
	}
	
	private class SearchBtnOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
		}
		
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled on
	 * the UI thread and may touch views.
	 */
	private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
        	switch(msg.what){
        	case 0:
        		loadingLy.setVisibility(View.GONE);
            	pslListView.setVisibility(View.VISIBLE);
        		showListView();
        		break;
        	// An empty or failed fetch still hides the loading view and binds the (empty) list,
        	// then adds a toast saying there is no data.
        	case 1:
        		loadingLy.setVisibility(View.GONE);
            	pslListView.setVisibility(View.VISIBLE);
        		showListView();
        		Toast.makeText(PowerStationsListActivity.this, getString(R.string.statelist_no_data), Toast.LENGTH_SHORT).show();
        		break;
        		default:break;
        	}
        }
    };
}
