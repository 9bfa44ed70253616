/*
 * Backs a GridView of class videos. Each cell shows a title, a play count and a logo image loaded
 * by FinalBitmap from the bean's logo value. Cells are recycled through a ListItemView holder kept
 * as the view tag. On every bind the logo is resized from the display width so that two cells fit
 * across, using a height ratio of 0.6.
 */
package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetia.weixiaowang.bean.ClassVideoListBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class VideoAdapter extends BaseAdapter {

	private Context context;
	Bitmap bitmap;
	
	private LayoutInflater listContainer;
	private ArrayList<ClassVideoListBean> listItems;
	private GridView mlist;
	private FinalBitmap fb;

	public VideoAdapter(Context context, ArrayList<ClassVideoListBean> mList, GridView list) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listItems = mList;
		this.mlist = list;
		// A single FinalBitmap is created per adapter and reused for every cell's image.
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
	public void addItem(ClassVideoListBean bean){
		listItems.add(bean);
	}
	
	public void clear(){
		listItems.clear();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ListItemView view;
		if(convertView==null){
			view = new ListItemView();
			convertView = View.inflate(context, R.layout.item_video, null);
			view.img_logo = (ImageView)convertView.findViewById(R.id.img_logo);
			view.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			view.tv_play_quantity = (TextView)convertView.findViewById(R.id.tv_play_quantity);
			convertView.setTag(view);
		}else{
			view = (ListItemView)convertView.getTag();
		}
		
		view.tv_title.setText(listItems.get(position).getTitle());
		view.tv_play_quantity.setText(listItems.get(position).getPlay_quantity());

		// The display width is read again on every bind, so the logo size follows the current
		// display.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The logo is width/2 - 10 pixels wide and (int)(width/2 * 0.6) pixels high; on a 1080 px
		// display that gives 530 by 324.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width/2-10, (int)(width/2*0.6));   //设置控件的长宽
		view.img_logo.setLayoutParams(params);
		// The logo value from the bean is handed to FinalBitmap, which shows the image in
		// img_logo.
		fb.display(view.img_logo,listItems.get(position).getLogo());
		return convertView;
	}
	
	public void refreshData(ArrayList<ClassVideoListBean> listItems){
		this.listItems = listItems;
		notifyDataSetChanged();
	}
	

	public final static class ListItemView {
		public ImageView img_logo;
		public TextView tv_title;
		public TextView tv_play_quantity;
		
	}

}
