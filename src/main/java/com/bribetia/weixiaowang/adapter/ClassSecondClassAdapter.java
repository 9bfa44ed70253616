package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.weixiaowang.bean.SecondClassItem;
import com.bribetia.wwwdr.R;

import java.util.List;

/**
 * Right column of the filter popup: the names of the selected group's items. It keeps the
 * caller's list, which the caller refills before notifyDataSetChanged. Each row is the given
 * layout with its name in tv_name.
 */
public class ClassSecondClassAdapter extends BaseAdapter {

	private Context context;
	private List<? extends SecondClassItem> listItems;
	private int layout;

	public ClassSecondClassAdapter(Context context, List<SecondClassItem> mList) {
		this(context, mList, R.layout.b_item_class_second_class);
	}

	protected ClassSecondClassAdapter(Context context, List<? extends SecondClassItem> mList, int layout) {
		this.context = context;
		this.listItems = mList;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = View.inflate(context, layout, null);
			listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.tv_name.setText(listItems.get(position).getName());
		return convertView;
	}

	public static final class ListItemView {
		public TextView tv_name;
	}

}
