/*
 * Binds a list of order line items to recycled rows, each showing the item's image, price,
 * quantity, name and type label, and lets a row's function button send a refund request for that
 * item. getView inflates a row only once and keeps its subviews in a ViewHolder stored as the
 * row's tag. The click listener passes the item's id and item_id to doTrdeApplyRefund, which sends
 * a GET request and shows a toast when the server answers with status "0".
 */
package com.bribetia.weixiaowang.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.personal.bean.DetailsOrderBean.DetailsOrderBeanItemInfo;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsItemAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * One image loader is created per adapter, and every row's logo is loaded through it in
	 * getView.
	 */
	private FinalBitmap fb;
	/**
	 * Held by reference, not copied, so changes to the caller's list appear after
	 * notifyDataSetChanged; getCount, getItem and getView all index it by position.
	 */
	private ArrayList<DetailsOrderBeanItemInfo>list;
	public OrderDetailsItemAdapter(Context mContext,ArrayList<DetailsOrderBeanItemInfo>list) {
		this.mContext=mContext;
		fb=FinalBitmap.create(mContext);
		this.list=list;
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
		// The position serves as the id, so ids change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row is inflated and has its six subviews looked up; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Passing parent with attachToRoot false gives the row the parent's layout params
			// without adding it to the parent here.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_activity_order_item,parent,false);
			
			viewHolder.iv_personal_my_order_details_item_order_iamge=(ImageView) convertView.findViewById(R.id.iv_personal_my_order_details_item_order_iamge);
			viewHolder.txt_personal_my_order_details_item_order_price=(TextView) convertView.findViewById(R.id.txt_personal_my_order_details_item_order_price);
			viewHolder.txt_personal_my_order_details_item_order_num=(TextView) convertView.findViewById(R.id.txt_personal_my_order_details_item_order_num);
			viewHolder.txt_personal_my_order_details_item_order_name=(TextView) convertView.findViewById(R.id.txt_personal_my_order_details_item_order_name);
			viewHolder.txt_personal_my_order_details_item_order_type=(TextView) convertView.findViewById(R.id.txt_personal_my_order_details_item_order_type);
			
			viewHolder.txt_personal_my_order_details_item_order_function=(TextView) convertView.findViewById(R.id.txt_personal_my_order_details_item_order_function);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		fb.display(viewHolder.iv_personal_my_order_details_item_order_iamge,list.get(position).getLogo());
		viewHolder.txt_personal_my_order_details_item_order_price.setText(list.get(position).getFee());
		// The quantity is shown with an x prefix, for example "3" becomes "x3".
		viewHolder.txt_personal_my_order_details_item_order_num.setText("x"+list.get(position).getQuantity());
		viewHolder.txt_personal_my_order_details_item_order_name.setText(list.get(position).getName());
		// A cls of "1" or "2" selects one of two fixed labels; any other value leaves the text
		// view as it was on the row's previous bind.
		if (list.get(position).getCls().equals("1")) {
			viewHolder.txt_personal_my_order_details_item_order_type.setText("刊物");
		} else if (list.get(position).getCls().equals("2")) {
			viewHolder.txt_personal_my_order_details_item_order_type.setText("读物");
		}
		// A new listener replaces the old one on every bind, so the captured position always
		// matches the item now shown in this row.
		viewHolder.txt_personal_my_order_details_item_order_function.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener acts only when the clicked view's tag equals the refund label
				// string.
				if(v.getTag().equals("申请退款")){
					doTrdeApplyRefund(list.get(position).getId(), list.get(position).getItem_id());
				}
			}
		});
		return convertView;
	}
	
	/**
	 * The URL is built by appending id and detail_ids to API.TRADE_APPLY_REFUND as given, for
	 * example id 12 and detail_ids 34 end the URL with id=12&detail_ids=34.
	 */
	private void doTrdeApplyRefund(String id,String detail_ids){
		FinalHttp fh=new FinalHttp();
		String url=API.TRADE_APPLY_REFUND+"id="+id+"&detail_ids="+detail_ids;
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failure only reaches the base callback, and the user sees no toast.
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String arg0) {
				try {
					JSONObject json=new JSONObject(arg0);
					// status is compared as an Object, so only the JSON string "0" matches; a
					// numeric 0 parses to an Integer and shows no toast.
					Object s=json.get("status");
					if(s.equals("0")){
						Toast.makeText(mContext, "申请退款成功", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Caches one row's subviews so that findViewById runs only when the row is first inflated.
	 */
	class ViewHolder{
		private ImageView iv_personal_my_order_details_item_order_iamge;//订单详情课本图片
		private TextView txt_personal_my_order_details_item_order_price,//订单详情课本价格
						 txt_personal_my_order_details_item_order_num,//订单详情课本数量
						 txt_personal_my_order_details_item_order_name,//订单详情课本名称
						 txt_personal_my_order_details_item_order_type;//订单详情课本类型
		private TextView txt_personal_my_order_details_item_order_function;//订单详情课本按钮
	}
}
