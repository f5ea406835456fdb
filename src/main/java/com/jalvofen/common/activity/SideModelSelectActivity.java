/*
 * Shows a two-row list for choosing online or offline mode and routes the choice. On create it
 * reads the remembered user from the local database. Picking the first row either logs that user
 * in again on a worker thread, whose outcome reaches the handler as a message code, or opens the
 * login screen; picking the second row opens the offline device search. The activity registers
 * itself with MyApplication, whose exit() is called by the exit menu item and by a quick second
 * back press, after SendTcpDataService is stopped if it is running. On resume the activity
 * finishes itself when CommonActivity.exit is set, and clears that flag.
 */
package com.jalvofen.common.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvofen.R;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.InvertorBean;
import com.jalvofen.entity.ModelSelectViewHolder;
import com.jalvofen.entity.RememberUser;
import com.jalvofen.entity.User;
import com.jalvofen.httpclient.LoginHttp;
import com.jalvofen.offline.activity.OffLineInvertorSearchActivity;
import com.jalvofen.offline.service.SendTcpDataService;
import com.jalvofen.online.activity.CommonActivity;
import com.jalvofen.online.activity.LoginActivity;
import com.jalvofen.online.activity.MyApplication;
import com.jalvofen.online.activity.PowerStationsListActivity;
import com.jalvofen.util.HttpRequestRetFlagUtils;

import java.util.List;
import java.util.Map;

public class SideModelSelectActivity extends Activity {
	private TextView modelselectTitle;

	private ListView modelselectlist = null;
	/**
	 * Row labels: index 0 is online and index 1 is offline. The array length sets the adapter's
	 * row count, and each index matches the click index tested in the listener.
	 */
	private String[] modeltext = new String[2];
	public Intent intent = new Intent();

	
	/**
	 * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
	 * always show the hint, because the gap from 0 exceeds waitTime.
	 */
	private long exitTime = 0;
	/**
	 * Window in milliseconds within which a second back press exits instead of showing the hint
	 * again.
	 */
	private long waitTime = 2000;
	
