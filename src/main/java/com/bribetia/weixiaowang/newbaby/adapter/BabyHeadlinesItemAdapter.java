/*
 * Shows each image URL of list_img in a cell of e_item_baby_headlines_image, loading it into
 * iv_headlines_image through afinal's FinalBitmap.
 */
package com.bribetia.weixiaowang.newbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bribetia.wwwdr.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 宝贝头条一条播报中的图片，每格一张
 */
public class BabyHeadlinesItemAdapter extends BaseAdapter {
	private Context context;
	private List<String> list_img;
	private FinalBitmap fb;

	public BabyHeadlinesItemAdapter(Context context, List<String> list_img) {
		this.context = context;
		this.list_img = list_img;
		// One FinalBitmap is created per adapter and shared by every getView call.
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return list_img.size();
	}

	@Override
	public Object getItem(int position) {
		// The item is the URL string itself.
		return list_img.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.e_item_baby_headlines_image, parent, false);
		}
		// display is called on every bind, recycled cells included, so a reused cell gets the URL
		// for its new position.
		fb.display((ImageView) convertView.findViewById(R.id.iv_headlines_image),
				list_img.get(position));
		return convertView;
	}
}
