/*
 * Shows a list of image addresses as grid cells, handing each address to FinalBitmap, which fills
 * the cell's ImageView. The adapter keeps the caller's list rather than a copy. The caller changes
 * that list and then calls notifyDataSetChanged, as AskQuestionActivity does after the picker
 * returns.
 */
package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * Grid of pictures, one image address per cell, loaded through FinalBitmap. Cells are sized from
 * the screen width like MyQuestionsGridAdapter's.
 */
public class DiaryGridAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> listItems;
	private GridView mlist;
	private FinalBitmap fb;

	public DiaryGridAdapter(Context context, ArrayList<String> mList, GridView list) {
		this.context = context;
		this.listItems = mList;
		this.mlist = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		// A row is inflated only once; its ImageView is kept in the view's tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = View.inflate(context, R.layout.b_item_diary_grid, null);
			listItemView.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// A quarter of the display width wide and 20 px less high.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The width is read on every getView call, so cells follow the current display width.
		int width = wm.getDefaultDisplay().getWidth();
		// On a 1080 px wide display each picture is 270 px wide and 250 px high.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 4, width / 4 - 20);
		listItemView.img_logo.setLayoutParams(params);
		fb.display(listItemView.img_logo, listItems.get(position));
		return convertView;
	}

	public static final class ListItemView {
		public ImageView img_logo;
	}

}
