/*
 * Shows a user's favorite magazines in a ListView and lets each one be removed through the server.
 * getView binds fee, favorite count, name and logo into a cached ListItemView and wires the row's
 * delete button to an OK/Cancel dialog. The tapped position goes into mPosition, which the shared
 * dialog listener reads on confirm before calling itemllDelete. That method sends a GET to
 * api/fav/del with the user id read in the constructor, and it drops the bean from the list only
 * when the JSON reply's status is "0".
 */
package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.weixiaowang.bean.FavListBean;
import com.bribetia.weixiaowang.common.CustomOkCancelDialog;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.wwwdr.Preferences;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteMagazineAdapter extends BaseAdapter {
	Bitmap bitmap;
	private Context context;
	private LayoutInflater listContainer;
	private ArrayList<FavListBean> listItems;
	private ListView mlist;
	private FinalBitmap fb;
	String userid;

	public FavoriteMagazineAdapter(Context context,
			ArrayList<FavListBean> mList, ListView list) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		listItems = mList;
		mlist = list;
		fb = FinalBitmap.create(context);
		// The user id is read once here, so a login change after construction is not seen by this
		// adapter's delete requests.
		SharedPreferences sp = context.getSharedPreferences("WeiXiaoWang",
				Context.MODE_PRIVATE);
		userid = sp.getString("userid", "");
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

	public void addItem(FavListBean bean) {

		listItems.add(bean);

	}

	public void clear() {

		listItems.clear();

	}

	/**
	 * position is final so the click listener below can capture it; each bind sets a new listener
	 * on the recycled button, replacing the old one.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;

		if (convertView == null) {

			listItemView = new ListItemView();

			convertView = View.inflate(context,
					R.layout.item_my_favorite_reading, null);
			listItemView.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			listItemView.img_logo = (ImageView) convertView
					.findViewById(R.id.img_logo);
			listItemView.tv_fav_quantity = (TextView) convertView
					.findViewById(R.id.tv_fav_quantity);
			listItemView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			listItemView.tv_yuan = (TextView) convertView
					.findViewById(R.id.tv_yuan);
			listItemView.btn_delete = (Button) convertView
					.findViewById(R.id.btn_delete);
			convertView.setTag(listItemView);
		} else {

			listItemView = (ListItemView) convertView.getTag();

		}
		listItemView.tv_price.setText(listItems.get(position).getFee());
		// INVISIBLE keeps the label's space in the layout, and both branches are needed because a
		// reused row may carry the other state.
		if (listItems.get(position).getFee().equals("")) {
			listItemView.tv_yuan.setVisibility(View.INVISIBLE);
		} else {
			listItemView.tv_yuan.setVisibility(View.VISIBLE);
		}
		listItemView.tv_fav_quantity.setText(listItems.get(position)
				.getFav_quantity());
		listItemView.tv_name.setText(listItems.get(position).getName());
		fb.display(listItemView.img_logo, listItems.get(position).getLogo());
		// The delete button is shown while Preferences reports edit mode and hidden otherwise.
		// This is checked on every bind, so a mode change shows after notifyDataSetChanged.
		if (Preferences.getInstance(context).isEdit()) {
			listItemView.btn_delete.setVisibility(View.VISIBLE);
		} else {
			listItemView.btn_delete.setVisibility(View.GONE);

		}
		listItemView.btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The position is kept in a field because the dialog listener is shared by all
				// rows and has no other way to know which row was tapped.
				mPosition = position;
				CustomOkCancelDialog.Builder mbuilder = new CustomOkCancelDialog.Builder(
						context);
				mbuilder.setTitle("");
				mbuilder.setMessage(R.string.delete_fav);
				mbuilder.setPositiveButton(R.string.confirm,
						dialogButtonClickListener);
				mbuilder.setNegativeButton(R.string.cancel,
						dialogButtonClickListener);
				mbuilder.create().show();
			}
		});

		return convertView;
	}

	// 实现该方法即可以实时更新listview
	public void refreshData(ArrayList<FavListBean> listItems) {
		this.listItems = listItems;
		notifyDataSetChanged();
	}

	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// -1 and -2 are the values DialogInterface uses for the positive and negative buttons;
			// only the positive one starts the deletion, after the dialog is dismissed.
			case -1:
				dialog.dismiss();
				itemllDelete(mPosition);
				break;
			case -2:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Set by the last delete tap and read on confirm; it holds the row position as it was at bind
	 * time.
	 */
	int mPosition;

	public void itemllDelete(final int position) {
		FinalHttp fh = new FinalHttp();
		// cls comes from the bean itself, whereas FavoriteReadingAdapter sends a fixed value.
		String url = HttpUtil.Host + "api/fav/del?_uid=" + userid + "&id="
				+ listItems.get(position).getSid() + "&cls="
				+ listItems.get(position).getCls();
		// The bean is captured now so the success callback removes this object rather than
		// whatever sits at the index when the reply arrives.
		final FavListBean item = listItems.get(position);

		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onStart() {

			}

			// A network failure leaves the list unchanged and shows nothing to the user.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				try {
					JSONObject j = new JSONObject(t);
					String status = j.getString("status");
					// Only status "0" removes the row; any other status shows a toast, and a body
					// that is not JSON or lacks status lands in the catch and changes nothing.
					if (status.equals("0")) {
						listItems.remove(item);
						notifyDataSetChanged();
					} else {
						Tools.showToast("取消收藏失败！", context);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}

	public static final class ListItemView {
		public TextView tv_yuan;
		public TextView tv_price;
		public ImageView img_logo;
		public TextView tv_fav_quantity;
		public TextView tv_name;
		public Button btn_delete;

	}
}
