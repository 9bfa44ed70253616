/*
 * Binds score-redeemable goods to list rows: getView fills each row with original price, current
 * price and discount, and for items whose score_item is "1" also the points needed plus the cash
 * still due. A row's buy button opens order settlement, and its cart button calls itemllBookAdd,
 * which sends a GET request and reports the server status in a toast or dialog. Both buttons first
 * reset the isGotoLogin preference, then send users with no stored userid to the login screen. All
 * preferences come from the private "WeiXiaoWang" file.
 */
package com.bribetia.weixiaowang.newbaby.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.CustomOkCancelDialog;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.newbaby.bean.NewBabyScoreGoodsBean.NewBabyScoreGoodsInfo;
import com.bribetia.weixiaowang.shopping.activity.OrderSettlementActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新生宝宝 积分商品适配器
 */
public class NewBabyScoreGoodsAdapter extends BaseAdapter{
	
	private Context context;
	//存积分商品的集合
	private List<NewBabyScoreGoodsInfo> score_goods_list = new ArrayList<NewBabyScoreGoodsInfo>();
	
	
	private FinalBitmap finalBitmap ;
	/**
	 * Keeps the caller's list itself rather than a copy, so the empty ArrayList the field starts
	 * with is discarded and addItem and clear change the caller's list too; one FinalBitmap is
	 * created here and loads every row's image.
	 */
	public NewBabyScoreGoodsAdapter(Context context , List<NewBabyScoreGoodsInfo> score_goods_list){
		this.context = context;
		this.score_goods_list = score_goods_list;
		finalBitmap = FinalBitmap.create(context);
	}

	/**
	 * 返回总数
	 */
	@Override
	public int getCount() {
		return score_goods_list.size();
	}

	/**
	 * 返回指定位置的项
	 */
	@Override
	public Object getItem(int position) {
		return score_goods_list.get(position);
	}

	/**
	 * ID
	 */
	@Override
	public long getItemId(int position) {
		// Uses the row position as the id, so an id follows the slot, not the goods item, and
		// shifts after addItem or clear.
		return position;
	}

	/**
	 * 适配器核心方法
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final SharedPreferences sharedPreferences = context.getSharedPreferences(
				"WeiXiaoWang", Context.MODE_PRIVATE);
		// Only new rows inflate and look up child views; recycled rows reuse the ViewHolder stored
		// as the tag, so each field below must be set on every call or the row would show another
		// item's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_listview_newbaby_score_goods, parent, false);
			holder = new ViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.score_quantity = (TextView) convertView.findViewById(R.id.tv_score_quantity);
			holder.ib_baby_score_goods_add_shopping = (ImageButton) convertView.findViewById(R.id.ib_baby_score_goods_add_shopping);
			holder.ib_baby_score_goods_buy =(ImageButton) convertView.findViewById(R.id.ib_baby_score_goods_buy);
			holder.tv_original_present_fee = (TextView) convertView.findViewById(R.id.tv_original_present_fee) ;
			holder.tv_original_fee = (TextView) convertView.findViewById(R.id.tv_original_fee) ;
			holder.tv_last_fee = (TextView) convertView.findViewById(R.id.tv_last_fee) ;
			holder.txt_read_book_originalprivce_name = (TextView) convertView.findViewById(R.id.txt_read_book_originalprivce_name) ;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		//加载图片
		finalBitmap.display(holder.logo, score_goods_list.get(position).getLogo());
		holder.name.setText(score_goods_list.get(position).getName());
		
		holder.tv_original_fee.setVisibility(View.VISIBLE);
		holder.tv_original_fee.setText("原价:" + score_goods_list.get(position).getOriginal_fee());
		// Strikes through the original price; the flags are assigned outright rather than added,
		// so every bind gives the same result.
		holder.tv_original_fee.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		holder.tv_original_present_fee.setVisibility(View.VISIBLE);
		holder.tv_original_present_fee.setText("现价:" + score_goods_list.get(position).getLast_fee());
		holder.txt_read_book_originalprivce_name.setVisibility(View.VISIBLE);
		holder.txt_read_book_originalprivce_name.setText(score_goods_list.get(position).getDiscount() + "折");
		// Items with score_item "1" show points plus cash, and any other value hides both views;
		// each branch sets visibility, so a recycled row never keeps the previous item's state.
		if(score_goods_list.get(position).getScore_item().equals("1")){
			holder.score_quantity.setVisibility(View.VISIBLE);
			holder.score_quantity.setText(score_goods_list.get(position).getScore_quantity()+"积分+");
			// Cash due is current price minus the money covered by points, e.g. last_fee "30.00"
			// and score_money "5" give 25.0, shown as "￥25.00元"; a non-numeric string makes
			// Float.valueOf throw NumberFormatException.
			float totail_fee = Float.valueOf(score_goods_list.get(position).getLast_fee()) - Float.valueOf(score_goods_list.get(position).getScore_money());
			holder.tv_last_fee.setVisibility(View.VISIBLE);
			holder.tv_last_fee.setText("￥"+String.format("%.2f", totail_fee)+"元");
		}else{
			holder.score_quantity.setVisibility(View.GONE);
			holder.tv_last_fee.setVisibility(View.GONE);
		}
		//购买
		holder.ib_baby_score_goods_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeisGotoLogin();
				// The preference is read at click time, so a login finished after the row was
				// bound is seen; an absent or empty userid counts as not logged in.
				if(sharedPreferences.getString("userid", "").equals("")){
					gotoLogin();
				}else{
					// order_type "1" and cls "2" are fixed for this adapter; only item_id varies
					// by row.
					Intent intent = new Intent(context, OrderSettlementActivity.class);
					intent.putExtra("order_type","1");
					intent.putExtra("cls","2");
					intent.putExtra("item_id", score_goods_list.get(position).getId());
					context.startActivity(intent);
				}
			}
		});
		//加入购物车
		holder.ib_baby_score_goods_add_shopping.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeisGotoLogin();
				if(sharedPreferences.getString("userid", "").equals("")){
					gotoLogin();
				}else{
					itemllBookAdd(score_goods_list.get(position).getId());
				}
			}
		});
		return convertView;
	}
	
	/**
	 * 得到对应的商品ID
	 * @param position 商品在集合中的位置
	 * @return 商品ID
	 */
	public String getId(int position){
		// Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
		return score_goods_list.get(position).getId();
	}
	/**
	 * 添加商品实体
	 * @param score_goods_list
	 */
	public void addItem(List<NewBabyScoreGoodsInfo> score_goods_list){
		// Appends without notifying the view; callers must call notifyDataSetChanged afterwards
		// for new rows to appear.
		this.score_goods_list.addAll(score_goods_list);
	}
	
