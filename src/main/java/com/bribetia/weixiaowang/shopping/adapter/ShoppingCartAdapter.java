/*
 * Drives a shopping cart list view from the bean's item list and keeps the server in step with
 * each change. The plus and minus buttons on a row call updateItem, which sends the new count to
 * the cart update endpoint; on success it replaces the bean's list and fee data, then signals the
 * handler. A minus click at quantity one instead opens a confirm dialog, and its positive button
 * calls itemDelete for the row saved in mPosition. In manage mode each row shows a checkbox backed
 * by the itemStatus array, and the selection getters turn those flags into indexes and item ids.
 */
package com.bribetia.weixiaowang.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.weixiaowang.common.CustomOkCancelDialog;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.shopping.bean.ShoppingCartBean;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Adapter over the cart list held in the bean. It keeps one checked flag per row and reports to
 * the handler with message codes: 0 when the cart is reloaded, 1 when the cart becomes empty, 3
 * when a row was deleted and others remain, and 2 when a checkbox changes.
 */
public class ShoppingCartAdapter extends BaseAdapter {

	private Context mContext;
	private FinalBitmap fb;

	private Handler mHandler;
	/**
	 * Starts as the shared instance, but the constructor replaces it with the bean passed in; each
	 * row read and each server response goes through this object.
	 */
	private ShoppingCartBean bean = ShoppingCartBean.getInstance();
	/**
	 * One flag per cart row, indexed by list position; its length is fixed from the list size at
	 * construction and is not resized when the bean's list is replaced.
	 */
	@SuppressLint("UseSparseArrays")
	private boolean[] itemStatus;
	/**
	 * Whether rows show their checkbox; turning it off also clears every flag.
	 */
	private boolean isManage = false;

	/**
	 * Row whose minus click at quantity one opened the delete dialog; the single shared dialog
	 * listener reads it on confirm, so it holds the row of the most recently opened dialog.
	 */
	private int mPosition;

	@SuppressLint("UseSparseArrays")
	public ShoppingCartAdapter(Context context, ShoppingCartBean bean,
			Handler handler) {
		this.mContext = context;
		fb = FinalBitmap.create(context);
		mHandler = handler;
		this.bean = bean;

		itemStatus = new boolean[bean.getArrayList().size()];

	}

	@Override
	public int getCount() {
		return bean.getArrayList().size();
	}

