/*
 * Login screen that fills its fields from the local database, sends a username and password login
 * on a background thread and reports the result on the UI thread. Each resume inflates the layout
 * again, reads the remembered and saved users from DBManager and sets the listeners. The login and
 * demo buttons show a progress dialog and start a worker thread. The worker calls LoginHttp and
 * posts an integer code to handler, which dismisses the dialog and shows a toast or opens the
 * power station list. When there is no network at resume time, both buttons only show a toast and
 * the network settings dialog.
 */
package com.jalvofen.online.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvofen.R;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.RememberUser;
import com.jalvofen.entity.User;
import com.jalvofen.httpclient.LoginHttp;
import com.jalvofen.util.HttpRequestRetFlagUtils;

import java.util.List;

/**
 * @ClassName:     LoginActivity
 * @Description:   用户登录界面
 *
 */
public class LoginActivity extends  CommonActivity implements View.OnClickListener,View.OnTouchListener{
	
	
	/**
	 *标题栏布局中“返回”按钮，
	 */
	private Button backBtn;
	/**
	 *标题栏布局中“登陆”文字，
	 */
	private TextView loginTitle;
	/**
	 * 用户名输入框，
	 */
	private EditText ed_username;
	
	/**
	 *登陆界面密码输入框
	 */
	private EditText ed_password;
	
	
	/**
	 *登录按钮
	 */
	private Button bt_login;
	
	/**
	 *登录演示账号按钮
	 */
	private Button bt_demo;
	
	
	/**
	 *记住密码复选框，
	 */
	private CheckBox rememberCb;
	
	/**
	 *点击记住密码布局
	 */
	private LinearLayout cBLy;
	
	
	/**
	 *记住密码类，
	 */
	private RememberUser rUser;
	
	
	/**
	 * Result of the latest login attempt. It is set on a worker thread and, on LOGIN_OK, stored
	 * through dbManager.addUserInfo.
	 */
	private User user;
	//离线缓存类，
	private DBManager dbManager;
	
	/**
	 *缓存用户信息的类
	 */
	private RememberUser srUser;
	
	/**
	 *登录时显示的进度对话框
	 */
	private ProgressDialog proDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, and setContentView runs later
		// in onResume, so the no-title flag takes effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onResume(){
		// The layout is inflated and every view looked up again on each resume, so field text,
		// listeners and the checkbox state are rebuilt whenever the screen comes back to the
		// front.
		super.setContentView(R.layout.online_login_page);
		// 获得用户界面控件的对象，
		backBtn = (Button) super.findViewById(R.id.common_back_btn);
		loginTitle =  (TextView) super.findViewById(R.id.common_title_tv);
		ed_username = (EditText) super.findViewById(R.id.login_ed_username);
		ed_password = (EditText) super.findViewById(R.id.login_ed_password);
		bt_login = (Button) super.findViewById(R.id.login_login_btn);
		bt_demo = (Button) super.findViewById(R.id.login_demo_btn);
		rememberCb =(CheckBox) super.findViewById(R.id.login_cb);
		cBLy =(LinearLayout) super.findViewById(R.id.cb_ly);
		
		//设置密码是私密模式，
		ed_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		dbManager = new DBManager(LoginActivity.this);
		// A remembered user with a non-null username fills both fields and ticks the checkbox.
		rUser = dbManager.queryrememberuser();
		if(rUser.getUsername() != null){
			ed_username.setText(rUser.getUsername());
			ed_password.setText(rUser.getPassword());
			rememberCb.setChecked(true);
		}
		// The saved user is read after the remembered one, so when both exist its values win. The
		// login path stores an empty password here when the checkbox is unticked, which leaves the
		// password field empty.
		srUser = dbManager.querysaveuser();
		if(srUser.getUsername() != null){
			ed_username.setText(srUser.getUsername());
			ed_password.setText(srUser.getPassword());
		}
		
		// 给标题设置文字，
		loginTitle.setText(R.string.login_title);
		
		// 给控件设置监听器
		backBtn.setOnClickListener(this);
		// onTouch returns false, so the back button still receives its click after the background
		// swap.
		backBtn.setOnTouchListener(this);
		
		//给登陆按钮添加点击监听器LoginBtnOnClickListener
		bt_login.setOnClickListener(new LoginBtnOnClickListener());
		// One listener class serves both buttons; onClick tells them apart by view id.
		bt_demo.setOnClickListener(new LoginBtnOnClickListener());
		
		//给按钮添加点击监听器BtnOnTouchListener
		bt_login.setOnTouchListener(new BtnOnTouchListener());
		bt_demo.setOnTouchListener(new BtnOnTouchListener());
		
