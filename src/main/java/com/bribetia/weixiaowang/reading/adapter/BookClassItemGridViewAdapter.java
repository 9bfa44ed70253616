/*
 * Adapts a list of HostSearchInfo entries to a grid in which each cell is one inflated TextView
 * showing an entry's name. Item ids are plain positions, so click handlers use getId or getName to
 * read the entry at the clicked position.
 */
package com.bribetia.weixiaowang.reading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.weixiaowang.reading.beans.HostSearchBean;
import com.bribetia.wwwdr.R;

import java.util.List;

/**
 * Cells of the detail-type filter popup: one name per cell, "全部" first.
 */
public class BookClassItemGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<HostSearchBean.HostSearchInfo> list;

	public BookClassItemGridViewAdapter(Context context, List<HostSearchBean.HostSearchInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list is kept by reference and must not be null, or every count and lookup throws.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String getId(int position) {
		return list.get(position).getId();
	}

	public String getName(int position) {
		return list.get(position).getName();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled cell is reused as it is and only its text is reset. The layout's root
			// must be a TextView or the cast below fails.
			convertView = LayoutInflater.from(context).inflate(R.layout.c_item_book_class_grid, parent, false);
		}
		((TextView) convertView).setText(getName(position));
		return convertView;
	}
}
