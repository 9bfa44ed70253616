/*
 * Backs a ListView with a list of strings, using the list size as the row count and the string
 * itself as getItem's result. Each row is inflated from item_my_favorite_video when no recycled
 * view is given and is tagged with an empty ListItemView. The adapter shares the caller's list, so
 * addItem and clear take effect on screen only after a notify, which refreshData does itself after
 * replacing the list.
 */
package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bribetia.wwwdr.R;

import java.util.ArrayList;

public class FavoriteVideoAdapter extends BaseAdapter {
	Bitmap bitmap;
	private Context context;
	private LayoutInflater listContainer;
	private ArrayList<String> listItems;
	private ListView mlist;

	public FavoriteVideoAdapter(Context context, ArrayList<String> mList,
			ListView list) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		listItems = mList;
		mlist = list;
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

	public void addItem(String bean) {

		listItems.add(bean);

	}

	public void clear() {

		listItems.clear();

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;

		if (convertView == null) {

			listItemView = new ListItemView();

			convertView = View.inflate(context,
					R.layout.item_my_favorite_video, null);

			convertView.setTag(listItemView);
		} else {

			listItemView = (ListItemView) convertView.getTag();

		}

		return convertView;
	}

	// 实现该方法即可以实时更新listview
	public void refreshData(ArrayList<String> listItems) {
		this.listItems = listItems;

		notifyDataSetChanged();
	}

	public static final class ListItemView {

	}
}
