/*
 * Backs a ListView of shopping-cart rows of cls "1", each showing name, currency, price, quantity,
 * a logo and optional points-for-cash text. The plus and minus buttons change the quantity on
 * screen and in the bean, and itemll sends the new value to the cart update endpoint. Pressing
 * minus at quantity "1" opens a confirm dialog instead, and confirming runs itemllDelete against
 * the delete endpoint. Both requests store the parsed response in the shared Data singleton and
 * report to the host through the Handler given to the constructor. The mPosition field carries the
 * row picked in the minus click over to the dialog listener.
 */
package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.bean.ShopcartListBean;
import com.bribetia.weixiaowang.bean.ShopcartListItemBean;
import com.bribetia.weixiaowang.common.CustomOkCancelDialog;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.data.Data;
import com.bribetia.weixiaowang.json.ShopcartListjson;
import com.bribetia.weixiaowang.magazine.MagazineDetailActivity;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ShopcartPubAdapter extends BaseAdapter{
	private Context context;
	
	private LayoutInflater listContainer;
	
	/**
	 * Held by reference, so the caller's list and this adapter stay the same object until
	 * refreshData swaps it; addItem and clear change it without calling notifyDataSetChanged.
	 */
	private ArrayList<ShopcartListItemBean> listItems;
	
	private ListView mlist;
	
	/**
	 * Process-wide singleton whose shop-cart bean is overwritten with every parsed response from
	 * itemll and itemllDelete.
	 */
	private Data data = Data.getInstance();
	
	/**
	 * Gets what 0 after quantity changes, rollbacks and deletions that leave rows, and what 1 when
	 * a deletion empties the list.
	 */
	private Handler mHandler;
	private FinalBitmap fb;
	Bitmap bitmap;
	public ShopcartPubAdapter(Context context,ArrayList<ShopcartListItemBean> mList,ListView list,Handler mHandler){
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listItems = mList;
		mlist=list;
		this.mHandler = mHandler;
		// Used in getView to load each row's logo from its URL into the ImageView.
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
	
	/**
	 * The ListView will not show the new row until the caller calls notifyDataSetChanged.
	 */
	public void addItem(ShopcartListItemBean bean) {
		listItems.add(bean);
		
	}
	
	public void clear() {
		listItems.clear();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListItemView view;
        // Holder pattern: the child views are looked up once per inflated row and kept in the tag,
        // so recycled rows skip findViewById.
        if (convertView == null) {
        	view = new ListItemView();
        	convertView = View.inflate(context, R.layout.item_shopcart_publication, null);
        	//找到控件
        	view.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        	view.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
        	view.tv_sub = (TextView) convertView.findViewById(R.id.tv_sub);
        	view.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
        	view.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
        	view.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        	view.tv_c = (TextView) convertView.findViewById(R.id.tv_c);
        	view.tv_score_money= (TextView) convertView.findViewById(R.id.tv_score_money);
        	convertView.setTag(view);
        }else{
        	view = (ListItemView)convertView.getTag();
        }
        
        // Listeners are set again on every call because a recycled row may now stand for another
        // position; each closure captures this call's position and holder.
        view.tv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// itemll runs before the bean is bumped, so its URL already holds the new value:
				// quantity "3" sends quantity=4, then the row and the bean show 4 while the
				// request is in flight.
				itemll(position,true,view.tv_price);
				view.tv_num.setText(String.valueOf(Integer.parseInt(listItems.get(position).getQuantity())+1));
				listItems.get(position).setQuantity(String.valueOf(Integer.parseInt(listItems.get(position).getQuantity())+1));
			}
		});
        
        view.tv_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Going below "1" would reach zero, so the row is offered for deletion instead of
				// being decremented.
				if(listItems.get(position).getQuantity().equals("1")){
					mPosition = position;
					CustomOkCancelDialog.Builder mbuilder=new CustomOkCancelDialog.Builder(context);
					mbuilder.setTitle("");
					mbuilder.setMessage(R.string.delete_goods);
					//设置按钮
					mbuilder.setPositiveButton(R.string.confirm,dialogButtonClickListener);
					mbuilder.setNegativeButton(R.string.cancel,dialogButtonClickListener);
					mbuilder.create().show();
				}else{
					itemll(position,false,view.tv_price);
					view.tv_num.setText(String.valueOf(Integer.parseInt(listItems.get(position).getQuantity())-1));
					listItems.get(position).setQuantity(String.valueOf(Integer.parseInt(listItems.get(position).getQuantity())-1));
					// what 0 is sent at once, without waiting for the server; the plus path only
					// sends it from onSuccess.
					Message message=Message.obtain(mHandler, 0);
					message.sendToTarget();
				}
			}
		});
        
        view.tv_c.setText(listItems.get(position).getFee_unit());
        view.tv_price.setText(listItems.get(position).getLast_fee());
        view.tv_name.setText(listItems.get(position).getName());
        view.tv_num.setText(listItems.get(position).getQuantity());
        String score_item= listItems.get(position).getScore_item();//是否可用积分  0：否（不可用积分）
        // score_item is "0" when points cannot be used; any other value is parsed below as an
        // integer multiplier.
        if(score_item.equals("0")){
        	view.tv_score_money.setVisibility(View.INVISIBLE);
        }else{
        	view.tv_score_money.setVisibility(View.VISIBLE);
        	String score_quantity=listItems.get(position).getScore_quantity();
            String score_money = listItems.get(position).getScore_money();
            // With score_item "2", score_money "1.5" and score_quantity "100", the text reads
            // "200.0积分抵3.0元", because the float results keep their ".0".
            float money=Float.valueOf(score_money) *Integer.valueOf(score_item);//最多抵现金额
            float quantity=Float.valueOf(score_quantity) *Integer.valueOf(score_item);//最多积分
    		view.tv_score_money.setText(String.valueOf(quantity)+"积分抵"+String.valueOf(money)+"元");
        }
        
        fb.display(view.img_logo, listItems.get(position).getLogo());
        view.img_logo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, MagazineDetailActivity.class);
				intent.putExtra("goods_id",listItems.get(position).getSid());
				intent.putExtra("goods_logo",listItems.get(position).getLogo());
				intent.putExtra("cls", "1");//到详情时需要用到
				context.startActivity(intent);
			}
		});
		
        return convertView;
	}
	public void refreshData(ArrayList<ShopcartListItemBean> listItems){
		this.listItems = listItems;
		notifyDataSetChanged();
	}
	
	/**
	 * Builds a GET to the cart update endpoint from the row's sid, cls, current quantity plus or
	 * minus one, and the user id saved in preferences (empty if none), so it must run before the
	 * caller changes the bean's quantity.
	 */
	public void itemll(int position,boolean isAdd,final TextView tv_price){
		FinalHttp fh = new FinalHttp();
		SharedPreferences userpref = context.getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE);//取用户id
		String userid = userpref.getString("userid", "");
		String url ;
		// The bean and delta are captured so the failure callback undoes the change on the same
		// object even if rows shift meanwhile.
		final ShopcartListItemBean item = listItems.get(position);
		final int delta = isAdd ? 1 : -1;
		if(isAdd){
			url= HttpUtil.Host+"api/shop_cart/update?id="+listItems.get(position).getSid()+"&cls="+listItems.get(position).getCls()+"&quantity="+String.valueOf(Integer.valueOf(listItems.get(position).getQuantity())+1)+"&_uid="+userid;
		}else{
			url= HttpUtil.Host+"api/shop_cart/update?id="+listItems.get(position).getSid()+"&cls="+listItems.get(position).getCls()+"&quantity="+String.valueOf(Integer.valueOf(listItems.get(position).getQuantity())-1)+"&_uid="+userid;
		}
		fh.get(url,new AjaxCallBack<String>(){
			@Override
			public void onLoading(long count, long current) {
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Subtracts delta from whatever the bean holds now: after a plus click raised 3 to
				// 4, a failure brings it back to 3, and the rows redraw.
				item.setQuantity(String.valueOf(Integer.parseInt(item.getQuantity())-delta));
				ShopcartPubAdapter.this.notifyDataSetChanged();
				Message message=Message.obtain(mHandler, 0);
				message.sendToTarget();
				Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(String t) {
				ShopcartListjson ju=new ShopcartListjson();
				// The parsed response replaces the stored cart before its status is checked.
				data.setShopcartListBean(ju.getjson_casedata(t));
				if(ju.status.equals("0")){
					Message message=Message.obtain(mHandler, 0);
					message.sendToTarget();
					
					ArrayList<ShopcartListItemBean> mArrayPubList = new ArrayList<ShopcartListItemBean>();
					// Rebuilds the cls "1" items from the first ShopcartListBean of the response.
					for(int i=0;i<((ShopcartListBean) data.getShopcartListBean().get(0)).getShopcartListItemBeans().size();i++){
						if(((ShopcartListItemBean) ((ShopcartListBean) data.getShopcartListBean().get(0)).getShopcartListItemBeans().get(i)).getCls().equals("1")){
							mArrayPubList.add((ShopcartListItemBean) ((ShopcartListBean) data.getShopcartListBean().get(0)).getShopcartListItemBeans().get(i));
						}
					}
					// The position is reused as an index into that filtered list, so the server
					// must list these items in the same order as listItems.
					tv_price.setText(mArrayPubList.get(position).getFee());
				}else{
					Toast.makeText(context, ju.result, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onStart() {
			}
		});
	}
	
	/**
	 * Deletion is keyed by getId, while updates use getSid.
	 */
	public void itemllDelete(int position){
		FinalHttp fh = new FinalHttp();
		SharedPreferences userpref = context.getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE);//取用户id
		String userid = userpref.getString("userid", "");
		String url = HttpUtil.Host+"api/shop_cart/del?id="+listItems.get(position).getId()+"&_uid="+userid;
		// Capturing the bean lets removal find this object rather than whatever sits at the
		// position when the response arrives.
		final ShopcartListItemBean item = listItems.get(position);
		fh.get(url,new AjaxCallBack<String>(){
			@Override
			public void onLoading(long count, long current) {
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
			
			@Override
			public void onSuccess(String t) {
				ShopcartListjson ju=new ShopcartListjson();
				data.setShopcartListBean(ju.getjson_casedata(t));
				if(ju.status.equals("0")){
					// Removes the item that was at the position when the dialog was confirmed.
					listItems.remove(item);
					ShopcartPubAdapter.this.notifyDataSetChanged();
					// A what of 1 tells the host the list is now empty; otherwise what 0 is sent
					// as for other changes.
					if(listItems.size()==0){
						Message message=Message.obtain(mHandler, 1);
						message.sendToTarget();
					}else{
						Message message=Message.obtain(mHandler, 0);
						message.sendToTarget();
					}
				}else{
					Toast.makeText(context, ju.result, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onStart() {
			}
		});
	}
	
	/**
	 * Row holder stored as the row view's tag.
	 */
	public static final class ListItemView{
		public ImageView img_logo;//图片
		public TextView tv_name;//杂志名称
		public TextView tv_c;//币种
		public TextView tv_price;//优惠价
		public TextView tv_sub;//-
    	public TextView tv_num;//数量
    	public TextView tv_add;//加
    	public TextView tv_score_money;//积分抵现
	}
	
	/**
	 * Set in the minus click just before the dialog opens and read when the positive button is
	 * pressed.
	 */
	int mPosition;
	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			
				// -1 and -2 are the values of DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
				case -1:
					// "确定"按钮,删除指定位置的条目
					dialog.dismiss();
					itemllDelete(mPosition);
					break;
					
				case -2:
					// "取消"按钮,不删除
					dialog.dismiss();
					break;
				default:
					break;
			}
		}
	};
}
