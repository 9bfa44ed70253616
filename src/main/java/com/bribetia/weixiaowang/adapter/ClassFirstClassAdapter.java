package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.weixiaowang.bean.FirstClassItem;
import com.bribetia.wwwdr.R;

import java.util.List;

/**
 * Left column of the filter popup: the group names, with the selected group highlighted. The first
 * group starts selected, matching the right column, which starts with its items.
 */
public class ClassFirstClassAdapter extends BaseAdapter {

	private Context context;
	private List<FirstClassItem> listItems;
	private int selectedPosition = 0;

	public ClassFirstClassAdapter(Context context, List<FirstClassItem> mList) {
		this.context = context;
		this.listItems = mList;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = View.inflate(context, R.layout.b_item_class_first_class, null);
			listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.tv_name.setText(listItems.get(position).getName());
		// The selected group is white with blue text, the others grey.
		if (position == selectedPosition) {
			convertView.setBackgroundColor(0xFFFFFFFF);
			listItemView.tv_name.setTextColor(0xFF4FC8E6);
		} else {
			convertView.setBackgroundColor(0xFFF0F0F0);
			listItemView.tv_name.setTextColor(0xFF6A6A6A);
		}
		return convertView;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * The caller redraws with notifyDataSetChanged.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public static final class ListItemView {
		public TextView tv_name;
	}

}
