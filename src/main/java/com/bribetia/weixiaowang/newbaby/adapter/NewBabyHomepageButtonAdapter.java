/*
 * Feeds a fixed grid of ten homepage buttons, each an icon and a label taken from the same index
 * of two parallel arrays; it holds no data that can change.
 */
package com.bribetia.weixiaowang.newbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.wwwdr.R;

public class NewBabyHomepageButtonAdapter extends BaseAdapter {
	private static final String TAG = "BabyHomepageButtonAdapter";
	
	private Context context;
	/**
	 * Parallel with imageNames: index i gives the icon of button i, so both arrays must keep the
	 * same order.
	 */
	private int[] imageIds = {R.drawable.ic_baby_score,
			R.drawable.ic_baby_reading,
			R.drawable.ic_baby_experience,
			R.drawable.ic_baby_outfit,
			R.drawable.ic_baby_equipment,
			R.drawable.ic_baby_headline,
			R.drawable.ic_baby_food,
			R.drawable.ic_baby_movie,
			R.drawable.ic_baby_fairground,
			R.drawable.ic_baby_psychology};//按钮图片
	/**
	 * getCount uses this array's length, so imageIds needs at least as many entries or getView
	 * throws for the last positions.
	 */
	private String[] imageNames = {"积分商城","宝贝读物","教育新经","宝贝行装","宝贝装备","宝贝上头条","宝贝美食","宝贝观影","宝贝游乐","宝贝心理"};//按钮名称
	
	public NewBabyHomepageButtonAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		return imageNames.length;
	}
	@Override
	public Object getItem(int position) {
		return imageNames[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			// Inflating against the parent without attaching lets the layout's own size values
			// apply inside the grid.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_newbaby_homepage_button, parent,false);
			holder = new ViewHolder();
			holder.buttonImage = (ImageView) convertView.findViewById(R.id.iv_button_image);
			holder.buttonName = (TextView) convertView.findViewById(R.id.tv_button_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.buttonImage.setImageResource(imageIds[position]);
	    holder.buttonName.setText(imageNames[position]);
	    
		return convertView;
	}

	private class ViewHolder{
		private ImageView buttonImage;
		private TextView buttonName;
	}
	
}
