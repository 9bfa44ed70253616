/*
 * Shows a list of reading entries, each with a logo loaded through FinalBitmap, a name and a
 * content text, backed by a list the caller hands in. addItem appends further pages and clear
 * empties it; the caller must call notifyDataSetChanged after either for the view to change.
 */
package com.bribetia.weixiaowang.newbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.weixiaowang.newbaby.bean.NewBabyReadingBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class NewBabyReadingGoodsAdapter extends BaseAdapter {
	
	private Context context;
	private FinalBitmap finalBitmap;
	/**
	 * The constructor replaces this empty list with the caller's, so both refer to the same list
	 * and addItem and clear change the caller's data too.
	 */
	private List<NewBabyReadingBean.NewBabyReadingInfo> reading_list = new ArrayList<NewBabyReadingBean.NewBabyReadingInfo>();
	
	public NewBabyReadingGoodsAdapter(Context context,List<NewBabyReadingBean.NewBabyReadingInfo> reading_list) {
		this.context = context;
		this.reading_list = reading_list;
		finalBitmap = FinalBitmap.create(context);
	}
	
	@Override
	public int getCount() {
		return reading_list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return reading_list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated without attaching to the parent and their three child views cached
		// in a ViewHolder tag; recycled rows reuse that holder.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_listview_newbaby_reading_goods, parent,false);
			holder = new ViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_reading);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Every bind sets logo, name and content anew, so a recycled row shows no text from its
		// earlier entry.
		finalBitmap.display(holder.logo,reading_list.get(position).getLogo());
		holder.name.setText(reading_list.get(position).getName());
		holder.content.setText(reading_list.get(position).getContent());
		return convertView;
	}
	
	public void addItem(List<NewBabyReadingBean.NewBabyReadingInfo> reading_list){
		this.reading_list.addAll(reading_list);
	}
	public void clear(){
		reading_list.clear();
	}
	
	private class ViewHolder{
		private ImageView logo;
		private TextView name,content;
	}
}
