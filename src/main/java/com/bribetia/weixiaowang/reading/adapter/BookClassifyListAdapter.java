/*
 * Binds a list of book records to grid rows and lets each row favorite its book or add it to the
 * shopping cart through GET requests. getView fills a recycled row from the shared list and
 * attaches click listeners. Each listener first sets "isGotoLogin" to "0" in the "WeiXiaoWang"
 * preferences, then either opens the login screen when no "userid" is stored or calls the request
 * method for the row's book. A cart add answered with status "-2" opens a dialog whose confirm
 * button repeats the same add with force "1", using the addId saved by the earlier call.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.CustomOkCancelDialog;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.reading.beans.BookListBean;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class BookClassifyListAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, read preferences, show toasts and dialogs, and start the login screen.
	 */
	private Context context;
	/**
	 * The caller's list is kept by reference, so addItem and clear change the caller's list too;
	 * neither calls notifyDataSetChanged, so refreshing the view is left to the caller.
	 */
	private List<BookListBean.BookListInfo> list;
	private FinalBitmap fb;
	/**
	 * Gets an empty message with what 0 after each cart add the server accepts with status "0".
	 */
	private Handler mHandler;
	/**
	 * Overwritten from preferences on every button click; an empty value means no user is logged
	 * in.
	 */
	private String userid;

	public BookClassifyListAdapter(Context context,
			List<BookListBean.BookListInfo> list, Handler handler) {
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
		return position;
	}

	/**
	 * Returns the server id of the book at position, which both request methods send as "id".
	 */
	public String getId(int position) {
		return list.get(position).getId();
	}

	public void addItem(List<BookListBean.BookListInfo> list) {
		this.list.addAll(list);
	}

	public void clear() {
		this.list.clear();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		BookListBean.BookListInfo item = (BookListBean.BookListInfo) getItem(position);

		View view = convertView;
		ViewHolder viewHolder;
		// Only a fresh row is inflated and searched for its views; a recycled row reuses the
		// holder kept in its tag, so the tag has to be set before a new row is returned.
		if (view == null) {

			view = LayoutInflater.from(context).inflate(
					R.layout.layout_gridview_item_list, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.book_image = (ImageView) view
					.findViewById(R.id.book_image);
			viewHolder.book_title = (TextView) view
					.findViewById(R.id.book_title);
			viewHolder.book_price = (TextView) view
					.findViewById(R.id.book_price);
			viewHolder.book_prices = (TextView) view
					.findViewById(R.id.book_prices);
			viewHolder.txt_read_category = (TextView) view
					.findViewById(R.id.txt_read_category);
			viewHolder.txt_read_age = (TextView) view
					.findViewById(R.id.txt_read_age);
			viewHolder.txt_read_ondata = (TextView) view
					.findViewById(R.id.txt_read_ondata);

			viewHolder.btn_read_collection = (TextView) view
					.findViewById(R.id.btn_read_collection);
			viewHolder.btn_read_addCatt = (TextView) view
					.findViewById(R.id.btn_read_addCatt);
			viewHolder.txt_read_type = (TextView) view
					.findViewById(R.id.txt_read_type);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Every field is set on each bind, so a recycled row keeps nothing from the book it showed
		// before.
		fb.display(viewHolder.book_image, item.getLogo());
		viewHolder.book_title.setText(item.getName());

		// Fees are shown between currency marks, e.g. a last fee of "12.50" gives "￥12.50元".
		viewHolder.book_price.setText("￥" + item.getLast_fee() + "元");
		viewHolder.txt_read_category.setText(item.getType_id());
		viewHolder.txt_read_type.setText(item.getDetail_type_id());

		viewHolder.txt_read_age.setText(item.getAge_id());

		viewHolder.txt_read_ondata.setText(item.getCreated_at());
		viewHolder.book_prices.setText("￥" + item.getOriginal_fee() + "元");
		// setFlags replaces all paint flags, so the original price is struck through and
		// antialiased again on every bind.
		viewHolder.book_prices.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		// 收藏
		viewHolder.btn_read_collection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The preference is reset before the login check, whether or not the login screen
				// follows.
				changeisGotoLogin();
				SharedPreferences share_shopCart = context
						.getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE);
				// Only this stored "userid" decides the login check, while the request methods
				// send MyApplication.uid.
				userid = share_shopCart.getString("userid", "");
				if (userid.equals("")) {
					gotoLogin();
				} else {
					itemllBookCollection(getId(position));
				}
			}
		});
		// 加入购物车
		viewHolder.btn_read_addCatt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeisGotoLogin();
				SharedPreferences share_shopCart = context
						.getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE);
				userid = share_shopCart.getString("userid", "");
				if (userid.equals("")) {
					gotoLogin();
				} else {
					itemllBookAdd(getId(position));
				}
			}
		});

		return view;
	}

	private class ViewHolder {

		private ImageView book_image;
		private TextView book_title;
		private TextView book_price;
		private TextView book_prices;
		private TextView txt_read_category;
		private TextView txt_read_age;
		private TextView txt_read_ondata;
		private TextView btn_read_collection;
		private TextView btn_read_addCatt;
		private TextView txt_read_type;

	}

	/**
	 * Sends FAV_SAVE with _uid, id and cls=2; only status "0" gives feedback, other statuses and
	 * network failures stay silent, and a body that is not JSON or lacks "status" is only logged.
	 */
	public void itemllBookCollection(String id) {
		FinalHttp fh = new FinalHttp();
		String url = API.FAV_SAVE + "_uid=" + MyApplication.uid + "&id=" + id
				+ "&cls=" + 2;
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			@SuppressLint("NewApi")
			public void onSuccess(String t) {
				try {
					JSONObject jo = new JSONObject(t);
					String flag = jo.getString("status");

					if (flag.equals("0")) {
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
	 * Sends SHOP_CART_SAVE with the book id, cls=2, the user, the stored region id (empty if none
	 * was saved) and the current force, e.g. id "5", uid 7, region "3" and no force give
	 * "id=5&cls=2&_uid=7&region_id=3&force=" after the API prefix.
	 */
	public void itemllBookAdd(final String id) {
		// Kept so the dialog's confirm button can resend the same book.
		addId = id;

		// 获取地区ID

		SharedPreferences share = context.getSharedPreferences("WeiXiaoWang",
				Context.MODE_PRIVATE);
		String regionId = share.getString("magazine_region_id", "");

		FinalHttp fh = new FinalHttp();
		String url = API.SHOP_CART_SAVE + "id=" + id + "&cls=" + 2 + "&_uid="
				+ MyApplication.uid + "&region_id=" + regionId + "&force=" + force;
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

				try {

					JSONObject jo = new JSONObject(t);
					String flag = jo.getString("status");

					// Status "0" means added, "-2" means the book's region differs from the
					// cart's, and any other status is reported as not purchasable.
					if (flag.equals("0")) {
						
						// The message has what 0 and mHandler as target, so sendToTarget posts it
						// to that handler's queue.
						Message msg = Message.obtain(mHandler, 0);
						msg.sendToTarget();
						Toast.makeText(context, "恭喜，添加成功！",
								Toast.LENGTH_SHORT).show();

					}else if (flag.equals("-2")) {
						CustomOkCancelDialog.Builder mbuilder = new CustomOkCancelDialog.Builder(
								context);
						mbuilder.setTitle("");
						mbuilder.setMessage("当前刊物与购物车内刊物所属区域不同，若继续添加");
						mbuilder.setPositiveButton("清空购物车",
								dialogButtonClickListener);
						mbuilder.setNegativeButton(R.string.cancel,
								dialogButtonClickListener);
						mbuilder.create().show();

					} else {
						Toast.makeText(context, "当前商品不能购买!",
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// A body that is not JSON or has no "status" field is treated like a network
					// failure.
					Toast.makeText(context, "添加失败，请稍后重试!", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onStart() {

			}

		});

	}

	/**
	 * The book of the last add to the cart, and the force value it is sent with: "1" only while
	 * it is sent again after "清空购物车".
	 */
	private String addId, force = "";

	/**
	 * Shared by both dialog buttons and told apart by which; the negative button only closes the
	 * dialog.
	 */
	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				dialog.dismiss();
				// 清空购物车, then add the same book again
				force = "1";
				// itemllBookAdd reads force while building its URL before it returns, so resetting
				// it right after still sends force=1 with this request and keeps later adds
				// unforced.
				itemllBookAdd(addId);
				force = "";
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	private void gotoLogin() {

		// Opens the login screen from the adapter's context; nothing here resumes the clicked
		// action after login.
		Intent intent = new Intent(context, NewLoginActivity.class);
		context.startActivity(intent);

	}

	/**
	 * commit writes synchronously, so the flag is stored before the click handler goes on.
	 */
	private void changeisGotoLogin() {

		SharedPreferences share_shopCart = context.getSharedPreferences(
				"WeiXiaoWang", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor_shopCart = share_shopCart.edit();
		editor_shopCart.putString("isGotoLogin", "0");
		editor_shopCart.commit();

	}
}
