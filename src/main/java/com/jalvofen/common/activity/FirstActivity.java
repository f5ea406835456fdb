/*
 * Shows the splash logo with a two-second zoom animation, then routes the user by the language
 * stored in the database when it ends. A stored value of Chinese, English or Swedish applies that
 * locale and opens ModelSelectActivity. Anything else, including no stored value, opens
 * LanguageSelectActivity. The splash activity finishes itself in every branch, so back navigation
 * does not return to it.
 */
package com.jalvofen.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jalvofen.R;
import com.jalvofen.dbutil.DBManager;

import java.util.Locale;

/**
 * 本地app功能的入口class
 */
public class FirstActivity extends Activity {
	// 首页Logo的图像变量
	private ImageView imageLogo;
	
	// 语言
	private String language;

	//数据库存取
	private DBManager dBManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 注入布局
		setContentView(R.layout.first_page_welcome);

		// A new activity instance starts with a null field, so this creates the DBManager that
		// onAnimationEnd later queries.
		if(dBManager==null)
		{dBManager = new DBManager(FirstActivity.this);}
		
		// 初始化首页Logo的图像
		imageLogo = (ImageView)findViewById(R.id.first_page_iv);
		// 设置缩放动画，并将动画效果应用于该图像上
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoomin);
		// 动画的播放时间
		animation.setDuration(2000);
		animation.setFillEnabled(true);
		//动画的监听事件
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}

			/**
			 * 动画播放结束后的页面跳转
			 */
			@Override
			public void onAnimationEnd(Animation animation) {
				//从数据库获取语言
				language=dBManager.queryCurrentLanguage();
				//若用户已经选取过语言
				if("Chinese".equals(language)){
					/**
					 * 设置内容为汉语
					 */
					Resources resources = getResources();
					// The stored strings must match exactly what LanguageSelectActivity saves
					// through addLanguage; updateConfiguration changes the resources' locale
					// before the next activity starts, so that activity loads its strings in the
					// chosen language.
					Configuration config = resources.getConfiguration();
					config.locale = Locale.SIMPLIFIED_CHINESE;
					DisplayMetrics dm = resources.getDisplayMetrics();
					resources.updateConfiguration(config, dm);
					//跳转到下一个页面
					Intent intent=new Intent(FirstActivity.this,ModelSelectActivity.class);
					startActivity(intent);
					finish();
				}else if("English".equals(language)){
					/**
					 * 设置内容为英语
					 */
					Resources resources = getResources();
					Configuration config = resources.getConfiguration();
					config.locale = Locale.ENGLISH;
					DisplayMetrics dm = resources.getDisplayMetrics();
					resources.updateConfiguration(config, dm);
					//跳转到下一个页面
					Intent intent=new Intent(FirstActivity.this,ModelSelectActivity.class);
					startActivity(intent);
					finish();
				}else if("Swedish".equals(language)){
					/**
					 * 设置内容为瑞典语
					 */
					Resources resources = getResources();
					Configuration config = resources.getConfiguration();
					// Swedish has no Locale constant, so it is built from language sv and country
					// SE.
					config.locale = new Locale("sv", "SE");
					DisplayMetrics dm = resources.getDisplayMetrics();
					resources.updateConfiguration(config, dm);
					//跳转到下一个页面
					Intent intent=new Intent(FirstActivity.this,ModelSelectActivity.class);
					startActivity(intent);
					finish();
				}else{
					//未选取过语言，跳转到语言选择页面
					Intent intent=new Intent(FirstActivity.this,LanguageSelectActivity.class);
					// A null or unrecognised value lands here, because the constant-first equals
					// calls return false for null instead of throwing.
					startActivity(intent);
					// The SDK string is parsed with Integer.valueOf, and the custom transition is
					// applied right after the activity switch so it takes effect for it.
					finish();
				}
				
				// Android2.0之后设置页面切换动画
				if (Integer.valueOf(Build.VERSION.SDK) > 5) {
					// 页面之间的切换动画
					overridePendingTransition(R.anim.zoomin_second_page,
							R.anim.zoomout);
				}
			}

		});
		// setAnimation attaches the animation so it runs when the logo is drawn, and its end
		// triggers the navigation above.
		imageLogo.setAnimation(animation);
	}

	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Returns false without calling super, so Activity's default key handling, including back,
        // is not run while the splash is shown.
        return false;  
    }
}
