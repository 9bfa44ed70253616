/*
 * Binds topic entries to grid cells: getView inflates a cell once, caches its views in a
 * ViewHolder tag, then fills in the image, title and the comment, favourite and share counts, and
 * picks the liked or unliked icon from is_fav. The constructor keeps the caller's list, so addItem
 * and clear change that list too.
 */
package com.bribetia.weixiaowang.newbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.weixiaowang.newbaby.bean.NewBabyTopicBean.NewBabyTopicInfo;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 新生宝宝 话题适配器
 */
public class NewBabyTopicAdapter extends BaseAdapter{
	private Context context;
	//存话题的集合
	private List<NewBabyTopicInfo> list_topics = new ArrayList<NewBabyTopicInfo>();
	
	private FinalBitmap finalBitmap ;
	public NewBabyTopicAdapter(Context context , List<NewBabyTopicInfo> list_topics){
		this.context = context;
		this.list_topics = list_topics;
		// One FinalBitmap per adapter loads every cell's logo.
		finalBitmap = FinalBitmap.create(context);
	}

	/**
	 * 返回总数
	 */
	@Override
	public int getCount() {
		return list_topics.size();
	}

	/**
	 * 返回指定位置的项
	 */
	@Override
	public Object getItem(int position) {
		return list_topics.get(position);
	}

	/**
	 * ID
	 */
	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so it names a cell slot rather than a topic.
		return position;
	}

	/**
	 * 适配器核心方法
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New cells inflate the grid layout and look up views once; recycled cells take the same
		// holder back from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_gridview_newbaby_topic, parent, false);
			holder = new ViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_topic);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.ll_info = (LinearLayout) convertView.findViewById(R.id.ll_info);
			holder.tv_comment_count = (TextView) convertView.findViewById(R.id.tv_comment_count);
			holder.tv_fav_count = (TextView) convertView.findViewById(R.id.tv_fav_count);
			holder.tv_share_count = (TextView) convertView.findViewById(R.id.tv_share_count);
			holder.iv_fav = (ImageView) convertView.findViewById(R.id.iv_fav);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		//加载图片
		finalBitmap.display(holder.logo, list_topics.get(position).getLogo());
		holder.title.setText(list_topics.get(position).getTitle());
		holder.tv_comment_count.setText(list_topics.get(position).getComment_count());
		holder.tv_fav_count.setText(list_topics.get(position).getFav_count());
		holder.tv_share_count.setText(list_topics.get(position).getShare_count());
		// Only the exact string "0" shows the unliked icon and any other value shows the liked
		// one; because both branches set an image, a recycled cell never keeps the last topic's
		// icon.
		if(list_topics.get(position).getIs_fav().equals("0")){
			holder.iv_fav.setImageResource(R.drawable.ic_baby_small_unlike);
		}else{
			holder.iv_fav.setImageResource(R.drawable.ic_baby_small_like);
		}
		return convertView;
	}
	
	/**
	 * 添加话题实体
	 * @param list_topics
	 */
	public void addItem(List<NewBabyTopicInfo> list_topics){
		// Appends to the list shared with the caller; notifyDataSetChanged must follow for the
		// grid to refresh.
		this.list_topics.addAll(list_topics);
	}
	
	/**
	 * 清除数据
	 */
	public void clear(){
		list_topics.clear();
	}
	
	/**
	 * 适配器辅助类
	 * 缓存子视图
	 */
	private class ViewHolder{
		private LinearLayout ll_info;
		private ImageView logo;
		private TextView title;
		private TextView tv_comment_count;
		private TextView tv_fav_count;
		private TextView tv_share_count;
		private ImageView iv_fav;
	}
}
