/*
 * Backs a ListView of ticket rows from a list of TicketListBean, showing each ticket's title, fee
 * and count. The row's plus and minus buttons change the count string inside the bean itself and
 * update the shown count. Each change then posts a message with what set to 0 to the handler
 * passed in, so the owner learns of it. The list is held by reference, so addItem, clear and the
 * button clicks all change the caller's list.
 */
package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.weixiaowang.bean.TicketListBean;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

public class TicketListAdapter extends BaseAdapter {

	private Context context;
	Bitmap bitmap;
	
	private LayoutInflater listContainer;
	private ArrayList<TicketListBean> listItems;
	private ListView mlist;
	private Handler mHandler;

	public TicketListAdapter(Context context, ArrayList<TicketListBean> mList, ListView list,Handler mHandler) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listItems = mList;
		this.mlist = list;
		this.mHandler = mHandler;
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
	/**
	 * Changes only the list; the view redraws only after notifyDataSetChanged runs, as refreshData
	 * does.
	 */
	public void addItem(TicketListBean bean){
		listItems.add(bean);
	}
	
	public void clear(){
		listItems.clear();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListItemView view;
		// A new row is inflated once and its views are cached in a ListItemView tag; a recycled
		// row reuses those cached views.
		if(convertView==null){
			view = new ListItemView();
			convertView = View.inflate(context, R.layout.item_ticket_list, null);
			view.tv_sub = (TextView)convertView.findViewById(R.id.tv_sub);
			view.tv_num = (TextView)convertView.findViewById(R.id.tv_num);
			view.tv_add = (TextView)convertView.findViewById(R.id.tv_add);
			
			view.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			view.tv_fee = (TextView)convertView.findViewById(R.id.tv_fee);
			convertView.setTag(view);
		}else{
			view = (ListItemView)convertView.getTag();
		}
		
		view.tv_title.setText(listItems.get(position).getTitle());
		// The fee is shown with 元 appended, so a fee of 50 shows as 50元.
		view.tv_fee.setText(listItems.get(position).getFee()+"元");
		view.tv_num.setText(listItems.get(position).getNum());
 		
		// Listeners are set again on every bind because a recycled row may now show a different
		// position; the captured final position picks the bean.
		view.tv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The count is parsed, raised by one and stored back as text, so "2" becomes "3";
				// a count that is not numeric throws NumberFormatException.
				listItems.get(position).setNum(String.valueOf(Integer.valueOf(listItems.get(position).getNum())+1));
				view.tv_num.setText(listItems.get(position).getNum());
				// Add and subtract both send what 0, so the handler cannot tell them apart from
				// the message.
				Message mes = Message.obtain(mHandler, 0);
				mes.sendToTarget();
			}
		});
		view.tv_sub.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the exact text "0" is blocked, which keeps the count from going below zero;
				// any other value is lowered by one.
				if (listItems.get(position).getNum().equals("0")) {
					Tools.showToast("亲，票数不能小于0哦", context);
				} else {
					listItems.get(position).setNum(String.valueOf(Integer.valueOf(listItems.get(position).getNum())-1));
					view.tv_num.setText(listItems.get(position).getNum());
					Message mes = Message.obtain(mHandler, 0);
					mes.sendToTarget();
				}	
			}
		});
		return convertView;
	}
	
	public void refreshData(ArrayList<TicketListBean> listItems){
		this.listItems = listItems;
		notifyDataSetChanged();
	}
	

	public final static class ListItemView {
		public ImageView img_logo;
		public TextView tv_title,tv_fee;
		public TextView tv_sub,tv_num,tv_add;
		
	}

}
