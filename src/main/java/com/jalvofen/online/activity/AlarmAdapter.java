/*
 * Binds a list of Alarm entries to the rows of the alarm list, one row per entry. Each row shows
 * the inverter serial, info, error code and alarm time, each after a localized label. getView
 * inflates a row only when no convertView is offered and keeps its four TextViews in a ViewHolder
 * stored as the view's tag.
 */
package com.jalvofen.online.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvofen.R;
import com.jalvofen.entity.Alarm;

import java.util.List;

public class AlarmAdapter extends BaseAdapter {
	private List<Alarm> alarmList;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * The list is kept by reference and must not be null, because getCount calls size on it.
	 */
	public AlarmAdapter(Context context,List<Alarm> deviceList) {
		this.context=context;
		mInflater=LayoutInflater.from(context);
		this.alarmList=deviceList;
	}
	@Override
	public int getCount() {
		return alarmList.size();
	}

	@Override
	public Object getItem(int position) {
		return alarmList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so a given alarm's id changes if entries before it are
		// added or removed.
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hoder;
		if(convertView==null){
			hoder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.online_alarm_list_item, null);
			hoder.snTv=(TextView)convertView.findViewById(R.id.sn_tv);
			hoder.infoTv=(TextView)convertView.findViewById(R.id.info_tv);
			hoder.codeTv=(TextView)convertView.findViewById(R.id.code_tv);
			hoder.timeTv=(TextView)convertView.findViewById(R.id.time_tv);
			convertView.setTag(hoder);
		}else{
			// A recycled row always carries the ViewHolder set as its tag when it was first
			// inflated, so this cast holds.
			hoder=(ViewHolder)convertView.getTag();
		}
		//设备序列号
		hoder.snTv.setText(context.getResources().getString(R.string.alarm_inverter)+alarmList.get(position).getInvertorSn());
		hoder.infoTv.setText(context.getResources().getString(R.string.alarm_info)+alarmList.get(position).getInfo());  //故障信息
		hoder.codeTv.setText(context.getResources().getString(R.string.alarm_code)+alarmList.get(position).getErrorCode()); //故障代码
		//告警时间
		hoder.timeTv.setText(context.getResources().getString(R.string.alarm_time)+alarmList.get(position).getAlarmTime()); //故障发生时间
		return convertView;
	}
	public final class ViewHolder {
		public TextView snTv,infoTv,codeTv,timeTv;
	}

}