	@Override
	public Object getItem(int position) {
		return bean.getArrayList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Sets every row flag to the given value, as select-all or select-none, then redraws so the
	 * visible checkboxes follow in manage mode.
	 */
	public void isCheckBox(boolean checkbox) {
		if (checkbox) {
			for (int i = 0; i < itemStatus.length; i++) {
				itemStatus[i] = true;
			}
		} else {
			for (int i = 0; i < itemStatus.length; i++) {
				itemStatus[i] = false;
			}
		}
		this.notifyDataSetChanged();

	}

	/**
	 * Leaving manage mode clears all flags, so a later return starts with nothing selected;
	 * entering it keeps the existing flags.
	 */
	public void isManage(boolean manage) {
		this.isManage = manage;
		if (manage == false)
			clearStates();

		this.notifyDataSetChanged();

	}

	private void clearStates() {
		if (itemStatus != null) {
			for (int i = 0, len = itemStatus.length; i < len; i++) {
				itemStatus[i] = false;
			}
		}
	}

	/**
	 * Flips one row's flag; position must be below the array length fixed at construction.
	 */
	public void toggle(int position) {
		if (itemStatus[position]) {
			itemStatus[position] = false;
		} else {
			itemStatus[position] = true;
		}
		this.notifyDataSetChanged();
	}

	/**
	 * get all the pos of checked items
	 */
	public int[] getSelectedItemIndexes() {
		int[] res = null;
		// Two passes: the first counts the set flags to size the result, the second fills it in
		// ascending order, e.g. flags {true, false, true} give a count of 2 and the result {0, 2};
		// a null or empty array gives an empty result.
		if (this.itemStatus == null || this.itemStatus.length == 0) {
			res = new int[0];
		} else {
			int counter = 0;
			int len = this.itemStatus.length;
			for (int i = 0; i < len; i++) {
				if (this.itemStatus[i]) {
					counter++;
				}
			}
			res = new int[counter];
			counter = 0;
			for (int i = 0; i < len; i++) {
				if (this.itemStatus[i]) {
					res[counter++] = i;
				}
			}
		}
		return res;
	}

	/**
	 * get all the checked job ids
	 */
	public String[] getSelectedJobIdsArray() {
		String[] res = null;
		// Maps each selected index to the id of the row at that index in the bean's current list;
		// returns null, not an empty array, when nothing is selected.
		int[] tmpIdx = getSelectedItemIndexes();
		int len = tmpIdx.length;
		if (len < 1) {
			res = null;
		} else {
			res = new String[len];
			for (int i = 0; i < len; i++) {
				res[i] = bean.getArrayList().get(tmpIdx[i]).getId();
			}
		}
		return res;
	}

	/**
	 * @return "1,2,3,4..."
	 */
	public String getSelectedJobIdsString() {
		String res = null;
		String[] tmp = getSelectedJobIdsArray();
		if (tmp != null && tmp.length != 0) {
			StringBuffer bf = new StringBuffer(tmp.length);
			for (int i = 0; i < tmp.length; i++) {
				bf.append(tmp[i] + ",");
			}
			// A comma is appended after every id and the last one removed here, so ids 7 and 9
			// become "7,9," and then "7,9"; when nothing is selected the result stays null.
			bf.deleteCharAt(bf.lastIndexOf(","));
			res = bf.toString();
		}
		return res;
	}

	/**
	 * Inflates a row only when no recycled view is given and caches its child views in a
	 * ViewHolder tag, then sets every field from the bean's item at position on each call, because
	 * a recycled view still shows the previous row.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_item_baby_shopping, parent, false);
			viewHolder.item_shopping_cbx = (CheckBox) convertView
					.findViewById(R.id.item_shopping_cbx);
			viewHolder.item_shopping_logo = (ImageView) convertView
					.findViewById(R.id.item_shopping_logo);
			viewHolder.item_shopping_title = (TextView) convertView
					.findViewById(R.id.item_shopping_title);
			viewHolder.iten_shopping_sub = (TextView) convertView
					.findViewById(R.id.iten_shopping_sub);
			viewHolder.item_shopping_num = (TextView) convertView
					.findViewById(R.id.item_shopping_num);
			viewHolder.item_shopping_add = (TextView) convertView
					.findViewById(R.id.item_shopping_add);
			viewHolder.txt_shopping_order_original_price = (TextView) convertView
					.findViewById(R.id.txt_shopping_order_original_price);
			viewHolder.txt_shopping_order_intearal = (TextView) convertView
					.findViewById(R.id.txt_shopping_order_intearal);
			viewHolder.txt_shopping_order_price = (TextView) convertView
					.findViewById(R.id.txt_shopping_order_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		fb.display(viewHolder.item_shopping_logo, bean.getArrayList()
				.get(position).getLogo());
		viewHolder.item_shopping_title.setText(bean.getArrayList().get(position).getName());
		viewHolder.item_shopping_num.setText(bean.getArrayList().get(position)
				.getQuantity());
		viewHolder.txt_shopping_order_original_price.setText("￥"
				+ bean.getArrayList().get(position).getLast_fee());

		// Items with score_item "1" show the points line and a price of last_fee minus
		// score_money, e.g. last_fee 30 and score_money 5.5 give "￥24.50元"; both are parsed with
		// Float.valueOf, which throws NumberFormatException on non-numeric text.
		if (bean.getArrayList().get(position).getScore_item().equals("1")) {
			viewHolder.txt_shopping_order_intearal.setVisibility(View.VISIBLE);
			viewHolder.txt_shopping_order_intearal.setText(bean.getArrayList()
					.get(position).getScore_quantity()
					+ "积分+");
			viewHolder.txt_shopping_order_price.setVisibility(View.VISIBLE);
			viewHolder.txt_shopping_order_price.setText("￥"
					+ bean.getArrayList().get(position).getLast_fee());

			float totail_fee = Float.valueOf(bean.getArrayList()
					.get(position).getLast_fee())
					- Float.valueOf(bean.getArrayList().get(position)
							.getScore_money());
			viewHolder.txt_shopping_order_price.setText("￥"
					+ String.format("%.2f", totail_fee) + "元");

		} else {
			// Recycled views may still have these visible from a scored item, so they are hidden
			// explicitly here.
			viewHolder.txt_shopping_order_intearal.setVisibility(View.GONE);
			viewHolder.txt_shopping_order_price.setVisibility(View.GONE);
		}
		// Final copy so the click listeners below can update this row's quantity text directly.
		final ViewHolder holder = viewHolder;

		viewHolder.iten_shopping_sub
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// At quantity one a minus click asks to delete the row instead of going to
						// zero.
						if (bean.getArrayList().get(position).getQuantity()
								.equals("1")) {
							mPosition = position;
							CustomOkCancelDialog.Builder mbuilder = new CustomOkCancelDialog.Builder(
									mContext);
							mbuilder.setTitle("");
							mbuilder.setMessage(R.string.delete_goods);
							mbuilder.setPositiveButton(R.string.confirm,
									dialogButtonClickListener);
							mbuilder.setNegativeButton(R.string.cancel,
									dialogButtonClickListener);
							mbuilder.create().show();

						} else {
							// updateItem runs first, so its URL carries the current quantity minus
							// one. The shown and stored quantity is lowered right after, before
							// the response arrives, and updateItem's failure callback adds the
							// step back.
							updateItem(position, false);
							holder.item_shopping_num
									.setText(String.valueOf(Integer
											.parseInt(bean.getArrayList()
													.get(position)
													.getQuantity()) - 1));
							bean.getArrayList()
									.get(position)
									.setQuantity(
											String.valueOf(Integer
													.parseInt(bean
															.getArrayList()
															.get(position)
															.getQuantity()) - 1));
						}
					}
				});

		viewHolder.item_shopping_add
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same order as the minus path: the request is built from the old count
						// plus one, then the shown and stored count rises at once, e.g. "2"
						// becomes "3" before the server answers.
						updateItem(position, true);
						holder.item_shopping_num.setText(String.valueOf(Integer
								.parseInt(bean.getArrayList().get(position)
										.getQuantity()) + 1));
						bean.getArrayList()
								.get(position)
								.setQuantity(
										String.valueOf(Integer.parseInt(bean
												.getArrayList().get(position)
												.getQuantity()) + 1));
					}
				});

		// Attached before setChecked, so a callback fired while restoring state writes this row's
		// flag, not the flag of the row this recycled view showed before.
		viewHolder.item_shopping_cbx
				.setOnCheckedChangeListener(new MyCheckBoxChangedListener(
						position));

		// Outside manage mode the checkbox is INVISIBLE rather than GONE, so it keeps its space
		// and the row layout does not shift.
		if (isManage == true) {
			viewHolder.item_shopping_cbx.setVisibility(View.VISIBLE);
			if (bean.getArrayList().size() > 0) {

				viewHolder.item_shopping_cbx.setChecked(itemStatus[position]);
			}
		} else {
			viewHolder.item_shopping_cbx.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Child views of one inflated row, stored as the row's tag so recycling skips the findViewById
	 * lookups.
	 */
	public static final class ViewHolder {
		private CheckBox item_shopping_cbx;
		private ImageView item_shopping_logo;
		private TextView item_shopping_title;
		private TextView iten_shopping_sub;
		private TextView item_shopping_num;
		private TextView item_shopping_add;

		private TextView txt_shopping_order_original_price;
		private TextView txt_shopping_order_price;
		private TextView txt_shopping_order_intearal;

	}

	/**
	 * delete item
	 */
	public void itemDelete(final int position) {
		// Asks the cart delete endpoint to remove the item with this row's id for the current
		// user. The response carries the updated cart, whose fee data and item list replace the
		// bean's before the list redraws; a failure changes nothing locally.
		FinalHttp fh = new FinalHttp();
		String url = HttpUtil.Host + "api/shop_cart/del?id="
				+ bean.getArrayList().get(position).getId() + "&_uid="
				+ MyApplication.uid;
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String json) {

				bean.setFeeDataInfo(ShoppingCartBean.parse(json).getFeeDataInfo());
				bean.setArrayList(ShoppingCartBean.parse(json).getArrayList());
				notifyDataSetChanged();

				if (bean.getArrayList() == null
						|| bean.getArrayList().size() == 0) {
					Message message = Message.obtain(mHandler, 1);
					message.sendToTarget();
				} else {
					// 3 rebuilds the adapter, so the checked flags match the shorter list
					Message message = Message.obtain(mHandler, 3);
					message.sendToTarget();
				}
			}
		});
	}

	/**
	 * update item num
	 */
	public void updateItem(final int position, boolean isAdd) {
		// Sends the quantity the row should have after one step, keyed by the item's sid and cls
		// rather than the id used for deletion, e.g. quantity "2" with isAdd false sends
		// quantity=1.
		FinalHttp fh = new FinalHttp();
		// Kept so the failure callback can undo the local change that the caller makes after this
		// request is sent.
		final int delta = isAdd ? 1 : -1;
		String url = "";
		if (isAdd) {
			url = HttpUtil.Host
					+ "api/shop_cart/update?id="
					+ bean.getArrayList().get(position).getSid()
					+ "&cls="
					+ bean.getArrayList().get(position).getCls()
					+ "&quantity="
					+ String.valueOf(Integer.valueOf(
							bean.getArrayList().get(position).getQuantity())
							.intValue() + 1) + "&_uid=" + MyApplication.uid;
		} else {
			url = HttpUtil.Host
					+ "api/shop_cart/update?id="
					+ bean.getArrayList().get(position).getSid()
					+ "&cls="
					+ bean.getArrayList().get(position).getCls()
					+ "&quantity="
					+ String.valueOf(Integer.valueOf(
							bean.getArrayList().get(position).getQuantity())
							.intValue() - 1) + "&_uid=" + MyApplication.uid;
		}
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Undo: the step is subtracted from the current local quantity, e.g. 3 after an
				// add goes back to 2, then the list redraws.
				bean.getArrayList()
						.get(position)
						.setQuantity(
								String.valueOf(Integer.parseInt(bean
										.getArrayList().get(position)
										.getQuantity()) - delta));
				notifyDataSetChanged();
			}

			@Override
			public void onSuccess(String json) {

				// The server's cart replaces the bean's list and fee data; the adapter is not
				// redrawn here, and the handler receives code 0 instead.
				bean.setFeeDataInfo(ShoppingCartBean.parse(json).getFeeDataInfo());
				bean.setArrayList(ShoppingCartBean.parse(json).getArrayList());

				Message message = Message.obtain(mHandler, 0);
				message.sendToTarget();
			}
		});
	}

	/**
	 * The listener Item_checkBox changed
	 * */
	class MyCheckBoxChangedListener implements CompoundButton.OnCheckedChangeListener {

		/**
		 * Row this listener writes to, fixed when getView attaches it.
		 */
		int position;

		MyCheckBoxChangedListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Stores the new state at that row and sends code 2 on each change, including changes
			// caused by setChecked in getView.
			itemStatus[position] = isChecked;
			Message message = Message.obtain(mHandler, 2);
			message.sendToTarget();
		}
	}

	/**
	 * dialog button Click listener
	 * */
	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// Positive dismisses the dialog and deletes the row stored in mPosition; negative only
			// dismisses it, leaving the quantity at one.
			case DialogInterface.BUTTON_POSITIVE:
				dialog.dismiss();
				itemDelete(mPosition);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			}
		}
	};

}
