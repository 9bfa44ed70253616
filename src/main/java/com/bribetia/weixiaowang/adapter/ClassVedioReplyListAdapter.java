/*
 * Builds reply rows for a video from ClassQuestionReplyListBean entries, with avatar, name, time
 * and content. Each getView call inflates a new item_class_vedio_reply row and fills it from the
 * bean at that position. Avatars go through a FinalBitmap made once in the constructor. Names of
 * exactly 11 characters are partly masked before display. The list is kept by reference, and
 * refreshData replaces it and redraws.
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

import com.bribetia.weixiaowang.bean.ClassQuestionReplyListBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ClassVedioReplyListAdapter extends BaseAdapter {
	
	private ArrayList<ClassQuestionReplyListBean> listItems;
	
	private Context context;
	
	private LayoutInflater listContainer;
	
	private ListView mlist;
	Bitmap bitmap;// 图片  
	private FinalBitmap fb;
	
	public ClassVedioReplyListAdapter(Context context, ArrayList<ClassQuestionReplyListBean> mList,ListView list) {
        this.context = context;
        listContainer = LayoutInflater.from(context);
        this.listItems = mList;
        mlist = list;
        fb = FinalBitmap.create(context);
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
	
	public void addItem(ClassQuestionReplyListBean bean){
		listItems.add(bean);
	}
	
	public void clear() {
		listItems.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating a fresh row each time means convertView is never reused, so each row starts
		// from the layout's defaults.
		ListItemView  listItemView = new ListItemView();
		convertView = View.inflate(context, R.layout.item_class_vedio_reply, null);
		listItemView.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
		listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		listItemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		listItemView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		fb.display(listItemView.img_logo, listItems.get(position).getAvatar());
		String name = listItems.get(position).getName();
		// getName must be non-null, since length() is called on it. Only names exactly 11
		// characters long have their last four characters replaced by "****"; for example
		// "abcdefghijk" becomes "abcdefg****". Names of any other length are shown unchanged.
		if(name.length()==11){
			name = name.substring(0, name.length()-4);
			name = new StringBuilder(String.valueOf(name)).append("****").toString();
		}
		listItemView.tv_name.setText(name);
		listItemView.tv_time.setText(listItems.get(position).getCreated_at());
		listItemView.tv_content.setText(listItems.get(position).getContent());
		return convertView;
	}
	public static final class ListItemView{ 
		public ImageView img_logo;
		public TextView tv_name;
		public TextView tv_time;
		public TextView tv_content;
	 }
	
	/**
	 * Swaps the held reference and asks the list to redraw with the new entries.
	 */
	public void refreshData(final ArrayList<ClassQuestionReplyListBean> listItems){
		this.listItems = listItems;
		notifyDataSetChanged();
	}
	

	
}
