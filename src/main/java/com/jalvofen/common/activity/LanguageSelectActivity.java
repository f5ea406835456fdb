/*
 * Lists three languages and, on a tap, applies the matching locale to the app's resources, saves
 * the choice through DBManager and opens ModelSelectActivity, leaving this activity on the back
 * stack. TextImageAdapter fills the list from languagetext, and the click listener maps positions
 * 0, 1 and 2 to Swedish, English and Chinese, so the array order and the branch order must stay in
 * step. The back button finishes the activity. The options menu's exit item stops
 * SendTcpDataService if it is listed as running, then calls exit on the instance of
 * com.jalvofen.online.activity.MyApplication, which is a different class from the application
 * class in com.jalvofen.application.
 */
package com.jalvofen.common.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvofen.R;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.InvertorBean;
import com.jalvofen.entity.ModelSelectViewHolder;
import com.jalvofen.offline.service.SendTcpDataService;
import com.jalvofen.online.activity.CommonActivity;
import com.jalvofen.online.activity.MyApplication;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 语言选择活动界面
 */
public class LanguageSelectActivity extends Activity implements View.OnClickListener ,View.OnTouchListener{
	private ListView languageselectlist=null;
	//语言文本
	private String[] languagetext={"Svenska","English","中文"};
	//显示内容
	public Intent intent=new Intent();
	public Map<String, InvertorBean> aList;
	//返回
	private Button backBtn;
	//界面标题
	private TextView languageTitle;
	//数据库存取
	private DBManager dBManager;
	
