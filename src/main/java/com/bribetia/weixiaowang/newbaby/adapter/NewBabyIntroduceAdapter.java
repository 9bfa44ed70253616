/*
 * Shows a list of introduce entries, each a logo image loaded through FinalBitmap and a title
 * line, backed by a list the caller hands in and can grow with addItem or empty with clear.
 */
package com.bribetia.weixiaowang.newbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.weixiaowang.newbaby.bean.NewBabyIntroduceBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class NewBabyIntroduceAdapter extends BaseAdapter {
	
	private Context context;
	private FinalBitmap finalBitmap;
	/**
	 * The constructor replaces this empty list with the caller's, so the adapter and the caller
	 * share one list and changes on either side show in both.
	 */
	private List<NewBabyIntroduceBean.NewBabyIntroduceInfo> introduce_list = new ArrayList<NewBabyIntroduceBean.NewBabyIntroduceInfo>();
	
	public NewBabyIntroduceAdapter(Context context,List<NewBabyIntroduceBean.NewBabyIntroduceInfo> introduce_list) {
		this.context = context;
		this.introduce_list = introduce_list;
		finalBitmap = FinalBitmap.create(context);
	}
	
	@Override
	public int getCount() {
		return introduce_list.size();
	}

	@Override
	public Object getItem(int position) {
		return introduce_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_listview_newbaby_introduce, parent,false);
			holder = new ViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_introduce);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The title line shows the entry's getAddress() value.
		finalBitmap.display(holder.logo,introduce_list.get(position).getLogo());
		holder.title.setText(introduce_list.get(position).getAddress());
		return convertView;
	}
	
	/**
	 * 暂存已加载过的内容 
	 * @param introduce_list 
	 */
	public void addItem(List<NewBabyIntroduceBean.NewBabyIntroduceInfo> introduce_list){
		this.introduce_list.addAll(introduce_list);
	}
	/**
	 * 清除缓存 
	 */
	public void clear(){
		// Empties the shared list itself, so the caller's list is emptied as well; the view
		// refreshes only after notifyDataSetChanged.
		introduce_list.clear();
	}
	private class ViewHolder{
		private ImageView logo;
		private TextView title;
	}
}