		//给记住密码布局添加点击监听器CbLyOnClickListener
		cBLy.setOnClickListener(new CbLyOnClickListener());
		// Ticking the box writes the current field text to the database at once, and unticking
		// deletes the remembered entry.
		rememberCb.setOnCheckedChangeListener(new RememberOnCheckedChangeListener());
		
		//查看网络是否连接，未连接时提示设置网络
		if(!isConn(LoginActivity.this)){
			// The real login listeners set above are replaced here, so no login thread can start
			// while offline. The check runs only on resume, so after the network returns the
			// screen must resume again to get the login listeners back.
			setNetworkMethod(LoginActivity.this);
			bt_login.setOnClickListener( (new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.login_not_connect_msg_text) , Toast.LENGTH_SHORT) .show();
					setNetworkMethod(LoginActivity.this);
				}
			}));			
			bt_demo.setOnClickListener( (new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.login_not_connect_msg_text) , Toast.LENGTH_SHORT) .show();
					setNetworkMethod(LoginActivity.this);
				}
			}));
		}
		
		//将当前界面加入应用的界面列表
		MyApplication.getInstance().addActivity(LoginActivity.this);
		// super.onResume is called last, after the views and listeners are ready.
		super.onResume();
	}
	
	/**
	 * 判断服务是否开启
	 * 
	 * @return 服务是否在运行
	 */
	@Override
	public  boolean isServiceRunning(Context mContext,String className) {
		// Scans at most 30 running services and matches the exact class name. An empty list
		// returns false.
		boolean isRunning = false;
		//获得ActivityManager对象，
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		//getRunningServices方法来获取运行着的服务，
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		
		if (!(serviceList.size() > 0)) {
			return false;
		}
		//遍历确认服务是否开启，
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	
	public   static boolean isConn(Context context){

		// True only when an active network exists and reports isAvailable; a null active network
		// gives false.
		boolean bisConnFlag=false;
		//获得数据连接管理对象，
		ConnectivityManager conManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network=conManager.getActiveNetworkInfo();
		//判断是否连接，
		if(network!=null){
			//判断是否有网络连接，
			bisConnFlag=conManager.getActiveNetworkInfo().isAvailable();
		}
		return bisConnFlag;
	}
	
	/**
	 * Shows a dialog whose positive button opens system settings and whose negative button just
	 * closes the dialog.
	 */
	public void setNetworkMethod(final Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.login_network_setting_msg_text))
		 .setMessage(context.getResources().getString(R.string.login_network_setting_content_msg_text))
		 .setPositiveButton(context.getResources().getString(R.string.login_set_msg_text), new DialogInterface.OnClickListener() {
		                     @Override
		                     public void onClick(DialogInterface dialog, int which) {
		                      //判断手机系统的版本 如果API大于10 就是3.0+  因为3.0以上的版本的设置和3.0以下的设置不一样  
		                      if (Integer.valueOf(Build.VERSION.SDK) > 10 ) {
		                    	  context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
		                      } else {
		                    	  context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
		                      }
		                       
		                     }
		 }).setNegativeButton(context.getResources().getString(R.string.login_cancel_text), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
			
		}).show();
	}
	
	/**
	 * Toggling the checkbox from the surrounding row also fires RememberOnCheckedChangeListener,
	 * so tapping the row saves or deletes the remembered credentials.
	 */
	private  class CbLyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if(rememberCb.isChecked()){
				rememberCb.setChecked(false);
			}else{
				rememberCb.setChecked(true);
			}
		}
		
	};
	
	/*
	 * 给记住密码按钮添加监听器
	 */
	private  class  RememberOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if(isChecked){
				String username = ed_username.getText().toString();
				String password = ed_password.getText().toString();
				// Empty fields still pass this check and are stored as empty strings.
				if(username!=null&&password!=null){
					dbManager.addRememberUser(username, password, "checked");
				}
			}else{
				dbManager.deleterememberuser();
			}
		}
	}
	
	 private  class LoginBtnOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The dialog is shown on the UI thread before branching. Each worker path dismisses
			// it, either in its finally block or through the handler.
			proDialog= ProgressDialog.show(LoginActivity.this,"", getResources().getString(R.string.login_dialog_text));
			if(v.getId() == R.id.login_login_btn){
				new Thread(){
					@Override
					public void run() {
						// Validation runs on the worker thread. Code 0 means an empty username and
						// code 1 an empty password; both are dismissed by the handler.
						if("".equals(ed_username.getText().toString())){
							handler.sendEmptyMessage(0);
						}else if ("".equals(ed_password.getText().toString())){
							handler.sendEmptyMessage(1);
						}else{
							try {
								// The username is saved before the request, so it persists even
								// when login fails. The password is kept only when the box is
								// ticked, for example "" when it is unticked.
								dbManager.addSaveUser(ed_username.getText().toString(), rememberCb.isChecked() ? ed_password.getText().toString() : "");
								//实例化LoginHttp，
								LoginHttp loginHttp = new LoginHttp();
								//通过LoginHttp执行登录操作，
								user = loginHttp.loginByUsernameAndPwd(ed_username.getText().toString(), ed_password.getText().toString(), getApplicationContext());
								// Maps the response: LOGIN_ERROR gives code 3; LOGIN_OK stores the
								// user and gives code 2; any other code, or an exception, gives
								// code 4.
								if (user.getHttpRetCode() == HttpRequestRetFlagUtils.HttpRequestRetFlag.LOGIN_ERROR) {
									handler.sendEmptyMessage(3);
								} else if(user.getHttpRetCode() == HttpRequestRetFlagUtils.HttpRequestRetFlag.LOGIN_OK){
									//将用户信息保存到数据库中，
									dbManager.addUserInfo(user);
									// Stores the remembered entry again after success, so it
									// matches the credentials that logged in.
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
							} finally {
								proDialog.dismiss();
							}
						}	
					}
				}.start();
				
			}else if(v.getId() == R.id.login_demo_btn){
				 new Thread(){
					 @Override
					 public void run() {
						 try {
							 // 上传用户名和密码到服务器，
							 LoginHttp loginHttp = new LoginHttp();
							 // 获取服务器响应的数据，
							 user = loginHttp.loginByUsernameAndPwd(getResources().getString(R.string.login_demo_username_text), getResources().getString(R.string.login_demo_password_text), getApplicationContext());
							 if (user.getHttpRetCode() == HttpRequestRetFlagUtils.HttpRequestRetFlag.LOGIN_ERROR) {
								 handler.sendEmptyMessage(3);
							 } else if(user.getHttpRetCode() == HttpRequestRetFlagUtils.HttpRequestRetFlag.LOGIN_OK){
								//将用户信息保存到数据库中，
								dbManager.addUserInfo(user);
								handler.sendEmptyMessage(2);
							}else{
								handler.sendEmptyMessage(4);
							}
							 
						 } catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(4);
						 }finally{
							 proDialog.dismiss();
						 }
						 super.run();
					 };
				 }.start();
			}
		}
	} 
	
	/**
	 * @ClassName:     BtnOnTouchListener 
	 * @Description:   当按钮按下和抬起的时候，改变按钮的背景，
	 *
	 */
	private  class BtnOnTouchListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Swaps the background on press and release. Only the login and demo button ids are
			// handled, and other views are left unchanged.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				if(v.getId() == R.id.login_login_btn){
					bt_login.setBackgroundResource(R.drawable.login_btn_select_background);
				}else if(v.getId() == R.id.login_demo_btn){
					bt_demo.setBackgroundResource(R.drawable.login_btn_select_background);
				}
			}else if(event.getAction() == MotionEvent.ACTION_UP){
				if(v.getId() == R.id.login_login_btn){
					bt_login.setBackgroundResource(R.drawable.login_btn_unselect_background);
				}else if(v.getId() == R.id.login_demo_btn){
					bt_demo.setBackgroundResource(R.drawable.login_btn_unselect_background);
				}
			}
			// Returning false leaves the event unconsumed, so the button's click listener still
			// runs.
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		//当按下返回按钮，结束登录，
		if(v.getId() == R.id.common_back_btn){
			// Back closes the login screen without any other cleanup.
			this.finish();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_press_img);
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_unpress_img);
		}
		return false;
	}
	
	/**
	 * Created as a field while the activity is constructed, so messages are handled on the main
	 * thread, where toasts and startActivity can run. The codes are: 0 empty username, 1 empty
	 * password, 2 success, 3 wrong username or password, 4 connection or other failure.
	 */
	private  Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				proDialog.dismiss();
				Toast.makeText(LoginActivity.this.getApplicationContext(), getResources().getString(R.string.login_checkusername_text),Toast.LENGTH_SHORT).show();
				break;
			case 1:
				proDialog.dismiss();
				Toast.makeText(LoginActivity.this.getApplicationContext(), getResources().getString(R.string.login_checkpassword_text),Toast.LENGTH_SHORT).show();
				break;
			case 2:
				proDialog.dismiss();
				// The login screen is not finished here, so it stays in the back stack beneath the
				// station list.
				startActivity(new Intent(getApplication(),PowerStationsListActivity.class));
				break;
			case 3:
				proDialog.dismiss();
				Toast.makeText(LoginActivity.this.getApplicationContext(), getResources().getString(R.string.login_check_usernamepassword_text),Toast.LENGTH_SHORT).show();
				break;
            case 4:
				proDialog.dismiss();
				Toast.makeText(LoginActivity.this.getApplicationContext(), getResources().getString(R.string.login_connect_ap_msg_text),Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};
	
	
}
