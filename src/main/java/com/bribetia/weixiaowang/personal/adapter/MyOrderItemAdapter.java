/*
 * Fills grid cells of R.layout.f_item_order_grid with the logos of an order's items, one cell per
 * TradeListBeanInfo. The list is the caller's and there are no mutators. There is no ViewHolder:
 * each bind looks up the logo view by id and hands it, with the item's logo address, to a
 * FinalBitmap created in the constructor.
 */
package com.bribetia.weixiaowang.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bribetia.weixiaowang.personal.bean.TradeListBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * Grid cells of an order row with three or more goods: one logo per item.
 */
public class MyOrderItemAdapter extends BaseAdapter {

	private ArrayList<TradeListBean.TradeListBeanInfo> list;
	private Context mContext;
	private FinalBitmap fb;

	public MyOrderItemAdapter(Context context, ArrayList<TradeListBean.TradeListBeanInfo> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.f_item_order_grid, parent, false);
		}
		// findViewById runs on every bind, recycled cells included, because no holder is kept.
		fb.display(convertView.findViewById(R.id.iv_item_order_grid_logo), list.get(position).getLogo());
		return convertView;
	}
}
