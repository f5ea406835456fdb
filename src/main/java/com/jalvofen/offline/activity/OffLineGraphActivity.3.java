package com.jalvofen.offline.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvofen.R;
import com.jalvofen.common.activity.SideModelSelectActivity;
import com.jalvofen.offline.service.SendTcpDataService;
import com.jalvofen.online.activity.MyApplication;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OffLineGraphActivity extends OffLineCommonActivity {
	/** more按键使用popupwindow */
	private PopupWindow pwMyPopWindow_more;
	/** more按键弹出的popupwindow中使用的list */
	private ListView lvPopupList_more;
	/** 当前选中more按键后更多按钮中list的位置 */
	int cur_pos=0;
	/** more按钮需要弹出的List*/
	List<Map<String, String>> moreList_more;
	/** menu 按钮的linearlayout */
	private LinearLayout layout;
	/** 退出时间*/
	private long exitTime = 0;
	/** 退出间隔*/
	private long waitTime = 2000;
	@SuppressLint("InflateParams")
	private void iniPopupWindow_more() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.task_detail_popupwindow_more, null);
		lvPopupList_more = (ListView) layout.findViewById(R.id.lv_popup_list);
		lvPopupList_more.setCacheColorHint(0);

		pwMyPopWindow_more = new PopupWindow(layout);

		// A focusable popup takes input, including the back key, before the activity does.
		pwMyPopWindow_more.setFocusable(true);

		SimpleAdapter adapter=new SimpleAdapter(
				getApplicationContext(),moreList_more,
				R.layout.list_item_popupwindow_more,
				new String[]{"img","share_key"},
				new int[]{R.id.iv_list_item,R.id.tv_list_item});
		lvPopupList_more.setAdapter(adapter);
		lvPopupList_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> list, View view, int position, long id) {
				if(pwMyPopWindow_more.isShowing()){
					pwMyPopWindow_more.dismiss();// 菜单再按一次则消失
				}else{
					pwMyPopWindow_more.showAsDropDown(imageViewMore);
				}
				// The list's tag holds the last highlighted row, so only one row keeps the pressed
				// background.
				if(list.getTag()!=null){
					((View)list.getTag()).setBackgroundResource(0);
				}
				list.setTag(view);
				view.setBackgroundResource(R.drawable.popupwindow_list_press);
		
				// Only positions 0 and 1 open a screen; any other position just highlights its
				// row.
				if(position==0){
					Intent i4 = new Intent(getApplicationContext(),OffLineIncomeActivity.class);
					startActivity(i4);
				}else if(position == 1){
					Intent i4 = new Intent(getApplicationContext(),OffLineCo2Activity.class);
					startActivity(i4);
				}
			}
		});
		lvPopupList_more.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
		// The size comes from the list measured without limits. For example, 200 x 80 gives a
		// popup of 260 x 115.
		pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth()+60);
		pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight()*2-45);
		pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_background_img));
		pwMyPopWindow_more.setOutsideTouchable(true);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)){
			long currentTime = System.currentTimeMillis();
			// Back must be pressed twice within waitTime (2000 ms) to exit. With exitTime at 0,
			// the first press always shows the toast. For example, a press at 10000 ms shows the
			// toast; a second press at 11500 ms is 1500 ms later, under 2000, so the app exits.
			if((currentTime - exitTime) >= waitTime){
				Toast.makeText(OffLineGraphActivity.this, getResources().getString(R.string.info_exit_text), Toast.LENGTH_SHORT).show();
				exitTime = currentTime;
			}else{
				// The service is looked up by this name string, so it must match
				// SendTcpDataService's fully qualified class name.
				if(isServiceRunning(getApplication(),"com.jalvofen.offline.service.SendTcpDataService")){
					Intent tcpIntent = new Intent(OffLineGraphActivity.this,SendTcpDataService.class);
					stopService(tcpIntent);
				}
				MyApplication.getInstance().exit();
			}
			// Consuming the back key keeps the default handling from finishing only this activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/** 标题栏点击list的适配器*/
	private class MyTitlePopAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		public MyTitlePopAdapter(Context context){
			inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			// This adapter reads moreList, which must be filled before the popup is shown.
			return moreList.size();
		}
		@Override
		public Object getItem(int position) {
			return moreList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated on every call, so a recycled row never keeps an old
			// highlight.
			convertView = inflater.inflate(R.layout.detail_chart_title_pop_list, null, false);
			TextView text = (TextView)convertView.findViewById(R.id.chart_title_poplist_text);
			Map<String, String> map = moreList.get(position);
			text.setText(map.get("share_key"));
			if (position == cur_pos) {
				convertView.setBackgroundResource(R.drawable.popupwindow_list_press);
			}
			return convertView;
		}
	}
	ArrayList<Map<String, String>> moreList;
	int what = 0;
	String num1 = "b";
	private class SendThread implements Runnable{
		@Override
		public void run() {
			// Every 2000 ms this posts message `what` to the handler. Once num1 is no longer "b",
			// the loop ends after the current sleep.
			while("b".equals(num1)){
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(what);
			}
		}
	}
	public class SideMenuListOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(position ==0){
				startActivity(new Intent(OffLineGraphActivity.this, OffLineSideParameterSetActivity.class));
			}else if(position ==1){
				startActivity(new Intent(OffLineGraphActivity.this, OffLineInvertor_listActivity.class));
			}else if(position ==2){
				startActivity(new Intent(OffLineGraphActivity.this, OffLineSideDeviceInfoActivity.class));
			}else if(position ==3){
				// The TCP service is stopped before switching to model selection, using the same
				// name lookup as the back-key exit.
				if(isServiceRunning(getApplication(),"com.jalvofen.offline.service.SendTcpDataService")){
					Intent tcpIntent = new Intent(OffLineGraphActivity.this,SendTcpDataService.class);
					stopService(tcpIntent);
				}
				startActivity(new Intent(OffLineGraphActivity.this, SideModelSelectActivity.class));

			}
		}
	}
	public class SideMenuOperateListOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(position ==0){
				startActivity(new Intent(OffLineGraphActivity.this, OffLineSettingActivity.class));
			}
		}
	}

}