	/**
	 * 清除数据
	 */
	public void clear(){
		// Empties the shared list; as with addItem, notifyDataSetChanged must follow.
		score_goods_list.clear();
	}
	
	/**
	 * 加入购物车逻辑处理
	 * @param id 商品ID
	 */
	public void itemllBookAdd(String id){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"WeiXiaoWang", Context.MODE_PRIVATE);
		String region_id = sharedPreferences.getString(
				"magazine_region_id", "");
		FinalHttp fh = new FinalHttp();
		// Builds the query by plain concatenation with cls fixed at 2 and force at 1; region_id is
		// the stored magazine_region_id, or empty if none was saved.
		String url = API.SHOP_CART_SAVE + "id=" + id + "&cls=" +
				2 + "&_uid=" + MyApplication.uid +
				"&region_id=" + region_id + "&force=" + 1;
		// onStart and onLoading do nothing and onFailure only defers to the superclass, so a
		// failed request shows the user no message.
		fh.get(url, new AjaxCallBack<String>() {
			/**
			 * 开始加载数据
			 */
			@Override
			public void onStart() {
			}
			/**
			 * 加载数据中.....
			 */
			@Override
			public void onLoading(long count, long current) {
			}
			/**
			 * 加载数据失败
			 */
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
			/**
			 * 加载数据成功
			 */
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject object = new JSONObject(t);
					String status = object.getString("status");
					// Status "0" means added, "-2" opens a confirm dialog about the region
					// mismatch, and any other value reports the item as not purchasable; a body
					// that is not JSON or lacks status only prints the stack trace.
					if(status.equals("0")){
						Toast.makeText(context, "恭喜，添加成功！", Toast.LENGTH_SHORT).show();
					}else if(status.equals("-2")){
						CustomOkCancelDialog.Builder mbuilder = new CustomOkCancelDialog.Builder(context);
						mbuilder.setTitle("");
						mbuilder.setMessage("当前刊物与购物车内刊物所属区域不同，若继续添加");
						mbuilder.setPositiveButton("清空购物车", dialogButtonClickListener);
						mbuilder.setNegativeButton(R.string.cancel, dialogButtonClickListener);
						mbuilder.create().show();
					}else{
						Toast.makeText(context, "当前商品不能购买!", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 对话框按钮点击事件监听器
	 */
	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Each button here only dismisses the dialog.
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE: // 清空购物车
				dialog.dismiss();
				break;
				
			case DialogInterface.BUTTON_NEGATIVE: // 取消
				dialog.dismiss();
				break;
			}
		}
	};
	
	/**
	 * 改变是否跳转登录的状态
	 */
	private void changeisGotoLogin(){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"WeiXiaoWang", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("isGotoLogin", "0");
		// commit writes synchronously, so the value is stored before the userid check that follows
		// it in both click handlers.
		editor.commit();
	}
	
	/**
	 * 跳转到登录页面
	 */
	private void gotoLogin() {
		Intent intent3 = new Intent(context, NewLoginActivity.class);
		context.startActivity(intent3);
	}
	
	
	/**
	 * 适配器辅助类
	 * 缓存子视图
	 */
	private class ViewHolder{
		private TextView tv_last_fee;
		private TextView txt_read_book_originalprivce_name;
		private TextView score_quantity;
		private ImageView logo;
		private TextView name;
		private TextView tv_original_fee;
		private TextView tv_original_present_fee;
		private ImageButton ib_baby_score_goods_buy;
		private ImageButton ib_baby_score_goods_add_shopping;
	}
}
