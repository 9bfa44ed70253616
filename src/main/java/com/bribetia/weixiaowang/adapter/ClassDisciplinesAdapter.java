/*
 * Fills a grid of course titles from GradeCourseListItemBean entries and highlights one chosen
 * cell. The owner sets the chosen position with setSelectIndex and reads it back with
 * getSelectIndex. getView compares each position with that index to choose the cell's selected
 * state and title colour. Cells are reused through a ListItemView kept in the view tag.
 */
package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetia.weixiaowang.bean.GradeCourseListItemBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

public class ClassDisciplinesAdapter extends BaseAdapter {
	
	private ArrayList<GradeCourseListItemBean> listItems;
	
	private Context context;
	
	private LayoutInflater listContainer;
	
	private GridView mlist;
	Bitmap bitmap;// 图片  
	
	/**
	 * -1 highlights nothing, because no position equals it.
	 */
	private int selectIndex = -1;
	
	public ClassDisciplinesAdapter(Context context, ArrayList<GradeCourseListItemBean> mList,GridView list) {
        this.context = context;
        listContainer = LayoutInflater.from(context);
        this.listItems = mList;
        mlist = list;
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
	
	public void addItem(GradeCourseListItemBean bean){
		this.listItems.add(bean);
	}
	
	public void clear() {
		this.listItems.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = View.inflate(context, R.layout.item_class_grade, null);
			listItemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			listItemView.rl_select = (RelativeLayout) convertView.findViewById(R.id.rl_select);
			convertView.setTag(listItemView);
		}
		else {
			listItemView = (ListItemView)convertView.getTag();
		}
		// There are three title colours: opaque white for the selected cell, one colour for an
		// unselected position 0, and another for every other cell. With selectIndex 2, cell 0 gets
		// the first-cell colour, cell 2 gets white, and cells 1 and 3 get the default. Both
		// branches set the state so recycled cells never keep an old look.
		if(position == selectIndex){
			listItemView.rl_select.setSelected(true);
			listItemView.tv_title.setTextColor(0XFFFFFFFF);
		}else{
			listItemView.rl_select.setSelected(false);
			if(position == 0){
				listItemView.tv_title.setTextColor(0XFF4FC8E6);
			}else{
				listItemView.tv_title.setTextColor(0XFF6A6A6A);
			}
		}
		listItemView.tv_title.setText(listItems.get(position).getTitle());
		return convertView;
	}
	public static final class ListItemView{ 
		public TextView tv_title;
		private RelativeLayout rl_select;
	 }
	
	/**
	 * Stores the index only and does not call notifyDataSetChanged, so visible cells keep their
	 * old look until they are bound again.
	 */
	public void setSelectIndex(int i){
		selectIndex = i;
	}
	
	public int getSelectIndex(){
		return selectIndex;
	}
	
	/**
	 * selectIndex survives a refresh as a bare position, not tied to any item of the new list.
	 */
	public void refreshData(final ArrayList<GradeCourseListItemBean> listItems){
		this.listItems = listItems;
		notifyDataSetChanged();
	}

	
}
