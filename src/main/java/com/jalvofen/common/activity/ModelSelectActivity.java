/*
 * Offers two modes after the language step. Position 0 goes to AutoLoginActivity when a remembered
 * user with a username is stored, and otherwise to LoginActivity; position 1 opens
 * OffLineInvertorSearchActivity. onCreate reads the stored language and, for English only, applies
 * Locale.ENGLISH before the layout and labels load. It then fills the two labels from string
 * resources and reads the remembered user once for later clicks. Row highlighting, row recycling
 * and the back button work as on the language screen, sharing the same row layout and
 * ModelSelectViewHolder.
 */
package com.jalvofen.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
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
import com.jalvofen.entity.RememberUser;
import com.jalvofen.offline.activity.OffLineInvertorSearchActivity;
import com.jalvofen.online.activity.AutoLoginActivity;
import com.jalvofen.online.activity.CommonActivity;
import com.jalvofen.online.activity.LoginActivity;
import com.jalvofen.online.activity.MyApplication;
import com.jalvofen.online.activity.PowerStationsListActivity;

import java.util.Locale;
import java.util.Map;

/**
 * 模块选择活动界面
 */
public class ModelSelectActivity extends CommonActivity implements View.OnClickListener,View.OnTouchListener{
	//模块选择列表
	private ListView modelselectlist=null;
	//模块文本
	private String[] modeltext = new String[2];
	//显示内容
	public Intent intent=new Intent();
	public Map<String, InvertorBean> aList;
	private RememberUser rUser;
	//返回
	private Button backBtn;
	//界面标题
	private TextView modelselectTitle;
	//数据库存取
	private DBManager dBManager;

	/**
	 * 主函数操作
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate because the stored language is needed before any resources
		// are loaded.
		if(dBManager==null)
		{
			dBManager = new DBManager(this);
		}
		String language=dBManager.queryCurrentLanguage();
		//若用户已经选取过语言
		if("English".equals(language)){
			/**
			 * 设置内容为英语
			 */
			Resources resources = getResources();
			// Only English is applied again here; any other stored value keeps the current
			// configuration, which earlier screens may already have set.
			Configuration config = resources.getConfiguration();
			config.locale = Locale.ENGLISH;
			DisplayMetrics dm = resources.getDisplayMetrics();
			resources.updateConfiguration(config, dm);
		}
		super.onCreate(savedInstanceState);
		// Comes after super.onCreate but before setContentView, as the window feature request
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//提取模块选择页面
		super.setContentView(R.layout.common_model_select_page);
		//获取模块选择标题栏
		backBtn = (Button) super.findViewById(R.id.common_back_btn);
		modelselectTitle = (TextView) super.findViewById(R.id.common_title_tv);
		//获取模块选择的列表
		modelselectlist=(ListView) super.findViewById(R.id.common_model_select_lv);
		// The labels are read after the locale change, so they follow the stored language; indexes
		// 0 and 1 match the click positions.
		modeltext[0] = getResources().getString(R.string.model_select_online_text);
		modeltext[1] = getResources().getString(R.string.model_select_offline_text);
		// Read once here; the click on position 0 uses this snapshot rather than querying again.
		rUser = dBManager.queryrememberuser();
		//设置标题栏文本值
		modelselectTitle.setText(R.string.model_select_title);
		//设置返回键的点击事件
		backBtn.setOnClickListener(this);
		backBtn.setOnTouchListener(this);
		//跳转页面
		modelselectlist.setOnItemClickListener(new ModelSelectListViewOnclickListener());
		//设置当前实例与当前listview绑定
		modelselectlist.setAdapter(new TextImageAdapter());
		//将当前页面添加到全局管理类中
		MyApplication.getInstance().addActivity(this);
		
	}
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

	//*********************************
	//***************该类用于设置列表点击事件
	//*********************************
	class ModelSelectListViewOnclickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// 选中的View上带tag，是一个被选中的View。
			if(adapterView.getTag()!=null){
				// 从那个被选中的View取出那个view，并将其颜色设置为未选中时的颜色
				((View)adapterView.getTag()).setBackgroundResource(R.drawable.lanaguage_unselect);
			}
			// 把当前item的view与adapterView关联起来。
			adapterView.setTag(view);
			// 将当前view的颜色设置为选中时的颜色
			view.setBackgroundResource(R.drawable.language_select);
			// The next activity is started on top without finishing this one, so back returns to
			// the mode list.
			if(position==0){
				//若数据库中保存有用户信息则进行自动登录
				if (rUser.getUsername() != null) {
					startActivity(new Intent(
							getApplicationContext(),
							AutoLoginActivity.class));

				} else {
					//否则跳转到登录界面
					startActivity(new Intent(
							getApplicationContext(),
							LoginActivity.class));
				}
			}else if(position==1){
				//跳转到下一个页面
				startActivity(new Intent(getApplicationContext(),OffLineInvertorSearchActivity.class));
			} 
		}
	}
	//*********************************************************************
	//**********************************该类用于设置listview中每一行的值*********
	//*********************************************************************
	private class TextImageAdapter extends BaseAdapter {
		//上下文类
		private Context mContext;


		@Override
		public int getCount() {
			// Two rows, the length of modeltext.
			return modeltext.length;
		}

		@Override
		public Object getItem(int location) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ModelSelectViewHolder cache;
			// Inflates and caches the two child views only for a new row; recycled rows reuse the
			// holder from their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
								R.layout.common_language_or_model_select_detail_lv, null);
				// 两个元素的数值
				cache = new ModelSelectViewHolder();
				cache.tv = (TextView) convertView.findViewById(R.id.common_language_or_model_select_single_tv);
				cache.iv = (ImageView) convertView.findViewById(R.id.common_language_or_model_select_single_right_iv);
				convertView.setTag(cache);
			} 
			else {
				// 获取那两个元素的数值
				cache = (ModelSelectViewHolder) convertView.getTag();
			}
			// Set on every call, since a recycled row may hold another position's text.
			cache.tv.setText(modeltext[position]);
			cache.iv.setImageResource(R.drawable.item_select_image);
			return convertView;
		}
	}
	//设置跳转到电站列表
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A message whose what is 0 opens PowerStationsListActivity; other codes do nothing.
			switch (msg.what) {
				case 0:
					//跳转到电站列表界面
					startActivity(new Intent(getApplicationContext(),PowerStationsListActivity.class));

				default:
					break;
			}
		}
	};
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Same press feedback as the language screen: the pressed image on ACTION_DOWN and the
		// normal image on ACTION_UP.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_press_img);
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			backBtn.setBackgroundResource(R.drawable.common_title_back_btn_unpress_img);		
		}
		
		// Not consumed, so onClick still receives the tap.
		return false;
	}

}
