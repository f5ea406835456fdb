/*
 * Signs a user in against the online service, offering either typed credentials or demo
 * credentials taken from string resources. At start it fills the fields from two DBManager
 * records, the remembered user and the saved user, and sets the remember box when a remembered
 * user exists. A login runs on a background thread and posts a result code to a UI-thread Handler.
 * That Handler dismisses the progress dialog and either shows a toast or opens
 * PowerStationsListActivity. The options menu and a double press of Back both stop
 * SendTcpDataService if it is running and then call MyApplication's exit.
 */
package com.jalvofen.online.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvofen.R;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.RememberUser;
import com.jalvofen.entity.User;
import com.jalvofen.httpclient.LoginHttp;
import com.jalvofen.offline.service.SendTcpDataService;
import com.jalvofen.util.HttpRequestRetFlagUtils.HttpRequestRetFlag;

import java.util.List;

/**
 * 联网登录类
 */
public class SideLoginActivity extends Activity {
	private ImageButton backBtn;
	private TextView loginTitle;
	private EditText ed_username;
	private EditText ed_password;
	private CheckBox rememberCb;
	private LinearLayout cBLy;
	private Button bt_login;
	private Button bt_demo;
	private DBManager dbManager;
	private RememberUser rUser; 
	private RememberUser srUser;
	private ProgressDialog proDialog;
	/**
	 * exitTime records the last Back press that showed the exit hint, and waitTime is the window
	 * in milliseconds for a second press to exit.
	 */
	private long exitTime = 0,waitTime = 2000;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.online_side_login_page);
		loginTitle = (TextView)super.findViewById(R.id.common_in_title_tv);
		ed_username = (EditText)super.findViewById(R.id.login_ed_username);
		ed_password = (EditText)super.findViewById(R.id.login_ed_password);
		bt_login = (Button)super.findViewById(R.id.login_login_btn);
		bt_demo = (Button)super.findViewById(R.id.login_demo_btn);
		rememberCb = (CheckBox)super.findViewById(R.id.login_cb);
		cBLy = (LinearLayout) super.findViewById(R.id.cb_ly);
		// Combining the text class with the password variation masks the typed characters.
		ed_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		dbManager = new DBManager(this);
		rUser = dbManager.queryrememberuser();
		// A remembered user also ticks the checkbox, so the user sees that the credentials will be
		// kept.
		if(rUser.getUsername()!=null){
			ed_username.setText(rUser.getUsername());
			ed_password.setText(rUser.getPassword());
			rememberCb.setChecked(true);
		}
		// A saved user's credentials are written after the remembered ones and replace them in the
		// fields, but the checkbox state set above stays.
		srUser = dbManager.querysaveuser();
		if(srUser.getUsername()!=null){
			ed_username.setText(srUser.getUsername());
			ed_password.setText(srUser.getPassword());
		}
		loginTitle.setText(R.string.login_title);
		bt_login.setOnClickListener(new LoginBtnOnClickListener());
		bt_demo.setOnClickListener(new LoginBtnOnClickListener());
		bt_login.setOnTouchListener(new BtnOnTouchListener());
		bt_demo.setOnTouchListener(new BtnOnTouchListener());
		cBLy.setOnClickListener(new CbLyOnClickListener());
		// The listener is attached only after the initial setChecked(true), so restoring the box
		// here does not save the credentials again.
		rememberCb.setOnCheckedChangeListener(new RememberOnCheckedChangeListener());
		MyApplication.getInstance().addActivity(this);
	}
	
	/**
	 * 创建退出应用菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		int base = Menu.FIRST;
		menu.add(Menu.NONE,base,base,R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * 退出应用菜单事件响应函数
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu.FIRST is 1, so this matches the single exit item added in onCreateOptionsMenu.
		if(item.getItemId()==1){
			if(isServiceRunning(getApplication(),SendTcpDataService.class.getName())){
				stopService(new Intent(SideLoginActivity.this,SendTcpDataService.class));
			}
			MyApplication.getInstance().exit();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 *  判断服务是否正在运行
	 */
	public boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services reported by the system are searched.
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

	/**
	 * 捕获按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result = true;
			// The first Back press shows a hint and stamps exitTime. A second press less than 2000
			// ms later exits, for example at t and t+1500. A press at t+2500 instead shows the
			// hint again and restarts the window.
			if(event.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_BACK){
				long currentTime= System.currentTimeMillis();
				if(currentTime-exitTime >= waitTime){
					Toast.makeText(this, this.getResources().getString(R.string.info_exit_text), Toast.LENGTH_SHORT).show();
					exitTime=currentTime;
				}else{
					if(isServiceRunning(getApplication(),SendTcpDataService.class.getName())){
						Intent stopintent = new Intent(SideLoginActivity.this,SendTcpDataService.class);
						stopService(stopintent);
					}
					MyApplication.getInstance().exit();
				}
			}else{
				// Keys other than a Back press keep their default handling.
				result = super.onKeyDown(keyCode, event);
			}
		return result;
	}
	
	private class BtnOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				if(v.getId()==R.id.login_login_btn){
					bt_login.setBackgroundResource(R.drawable.login_btn_select_background);
				}else if(v.getId()==R.id.login_demo_btn){
					bt_demo.setBackgroundResource(R.drawable.login_btn_select_background);
				}
			}else if(event.getAction()==MotionEvent.ACTION_UP){
				if(v.getId()==R.id.login_login_btn){
					bt_login.setBackgroundResource(R.drawable.login_btn_unselect_background);
				}else if(v.getId()==R.id.login_demo_btn){
					bt_demo.setBackgroundResource(R.drawable.login_btn_unselect_background);
				}
			}
			// Returning false lets the click listener still fire after the background swaps.
			return false;
		}	
	}
	
	private class CbLyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Toggling through setChecked also fires RememberOnCheckedChangeListener, so tapping
			// the row saves or deletes the remembered user just like tapping the box.
			if(rememberCb.isChecked()){
				rememberCb.setChecked(false);
			}else{
				rememberCb.setChecked(true);
			}
		}
	}
	
	private class LoginBtnOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The dialog is shown before either branch runs, and every handler case from 0 to 4
			// dismisses it.
			proDialog = ProgressDialog.show(SideLoginActivity.this, "", "正在检测账号,请稍后...");
			if(v.getId() ==R.id.login_login_btn){
		            new Thread(){          
		            	public void run(){
		                    // Username is checked before password, so with both fields empty only
		                    // the username toast (code 0) appears.
		                    if("".equals(ed_username.getText().toString())){
		                    	handler.sendEmptyMessage(0);    
		                    }else if("".equals(ed_password.getText().toString())){
		                    	handler.sendEmptyMessage(1);      
		                    }else{
		                    	try {
		                    		LoginHttp loginHttp = new LoginHttp();
		        					User user = loginHttp.loginByUsernameAndPwd(ed_username.getText().toString(),ed_password.getText().toString(),getApplicationContext());
		        					// LOGIN_ERROR maps to code 3 (wrong credentials), LOGIN_OK to
		        					// code 2, and any other return code or an exception to code 4
		        					// (connection message).
		        					if(user.getHttpRetCode() == HttpRequestRetFlag.LOGIN_ERROR){
		        						handler.sendEmptyMessage(3);
		        					}else if(user.getHttpRetCode() == HttpRequestRetFlag.LOGIN_OK){
		        						dbManager.addUserInfo(user);
		        						// The credentials are stored as remembered again on
		        						// success, so they reflect what was actually used to log
		        						// in.
		        						if(rememberCb.isChecked()){
		        							dbManager.addRememberUser(ed_username.getText().toString(), ed_password.getText().toString(), "checked");
		        						}
		        						handler.sendEmptyMessage(2);
		        					}else{
		        						handler.sendEmptyMessage(4);
		        					}
		        				} catch (Exception e) {
		        					e.printStackTrace();
		        					handler.sendEmptyMessage(4);
		        				}
		                    }
		            	}
		            }.start();		
			}else if(v.getId() ==R.id.login_demo_btn){
	            // The demo login stores the returned user but never the remember record, so demo
	            // credentials do not refill the fields next time.
	            new Thread(){          
	            	public void run(){
	            		try {
	                		LoginHttp loginHttp = new LoginHttp();
	    					User user = loginHttp.loginByUsernameAndPwd(getResources().getString(R.string.login_demo_username_text),getResources().getString(R.string.login_demo_password_text),getApplicationContext());
	    					if(user.getHttpRetCode() == HttpRequestRetFlag.LOGIN_ERROR){
        						handler.sendEmptyMessage(3);
        					}else if(user.getHttpRetCode() == HttpRequestRetFlag.LOGIN_OK){
        						dbManager.addUserInfo(user);
        						handler.sendEmptyMessage(2);
        					}else{
        						handler.sendEmptyMessage(4);
        					}
	    				} catch (Exception e) {
	    					e.printStackTrace();
	    					handler.sendEmptyMessage(4);
	    				}
	            		super.run();
	            	}
	            }.start();
			}
		}
	}
	
	private class RememberOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Checking stores whatever the fields hold at that moment, and unchecking removes the
			// remembered user.
			if(isChecked){
				String username = ed_username.getText().toString();
				String password = ed_password.getText().toString();
				if(username!=null&&password!=null){
					dbManager.addRememberUser(username, password, "checked");
				}
			}else{
				dbManager.deleterememberuser();
			}
		}
		
	}
	
	/**
	 * Codes: 0 empty username, 1 empty password, 2 login succeeded, 3 rejected credentials, 4
	 * other result or request failure.
	 */
	private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
        	switch(msg.what){
        	case 0:
        		proDialog.dismiss();
        		Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_checkusername_text), Toast.LENGTH_SHORT).show();
        		break;
        	case 1:
        		proDialog.dismiss();
        		Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_checkpassword_text), Toast.LENGTH_SHORT).show();
        		break;
        	case 2:
        		proDialog.dismiss();
        		// The login screen stays on the back stack, so Back from the list returns here.
        		startActivity(new Intent(getApplication(),PowerStationsListActivity.class));
        		break;
        	case 3:
        		proDialog.dismiss();
        		Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_check_usernamepassword_text), Toast.LENGTH_SHORT).show();
        		break;
        	case 4:
        		proDialog.dismiss();
        		Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_connect_ap_msg_text), Toast.LENGTH_SHORT).show();
        		break;
        	default:
        		break;
        	}
        }
    };
}
