/*
 * Adapts a list of place names to rows of e_item_area_name, writing the name at each position into
 * tv_area_name.
 */
package com.bribetia.weixiaowang.newbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.wwwdr.R;

import java.util.ArrayList;

/**
 * 区域筛选：同一首字母下的地名列表，一行一个名字
 */
public class AreaNameAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is kept without copying, and getCount reads its size on each call, so
	 * changes to it show after notifyDataSetChanged.
	 */
	private ArrayList<String> list_name;

	public AreaNameAdapter(Context context, ArrayList<String> list_name) {
		this.context = context;
		this.list_name = list_name;
	}

	@Override
	public int getCount() {
		return list_name.size();
	}

	/**
	 * The name itself, which AreaAdapter's click listener reads back as a String.
	 */
	@Override
	public Object getItem(int position) {
		return list_name.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is none to recycle. A recycled row just gets its text
		// replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.e_item_area_name,
					parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_area_name)).setText(list_name.get(position));
		return convertView;
	}
}
