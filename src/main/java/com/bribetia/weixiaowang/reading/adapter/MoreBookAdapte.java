/*
 * Supplies book cells to a grid and lets each cell's buttons favorite the book or put it in the
 * shopping cart. getView inflates a cell or reuses a recycled one, keeps its widgets in a
 * ViewHolder stored as the view's tag, fills them from the BookListInfo at that position and
 * attaches two click listeners. Each listener writes isGotoLogin "0" to the WeiXiaoWang
 * preferences and then reads userid from them: an empty id opens the login screen, otherwise the
 * book id goes to itemllBookCollection or itemllBookAdd. Those methods send GET requests and act
 * on the returned status, and a successful cart add sends a message to the handler given to the
 * constructor.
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
import com.bribetia.weixiaowang.reading.beans.BookListBean;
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

public class MoreBookAdapte extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference, so the caller's list and this adapter share one list: addItem and clear
	 * change it, and none of them calls notifyDataSetChanged.
	 */
	private List<BookListInfo> list;
	/**
	 * Overwritten from preferences on every button click and read only right after that, so a
	 * value never carries over between clicks.
	 */
	private String userid;// 用户id
	/**
	 * Target of the what=0 message that itemllBookAdd sends when the server returns status "0".
	 */
	private Handler handler;
	private FinalBitmap fb;

	public MoreBookAdapte(Context contexts, List<BookListInfo> lists,
			Handler handler) {
		this.context = contexts;
		this.list = lists;
		// Loads each item's logo into its ImageView in getView.
		this.fb = FinalBitmap.create(context);
		this.handler = handler;
	};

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
		// The position doubles as the row id, so ids shift after clear or addItem; getId gives the
		// book's own id.
		return position;
	}

	/**
	 * 向列表中封装集合
	 * 
	 * @param list
	 *            集合
	 */
	public void addItem(BookListInfo list) {

		this.list.add(list);
	}

	/**
	 * Book id used as commodityId by both request methods; a position outside the list throws
	 * IndexOutOfBoundsException from List.get.
	 */
	public String getId(int position) {
		return list.get(position).getId();
	}

	public void clear() {
		list.clear();
	}

	public void addItem(List<BookListInfo> list) {
		this.list.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		// Read before the recycle check so that new and reused cells are filled from the same
		// item.
		BookListBean.BookListInfo item = (BookListBean.BookListInfo) getItem(position);
		// 假如此view没有被构造成ViewHolder　，重新ｉｎｆｌａｔｅ　ＶｉｅｗＨｏｌｄｅｒも初始化
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.read_gridviewitem_todayfavorable, parent, false);
			// 获取此项id文本框控件，防止在list中滑动时再次ｆ
			viewholder.iv_read_sales_promotion = (ImageView) convertView
					.findViewById(R.id.iv_read_sales_promotion);
			viewholder.book_image = (ImageView) convertView
					.findViewById(R.id.book_image);
			viewholder.book_title = (TextView) convertView
					.findViewById(R.id.book_title);
			viewholder.txt_read_discount = (TextView) convertView
					.findViewById(R.id.txt_read_discount);
			viewholder.book_price = (TextView) convertView
					.findViewById(R.id.book_price);
			viewholder.txt_read_discount_price = (TextView) convertView
					.findViewById(R.id.txt_read_discount_price);
			viewholder.book_title = (TextView) convertView
					.findViewById(R.id.book_title);
			viewholder.btn_read_collection = (Button) convertView
					.findViewById(R.id.btn_read_collection);
			viewholder.btn_read_add_cart = (Button) convertView
					.findViewById(R.id.btn_read_add_cart);
			viewholder.txt_read_minus = (TextView) convertView
					.findViewById(R.id.txt_read_minus);
			// 将此ViewHolder存储在View中　　其实就是给　View打一个标记
			convertView.setTag(viewholder);
		} else {// 已经存在convertView　，拿viewHolder　
			// The tag set when the cell was inflated; a convertView without a ViewHolder tag would
			// fail this cast.
			viewholder = (ViewHolder) convertView.getTag();

		}

		// 设置各项控件的数据
		fb.display(viewholder.book_image, item.getLogo());
		viewholder.book_title.setText(item.getName());
		viewholder.book_price.setText("￥" + item.getLast_fee() + "元");
		// The promotion image, original price and discount text are filled but set INVISIBLE on
		// every bind, so they keep their space in the cell without being shown.
		viewholder.iv_read_sales_promotion.setVisibility(View.INVISIBLE);
		viewholder.txt_read_discount_price.setText("￥"
				+ item.getOriginal_fee());
		viewholder.txt_read_discount_price.setVisibility(View.INVISIBLE);
		// setFlags replaces every paint flag, leaving only strike-through and anti-aliasing on
		// this text.
		viewholder.txt_read_discount_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG
						| Paint.ANTI_ALIAS_FLAG);
		viewholder.txt_read_discount.setText(item.getDiscount() + "折");
		viewholder.txt_read_discount.setVisibility(View.INVISIBLE);
		// Listeners are set again on every bind so that a recycled cell's buttons act on the new
		// position, not on the one it first showed.
		viewholder.btn_read_collection
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						changeisGotoLogin();
						// Preferences are read at click time, so a login finished after the cell
						// was bound is taken into account.
						SharedPreferences speVersion = context
								.getSharedPreferences("WeiXiaoWang",
										Context.MODE_PRIVATE);
						userid = speVersion.getString("userid", "");
						if (userid.equals("")) {
							gotoLogin();
						} else {
							itemllBookCollection(getId(position));
						}
					}
				});
		viewholder.btn_read_add_cart
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						changeisGotoLogin();
						SharedPreferences speVersion = context
								.getSharedPreferences("WeiXiaoWang",
										Context.MODE_PRIVATE);
						userid = speVersion.getString("userid", "");
						if (userid.equals("")) {
							gotoLogin();
						} else {
							itemllBookAdd(getId(position));
						}
					}
				});
		// Visibility is set in both branches because cells are reused; a cell bound earlier with
		// type "1" would otherwise keep its label.
		if (item.getDiscount_type().equals("1")) {
			viewholder.txt_read_minus.setVisibility(View.VISIBLE);
			viewholder.txt_read_minus.setText(item.getDiscount_info());
		} else {
			viewholder.txt_read_minus.setVisibility(View.GONE);
		}
		return convertView;

	}

	// 此处的内部类，根据项目中GridView每一项包含的控件来
	private class ViewHolder {
		private TextView txt_read_discount;
		private ImageView book_image;
		private TextView book_price;
		private TextView txt_read_discount_price;
		private ImageView iv_read_sales_promotion;
		private TextView book_title;
		private Button btn_read_collection;
		private Button btn_read_add_cart;
		private TextView txt_read_minus;

	}

	/**
	 * 收藏
	 * 
	 */
	public void itemllBookCollection(String commodityId) {
		FinalHttp fh = new FinalHttp();
		// The user id sent is MyApplication.uid, not the userid read from preferences in the click
		// handler, and cls is always 2.
		String url = API.FAV_SAVE + "_uid=" + MyApplication.uid + "&id="
				+ commodityId + "&cls=" + 2;

		// A "0" status shows a toast; any other status shows nothing, and a body that is not JSON
		// or has no status is only logged.
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			@SuppressLint("NewApi")
			public void onSuccess(String t) {
				try {
					JSONObject jsonobect = new JSONObject(t);
					String json = null;

					json = jsonobect.getString("status");
					if (json.equals("0")) {
						Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Failure only calls the base callback, so the user sees no message.
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onLoading(long count, long current) {

			}
		});
	}

	/**
	 * 添加购物车
	 * 
	 */
	public void itemllBookAdd(String commodityId) {
		SharedPreferences speVersion = context.getSharedPreferences(
				"WeiXiaoWang", Context.MODE_PRIVATE);

		// Empty when no region id has been stored; force is always 1 in this adapter's request.
		String regionid = speVersion.getString("magazine_region_id", "");
		FinalHttp fh = new FinalHttp();
		String url = API.SHOP_CART_SAVE + "id=" + commodityId + "&cls=" + 2
				+ "&_uid=" + MyApplication.uid + "&region_id=" + regionid
				+ "&force=" + 1;

		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String t) {
				try {
					JSONObject jsonobect = new JSONObject(t);

					// "0" sends the handler message and shows a toast, "-2" opens the region
					// dialog, and any other status shows the can't-buy toast; a body that can't be
					// parsed falls into the catch and its toast.
					String json = jsonobect.getString("status");
					if (json.equals("0")) {
						// obtain sets both the target handler and what=0, and sendToTarget queues
						// it on that handler.
						Message msg = Message.obtain(handler, 0);
						msg.sendToTarget();

						Toast.makeText(context, "恭喜，添加成功！",
								Toast.LENGTH_SHORT).show();
					} else if (json.equals("-2")) {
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
					Toast.makeText(context, "添加失败，请稍后重试!", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(context, "添加失败，请稍后重试!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoading(long count, long current) {

			}
		});
	}

	private void gotoLogin() {
		// Opens the login screen from whatever context the adapter was given.
		Intent intent3 = new Intent(context,
				NewLoginActivity.class);
		context.startActivity(intent3);
	}

	private void changeisGotoLogin() {
		// commit writes the flag synchronously before the click handler checks userid, so it is
		// stored whether or not login is opened.
		SharedPreferences speVersion = context.getSharedPreferences(
				"WeiXiaoWang", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = speVersion.edit();
		et.putString("isGotoLogin", "0");
		et.commit();
	}
	
	/**
	 * Handles both buttons of the region dialog built in itemllBookAdd; no other button value is
	 * matched.
	 */
	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:// 确定按钮
				dialog.dismiss();

				break;

			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			}
		}
	};
}
