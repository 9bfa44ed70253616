/*
 * Fills a GridView with MagazineListBean products, each cell showing last fee, name, gift name,
 * discount, logo and badge icons. getView inflates item_goods only when no recycled cell is given
 * and keeps the looked-up views in a ListItemView tag. On every bind it sizes the logo from the
 * screen width, then sets each badge's visibility from string fields in the bean. The bean list is
 * shared by reference: addItem and clear do not notify, while refreshData replaces the list and
 * notifies.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetia.weixiaowang.bean.MagazineListBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class GoodsAdapter extends BaseAdapter {
	Bitmap bitmap;
	private Context context;
	private LayoutInflater listContainer;
	private ArrayList<MagazineListBean> listItems;
	private GridView mlist;
	private FinalBitmap fb;

	public GoodsAdapter(Context context, ArrayList<MagazineListBean> mList,
			GridView list) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		listItems = mList;
		mlist = list;
		fb = FinalBitmap.create(context);
	}

	public int getCount() {

		return listItems.size();

	}

	public Object getItem(int position) {

		return listItems.get(position);

	}

	public long getItemId(int position) {

		return position;

	}

	public void addItem(MagazineListBean bean) {

		listItems.add(bean);

	}

	public void clear() {

		listItems.clear();

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;

		if (convertView == null) {

			listItemView = new ListItemView();

			convertView = View.inflate(context, R.layout.item_goods, null);
			listItemView.tv_last_fee = (TextView) convertView
					.findViewById(R.id.tv_last_fee);
			listItemView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			listItemView.tv_gift_name = (TextView) convertView
					.findViewById(R.id.tv_gift_name);
			listItemView.tv_discount = (TextView) convertView
					.findViewById(R.id.tv_discount);
			listItemView.img_logo = (ImageView) convertView
					.findViewById(R.id.img_logo);
			listItemView.img_score_item = (ImageView) convertView
					.findViewById(R.id.img_score_item);
			listItemView.img_score_cu = (ImageView) convertView
					.findViewById(R.id.img_score_cu);
			listItemView.img_zeng = (ImageView) convertView
					.findViewById(R.id.img_zeng);
			listItemView.ll_discount = (LinearLayout) convertView
					.findViewById(R.id.linearLayout1);

			convertView.setTag(listItemView);
		} else {

			listItemView = (ListItemView) convertView.getTag();

		}
		// The logo is made square at half the screen width minus 10 pixels, so a 720-pixel-wide
		// display gives 350 by 350. The new params replace any width, height or margins the layout
		// set for img_logo.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width / 2 - 10, width / 2 - 10);
		listItemView.img_logo.setLayoutParams(params);
		listItemView.tv_last_fee.setText(listItems.get(position).getLast_fee());
		listItemView.tv_name.setText(listItems.get(position).getName());
		listItemView.tv_gift_name
				.setText(listItems.get(position).getGift_name());
		// Each visibility is set in both branches because cells are reused and would otherwise
		// keep the previous bean's state. getGift_name, getScore_item, getPromotion and
		// getDiscount must not return null, since equals is called on them.
		if (listItems.get(position).getGift_name().equals("")) {
			listItemView.img_zeng.setVisibility(View.GONE);
		} else {
			listItemView.img_zeng.setVisibility(View.VISIBLE);
		}
		listItemView.tv_discount.setText(listItems.get(position).getDiscount());
		fb.display(listItemView.img_logo, listItems.get(position).getLogo());
		// Only the exact string "1" shows these icons; INVISIBLE, unlike the GONE used for
		// img_zeng, keeps their space.
		if (listItems.get(position).getScore_item().equals("1")) {
			listItemView.img_score_item.setVisibility(View.VISIBLE);
		} else {
			listItemView.img_score_item.setVisibility(View.INVISIBLE);
		}
		if (listItems.get(position).getPromotion().equals("1")) {
			listItemView.img_score_cu.setVisibility(View.VISIBLE);
		} else {
			listItemView.img_score_cu.setVisibility(View.INVISIBLE);
		}
		// An empty discount hides the whole discount block, not just the text set above.
		if (listItems.get(position).getDiscount().equals("")) {
			listItemView.ll_discount.setVisibility(View.INVISIBLE);
		} else {
			listItemView.ll_discount.setVisibility(View.VISIBLE);

		}

		return convertView;
	}

	// 实现该方法即可以实时更新listview
	public void refreshData(ArrayList<MagazineListBean> listItems) {
		this.listItems = listItems;
		notifyDataSetChanged();
	}

	public static final class ListItemView {
		public TextView tv_last_fee;
		public TextView tv_name;
		public TextView tv_gift_name;
		public TextView tv_discount;
		public ImageView img_logo;
		public ImageView img_score_item;
		public ImageView img_score_cu;
		public ImageView img_zeng;
		/**
		 * Bound to the view with id linearLayout1 in item_goods.
		 */
		private LinearLayout ll_discount;
	}
}
