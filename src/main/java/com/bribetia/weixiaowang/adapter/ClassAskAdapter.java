/*
 * Builds the rows of a question list, one ClassCourseListBean per row. Each row shows an avatar,
 * name, time, text, reply count and floor label, plus a nested image grid when the bean has
 * images. getView inflates a new row on every call rather than reusing convertView, then fills it
 * from the bean at that position. Avatars load through one FinalBitmap made in the constructor.
 * Image addresses come from a JSON array string in getImgs and are handed to a new
 * DiaryGridAdapter for each row. The caller's list is kept by reference, so addItem and clear
 * change it directly.
 */
package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetia.weixiaowang.bean.ClassCourseListBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;

public class ClassAskAdapter extends BaseAdapter {
	
	private ArrayList<ClassCourseListBean> listItems;
	
	private Context context;
	
	private LayoutInflater listContainer;
	
	private ListView mlist;
	Bitmap bitmap;// 图片  
	private FinalBitmap fb;
	
	public ClassAskAdapter(Context context, ArrayList<ClassCourseListBean> mList,ListView list) {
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
	
	public void addItem(ClassCourseListBean bean){
		listItems.add(bean);
	}
	
	public void clear() {
		listItems.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row and holder on each call means nothing from an earlier position can carry
		// into this one, at the cost of one inflate per bind.
		ListItemView  listItemView = new ListItemView();
		convertView = View.inflate(context, R.layout.ask_questions_item, null);
		listItemView.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
		listItemView.img_zan = (ImageView) convertView.findViewById(R.id.img_zan);
		listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		listItemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		listItemView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		listItemView.tv_lou = (TextView) convertView.findViewById(R.id.tv_lou);
		listItemView.tv_zan_num = (TextView) convertView.findViewById(R.id.tv_zan_num);
		listItemView.gv_logimage = (GridView) convertView.findViewById(R.id.gv_logimage);
		listItemView.rl_cotent = (RelativeLayout) convertView.findViewById(R.id.rl_cotent);
		
		// Floor labels count from 1: position 0 shows "1#" and position 4 shows "5#".
		listItemView.tv_lou.setText(new StringBuilder(String.valueOf(String.valueOf(position+1))).append("#").toString());
		
		fb.display(listItemView.img_logo, listItems.get(position).getAvatar());
		listItemView.tv_name.setText(listItems.get(position).getGrade_name());
		listItemView.tv_time.setText(listItems.get(position).getCreated_at());
		listItemView.tv_content.setText(listItems.get(position).getContent());
		listItemView.tv_zan_num.setText(listItems.get(position).getReply_quantity());
		String imgs =listItems.get(position).getImgs();
		// Anything reading this tag gets the unparsed JSON string, not the parsed list.
		listItemView.gv_logimage.setTag(imgs);
		ArrayList<String> mLogimageBeanList=new ArrayList<String>();
		// An empty string means no images, and the grid is hidden but keeps its space. Otherwise
		// imgs must be a JSON array of strings; for example ["u1","u2"] gives the grid two
		// entries.
		if(!imgs.equals("")){
			try {
				JSONArray jsonArray=new JSONArray(imgs);
				for (int i = 0; i < jsonArray.length(); i++) {
				    mLogimageBeanList.add(jsonArray.getString(i));
				}
				DiaryGridAdapter adapter = new DiaryGridAdapter(context,
						mLogimageBeanList,
						listItemView.gv_logimage);
				listItemView.gv_logimage.setVisibility(View.VISIBLE);
				listItemView.gv_logimage.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else{
			listItemView.gv_logimage.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	public static final class ListItemView{ 
		public ImageView img_logo;
		public ImageView img_zan;
		public TextView tv_name;
		public TextView tv_time;
		public TextView tv_content;
		public TextView tv_lou;
		public TextView tv_zan_num;
		public GridView gv_logimage;
		private RelativeLayout rl_cotent;
	 }
	
	/**
	 * The reference is swapped rather than copied, so later addItem and clear act on the new list.
	 */
	public void refreshData(final ArrayList<ClassCourseListBean> listItems){
		this.listItems = listItems;
		notifyDataSetChanged();
	}
	

	
}
