/*
 * Binds user comments to list rows, showing each comment's avatar, creation time, content and
 * nickname. getView inflates a row only when none is recycled and keeps its views in a ViewHolder
 * tag so later binds skip the lookups. The adapter has no add or clear methods, so its rows change
 * only through the list the caller passed in, followed by notifyDataSetChanged.
 */
package com.bribetia.weixiaowang.newbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.weixiaowang.newbaby.bean.NewBabyUserCommentBean.NewBabyUserCommentInfo;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 新生宝宝 用户评论适配器
 */
public class NewBabyUserCommentAdapter extends BaseAdapter{
	private Context context;
	//存用户评论的集合
	private List<NewBabyUserCommentInfo> list_usercomment = new ArrayList<NewBabyUserCommentInfo>();
	
	private FinalBitmap finalBitmap ;
	
	/**
	 * Stores the caller's list itself, replacing the empty ArrayList the field starts with.
	 */
	public NewBabyUserCommentAdapter(Context context , List<NewBabyUserCommentInfo> list_usercomment){
		this.context = context;
		this.list_usercomment = list_usercomment;
		finalBitmap = FinalBitmap.create(context);
	}

	/**
	 * 返回总数
	 */
	@Override
	public int getCount() {
		return list_usercomment.size();
	}

	/**
	 * 返回指定位置的项
	 */
	@Override
	public Object getItem(int position) {
		return list_usercomment.get(position);
	}

	/**
	 * ID
	 */
	@Override
	public long getItemId(int position) {
		// Returns the position, so an id names a row slot rather than a particular comment.
		return position;
	}

	/**
	 * 适配器核心方法
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_listview_newbaby_comment, parent, false);
			
			holder = new ViewHolder();
			holder.iv_user_icon = (ImageView) convertView.findViewById(R.id.iv_user_icon);
			holder.tv_created_at = (TextView) convertView.findViewById(R.id.tv_created_at);
			holder.tv_user_comment = (TextView) convertView.findViewById(R.id.tv_user_comment);
			holder.tv_user_nickname = (TextView) convertView.findViewById(R.id.tv_user_nickname);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		//加载图片
		finalBitmap.display(holder.iv_user_icon, list_usercomment.get(position).getAvatar());
		holder.tv_created_at.setText(list_usercomment.get(position).getCreated_at());
		holder.tv_user_comment.setText(list_usercomment.get(position).getContent());
		holder.tv_user_nickname.setText(list_usercomment.get(position).getName());
		
		return convertView;
	}
	
	/**
	 * 适配器辅助类
	 * 缓存子视图
	 */
	private class ViewHolder{
		private TextView tv_created_at;
		private ImageView iv_user_icon;
		private TextView tv_user_comment;
		private TextView tv_user_nickname;
	}

}
