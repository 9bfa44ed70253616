/*
 * Supplies cells for a grid of newly listed books with category, age, listing date and prices, and
 * lets each cell favorite a book or add it to the shopping cart. getView inflates or reuses a cell
 * through a ViewHolder kept in the view's tag, fills it from the BookListInfo at that position and
 * binds two clickable TextViews. Each click writes isGotoLogin "0" to the WeiXiaoWang preferences,
 * reads userid, and either opens login or sends the book id to itemllBookCollection or
 * itemllBookAdd. When a cart add gets status "-2", the positive dialog button sends the same book
 * again with force set to "1"; a "0" status sends a message to the handler.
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

public class NewPutawayAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list itself, not a copy; addItem and clear change it and leave the call to
	 * notifyDataSetChanged to the caller.
	 */
	private List<BookListInfo> list;
	private String userid;// 用户id
	/**
	 * Gets a what=0 message each time a cart add returns status "0".
	 */
	private Handler mHandler;
	private FinalBitmap fb;

	public NewPutawayAdapter(Context contexts, List<BookListInfo> lists,
			Handler handler) {
		this.context = contexts;
		this.list = lists;
		this.fb = FinalBitmap.create(context);
		this.mHandler = handler;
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
		// The position serves as the row id; getId returns the book's own id.
		return position;
	}
	
	public String getId(int position) {
		// Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
		return list.get(position).getId();
	}

	/**
	 * 向列表中封装集合
	 * 
	 * @param list
	 *            集合
	 */

	public void addItem(List<BookListInfo> list) {
		this.list.addAll(list);
	}
	public void clear()
	{
		list.clear();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		BookListBean.BookListInfo item = (BookListBean.BookListInfo) getItem(position);
		// 假如此view没有被构造成ViewHolder　，重新ｉｎｆｌａｔｅ　ＶｉｅｗＨｏｌｄｅｒも初始化
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_gridview_item_newputaway, parent, false);
			// 获取此项id文本框控件，防止在list中滑动时再次ｆ
			
			viewholder.book_image = (ImageView) convertView
					.findViewById(R.id.book_image);
			viewholder.book_title = (TextView) convertView
					.findViewById(R.id.book_title);
			
			viewholder.book_price = (TextView) convertView
					.findViewById(R.id.book_price);
			viewholder.book_prices = (TextView) convertView
					.findViewById(R.id.book_prices);
			viewholder.txt_read_category = (TextView) convertView
					.findViewById(R.id.txt_read_category);
			viewholder.txt_read_age = (TextView) convertView
					.findViewById(R.id.txt_read_age);
			viewholder.txt_read_ondata = (TextView) convertView
					.findViewById(R.id.txt_read_ondata);

			viewholder.btn_read_collection = (TextView) convertView
					.findViewById(R.id.btn_read_collection);
			viewholder.btn_read_addCatt = (TextView) convertView
					.findViewById(R.id.btn_read_addCatt);
			viewholder.txt_read_minus = (TextView) convertView
					.findViewById(R.id.txt_read_minus);
			
			// 将此ViewHolder存储在View中　　其实就是给　View打一个标记
			convertView.setTag(viewholder);
		} else {// 已经存在convertView　，拿viewHolder　
			// Reuses the widgets found when this cell was first inflated instead of looking them
			// up again.
			viewholder = (ViewHolder) convertView.getTag();

		}

		// 设置各项控件的数据
		fb.display(viewholder.book_image, item.getLogo());
		viewholder.book_title.setText(item.getName());
		viewholder.book_price.setText("￥" + item.getLast_fee() + "元");
		// The original price is shown struck through next to the current price; setFlags replaces
		// every other paint flag.
		viewholder.book_prices.setText("￥"
				+ item.getOriginal_fee() + "元");
		viewholder.book_prices.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG
						| Paint.ANTI_ALIAS_FLAG
						);
		// Category and age are shown as the raw values of the item's type and age ids.
		viewholder.txt_read_category.setText(item.getType_id());
		viewholder.txt_read_age.setText(item.getAge_id());
		viewholder.txt_read_ondata.setText("上架日期:"+item.getCreated_at());
		
		// Bound again on every call so that a recycled cell acts on its current position.
		viewholder.btn_read_collection
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						changeisGotoLogin();
						// Read at click time so that a login done after binding is seen on the
						// next click.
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
		viewholder.btn_read_addCatt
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
		// Both branches set visibility because a reused cell could still show the label from an
		// earlier item.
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
		private ImageView book_image;
		private TextView book_price;
		private TextView book_prices;
		private TextView book_title;
		private TextView btn_read_collection;
		private TextView btn_read_addCatt;
		private TextView txt_read_minus;
		private TextView txt_read_category;
		private TextView txt_read_age;
		private TextView txt_read_ondata;

	}

	/**
	 * 收藏
	 * 
	 */
	public void itemllBookCollection(String commodityId) {
		FinalHttp fh = new FinalHttp();
		// Sends MyApplication.uid, not the userid just read from preferences, with cls fixed at 2.
		String url = API.FAV_SAVE + "_uid=" + MyApplication.uid + "&id="
				+ commodityId + "&cls=" + 2;

		// Only status "0" gets a toast; other statuses are silent and a parse error is only
		// logged.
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
				// Only the base callback runs on failure; no message is shown.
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
		// Saved so that the dialog's positive button can send this same book again.
		addId = commodityId;
		SharedPreferences speVersion = context.getSharedPreferences(
				"WeiXiaoWang", Context.MODE_PRIVATE);

		// An empty string when no region id is stored; it is sent as an empty region_id.
		String regionid = speVersion.getString("magazine_region_id", "");
		FinalHttp fh = new FinalHttp();
		// force is read here, while the URL is built synchronously, so the dialog can set it just
		// before this call and reset it just after; it is empty on a first attempt.
		String url = API.SHOP_CART_SAVE + "id=" + commodityId + "&cls=" + 2
				+ "&_uid=" + MyApplication.uid + "&region_id=" + regionid
				+ "&force=" + force;

		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String t) {
				try {
					JSONObject jsonobect = new JSONObject(t);

					// "0" sends the message and a toast, "-2" opens the region dialog whose
					// positive button retries, and any other status shows the can't-buy toast; an
					// unparsable body shows the failed toast.
					String json = jsonobect.getString("status");
					if (json.equals("0")) {
						// obtain sets the target and what=0; sendToTarget queues the message on
						// that handler.
						Message msg = Message.obtain(mHandler, 0);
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
				// After the base callback a failed-add toast is shown.
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(context, "添加失败，请稍后重试!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoading(long count, long current) {

			}
		});
	}

	private void gotoLogin() {
		Intent intent3 = new Intent(context,
				NewLoginActivity.class);
		context.startActivity(intent3);
	}

	private void changeisGotoLogin() {
		// commit stores the flag synchronously before the caller reads userid.
		SharedPreferences speVersion = context.getSharedPreferences(
				"WeiXiaoWang", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = speVersion.edit();
		et.putString("isGotoLogin", "0");
		et.commit();
	}
	
	/**
	 * The book of the last add to the cart, and the force value it is sent with: "1" only while
	 * it is sent again after "清空购物车".
	 */
	private String addId, force = "";

	/**
	 * Shared by both buttons of the region dialog shown for status "-2".
	 */
	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:// 确定按钮
				dialog.dismiss();
				// 清空购物车, then add the same book again
				force = "1";
				// This call builds its URL with force "1" before the next line resets it, so later
				// adds from the cells are sent without force.
				itemllBookAdd(addId);
				force = "";

				break;

			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			}
		}
	};
}
