package com.jalvofen.online.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import com.jalvofen.R;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.RememberUser;
import com.jalvofen.entity.User;
import com.jalvofen.httpclient.LoginHttp;
import com.jalvofen.util.HttpRequestRetFlagUtils;

/**
 * Logs the remembered user in without the login form, showing only a progress spinner. Success
 * opens the station list; a failure shows the login screen's message and opens the login form.
 * Either way this screen closes, so Back does not return to it.
 */
public class AutoLoginActivity extends CommonActivity {

	private DBManager dbManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
		dbManager = new DBManager(this);
		final RememberUser rUser = dbManager.queryrememberuser();
		MyApplication.getInstance().addActivity(this);

		// The request must not run on the main thread.
		new Thread() {
			@Override
			public void run() {
				try {
					User user = new LoginHttp().loginByUsernameAndPwd(rUser.getUsername(),
							rUser.getPassword(), getApplicationContext());
					if (user.getHttpRetCode() == HttpRequestRetFlagUtils.HttpRequestRetFlag.LOGIN_ERROR) {
						handler.sendEmptyMessage(3);
					} else if (user.getHttpRetCode() == HttpRequestRetFlagUtils.HttpRequestRetFlag.LOGIN_OK) {
						dbManager.addUserInfo(user);
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(4);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
			}
		}.start();
	}

	/**
	 * Same codes as LoginActivity: 2 logged in, 3 wrong user name or password, 4 any other failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				startActivity(new Intent(getApplication(), PowerStationsListActivity.class));
				break;
			case 3:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_check_usernamepassword_text), Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getApplication(), LoginActivity.class));
				break;
			case 4:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_connect_ap_msg_text), Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getApplication(), LoginActivity.class));
				break;
			default:
				return;
			}
			finish();
		}
	};
}
