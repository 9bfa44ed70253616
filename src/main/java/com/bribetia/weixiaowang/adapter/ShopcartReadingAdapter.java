/*
 * Backs a ListView of shopping-cart rows of cls "2", each showing name, currency, price, quantity
 * and a logo that opens BookDetailsActivity. The plus and minus buttons update the row and its
 * bean right away, and itemll sends the new quantity to the cart update endpoint. Pressing minus
 * at "1" asks for confirmation, after which itemllDelete calls the delete endpoint and removes the
 * row. Each response is parsed by ShopcartListjson, stored in the shared Data singleton, and
 * reported to the host Handler as what 0 or, when the list becomes empty, what 1.
 */
package com.bribetia.weixiaowang.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.bribetia.weixiaowang.reading.activity.BookDetailsActivity;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ShopcartReadingAdapter extends BaseAdapter{
	private Context context;
	
	private LayoutInflater listContainer;
	
	/**
	 * The caller's list object is held, not copied; addItem and clear change it without redrawing
	 * the rows.
	 */
	private ArrayList<ShopcartListItemBean> listItems;
	
	private ListView mlist;
	
	/**
	 * Receives what 0 after quantity changes, rollbacks and deletions, and what 1 once a deletion
	 * leaves no rows.
	 */
	private Handler mHandler;
	
	private Data data = Data.getInstance();
	
	private FinalBitmap fb;
	Bitmap bitmap;
	public ShopcartReadingAdapter(Context context,ArrayList<ShopcartListItemBean> mList,ListView list, Handler handler){
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listItems = mList;
		this.mHandler = handler;
		mlist=list;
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
	
	public void addItem(ShopcartListItemBean bean) {
		listItems.add(bean);
		
	}
	
	public void clear() {
		listItems.clear();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListItemView view;
        // Row views are found once per inflated row and cached in the tag for recycled rows.
        if (convertView == null) {
        	view = new ListItemView();
        	convertView = View.inflate(context, R.layout.item_shopcart_reading, null);
        	//找到控件
        	view.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        	view.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
        	view.tv_sub = (TextView) convertView.findViewById(R.id.tv_sub);
        	view.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
        	view.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
        	view.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        	view.tv_c = (TextView) convertView.findViewById(R.id.tv_c); 
        	convertView.setTag(view);
        }else{
        	view = (ListItemView)convertView.getTag();
        }
        
        // Listeners are replaced on each bind so a recycled row acts on the position it now shows.
        view.tv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Called before the local increment, so the request carries quantity+1: from "2"
				// it sends 3, then the row shows 3.
				itemll(position,true,view.tv_price);
				view.tv_num.setText(String.valueOf(Integer.parseInt(listItems.get(position).getQuantity())+1));
				listItems.get(position).setQuantity(String.valueOf(Integer.parseInt(listItems.get(position).getQuantity())+1));
			}
		});
        
        view.tv_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// At "1" the row is offered for deletion instead, and mPosition passes it to the
				// dialog listener.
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
					// Only the minus path tells the host at once; for plus the host hears from
					// itemll's onSuccess.
					Message message=Message.obtain(mHandler, 0);
					message.sendToTarget();
				}
			}
		});
        view.tv_c.setText(listItems.get(position).getFee_unit());//币种
        view.tv_price.setText(listItems.get(position).getLast_fee());//费用
        view.tv_name.setText(listItems.get(position).getName());//名称
        
        view.tv_num.setText(listItems.get(position).getQuantity());        
        // Loads the logo asynchronously from its URL through FinalBitmap.
        fb.display(view.img_logo, listItems.get(position).getLogo());
        view.img_logo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, BookDetailsActivity.class);
				// The details screen gets the item's sid under "id" and cls "2".
				intent.putExtra("id", listItems.get(position).getSid());
				intent.putExtra("cls", "2");
				context.startActivity(intent);
			}
		});
		
        return convertView;
	}
	/**
	 * Swaps in a new backing list and redraws all rows.
	 */
	public void refreshData(ArrayList<ShopcartListItemBean> listItems){
		this.listItems = listItems;
		notifyDataSetChanged();
	}
	
	/**
	 * Sends the current quantity plus or minus one for this row, with its sid, cls and the saved
	 * user id (empty if none saved), to the cart update endpoint.
	 */
	public void itemll(int position,boolean isAdd,final TextView tv_price){
		FinalHttp fh = new FinalHttp();
		SharedPreferences userpref = context.getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE);//取用户id
		String userid = userpref.getString("userid", "");
		final ShopcartListItemBean item = listItems.get(position);
		// The value before the click is saved so a failed request restores it exactly, whatever
		// changes were made after this call.
		final String oldQuantity = item.getQuantity();
		String url ;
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
				item.setQuantity(oldQuantity);
				ShopcartReadingAdapter.this.notifyDataSetChanged();
				Message message=Message.obtain(mHandler, 0);
				message.sendToTarget();
				// A null message from the library is not shown as a toast.
				if(strMsg != null){
					Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onSuccess(String t) {
				ShopcartListjson ju=new ShopcartListjson();
				// The stored cart is replaced by the parsed response even when its status is not
				// "0".
				data.setShopcartListBean(ju.getjson_casedata(t));
				if(ju.status.equals("0")){
					Message message=Message.obtain(mHandler, 0);
					message.sendToTarget();
					
					ArrayList<ShopcartListItemBean> mArrayPubList = new ArrayList<ShopcartListItemBean>();
					// Collects the cls "2" items from the first ShopcartListBean in the response.
					for(int i=0;i<((ShopcartListBean) data.getShopcartListBean().get(0)).getShopcartListItemBeans().size();i++){
						if(((ShopcartListItemBean) ((ShopcartListBean) data.getShopcartListBean().get(0)).getShopcartListItemBeans().get(i)).getCls().equals("2")){
							mArrayPubList.add((ShopcartListItemBean) ((ShopcartListBean) data.getShopcartListBean().get(0)).getShopcartListItemBeans().get(i));
						}
					}
					// Uses the row position as an index into the filtered list, so both lists must
					// share one order.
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
	 * Removes the row on the server by its id (not sid) and, once the status is "0", from this
	 * list.
	 */
	public void itemllDelete(int position){
		FinalHttp fh = new FinalHttp();
		SharedPreferences userpref = context.getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE);//取用户id
		String userid = userpref.getString("userid", "");
		// Captured so removal targets this bean even if positions change while the request runs.
		final ShopcartListItemBean deleteItem = listItems.get(position);
		String url = HttpUtil.Host+"api/shop_cart/del?id="+listItems.get(position).getId()+"&_uid="+userid;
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
				System.out.println("url==="+url);
				Log.d("content", t);
				ShopcartListjson ju=new ShopcartListjson();
				data.setShopcartListBean(ju.getjson_casedata(t));
				if(ju.status.equals("0")){
					// Removes the item that was confirmed for deletion.
					listItems.remove(deleteItem);
					ShopcartReadingAdapter.this.notifyDataSetChanged();
					// An empty list is reported as what 1 so the host can treat the cart as empty;
					// otherwise what 0.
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
	 * Holder for the row's child views, with no points-for-cash view in this layout.
	 */
	public static final class ListItemView{
		public ImageView img_logo;//图片
		public TextView tv_name;//名称
		public TextView tv_c;//币种
		public TextView tv_price;//优惠价
		public TextView tv_sub;//-
    	public TextView tv_num;//数量
    	public TextView tv_add;//加
	}
	/**
	 * Written by the minus click before the dialog shows and used by the positive button.
	 */
	int mPosition;
	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			
				// -1 is DialogInterface.BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE.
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
