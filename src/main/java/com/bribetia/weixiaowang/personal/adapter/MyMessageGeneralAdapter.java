/*
 * Backs a ListView of messages, one row per MessageBean, showing a sender label, the creation time
 * and the content. The label is chosen by parsing the message's cls code. Rows reuse convertView
 * through a ViewHolder stored as the view's tag. addItem and clear change the list the caller
 * passed in, and the ListView shows those changes only after the caller calls
 * notifyDataSetChanged.
 */
package com.bribetia.weixiaowang.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.weixiaowang.personal.bean.MessageBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class MyMessageGeneralAdapter extends BaseAdapter {
	
	
	/**
	 * Caches the three row TextViews so a recycled row does not repeat findViewById.
	 */
	private static class ViewHolder
	{
		private TextView txt_item_my_message_name;
			private TextView txt_item_my_message_titme;
		private TextView txt_item_my_message_content;
	}
	private ArrayList<MessageBean> list;
	private Context mContext;
	private FinalBitmap fb;
	
	public MyMessageGeneralAdapter(Context context,
			ArrayList<MessageBean> list) {
	    this.mContext = context;
		fb= FinalBitmap.create( context);
		this.list=list;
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
		// The id is the position itself, so a message's id changes whenever items are inserted
		// before it or the list is cleared.
		return position;
	}

	public void addItem(ArrayList<MessageBean> list)
	{

		// The constructor kept the caller's list reference, so this also grows the caller's list.
		this.list.addAll(list);
	}
	public void clear(){
		list.clear();
	}

	/**
	 * Lets the caller read the content of the message at a clicked position without casting
	 * getItem.
	 */
	public String getContent(int position){
		return list.get(position).getContent();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_item_my_message_general, null);
			viewHolder = new ViewHolder();
			viewHolder.txt_item_my_message_titme = (TextView) convertView
					.findViewById(R.id.txt_item_my_message_titme);
			viewHolder.txt_item_my_message_name = (TextView) convertView
					.findViewById(R.id.txt_item_my_message_name);
			viewHolder.txt_item_my_message_content = (TextView) convertView
					.findViewById(R.id.txt_item_my_message_content);
			convertView.setTag(viewHolder);
		} else {
			// A reused row already carries the holder attached when it was first inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (list.size() != 0 || list != null ) {

			// getCls must be a decimal string or parseInt throws. Codes other than 7, 15 and 17
			// show the layout's "消息".
			switch (Integer.parseInt(list.get(position).getCls())) {
				case 7:
					viewHolder.txt_item_my_message_name.setText("心里专家");//心里专家
					break;
				case 15:
					viewHolder.txt_item_my_message_name.setText("系统消息");//系统消息
					break;
				case 17:
					viewHolder.txt_item_my_message_name.setText("我的评论");//评论
					break;
				default:
					viewHolder.txt_item_my_message_name.setText("消息");
					break;
			}
			viewHolder.txt_item_my_message_titme.setText(list.get(position).getCreated_at());
			viewHolder.txt_item_my_message_content.setText(list.get(position).getContent());

		}
		return convertView;
	}

}
