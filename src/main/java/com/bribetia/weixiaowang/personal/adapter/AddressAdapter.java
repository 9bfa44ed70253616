/*
 * Binds a list of AddressBean entries to rows of R.layout.f_item_address. getCount, getItem and
 * getView all read the list the constructor was given, so the adapter and its caller share one
 * list, and addList changes both. getView reuses a row the host hands back: it finds the four
 * TextViews once, keeps them in a ViewHolder tag, then fills them from the bean at that position.
 */
package com.bribetia.weixiaowang.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.weixiaowang.personal.bean.AddressBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

/**
 * 收货地址列表的适配器: name, phone, full address and the default mark.
 */
public class AddressAdapter extends BaseAdapter {

	/**
	 * Caches a row's views on its tag so a recycled row skips findViewById.
	 */
	private static class ViewHolder {
		private TextView txt_item_address_name, txt_item_address_phone, txt_item_address_detailed,
				txt_item_address_default;
	}

	/**
	 * The caller's own list object, since the constructor only assigns it, so changes made through
	 * either reference are seen by both.
	 */
	private ArrayList<AddressBean> list;
	private Context mContext;

	public AddressAdapter(Context context, ArrayList<AddressBean> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position; it is not the address's own id.
		return position;
	}

	/**
	 * Appends without notifying; the caller calls notifyDataSetChanged.
	 */
	public void addList(ArrayList<AddressBean> list) {
		this.list.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle; inflating with attachToRoot false
		// applies the parent's layout params but leaves adding the view to the host.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.f_item_address, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txt_item_address_name = (TextView) convertView.findViewById(R.id.txt_item_address_name);
			viewHolder.txt_item_address_phone = (TextView) convertView.findViewById(R.id.txt_item_address_phone);
			viewHolder.txt_item_address_detailed = (TextView) convertView.findViewById(R.id.txt_item_address_detailed);
			viewHolder.txt_item_address_default = (TextView) convertView.findViewById(R.id.txt_item_address_default);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AddressBean bean = list.get(position);
		viewHolder.txt_item_address_name.setText(bean.getName());
		viewHolder.txt_item_address_phone.setText(bean.getMobile());
		// Joins province, city, region and street with no separator, e.g. "A", "B", "C", "D" gives
		// "ABCD"; a null part appears as the text "null".
		viewHolder.txt_item_address_detailed.setText(bean.getProvince_name() + bean.getCity_name()
				+ bean.getRegion_name() + bean.getAddress());
		// Only the exact string "1" shows the default mark; null or any other value hides it with
		// GONE, so the row closes up.
		viewHolder.txt_item_address_default.setVisibility("1".equals(bean.getDef()) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