	public Map<String, InvertorBean> aList;
	private List<InvertorBean> list;
	private DBManager dBManager;
	private RememberUser rUser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.common_side_model_select_page);
		modelselectTitle = (TextView) super.findViewById(R.id.common_in_title_tv);
		
		modelselectlist = (ListView) super.findViewById(R.id.common_model_select_lv);
		

		modeltext[0] = getResources().getString(R.string.model_select_online_text);
		modeltext[1] = getResources().getString(R.string.model_select_offline_text);
		
		//获取数据库查询的用户
		dBManager = new DBManager(this);
		// Queried once here, so a user remembered after this point is not seen until the activity
		// is created again.
		rUser = dBManager.queryrememberuser();
		
		modelselectTitle.setText(R.string.model_select_title);
		
		modelselectlist.setOnItemClickListener(new ModelSelectListViewOnclickListener());
		modelselectlist.setAdapter(new TextImageAdapter());
		
		MyApplication.getInstance().addActivity(this);

	}
	

	@Override
	protected void onResume() {

		// Lets another screen close this one: when the shared flag is set as this activity returns
		// to the front, it is cleared and the activity finishes. Clearing it keeps a later resume
		// from finishing again.
		if(CommonActivity.exit)
		{
			CommonActivity.exit = false;
			finish();
		}		
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the id that onOptionsItemSelected treats as exit.
		menu.add(0, 1, 1, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {

		case  1:
			// The service is stopped only if its fully qualified class name is among the running
			// services; the exit then goes through MyApplication either way.
			if (isServiceRunning(getApplication(),
					"com.jalvofen.offline.service.SendTcpDataService")) {
				Intent intent = new Intent(this,
						SendTcpDataService.class);
				stopService(intent);
			}
			MyApplication.getInstance().exit();
			break;
		
		
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 查看服务是否启动
	 * 
	 * @param mContext
	 * @param className
	 *            启动类名
	 * @return
	 */
	public boolean isServiceRunning(Context mContext, String className) {
		// Asks the system for at most 30 running services and compares each one's component class
		// name exactly with className. An empty list returns false.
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
	
	
	
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean isConsume = false;
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {// 按下按键时
	        switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:// 对返回键的处理
	        	// Example: presses at 10000 ms and 11500 ms are 1500 ms apart, under 2000, so the
	        	// second press exits. A press at 12500 ms instead would be 2500 ms apart, so it
	        	// shows the hint again and restarts the window.
	        	long currentTime = System.currentTimeMillis();
	    		if ((currentTime - exitTime) >= waitTime) {
	    			Toast.makeText(this, getResources().getString(R.string.info_exit_text),Toast.LENGTH_SHORT).show();
	    			exitTime = currentTime;
	    		} else {
	    			if (isServiceRunning(getApplication(),
	    					"com.jalvofen.offline.service.SendTcpDataService")) {
	    				Intent intent = new Intent(SideModelSelectActivity.this,
	    						SendTcpDataService.class);
	    				stopService(intent);
	    			}
	    			MyApplication.getInstance().exit();
	    		}
	            isConsume = true;//不继续传播
	            break;
	        }
	    }
	    if (!isConsume) {
	    	//调用默认实现，将消息传播出去，让onCreateOptionsMenu()，onKeyUp()等方法得以执行
	        isConsume = super.onKeyDown(keyCode, event);
	    }
	    return isConsume;
	}
	
	
	class ModelSelectListViewOnclickListener implements
			AdapterView.OnItemClickListener {

		@SuppressWarnings("unused")
		public void onItemClick(AdapterView<?> adapter, View view, int index,
				long id) {
			
			// The adapter view's tag holds the row highlighted last. Its background is reset
			// before the clicked row is highlighted, so one row stays highlighted at a time.
			if (adapter.getTag() != null) {
				((View) adapter.getTag())
						.setBackgroundResource(R.drawable.lanaguage_unselect);
			}

			adapter.setTag(view);
			view.setBackgroundResource(R.drawable.language_select);
			// When a user is remembered, logs in again with the stored credentials on a worker
			// thread. The result is passed to the handler as 0 for success, 1 for rejected
			// credentials and 2 for anything else, an exception included.
			if (index == 0) {
				
				//在线模式中2次登陆验证的处理
				
				
				//在线模式
				if(rUser.getUsername()!=null){
					new Thread() {
						@Override
						public void run() {
							try {
								User userbean = new LoginHttp().loginByUsernameAndPwd(
										rUser.getUsername(), rUser.getPassword(),getApplicationContext());
								// The network call runs off the main thread. Its outcome goes
								// through handler because the toasts and the activity start in
								// handleMessage must run on the main thread that created the
								// handler.
								if (userbean.getHttpRetCode() == HttpRequestRetFlagUtils.HttpRequestRetFlag.LOGIN_ERROR) {
									handler.sendEmptyMessage(1);

								} else if (userbean.getHttpRetCode() == HttpRequestRetFlagUtils.HttpRequestRetFlag.LOGIN_OK) {
									//登陆成功的话保存数据
									dBManager.addUserInfo(userbean);
									handler.sendEmptyMessage(0);
								}else
								{
									handler.sendEmptyMessage(2);
								}

							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(2);
							}
						}
					}.start();

				}else
				{
					// Without a remembered username there are no stored credentials, so the user
					// is sent to log in by hand.
					startActivity(new Intent(getApplicationContext(),LoginActivity.class));
				}
				
			}else if(index==1){
				//离线模式
				startActivity(new Intent(getApplicationContext(),OffLineInvertorSearchActivity.class));
			}
		}
	}

	/**
	 * Builds one row per modeltext entry. getItem and getItemId return null and 0; the click
	 * listener uses only the row index.
	 */
	private class TextImageAdapter extends BaseAdapter {
		private Context mContext;

		@Override
		public int getCount() {
			return modeltext.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates the row and caches its text and image views only when no recycled row is
			// passed in. A recycled row reuses the ModelSelectViewHolder kept in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.common_language_or_model_select_detail_lv, null);

				ModelSelectViewHolder viewCache = new ModelSelectViewHolder();
				viewCache.tv = (TextView) convertView
						.findViewById(R.id.common_language_or_model_select_single_tv);
				viewCache.iv = (ImageView) convertView
						.findViewById(R.id.common_language_or_model_select_single_right_iv);
				convertView.setTag(viewCache);
			}
			ModelSelectViewHolder cache = (ModelSelectViewHolder) convertView
					.getTag();
			cache.tv.setText(modeltext[position]);
			cache.iv.setImageResource(R.drawable.item_select_image);
			return convertView;
		}
	}
	
	
	int what=0;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes come from the login thread: 0 opens the power station list, 1 shows the wrong
			// username or password message, 2 shows the connection message, and other codes are
			// ignored.
			switch (msg.what) {
			case 0:
				startActivity(new Intent(getApplicationContext(),PowerStationsListActivity.class));
				break;
			case 1:
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.login_check_usernamepassword_text), Toast.LENGTH_SHORT)
				.show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.login_connect_ap_msg_text), Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		};
	};
}
