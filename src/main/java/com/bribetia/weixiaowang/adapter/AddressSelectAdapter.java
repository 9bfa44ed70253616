package com.bribetia.weixiaowang.adapter;

import android.content.Context;

import com.bribetia.weixiaowang.bean.SecondClassItem;

import java.util.ArrayList;

/**
 * One pane of the address panel (provinces, cities or regions): the same name rows as the filter
 * popup's right column. It keeps the caller's list, which the caller refills before
 * notifyDataSetChanged.
 */
public class AddressSelectAdapter extends ClassSecondClassAdapter {

	public AddressSelectAdapter(Context context, ArrayList<SecondClassItem> mList) {
		super(context, mList);
	}
}
