package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bribetia.weixiaowang.bean.FirstClassItem;
import com.bribetia.wwwdr.R;

import java.util.List;

/**
 * Left column of the filter popup: the group names, as the right column shows its items, with the
 * selected group highlighted. The first group starts selected, matching the right column, which
 * starts with its items.
 */
public class ClassFirstClassAdapter extends ClassSecondClassAdapter {

	private int selectedPosition = 0;

	public ClassFirstClassAdapter(Context context, List<FirstClassItem> mList) {
		super(context, mList, R.layout.b_item_class_first_class);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		ListItemView listItemView = (ListItemView) convertView.getTag();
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
}
