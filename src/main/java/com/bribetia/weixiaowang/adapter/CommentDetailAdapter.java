/*
 * Binds a list of CommentBean entries to ListView rows, one row per comment showing name, time,
 * content, avatar and a floor number. The adapter holds the caller's ArrayList by reference.
 * addItem and clear change that same list and need a later notifyDataSetChanged, while refreshData
 * swaps in a new list and notifies at once. getView inflates item_comment_detail only when no
 * recycled row is given, and it caches the row's child views in a ListItemView stored as the row's
 * tag.
 */
package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.weixiaowang.bean.CommentBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class CommentDetailAdapter extends BaseAdapter {
	Bitmap bitmap;
	private Context context;
	private LayoutInflater listContainer;
	private ArrayList<CommentBean> listItems;
	private ListView mlist;
	private FinalBitmap fb;

	public CommentDetailAdapter(Context context,
			ArrayList<CommentBean> mList, ListView list) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		listItems = mList;
		mlist = list;
		fb = FinalBitmap.create(context);
	}

	public int getCount() {

		return listItems.size();

	}

	public Object getItem(int position) {

		return listItems.get(position);

	}

	public long getItemId(int position) {

		return position;

	}

	public void addItem(CommentBean bean) {

		listItems.add(bean);

	}

	public void clear() {

		listItems.clear();

	}

	/**
	 * Every field is set on each call because a recycled row still shows the text and image of the
	 * comment it held before.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;

		if (convertView == null) {

			listItemView = new ListItemView();

			convertView = View.inflate(context,
					R.layout.item_comment_detail, null);
			listItemView.img_logo = (ImageView) convertView
					.findViewById(R.id.img_logo);
			listItemView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			listItemView.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			listItemView.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			listItemView.tv_lou = (TextView) convertView
					.findViewById(R.id.tv_lou);
			convertView.setTag(listItemView);
		} else {

			listItemView = (ListItemView) convertView.getTag();

		}
		String name = listItems.get(position).getName();
		// Floor numbers follow list order, not any comment id: position 0 shows "1#" and position
		// 4 shows "5#".
		int floor = position + 1;
		listItemView.tv_name.setText(name);
		listItemView.tv_time.setText(listItems.get(position).getCreated_at());
		listItemView.tv_content.setText(listItems.get(position).getContent());
		// FinalBitmap loads this comment's avatar into the row's ImageView from the address held
		// in the bean.
		fb.display(listItemView.img_logo, listItems.get(position).getAvatar());
		listItemView.tv_lou.setText(String.valueOf(floor) + "#");
		return convertView;
	}

	// 实现该方法即可以实时更新listview
	public void refreshData(ArrayList<CommentBean> listItems) {
		this.listItems = listItems;

		notifyDataSetChanged();
	}

	public static final class ListItemView {
		public TextView tv_name;
		public TextView tv_lou;
		public TextView tv_time;
		public TextView tv_content;
		public ImageView img_logo;
	}
}
