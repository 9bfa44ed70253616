/*
 * Always has seven cells, and getItem gives each cell's day number from 1 to 7. setSignInNum
 * reduces the streak to a value from 0 to 7, and getView lights the cells whose position is below
 * that value.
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

/**
 * 签到弹窗中的星星：一周七天，连续签到的天数点亮
 */
public class NewBabySignInAdapter extends BaseAdapter {
	private static final int DAYS = 7;

	private Context context;
	private int signInNum;

	public NewBabySignInAdapter(Context context, String signinDayNum) {
		this.context = context;
		// setSignInNum is public and can be called later, but the stars change only after
		// notifyDataSetChanged.
		setSignInNum(signinDayNum);
	}

	/**
	 * Takes the consecutive-day count as text. Past a week the stars start over, so day 8 lights
	 * one star again; text that is not a number lights none.
	 */
	public void setSignInNum(String signinDayNum) {
		int days;
		try {
			days = Integer.parseInt(signinDayNum);
		} catch (NumberFormatException e) {
			days = 0;
		}
		// Subtracting 1 before the modulo keeps whole weeks at a full row: 7 gives 7, 14 gives 13
		// % 7 + 1 = 7, and 15 gives 1. Zero or a negative count gives 0.
		signInNum = days > 0 ? (days - 1) % DAYS + 1 : 0;
	}

	@Override
	public int getCount() {
		return DAYS;
	}

	@Override
	public Object getItem(int position) {
		return position + 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.e_item_sign_in_star,
					parent, false);
		}
		ImageView iv_star = (ImageView) convertView.findViewById(R.id.iv_star);
		TextView tv_star_day = (TextView) convertView.findViewById(R.id.tv_star_day);
		// position is 0-based, so a signInNum of 3 lights positions 0 to 2, labelled 1天 to 3天.
		iv_star.setImageResource(position < signInNum ? R.drawable.e_star_on : R.drawable.e_star_off);
		tv_star_day.setText((position + 1) + "天");
		return convertView;
	}
}
