/*
 * Binds favourite entries to rows of R.layout.item_my_favorite_reading: logo, name, fee, a
 * currency label and the favourite count. The list is the caller's, so addItem, remove and clear
 * change the caller's data as well, and none of them notify the host. Each new row has its delete
 * button hidden once at inflate time, and a ViewHolder tag keeps the other views for recycling.
 */
package com.bribetia.weixiaowang.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.weixiaowang.personal.bean.ConllectionVideoBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 收藏列表的适配器（各收藏页共用）. Rows are those of the favourite adapters (logo, name, price,
 * favourite count) without their delete button: the pages delete on a long press.
 */
public class MyCollectionActivitysAdapter extends BaseAdapter {

	private static class ViewHolder {
		private ImageView img_logo;
		private TextView tv_name, tv_price, tv_yuan, tv_fav_quantity;
	}

	/**
	 * The caller's list, shared by assignment; every mutator below works on it directly.
	 */
	private ArrayList<ConllectionVideoBean> list;
	private Context mContext;
	private FinalBitmap fb;

	public MyCollectionActivitysAdapter(Context context, ArrayList<ConllectionVideoBean> list) {
		this.mContext = context;
		this.list = list;
		fb = FinalBitmap.create(context);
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
		return position;
	}

	/**
	 * Appends without notifying; the caller calls notifyDataSetChanged.
	 */
	public void addItem(ArrayList<ConllectionVideoBean> list) {
		this.list.addAll(list);
	}

	/**
	 * ArrayList.remove(Object) drops only the first element equal to item and does nothing if none
	 * matches; no notification is sent here.
	 */
	public void remove(ConllectionVideoBean item) {
		list.remove(item);
	}

	/**
	 * Empties the caller's list too, since it is the same object.
	 */
	public void clear() {
		list.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// View.inflate with a null root gives the row no layout params until the list adds it.
			convertView = View.inflate(mContext, R.layout.item_my_favorite_reading, null);
			viewHolder = new ViewHolder();
			viewHolder.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tv_yuan = (TextView) convertView.findViewById(R.id.tv_yuan);
			viewHolder.tv_fav_quantity = (TextView) convertView.findViewById(R.id.tv_fav_quantity);
			// Hidden only when the row is first made; since nothing here shows it again, recycled
			// rows keep it hidden.
			convertView.findViewById(R.id.btn_delete).setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ConllectionVideoBean bean = list.get(position);
		fb.display(viewHolder.img_logo, bean.getLogo());
		viewHolder.tv_name.setText(bean.getName());
		// The fee is shown as given, e.g. "30"; the check below only toggles the label beside it.
		viewHolder.tv_price.setText(bean.getFee());
		// An empty fee hides the currency label but keeps its space.
		if (bean.getFee().equals("")) {
			viewHolder.tv_yuan.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.tv_yuan.setVisibility(View.VISIBLE);
		}
		// fav_quantity is a String, so this is the CharSequence setText, not the resource-id
		// overload.
		viewHolder.tv_fav_quantity.setText(bean.getFav_quantity());
		return convertView;
	}
}
