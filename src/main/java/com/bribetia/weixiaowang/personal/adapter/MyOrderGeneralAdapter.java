/*
 * Builds order rows from TradeListBean entries. Each row shows the order number, item count,
 * price, delivery fee, time, a status line and an action button, plus either one logo or a grid of
 * up to four items. The numeric trade status picks the button label, which is also stored as the
 * button's tag. The click handler branches on that tag to open SelectPayTypeActivity with the
 * amount to pay, send a confirm-receipt GET request through FinalHttp, or open
 * OrderEvaluateActivity. addList and clear change the list the adapter shares with its caller.
 */
package com.bribetia.weixiaowang.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.personal.activity.OrderEvaluateActivity;
import com.bribetia.weixiaowang.personal.bean.TradeListBean;
import com.bribetia.weixiaowang.shopping.activity.SelectPayTypeActivity;
import com.bribetia.weixiaowang.shopping.view.GridViewDivider;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MyOrderGeneralAdapter extends BaseAdapter {
	
	
	/**
	 * Holds one row's views. A new holder is made for every row because getView always inflates.
	 */
	private static class ViewHolder
	{
		private TextView txt_item_my_order_ordernumaber;
	   private TextView txt_item_my_order_status;
		private ImageView iv_item_my_order_logo;
	   private TextView txt_item_my_order_num;
	   private TextView txt_item_my_order_price;
	   private TextView txt_item_my_order_mail;
	   private TextView txt_item_my_order_function;
		private GridViewDivider gridview;
		private TextView txt_item_my_order_titme;
	}
	private ArrayList<TradeListBean> list;
	/**
	 * Each row that shows a grid overwrites this field, so it refers only to the grid adapter
	 * built last.
	 */
	private MyOrderItemAdapter itemAdapter;
	private Context mContext;
	private FinalBitmap fb;
	
	public MyOrderGeneralAdapter(Context context,
			ArrayList<TradeListBean> list) {
	    this.mContext = context;
		fb= FinalBitmap.create( context);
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
		return position;
	}

	public void addList(ArrayList<TradeListBean> list)
	{

		this.list.addAll(list);
	}

	/**
	 * Gives the caller the order id at a position, for example to act on a clicked row.
	 */
	public String getId(int position){
		return list.get(position).getId();
	}

	public String getCls(int position){
		return list.get(position).getCls();
	}

	public void clear(){
		list.clear();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		// a fresh row is inflated every time instead of reusing convertView
		if (true) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_item_my_order_general, parent,false);
			viewHolder = new ViewHolder();
			viewHolder.txt_item_my_order_ordernumaber=(TextView)convertView.findViewById(R.id.txt_item_my_order_ordernumaber);
			viewHolder.txt_item_my_order_status=(TextView)convertView.findViewById(R.id.txt_item_my_order_status);
			viewHolder.iv_item_my_order_logo=(ImageView)convertView.findViewById(R.id.iv_item_my_order_logo);
			viewHolder.txt_item_my_order_num=(TextView)convertView.findViewById(R.id.txt_item_my_order_num);
			viewHolder.txt_item_my_order_price=(TextView)convertView.findViewById(R.id.txt_item_my_order_price);
			viewHolder.txt_item_my_order_mail=(TextView)convertView.findViewById(R.id.txt_item_my_order_mail);
			viewHolder.txt_item_my_order_titme=(TextView)convertView.findViewById(R.id.txt_item_my_order_titme);
			viewHolder.txt_item_my_order_function=(TextView)convertView.findViewById(R.id.txt_item_my_order_function);
			viewHolder.gridview = (GridViewDivider) convertView
					.findViewById(R.id.gridview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Row positions come from the ListView, which asks only for positions below getCount.
		if (list.size() != 0 ) {
			    viewHolder.txt_item_my_order_ordernumaber.setText("订单:"+list.get(position).getNo());
			    list.get(position).getArrayList();
				viewHolder.txt_item_my_order_num.setText("共"+list.get(position).getItem_quantity()+"件");
			// Orders with cls "14" or "19" hide the delivery-fee text. The text is still set
			// below, but it stays hidden.
			if(list.get(position).getCls().equals("14")||list.get(position).getCls().equals("19")){
				viewHolder.txt_item_my_order_mail.setVisibility(View.GONE);
			}
			// Trade status "13" shows total_original_fee, and every other status shows total_fee.
			if(list.get(position).getTrade_status().equals("13")){
				viewHolder.txt_item_my_order_price.setText("￥"+list.get(position).getTotal_original_fee());
			}else {
				viewHolder.txt_item_my_order_price.setText("￥"+list.get(position).getTotal_fee());
			}
			// Only the exact strings "0.0" and "" count as free delivery. For example, "5.0" shows
			// "运费:5.0元", and "0" would also show a fee text.
			if(list.get(position).getDelivery_fee().equals("0.0")||list.get(position).getDelivery_fee().equals("")){
				viewHolder.txt_item_my_order_mail.setText("免运费");
			}else {
				viewHolder.txt_item_my_order_mail.setText("运费:"+list.get(position).getDelivery_fee()+"元");
			}
			viewHolder.txt_item_my_order_titme.setText(list.get(position).getCreated_at());
			String trade_status = "";
			// getTrade_status must be a decimal string or parseInt throws. A status outside 1 to
			// 13 leaves trade_status empty, so no tag is set and the status line reads just
			// "订单状态:".
			switch (Integer.parseInt(list.get(position).getTrade_status())) {
				case 1:
					trade_status = "去支付";
					viewHolder.txt_item_my_order_function.setText(trade_status);
					viewHolder.txt_item_my_order_function.setTag(trade_status);
					//待支付
					break;
				case 2:
					trade_status ="确认收货";
					viewHolder.txt_item_my_order_function.setText(trade_status);
					viewHolder.txt_item_my_order_function.setTag(trade_status);
					break;
				case 3:
					trade_status ="确认收货";
					viewHolder.txt_item_my_order_function.setText(trade_status);
					viewHolder.txt_item_my_order_function.setTag(trade_status);
					break;
				case 4:
					trade_status ="待评价";
					viewHolder.txt_item_my_order_function.setText(trade_status);
					viewHolder.txt_item_my_order_function.setTag(trade_status);
					break;
				case 5:
					trade_status ="已评价";
					viewHolder.txt_item_my_order_function.setText(trade_status);
					viewHolder.txt_item_my_order_function.setTag(trade_status);
					break;
				case 6:
					trade_status ="已删除";
					viewHolder.txt_item_my_order_function.setText(trade_status);
					viewHolder.txt_item_my_order_function.setTag(trade_status);
					break;
				case 7:
					trade_status ="已退款";
					viewHolder.txt_item_my_order_function.setText(trade_status);
					viewHolder.txt_item_my_order_function.setTag(trade_status);
					break;
				case 8:
					trade_status ="买家申请退款";
					viewHolder.txt_item_my_order_function.setText(trade_status);
					viewHolder.txt_item_my_order_function.setTag(trade_status);
					break;
				case 9:
					trade_status ="申请退款拒接";
					viewHolder.txt_item_my_order_function.setText(trade_status);
					viewHolder.txt_item_my_order_function.setTag(trade_status);
					break;
				case 10:
					trade_status ="业务员退款已同意";
					viewHolder.txt_item_my_order_function.setText(trade_status);
					viewHolder.txt_item_my_order_function.setTag(trade_status);
					break;
				case 11:
					trade_status ="已部分退款";
					viewHolder.txt_item_my_order_function.setText(trade_status);
					viewHolder.txt_item_my_order_function.setTag(trade_status);
					break;
				case 12:
					trade_status ="订单已失效";
					viewHolder.txt_item_my_order_function.setText(trade_status);
					viewHolder.txt_item_my_order_function.setTag(trade_status);
					break;
				case 13:
					trade_status ="现场缴费";
					viewHolder.txt_item_my_order_function.setText(trade_status);
					viewHolder.txt_item_my_order_function.setTag(trade_status);
					break;
			}

			// Statuses 2 and 3 both map to "确认收货", which the status line shows as "待收货".
			if(trade_status.equals("确认收货")){
				viewHolder.txt_item_my_order_status.setText("订单状态:待收货");
			}else {
				viewHolder.txt_item_my_order_status.setText("订单状态:"+trade_status);
			}
			// This runs after the generic status line and replaces it for unpaid orders.
			if(trade_status.equals("去支付")){
				viewHolder.txt_item_my_order_status.setText("订单状态:待支付");
			}
			// Only the visible text changes. The tag stays "待评价", and the click handler matches on
			// the tag.
			if(trade_status.equals("待评价")){
				viewHolder.txt_item_my_order_function.setText("去评价");
			}
        viewHolder.txt_item_my_order_function.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// The handler compares the tag set in the switch, not the button's current
    				// text.
    				if(v.getTag().equals("去支付")){
							// Orders with cls "14" or "19" pay total_fee alone, and every other
							// order pays total_fee plus the delivery fee.
							if(list.get(position).getCls().equals("14")){
								paypalPay(list.get(position).getNo(),list.get(position).getTotal_fee());
							}else if(list.get(position).getCls().equals("19")){
								paypalPay(list.get(position).getNo(),list.get(position).getTotal_fee());
							}else {
								paypalPay(list.get(position).getNo(),list.get(position).getTotal_fee(),list.get(position).getDelivery_fee());
							}
    				}else if(v.getTag().equals("确认收货")){
              doConfirmGoods(list.get(position).getId());
    				}else if(v.getTag().equals("待评价")){
							Intent intent=new Intent();
							intent.setClass(mContext,OrderEvaluateActivity.class);
							intent.putExtra("id",list.get(position).getId());
							// Passes the id of the first item entry, so the order's item list must
							// not be empty.
							intent.putExtra("trade_detail_id_",list.get(position).getArrayList().get(0).getId());
							mContext.startActivity(intent);
    				}

    			}
    		});
			// Status "4" keeps the button visible for every cls. For any other status, cls "14"
			// and "19" hide it.
			if(list.get(position).getTrade_status().equals("4")){

			}else{
				if(list.get(position).getCls().equals("14")){
					viewHolder.txt_item_my_order_function.setVisibility(View.GONE);
				}
				else if(list.get(position).getCls().equals("19")){
					viewHolder.txt_item_my_order_function.setVisibility(View.GONE);
				}
			}
			// Item count chooses the display: 1 or 2 items show the first item's logo, 3 items
			// fill the grid, and 6 items show only the first 4 in the grid.
			if(list.get(position).getArrayList().size()>2) {
				viewHolder.gridview.setVisibility(View.VISIBLE);
				viewHolder.iv_item_my_order_logo.setVisibility(View.GONE);
				if(list.get(position).getArrayList().size()>3) {
					ArrayList<TradeListBean.TradeListBeanInfo> arrayList = new ArrayList<TradeListBean.TradeListBeanInfo>();

					for (int i = 0; i < 4; i++) {
						TradeListBean.TradeListBeanInfo bean=list.get(position).getArrayList().get(i);
						arrayList.add(bean);
					}
					itemAdapter = new MyOrderItemAdapter(mContext, arrayList);
				}else {
					itemAdapter = new MyOrderItemAdapter(mContext, list.get(position).getArrayList());
				}
				viewHolder.gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));// 透明的点击选择效果
				viewHolder.gridview.setAdapter(itemAdapter);
			}else{
				viewHolder.gridview.setVisibility(View.GONE);
				viewHolder.iv_item_my_order_logo.setVisibility(View.VISIBLE);
				// Needs at least one item entry, or get(0) throws.
				fb.display(viewHolder.iv_item_my_order_logo,list.get(position).getArrayList().get(0).getLogo());
			}
		}
		return convertView;
	}

	/**
	 * Sums the two fee strings as floats, e.g. "12.5" and "5.0" give "17.5". An empty delivery
	 * fee counts as zero; any other non-numeric fee throws NumberFormatException.
	 */
	private void paypalPay(String orderNum,String Itemtotalfee,String deliveryFee){
		Intent intent=new Intent(mContext, SelectPayTypeActivity.class);
		intent.putExtra("orderNum",orderNum);
		intent.putExtra("TotalFee",String.valueOf((Float.valueOf(Itemtotalfee)+Float.valueOf(deliveryFee.equals("")?"0":deliveryFee))));
		intent.putExtra("from","微校网购买单");
		// Sets the shared static classType to 1 before the activity starts.
		MyApplication.classType=1;
		mContext.startActivity(intent);
	}
	/**
	 * Passes the fee through a Float round trip, so "12" is sent as "12.0". An empty or
	 * non-numeric fee throws NumberFormatException.
	 */
	private void paypalPay(String orderNum,String Itemtotalfee){
		Intent intent=new Intent(mContext, SelectPayTypeActivity.class);
		intent.putExtra("orderNum",orderNum);
		intent.putExtra("TotalFee",String.valueOf((Float.valueOf(Itemtotalfee))));
		intent.putExtra("from","微校网购买单");
		MyApplication.classType=1;
		mContext.startActivity(intent);
	}

	/**
	 * 确认收货
	 */
	private void doConfirmGoods(String id) {
		// A new FinalHttp client is made for each confirmation request.
		FinalHttp fh=new FinalHttp();
			// The user id comes from the static MyApplication.uid, and the order id is appended to
			// the URL unchanged.
			String url = API.CONFIRM_REC + "_uid=" + MyApplication.uid+ "&id="+id;
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The base behavior runs on failure, and the user is shown a message.
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(mContext, "确认收货失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
					// Success only shows a toast and does not change the row's data, so the row
					// keeps its status until the caller reloads the list.
					Toast.makeText(mContext, "确认收货成功", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onStart() {
			}
		});
	}

	}
