/*
 * Binds score-history entries to rows of R.layout.item_my_integral: a signed score, the time it
 * was recorded and its title. The list is the caller's, appended to by addList and emptied by
 * clear without notifying the host. getView keeps the three TextViews in a ViewHolder tag and
 * builds the score's sign from the score text.
 */
package com.bribetia.weixiaowang.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.weixiaowang.personal.bean.IntergralBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

/**
 * 积分记录列表的适配器. Rows are IntergralAllRecordAdapter's: the signed score, the time and the
 * title.
 */
public class MyIntegralGeneralAdapter extends BaseAdapter {

	private static class ViewHolder {
		private TextView tv_num, tv_create_time, tv_title;
	}

	private ArrayList<IntergralBean> list;
	private Context mContext;

	public MyIntegralGeneralAdapter(Context context, ArrayList<IntergralBean> list) {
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
		return position;
	}

	/**
	 * Appends without notifying; the caller calls notifyDataSetChanged.
	 */
	public void addList(ArrayList<IntergralBean> list) {
		this.list.addAll(list);
	}

	public void clear() {
		list.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// View.inflate with a null root; the list supplies layout params when it adds the row.
			convertView = View.inflate(mContext, R.layout.item_my_integral, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 正负数: a deduction carries its own "-", anything else gets a "+".
		if (!list.get(position).getScore().contains("-")) {
			viewHolder.tv_num.setText("+" + list.get(position).getScore());
		} else {
			viewHolder.tv_num.setText(list.get(position).getScore());
		}
		// The time string is shown as received, with no formatting.
		viewHolder.tv_create_time.setText(list.get(position).getCreated_at());
		viewHolder.tv_title.setText(list.get(position).getTitle());
		return convertView;
	}
}
