/*
 * Backs a ListView of help entries, showing only the title of each HelpListBean in a row inflated
 * from item_use_help. Rows are recycled through a ListItemView holder stored as the view tag. The
 * list is held by reference, so addItem and clear change the caller's list without redrawing until
 * notifyDataSetChanged runs, as it does in refreshData.
 */
package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.weixiaowang.bean.HelpListBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

public class UseHelpAdapter extends BaseAdapter {

	private Context context;
	Bitmap bitmap;
	
	private LayoutInflater listContainer;
	private ArrayList<HelpListBean> listItems;
	private ListView mlist;

	public UseHelpAdapter(Context context, ArrayList<HelpListBean> mList, ListView list) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listItems = mList;
		this.mlist = list;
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
	public void addItem(HelpListBean bean){
		listItems.add(bean);
	}
	
	public void clear(){
		listItems.clear();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ListItemView view;
		// A row is inflated only when none is recycled, so findViewById runs once per row view;
		// later binds read the holder from the tag.
		if(convertView==null){
			view = new ListItemView();
			convertView = View.inflate(context, R.layout.item_use_help, null);
			view.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			convertView.setTag(view);
		}else{
			view = (ListItemView)convertView.getTag();
		}
		
		view.tv_title.setText(listItems.get(position).getTitle());
 		
		return convertView;
	}
	
	/**
	 * Swaps in the new list instead of copying into the old one, then asks the ListView to redraw.
	 */
	public void refreshData(ArrayList<HelpListBean> listItems){
		this.listItems = listItems;
		notifyDataSetChanged();
	}
	

	public final static class ListItemView {
		public TextView tv_title;
		
	}

}
