package com.bribetia.weixiaowang.reading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.weixiaowang.reading.beans.BookClassifyBean;
import com.bribetia.wwwdr.R;

import java.util.List;

/**
 * Left-hand list of book types. The selected row shows its marker image; at first that is row 0,
 * the "全部" entry the parser puts first. Each row is a RelativeLayout whose child 1 is the marker.
 */
public class BookClassifyAdapter extends BaseAdapter {
	private Context context;
	private List<BookClassifyBean.BookClassifyInfo> list;
	private int selected = 0;

	public BookClassifyAdapter(Context context, List<BookClassifyBean.BookClassifyInfo> list) {
		this.context = context;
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

	public String getId(int position) {
		return list.get(position).getId();
	}

	public String getName(int position) {
		return list.get(position).getName();
	}

	/**
	 * Selects the row: only it shows the marker.
	 */
	public void changeImageVisable(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	/**
	 * The same selection, made from a click.
	 */
	public void changeImageVisableClick(int position) {
		changeImageVisable(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.c_item_book_classify, parent, false);
			holder = new ViewHolder();
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_book_classify_name);
			holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_book_classify_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_name.setText(getName(position));
		holder.iv_selected.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	private class ViewHolder {
		private TextView txt_name;
		private ImageView iv_selected;
	}
}
