/*
 * Binds a list of ChildBean entries to rows of R.layout.f_item_child: avatar, name, one line of
 * school, grade and class, and a mark for the current child. The list is the caller's own, shared
 * with addList. A single FinalBitmap made in the constructor displays every avatar, and getView
 * keeps each row's views in a ViewHolder tag so recycled rows are refilled without lookups.
 */
package com.bribetia.weixiaowang.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.weixiaowang.common.CircleImageView;
import com.bribetia.weixiaowang.personal.bean.ChildBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 宝贝列表的适配器: avatar, name, school/grade/class and the current-child mark.
 */
public class ChildrenAdapter extends BaseAdapter {

	private static class ViewHolder {
		private CircleImageView iv_item_child_avatar;
		private TextView txt_item_child_name, txt_item_child_school, txt_item_child_default;
	}

	private ArrayList<ChildBean> list;
	private Context mContext;
	/**
	 * One FinalBitmap per adapter, created from the context, used for every row's avatar.
	 */
	private FinalBitmap fb;

	public ChildrenAdapter(Context context, ArrayList<ChildBean> list) {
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
	public void addList(ArrayList<ChildBean> list) {
		this.list.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// No row to recycle: inflate with the parent for layout params but do not attach.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.f_item_child, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.iv_item_child_avatar = (CircleImageView) convertView.findViewById(R.id.iv_item_child_avatar);
			viewHolder.txt_item_child_name = (TextView) convertView.findViewById(R.id.txt_item_child_name);
			viewHolder.txt_item_child_school = (TextView) convertView.findViewById(R.id.txt_item_child_school);
			viewHolder.txt_item_child_default = (TextView) convertView.findViewById(R.id.txt_item_child_default);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ChildBean bean = list.get(position);
		// Runs on every bind, recycled rows included, so a reused row is pointed at this child's
		// avatar address.
		fb.display(viewHolder.iv_item_child_avatar, bean.getAvatar());
		viewHolder.txt_item_child_name.setText(bean.getName());
		// Separates the three names with single spaces, e.g. "School", "Grade 3", "Class 2" gives
		// "School Grade 3 Class 2".
		viewHolder.txt_item_child_school.setText(bean.getSchool_name() + " " + bean.getGrade_name() + " "
				+ bean.getClass_name());
		// Only "1" shows the mark; any other value, or null, hides it with GONE.
		viewHolder.txt_item_child_default.setVisibility("1".equals(bean.getIs_default()) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
