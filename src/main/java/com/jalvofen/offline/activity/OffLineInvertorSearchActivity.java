/*
 * Finds inverters on the local Wi‑Fi network and lists them so one can be picked for parameter
 * setting. Each scan runs on a background thread. It creates a Udpthread with the phone's own IP
 * and the shared invertorMap, sends a read command, waits three seconds and closes the socket. If
 * the map then holds entries, it copies them into list, posts to handler (whose showall builds the
 * ListView on the UI thread) and saves them through DBManager. A scan starts on every onResume and
 * again when the update button is pressed, while handler1 toggles the searching indicators around
 * it; tapping a row stores that inverter as current and opens ParameterSetActivity.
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
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvofen.R;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.InvertorBean;
import com.jalvofen.entity.ViewHolder;
import com.jalvofen.offline.service.SendTcpDataService;
import com.jalvofen.online.activity.MyApplication;
import com.jalvofen.udp.Udpthread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OffLineInvertorSearchActivity extends Activity  implements View.OnClickListener, View.OnTouchListener{
	private Button backBtn;
	private TextView invertorListTitle;
	private TextView searchingText;
	private ListView invertorListView;
	private InvertorBean itb;
	/**
	 * Assigned only by the field thread, and SendThread's loop reuses it; the scans in onResume
	 * and behind the update button each create their own local Udpthread instead.
	 */
	private Udpthread ut;
	/**
	 * Dotted IPv4 text of the Wi‑Fi address, set in onResume before that resume's scan thread
	 * starts.
	 */
	private String ip;
	/**
	 * Rebuilt from invertorMap's values by each scan that finds entries. The adapter and the item
	 * click listener both index it by row position, so its order, the map's iteration order at
	 * build time, is the row order.
	 */
	private List<InvertorBean> list;
	private DBManager mgr;
	private MyAdapater myAdapater;
	private ImageButton updateBtn;
	private Button searchBtn;
	private EditText searchEdit;
	public Thread thread1;
	private Intent intent = new Intent();
	/**
	 * Shared by the scan threads and the UI thread. Entries with equal String keys collapse into
	 * one row, and only the update button clears the map, so scans on resume keep earlier results.
	 */
	public Map<String, InvertorBean> invertorMap = new HashMap<String, InvertorBean>();
	private LinearLayout search_layout ;
	private LinearLayout search_progressBarText ;
	private LinearLayout searchend_layout;
	//标题栏进度条
	private ProgressBar progressBarTitle;
	//自动搜索下的动态更新listview handler
	private Handler handler = new Handler() {
		// A scan posts message 0 after rebuilding list, and showall then runs on the UI thread,
		// where views may be touched; showall's declared InterruptedException is only printed.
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
			}
		}
	};
	//下拉列表更新handler
	private Handler handler1 = new Handler() {
		// Message 1, sent right after the read command, clears the result area and shows the
		// progress text. Message 0, sent after the three‑second wait, restores the update button
		// and hides the title progress bar.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				updateBtn.setVisibility(View.VISIBLE);
				progressBarTitle.setVisibility(View.INVISIBLE);
				// Any value other than "b" ends SendThread's while loop once its current round
				// finishes.
				num1 = "a";
				num = "";
				break;
			}
			// Each message matches only one case across the two switches, so they act as a single
			// dispatch.
			switch (msg.what) {
			//下拉更新
			case 1:
				searchend_layout.removeAllViews();
				search_progressBarText.setVisibility(View.VISIBLE);
				break;

			}
		}
	};
	int what = 0;
	/**
	 * A single scan whose Udpthread is kept in the field ut for SendThread's later rounds.
	 */
	Thread thread = new Thread(new Runnable() {

		public void run() {
			try {
				ut = new Udpthread(invertorMap, ip);
				ut.ConnectSocket();
				ut.SendData("WIFIKIT-214028-READ");
				Thread.sleep(3000);
				ut.DisConnectSocket();
				handler.sendEmptyMessage(what);
				if (invertorMap.size() > 0) {
					 list = new ArrayList<InvertorBean>();
					Iterator iter = invertorMap.entrySet().iterator(); // 获得map的Iterator
					while (iter.hasNext()) {
						Map.Entry<String, InvertorBean> entry = (Map.Entry<String, InvertorBean>) iter
								.next();
						list.add(entry.getValue());
						System.out.println("shujuwei:" + entry.getValue());
					}
					mgr.addinvertors(list);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	});
	int what1 = 0;
	String num1 = "b";
	String num = "";
	/**
	 * Repeats connect, send, wait and rebuild rounds on the field ut while num1 equals "b". The
	 * message 0 it posts to handler1 in each round sets num1 to "a", so the loop stops once the UI
	 * thread has handled that message.
	 */
	private class SendThread implements Runnable{

		@Override
		public void run() {
			while ("b".equals(num1)) {
				try {
					ut.ConnectSocket();
					ut.SendData("WIFIKIT-214028-READ");
					handler1.sendEmptyMessage(1);
					Thread.sleep(3000);
					handler1.sendEmptyMessage(0);
					ut.DisConnectSocket();				
					if (invertorMap.size() > 0) {
						 list = new ArrayList<InvertorBean>();
						Iterator iter = invertorMap.entrySet().iterator(); // 获得map的Iterator
						while (iter.hasNext()) {
							Map.Entry<String, InvertorBean> entry = (Map.Entry<String, InvertorBean>) iter
									.next();
							list.add(entry.getValue());
							System.out.println("shujuwei:" + entry.getValue());
						}
						// the list must be filled before the adapter reads it
						handler.sendEmptyMessage(0);
						System.out.println("wei" +list.size());
						mgr.addinvertors(list);
					}
				} catch (InterruptedException e) {
				    e.printStackTrace();
				}
				
			}
			
		}
		
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 决定语言是简体中文还是英文
		if (mgr == null) {
			// The stored language is applied to the resource configuration before setContentView,
			// so the layout inflated below already uses English strings when the value is
			// "English"; any other value leaves the system locale in place.
			mgr = new DBManager(this);
		}
		if ("English".equals(mgr.queryCurrentLanguage())) {
			Resources resources = this.getResources();
			Configuration config = resources.getConfiguration();
			config.locale = Locale.ENGLISH;
			DisplayMetrics dm = resources.getDisplayMetrics();
			resources.updateConfiguration(config, dm);
		}
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView; Android rejects it once content
		// has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.offline_invertors_searching_page);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.backBtn = (Button) super
				.findViewById(R.id.offline_invertor_search_title_back_btn);
		this.invertorListTitle = (TextView) super
				.findViewById(R.id.offline_invertor_search_title_tv);
		updateBtn = (ImageButton) findViewById(R.id.updateBtn);
		progressBarTitle = (ProgressBar) findViewById(R.id.progressBar_title);
		this.searchingText = (TextView) super
				.findViewById(R.id.searchingText);
		this.searchend_layout = (LinearLayout) super
				.findViewById(R.id.searchend_layout);
		this.search_progressBarText = (LinearLayout) super
				.findViewById(R.id.search_progressBarText);
		// Inflated with no parent, so it stays off screen until showall adds it to
		// searchend_layout.
		this.search_layout = (LinearLayout) this.getLayoutInflater()
        .inflate(R.layout.offline_invertors_searching_lv, null).findViewById(R.id.search_layout);
		this.invertorListTitle.setText(R.string.invertorlist_title);
		this.backBtn.setOnClickListener(this);
		this.backBtn.setOnTouchListener(this);
		this.updateBtn.setOnClickListener(new UpdateBtnOnClickListener());
		// The network‑settings prompt is shown on every creation, whatever the current connection
		// state.
		this.setNetworkMethod(this);
		mgr = new DBManager(this);
		MyApplication.getInstance().addActivity(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		// Only the back button is routed here; onTouch returns false, so its click still arrives
		// after the image swap.
		int id = v.getId();
		switch (id) {
		case R.id.offline_invertor_search_title_back_btn:
			this.finish();
			break;
		}
	}
	

	

	/**
	 * Swaps the progress text for the list layout, attaches a fresh adapter and then makes the
	 * ListView exactly as tall as all its rows together.
	 */
	public void showall() throws InterruptedException {
		// 设置listView
		
		search_progressBarText.setVisibility(View.GONE);
		// search_layout is inflated once with no parent. Adding it again while attached throws, so
		// searchend_layout is cleared first: a refresh during the scan on resume shows twice.
		searchend_layout.removeAllViews();
		searchend_layout.addView(search_layout);
		invertorListView = (ListView) super
				.findViewById(R.id.invertorListView);
		this.myAdapater = new MyAdapater();
		invertorListView.requestLayout();
		invertorListView.setAdapter(myAdapater);
		myAdapater.notifyDataSetChanged();
		//设置下拉点击监听器
		invertorListView.setOnItemClickListener(new InvertorSelectListViewOnclickListener());
		//ListView根据里面的item数组改变高度
        ListAdapter listAdapter = invertorListView.getAdapter(); 
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        // Each row is built by the adapter and measured with measure(0, 0) to get its natural
        // height, and dividers are added between rows. Example: three 80 px rows with a 2 px
        // divider give 3×80 + 2×(3−1) = 244 px.
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, invertorListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = invertorListView.getLayoutParams();
        params.height = totalHeight
                + (invertorListView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        invertorListView.setLayoutParams(params);

	}

	// 显示错误信息使用的对话框，例如在列表框中选项使用
	public void openOptionDialog(String string) {
		// Shows the given text followed by a fixed "cannot be empty" message; the OK listener is
		// empty, so pressing it only closes the dialog.
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage(string + "不能为空!")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Item id 1 is the one onOptionsItemSelected checks to exit.
		menu.add(0, 1, 1, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stops SendTcpDataService first if it appears among the running services, then calls the
		// application's exit.
		if (item.getItemId() == 1) {
			if (isServiceRunning(getApplication(),
					"com.jalvofen.offline.service.SendTcpDataService")) {
				this.stopService(new Intent(this, SendTcpDataService.class));
			}
			MyApplication.getInstance().exit();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * @Description 判断服务是否开启
	 */
	public boolean isServiceRunning(Context mContext, String className) {
		// Checks at most 30 running services and compares full class names exactly; an empty
		// service list returns false at once.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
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

	/**
	 * 设置离线监控网络 如果没有打开网络 则提示
	 */
	public void setNetworkMethod(final Context context) {
		// 提示对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The positive button opens system settings: the general settings screen on SDK levels
		// above 10, the wireless settings screen below that. The negative button only dismisses
		// the dialog.
		builder.setTitle(
				context.getResources().getString(
						R.string.login_network_setting_msg_text))
				.setMessage(
						context.getResources().getString(
								R.string.login_offline_content_msg_text))
				.setPositiveButton(
						context.getResources().getString(
								R.string.login_set_msg_text),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// 跳转到系统的网络设置界面
								Intent intent = null;
								// 先判断当前系统版本
								if (Build.VERSION.SDK_INT > 10) { // 3.0以上
									intent = new Intent(
											android.provider.Settings.ACTION_SETTINGS);
									context.startActivity(intent);
								} else {
									intent = new Intent(
											android.provider.Settings.ACTION_WIRELESS_SETTINGS);
									context.startActivity(intent);
								}

							}
						})
				.setNegativeButton(
						context.getResources().getString(
								R.string.login_cancel_text),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}
	// adapter
	public class MyAdapater extends BaseAdapter
	{

		public MyAdapater() {}

		/**
		 * The row count follows invertorMap's size, while getView reads list. getItem returns the
		 * position itself, which the item click listener turns back into an index into list.
		 */
		@Override
		public int getCount() {
			return invertorMap.size();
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
			// A recycled row view is reused, but a new ViewHolder is looked up and set as its tag
			// on every call.
			if(convertView == null)
			{
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.offline_invertors_searching_detail_lv_item, null);
			}
			ViewHolder vh = new ViewHolder();
			vh.iv = (ImageView)convertView.findViewById(R.id.invertor_image);
			vh.tv = (TextView)convertView.findViewById(R.id.invertor_info_text);
			vh.iv1 = (ImageView)convertView.findViewById(R.id.right_image);
			convertView.setTag(vh);
			// Copies list into an array on each call, so position picks entries in list order: row
			// n shows the nth inverter's serial number and IP.
			InvertorBean[] itb = new InvertorBean[list.size()];
			for (int i = 0; i < list.size(); i++) {
				itb[i] = list.get(i);

			}
			vh.iv.setImageResource(R.drawable.invertor);
			vh.tv.setText("SN:" + itb[position].gatewaySN + "\n"
					+ "IP:" + itb[position].ip);
			vh.iv1.setImageResource(R.drawable.item_select_image);
			return convertView;
		}
		
	}
	class InvertorSelectListViewOnclickListener implements AdapterView.OnItemClickListener {

		/**
		 * getItemAtPosition returns the adapter's getItem, which is the position as an Integer, so
		 * parsing its text gives the same position to index list. The chosen inverter is saved as
		 * current before ParameterSetActivity starts.
		 */
		@Override
		public void onItemClick(AdapterView<?> list1, View view, int position,
				long id) {
			System.out.println(list1.getItemAtPosition(position)+"position----");
			InvertorBean selectInverter = list.get(Integer.parseInt(list1.getItemAtPosition(position)
					.toString()));
			System.out.println(String.valueOf(selectInverter.getGatewaySN()) + selectInverter.getIp());
			mgr.addcurrentinvertor(selectInverter);
			intent.setClass(OffLineInvertorSearchActivity.this,
					ParameterSetActivity.class);
			startActivity(intent);

		}

	}
	@Override
	protected void onResume() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// 得到Ip地址,并将其转化为字符串
		int i = wifiInfo.getIpAddress();
		this.ip = (i & 255) + "." + (i >> 8 & 255) + "." + (i >> 16 & 255)
				+ "." + (i >> 24 & 255);
		// The scan blocks for three seconds, so it runs off the UI thread and touches views only
		// through handler and handler1.
		new Thread() {
			@Override
			public void run() {
				// Each scan holds its own socket, so one scan never closes another's.
				Udpthread ut = new Udpthread(invertorMap, ip);
				ut.ConnectSocket();
				ut.SendData("WIFIKIT-214028-READ");
				handler1.sendEmptyMessage(1);
				try {
					// This sleep is the whole listening window; whatever invertorMap holds after
					// it is what this scan lists.
					Thread.sleep(3000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// Posted before the map is read, so the update button comes back even when nothing
				// was found. In that case no list is built and the progress text shown by message
				// 1 stays visible.
				handler1.sendEmptyMessage(0);
				ut.DisConnectSocket();
				if (invertorMap.size() > 0) {
					list = new ArrayList<InvertorBean>();
					Iterator iter = invertorMap.entrySet().iterator(); // 获得map的Iterator
					while (iter.hasNext()) {
						Map.Entry<String, InvertorBean> entry = (Map.Entry<String, InvertorBean>) iter
								.next();
						list.add(entry.getValue());
						System.out.println("shujuwei:" + entry.getValue());
					}
					// the list must be filled before the adapter reads it
					handler.sendEmptyMessage(0);
					System.out.println("wei" +list.size());
					// The database write runs after handler is posted, so it overlaps with the UI
					// refresh.
					mgr.addinvertors(list);
				}

				super.run();
			}
		}.start();
		super.onResume();

	}
/**
 * Swaps the back button's pressed and released images; returning false lets the touch go on to the
 * click listener, which finishes the activity.
 */
@Override
public boolean onTouch(View v, MotionEvent arg1) {
	if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
		backBtn.setBackgroundResource(R.drawable.common_title_back_btn_press_img);
	} else if (arg1.getAction() == MotionEvent.ACTION_UP) {
		backBtn.setBackgroundResource(R.drawable.common_title_back_btn_unpress_img);
	}
	return false;
}
 //更新按钮监听器
	private class UpdateBtnOnClickListener implements View.OnClickListener{

		/**
		 * Clears the result area and the shared map before scanning, so only inverters found in
		 * this round are listed. The update button stays hidden until handler1's message 0 shows
		 * it again.
		 */
		@Override
		public void onClick(View v) {
			searchend_layout.removeAllViews();
			invertorMap.clear();	
			updateBtn.setVisibility(View.INVISIBLE);
			progressBarTitle.setVisibility(View.VISIBLE);
			// Repeats the onResume scan sequence on a new thread.
			new Thread() {
				@Override
				public void run() {
					Udpthread ut = new Udpthread(invertorMap, ip);
					ut.ConnectSocket();
					ut.SendData("WIFIKIT-214028-READ");
					handler1.sendEmptyMessage(1);
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					handler1.sendEmptyMessage(0);
					ut.DisConnectSocket();
					if (invertorMap.size() > 0) {
						list = new ArrayList<InvertorBean>();
						Iterator iter = invertorMap.entrySet().iterator(); // 获得map的Iterator
						while (iter.hasNext()) {
							Map.Entry<String, InvertorBean> entry = (Map.Entry<String, InvertorBean>) iter
									.next();
							list.add(entry.getValue());
							System.out.println("shujuwei:" + entry.getValue());
						}
						// the list must be filled before the adapter reads it
						handler.sendEmptyMessage(0);
						System.out.println("wei" +list.size());
						mgr.addinvertors(list);
					}

					super.run();
				}
			}.start();
			
		}}
	
			 
}
