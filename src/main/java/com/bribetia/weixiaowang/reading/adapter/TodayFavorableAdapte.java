/*
 * Binds a list of discounted books to grid cells and turns each cell's favorite and cart buttons
 * into network requests. getView fills a recycled ViewHolder with the cover, name, current price,
 * struck-through original price, discount and, when the discount type is "1", the reduction text.
 * Both buttons first write isGotoLogin "0" to the "WeiXiaoWang" preferences and then read userid
 * from them: an empty id opens the login screen, otherwise the book's id goes to the favorite or
 * cart request. A successful cart add posts message 0 to the Handler given to the constructor, so
 * the owner can react to it.
 */
package com.bribetia.weixiaowang.reading.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.CustomOkCancelDialog;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.reading.beans.BookListBean.BookListInfo;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayFavorableAdapte extends BaseAdapter {
	private Context context;
	/**
	 * The caller's own list object: addItem and clear change it in place, and nothing here calls
	 * notifyDataSetChanged, so the owner must do that for the grid to redraw.
	 */
	private List<BookListInfo> list;
	/**
	 * Overwritten from preferences on every button click, so it only holds the result of the
	 * latest login check.
	 */
	private String userid;

	/**
	 * Receives a message with what 0 after a cart add succeeds.
	 */
	private Handler mHandler;

	private FinalBitmap fb;

	public TodayFavorableAdapte(Context context, List<BookListInfo> list,
			Handler handler) {
		super();
		this.context = context;
		this.list = list;
		fb = FinalBitmap.create(context);
		mHandler = handler;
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
		// The row id is simply the position, so it changes whenever items are inserted or removed
		// before it.
		return position;
	}

	/**
	 * Appends a page of results after the existing items rather than replacing them.
	 */
	public void addItem(List<BookListInfo> list_data) {
		list.addAll(list_data);
	}

	/**
	 * Reads the id from the current list when it is called, so a click looks the book up at click
	 * time, not at bind time.
	 */
	public String getId(int index) {
		return list.get(index).getId();
	}

	public void clear() {
		list.clear();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		BookListInfo bookListInfo = (BookListInfo) getItem(position);

		// Views are inflated and looked up only when there is no recycled cell; the holder stored
		// as the tag lets later binds skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.read_gridviewitem_todayfavorable, parent, false);

			viewHolder.iv_read_sales_promotion = (ImageView) convertView
					.findViewById(R.id.iv_read_sales_promotion);
			viewHolder.book_image = (ImageView) convertView
					.findViewById(R.id.book_image);
			viewHolder.book_title = (TextView) convertView
					.findViewById(R.id.book_title);
			viewHolder.txt_read_discount = (TextView) convertView
					.findViewById(R.id.txt_read_discount);
			viewHolder.book_price = (TextView) convertView
					.findViewById(R.id.book_price);
			viewHolder.txt_read_discount_price = (TextView) convertView
					.findViewById(R.id.txt_read_discount_price);

			viewHolder.book_title = (TextView) convertView
					.findViewById(R.id.book_title);
			viewHolder.btn_read_collection = (Button) convertView
					.findViewById(R.id.btn_read_collection);
			viewHolder.btn_read_add_cart = (Button) convertView
					.findViewById(R.id.btn_read_add_cart);
			viewHolder.txt_read_minus = (TextView) convertView
					.findViewById(R.id.txt_read_minus);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field below is set on every bind, because a recycled cell still shows the previous
		// book's values.
		fb.display(viewHolder.book_image, bookListInfo.getLogo());
		viewHolder.book_title.setText(bookListInfo.getName());
		// For example, a last_fee of "12.5" is shown as "￥12.5元".
		viewHolder.book_price.setText("￥"+bookListInfo.getLast_fee()+"元");
		viewHolder.txt_read_discount_price.setText("￥"+bookListInfo
				.getOriginal_fee()+"元");
		// setFlags replaces all paint flags, so anti-aliasing is set again together with the
		// strike-through on the original price.
		viewHolder.txt_read_discount_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		viewHolder.txt_read_discount.setText(bookListInfo.getDiscount() + "折");

		// Listeners are replaced on each bind, so a recycled cell's buttons act on the position it
		// currently shows.
		viewHolder.btn_read_collection.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The isGotoLogin flag is written before the login check, so it is reset whether
				// or not the login screen opens.
				changeisGotoLogin();
				SharedPreferences preferences = context.getSharedPreferences(
						"WeiXiaoWang", Context.MODE_PRIVATE);
				userid = preferences.getString("userid", "");
				if (userid.equals("")) {
					gotoLogin();
				} else {
					itemllBookCollection(getId(position));
				}
			}
		});
		
		viewHolder.btn_read_add_cart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeisGotoLogin();
				SharedPreferences preferences = context.getSharedPreferences(
						"WeiXiaoWang", Context.MODE_PRIVATE);
				userid = preferences.getString("userid", "");
				if (userid.equals("")) {
					gotoLogin();
				} else {
					itemllBookAdd(getId(position));
				}
			}
		});
		// The else branch hides the reduction text again, which a recycled cell may still be
		// showing.
		if(bookListInfo.getDiscount_type().equals("1")){
			viewHolder.txt_read_minus.setVisibility(View.VISIBLE);
			viewHolder.txt_read_minus.setText(bookListInfo
					.getDiscount_info());
		}else{
			viewHolder.txt_read_minus.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {

		// 满减的图片
		private ImageView iv_read_sales_promotion;
		private ImageView book_image;
		// 折扣
		private TextView txt_read_discount;
		// 满减信息
		private TextView txt_read_minus;
		// 书名
		private TextView book_title;
		// 书现在的钱
		private TextView book_price;
		// 书的原价
		private TextView txt_read_discount_price;
		// 收藏按钮
		private Button btn_read_collection;
		// 购物车按钮
		private Button btn_read_add_cart;

	}

	/**
	 * Example: with uid "7" and id "15", the request is FAV_SAVE followed by "_uid=7&id=15&cls=2".
	 */
	public void itemllBookCollection(String id) {
		FinalHttp fh = new FinalHttp();
		String url = API.FAV_SAVE + "_uid=" + MyApplication.uid + "&" + "id="
				+ id + "&cls=" + 2;
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				super.onFailure(t, errorNo, strMsg);
			}

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					String status = json.getString("status");
					// Only status "0" gives the user feedback; other statuses, bad JSON and
					// network failures show nothing.
					if (status.equals("0")) {
						Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onStart() {

			}

		});
	}

	/**
	 * Adds a book to the cart in the region saved under "magazine_region_id", or an empty region
	 * when none is saved; force is always 1.
	 */
	public void itemllBookAdd(String id) {
		SharedPreferences preferences = context.getSharedPreferences(
				"WeiXiaoWang", Context.MODE_PRIVATE);
		String region_id = preferences
				.getString("magazine_region_id", "");
		FinalHttp fh = new FinalHttp();
		final String url = API.SHOP_CART_SAVE + "id=" + id + "&cls=" + 2
				+ "&_uid=" + MyApplication.uid + "&region_id=" + region_id
				+ "&force=" + 1;
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(context, "添加失败，请稍后重试!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				// 添加成功 status=0
				// -2区域添加失败
				try {
					JSONObject json = new JSONObject(t);
					String status = json.getString("status");
					if (status.equals("0")) {
						// The message goes to mHandler with what 0, before the toast is shown.
						Message message = Message.obtain(mHandler, 0);
						message.sendToTarget();
						Toast.makeText(context, "恭喜，添加成功！",
								Toast.LENGTH_SHORT).show();
					
					} else if (status.equals("-2")) {
						CustomOkCancelDialog.Builder mbuilder = new CustomOkCancelDialog.Builder(context);
						mbuilder.setTitle("");
						mbuilder.setMessage("当前刊物与购物车内刊物所属区域不同，若继续添加");
						mbuilder.setPositiveButton("清空购物车",
								dialogButtonClickListener);
						mbuilder.setNegativeButton(R.string.cancel,
								dialogButtonClickListener);
						mbuilder.create().show();
					} else {
						// Any status other than "0" or "-2" ends up here.
						Toast.makeText(context, "当前商品不能购买!",
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "添加失败，请稍后重试!", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onStart() {

			}
		});

	}
	/** 对话框按钮响应事件 */
	private android.content.DialogInterface.OnClickListener dialogButtonClickListener = new android.content.DialogInterface.OnClickListener() {
		// Both the positive and the negative button only close the dialog.
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			case DialogInterface.BUTTON_POSITIVE:
				dialog.dismiss();
				break;
			}

		}
	};

	private void gotoLogin() {
		Intent intent = new Intent(context, NewLoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * commit writes synchronously, so the flag is stored before the click handler goes on to read
	 * userid.
	 */
	private void changeisGotoLogin() {
		SharedPreferences preferences = context.getSharedPreferences(
				"WeiXiaoWang", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("isGotoLogin", "0");
		editor.commit();
	}
}