	/**
	 * 主函数操作
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//提取语言选择页面
		super.setContentView(R.layout.common_language_select_page);
		//获取语言选择标题栏
		backBtn = (Button) super.findViewById(R.id.common_back_btn);
		languageTitle = (TextView) super.findViewById(R.id.common_title_tv);
		//获取语言选择的列表
		languageselectlist=(ListView) super.findViewById(R.id.common_language_select_lv);
		//新建存取数据库实例
		dBManager = new DBManager(this);
		//设置标题栏文本值
		languageTitle.setText(R.string.language_title);
		//设置返回键的点击事件
		backBtn.setOnClickListener(this);
		// The touch listener only swaps the button image; the click listener does the finish.
		backBtn.setOnTouchListener(this);
		//跳转页面
		languageselectlist.setOnItemClickListener(new LanguageSelectListViewOnclickListener());
		//设置当前实例与当前listview绑定
		languageselectlist.setAdapter(new TextImageAdapter());
		//将当前页面添加到全局管理类中
		MyApplication.getInstance().addActivity(this);
		
	}

	//***********************************************************************************
	//*********************************设置onResume和onClick方法*********************
	//***********************************************************************************
	@Override
	protected void onResume() {
		//如果全局变量exit的值变为true,则将此layout finish,并将全局变量的值变为false，最后调用基类的onResume方法
		if(CommonActivity.exit){
			// The flag is a shared static in CommonActivity, so clearing it here means the next
			// activity that checks it sees false.
			CommonActivity.exit=false;
			// finish is only requested here, and super.onResume still runs afterwards.
			finish();
		}
		super.onResume();
	}

	/**
	 * 设置语言选择页面中标题栏中回退按钮的监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_btn:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Item id 1 is the one handled in onOptionsItemSelected.
		menu.add(0, 1, 1, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case 1:
				// Matches the service by its fully qualified class name, the same form
				// isServiceRunning compares with getClassName.
				if(isServiceRunning(getApplication(),SendTcpDataService.class.getName()))
				{
					Intent it = new Intent(this,SendTcpDataService.class);
					stopService(it);
				}
				MyApplication.getInstance().exit();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Scans at most 30 running services returned by ActivityManager and reports whether any of
	 * them has the given class name, so a service beyond those 30 is reported as not running; an
	 * empty list returns false straight away.
	 */
	public boolean isServiceRunning(Context mContext,String className) {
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
	//*********************************
	//**********设置listview点击相应事件类******
	//*********************************
	class LanguageSelectListViewOnclickListener implements AdapterView.OnItemClickListener{

		/**
		 * The AdapterView's tag remembers the last tapped row view, whose background is reset
		 * before the new row is tagged and highlighted, so at most one row looks selected.
		 */
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// 选中的View上带tag，是一个被选中的View。
			if(adapterView.getTag()!=null){
				// 从那个被选中的View取出那个view，并将其颜色设置为未选中时的颜色
				((View)adapterView.getTag()).setBackgroundResource(R.drawable.lanaguage_unselect);
			}
			// 把当前item的view与adapterView关联起来。
			adapterView.setTag(view);
			// 将当前view的颜色设置为选中时的颜色
			view.setBackgroundResource(R.drawable.language_select);
			//当点击瑞典语列表时
			if(position==0){
				/**
				 * 设置内容为瑞典语
				 */
				Resources resources = getResources();
				// Position 0 is Svenska in languagetext; the locale becomes sv_SE, and Swedish is
				// the string FirstActivity checks for on the next start.
				Configuration config = resources.getConfiguration();
				config.locale = new Locale("sv", "SE");
				DisplayMetrics dm = resources.getDisplayMetrics();
				resources.updateConfiguration(config, dm);
				view.setBackgroundResource(R.drawable.language_select);
				//保存当前瑞典语
				dBManager.addLanguage("Swedish");
				//跳转到下一个页面
				startActivity(new Intent(getApplicationContext(),ModelSelectActivity.class));
			}else if(position==1){//当点击英文列表时
				/**
				 * 设置内容为英语
				 */
				Resources resources = getResources();
				// Each branch changes the configuration before starting ModelSelectActivity, so
				// that screen loads its strings in the new language.
				Configuration config = resources.getConfiguration();
				config.locale = Locale.ENGLISH;
				DisplayMetrics dm = resources.getDisplayMetrics();
				resources.updateConfiguration(config, dm);
				//保存当前英语
				dBManager.addLanguage("English");
				view.setBackgroundResource(R.drawable.language_select);
				//跳转到下一个页面
				startActivity(new Intent(getApplicationContext(),ModelSelectActivity.class));
			}else if(position==2){//当点击中文列表时
				/**
				 * 设置内容为中文
				 */
				Resources resources = getResources();
				Configuration config = resources.getConfiguration();
				config.locale = Locale.SIMPLIFIED_CHINESE;
				DisplayMetrics dm = resources.getDisplayMetrics();
				resources.updateConfiguration(config, dm);
				// Chinese is the value FirstActivity maps back to SIMPLIFIED_CHINESE.
				dBManager.addLanguage("Chinese");
				view.setBackgroundResource(R.drawable.language_select);     
				startActivity(new Intent(getApplicationContext(),ModelSelectActivity.class));
			}
		}
	}
	//*********************************************************************
	//**********************************该类用于设置listview中每一行的值*********
	//*********************************************************************
	private class TextImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows languagetext, which has three entries.
			return languagetext.length;
		}

		@Override
		public Object getItem(int location) {
			// Not used by this screen, because the click listener works from the position rather
			// than from the item or id.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ModelSelectViewHolder cache;
			// A recycled row already carries its ModelSelectViewHolder in its tag, so findViewById
			// runs only when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						getApplicationContext()).inflate(
								R.layout.common_language_or_model_select_detail_lv, null);
				// 两个元素的数值
				cache = new ModelSelectViewHolder();
				cache.tv = (TextView) convertView.findViewById(R.id.common_language_or_model_select_single_tv);
				cache.iv = (ImageView) convertView.findViewById(R.id.common_language_or_model_select_single_right_iv);
				convertView.setTag(cache);
			} else {
				// 获取那两个元素的数值
				cache = (ModelSelectViewHolder) convertView.getTag();
			}
			// Text and image are set on every call because a recycled row may still show another
			// position's label.
			cache.tv.setText(languagetext[position]);
			cache.iv.setImageResource(R.drawable.item_select_image);
			return convertView;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN shows the pressed image and ACTION_UP restores it; other actions leave the
		// image unchanged.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_press_img);
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_unpress_img);		
		}
		
		// Returning false leaves the event unconsumed, so the button's click listener still fires.
		return false;
	}
}
