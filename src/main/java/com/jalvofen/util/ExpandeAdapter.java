/*
 * Feeds an ExpandableListView from a list of string lists. Each outer list is a group, and each
 * string is a child row whose text goes into device_info_sn_text. Group rows show only their
 * inflated layout.
 */
package com.jalvofen.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalvofen.R;

import java.util.List;

/**
 * 设备信息页的逆变器列表：每组是一个逆变器SN列表，子项显示SN
 */
public class ExpandeAdapter extends BaseExpandableListAdapter {
	private List<List<String>> listData;
	private LayoutInflater mInflater;

	public ExpandeAdapter(Context context, List<List<String>> listData) {
		// The lists are kept by reference, not copied.
		this.listData = listData;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		// Counts are read from the held lists on every call, so they follow those lists' current
		// sizes.
		return listData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group position outside the outer list throws IndexOutOfBoundsException.
		return listData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listData.get(groupPosition);
	}

	/** The inverter SN of the row. */
	@Override
	public String getChild(int groupPosition, int childPosition) {
		return listData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they shift when rows are added or removed; hasStableIds
		// returns false to match.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child id is unique only within its group, e.g. child 0 of every group has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The group row's title is fixed in its layout.
		if (convertView == null) {
			// Inflated against the parent for its layout params but not attached, since the list
			// attaches rows itself; a recycled row is returned as it is.
			convertView = mInflater.inflate(R.layout.online_device_info_lv_group_item, parent, false);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.online_device_info_lv_child_item, parent, false);
		}
		TextView snTv = (TextView) convertView.findViewById(R.id.device_info_sn_text);
		// The text is set on every call, so a recycled row never keeps a previous SN.
		snTv.setText(getChild(groupPosition, childPosition));
		return convertView;
	}

	/** Must be true, or the list never calls onChildClick. */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
