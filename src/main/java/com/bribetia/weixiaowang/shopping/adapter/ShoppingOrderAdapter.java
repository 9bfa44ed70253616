/*
 * Shows a read-only list of order items, one row per item with logo, name, quantity and price. The
 * adapter holds the caller's list by reference, so addList and any outside change to that list
 * alter what it shows. How the price area is laid out depends on each item's score_item flag.
 */
package com.bribetia.weixiaowang.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.weixiaowang.shopping.bean.ShoppingCartBean.ShoppingItemListInfo;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ShoppingOrderAdapter extends BaseAdapter {
	
	private Context mContext;
	private FinalBitmap fb;
	/**
	 * Stores the reference passed in; getCount and getView read it live.
	 */
	private ArrayList<ShoppingItemListInfo> list;

	public ShoppingOrderAdapter(Context context,ArrayList<ShoppingItemListInfo> list) {
		mContext = context;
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
	 * Appends to the held list, which may be the caller's own, and does not call
	 * notifyDataSetChanged, so the caller must do so before the new rows appear.
	 */
	public void addList(ArrayList<ShoppingItemListInfo> list){
		this.list.addAll(list);
	}

	/**
	 * Inflates only when no recycled view is passed and caches the child views in the tag; every
	 * field is set on each call because a recycled view still holds the previous row's values.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_item_shopping_order, parent, false);
			viewHolder.iv_shopping_order_logo = (ImageView) convertView
					.findViewById(R.id.iv_shopping_order_logo);
			viewHolder.txt_shopping_order_name = (TextView) convertView
					.findViewById(R.id.txt_shopping_order_name);
			viewHolder.txt_shopping_order_price = (TextView) convertView
					.findViewById(R.id.txt_shopping_order_price);
			viewHolder.txt_shopping_order_num = (TextView) convertView
					.findViewById(R.id.txt_shopping_order_num);
			viewHolder.txt_shopping_order_intearal = (TextView) convertView
					.findViewById(R.id.txt_shopping_order_intearal);

			viewHolder.txt_shopping_order_original_price = (TextView) convertView
					.findViewById(R.id.txt_shopping_order_original_price);
			viewHolder.txt_shopping_order_present_price = (TextView) convertView
					.findViewById(R.id.txt_shopping_order_present_price);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		fb.display(viewHolder.iv_shopping_order_logo, list.get(position)
				.getLogo());
		viewHolder.txt_shopping_order_name.setText(list.get(position).getName());

		viewHolder.txt_shopping_order_num.setText(list.get(position)
				.getQuantity() + "本");

		// For score_item "1", the present-price view shows fee and the main price shows fee minus
		// score_money to two places, e.g. fee "20" and score_money "3" give "￥17.00".
		if (list.get(position).getScore_item().equals("1")) {
			viewHolder.txt_shopping_order_intearal.setVisibility(View.VISIBLE);
			viewHolder.txt_shopping_order_intearal.setText(list.get(position)
					.getScore_quantity() + "积分+");
			viewHolder.txt_shopping_order_present_price
					.setVisibility(View.VISIBLE);
			viewHolder.txt_shopping_order_present_price.setText("￥"
					+ list.get(position).getFee());
			float totail_fee = Float.valueOf(list.get(position).getFee())
					- Float.valueOf(list.get(position).getScore_money());
			viewHolder.txt_shopping_order_price.setText("￥"
					+ String.format("%.2f", totail_fee));
		} else {
			// Other items hide the points and present-price views, which must be reset here for
			// recycled rows, and show fee unformatted.
			viewHolder.txt_shopping_order_intearal.setVisibility(View.GONE);
			viewHolder.txt_shopping_order_present_price.setVisibility(View.GONE);
			viewHolder.txt_shopping_order_price.setText("￥"
					+ list.get(position).getFee());
		}
		return convertView;
	}

	/**
	 * Child views of one row, kept as the row's tag.
	 */
	private final class ViewHolder {

		private ImageView iv_shopping_order_logo;
		private TextView txt_shopping_order_name;
		private TextView txt_shopping_order_price;
		private TextView txt_shopping_order_num;
		private TextView txt_shopping_order_intearal;
		private TextView txt_shopping_order_original_price;
		private TextView txt_shopping_order_present_price;
	}

}
