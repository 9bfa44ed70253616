/*
 * Backs a list of headline posts: each row shows the poster's avatar, name, time, text, an image
 * grid and praise, share and comment counts, and sets up its own taps for praise, comments and a
 * report dialog. A praise tap changes the row's bean and view at once, then updateBabyPraise sends
 * the request. If the request fails or returns a status other than "0", revertPraise uses
 * flipPraise to turn the bean back and redraw. The dropdown tap stores the row in itemPosition and
 * opens the shared dialog, whose buttons come back to this adapter's onClick, so a report acts on
 * the last row whose dropdown was tapped.
 */
package com.bribetia.weixiaowang.newbaby.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.newbaby.activity.CommentsBabyHeadlinesActivity;
import com.bribetia.weixiaowang.newbaby.bean.BabyHeadlinesBean;
import com.bribetia.weixiaowang.newbaby.dialog.BabyHomeHeadlinesDialog;
import com.bribetia.weixiaowang.reading.CustomView.CustomGridView;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;
import com.bribetia.wwwdr.util.roundedImageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyHomeHeadlinesAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Held by reference, so addList and clear change the caller's list too; neither calls
	 * notifyDataSetChanged, so callers must do that to refresh the view.
	 */
	private ArrayList<BabyHeadlinesBean> list;
	private Context mContext;
	private FinalBitmap fb;
	/**
	 * Replaced on every getView of a row with images, so it only ever holds the image adapter of
	 * the most recently bound row.
	 */
	private BabyHeadlinesItemAdapter adapter;
	/**
	 * One dialog serves every row; the constructor makes this adapter its click listener, so its
	 * report and cancel buttons land in onClick.
	 */
	private BabyHomeHeadlinesDialog mDialog;
	/**
	 * Written by the dropdown tap just before the dialog shows and read in onClick to pick the row
	 * to report; it is 0 until a dropdown is tapped.
	 */
	private int itemPosition = 0;
	private Handler mHandler;
	
	public BabyHomeHeadlinesAdapter(Context mContext,
			ArrayList<BabyHeadlinesBean> list,Handler mHandler) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.fb=FinalBitmap.create(mContext);
		this.mDialog = new BabyHomeHeadlinesDialog(mContext);//举报的dialog
		mDialog.setOnClickListener(this);//监听
		this.mHandler = mHandler;
		
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void addList(ArrayList<BabyHeadlinesBean> list){
		this.list.addAll(list);
	}
	
	public void clear(){
		this.list.clear();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows take the
		// cached ViewHolder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_baby_headlines, null);
			holder.iv_item_baby_headlines_logo=(RoundedImageView)convertView.findViewById(R.id.iv_item_baby_headlines_logo);
			holder.txt_item_baby_headlines_name=(TextView)convertView.findViewById(R.id.txt_item_baby_headlines_name);
			holder.txt_item_baby_headlines_time=(TextView)convertView.findViewById(R.id.txt_item_baby_headlines_time);
			holder.iv_item_baby_headlines_right_down=(TextView)convertView.findViewById(R.id.iv_item_baby_headlines_right_down);
			holder.txt_item_baby_headlines_context=(TextView)convertView.findViewById(R.id.txt_item_baby_headlines_context);
			holder.linear_imageview=(LinearLayout)convertView.findViewById(R.id.linear_imageview);
			holder.txt_item_baby_headlines_praise=(TextView)convertView.findViewById(R.id.txt_item_baby_headlines_praise);
			holder.txt_item_baby_headlines_share=(TextView)convertView.findViewById(R.id.txt_item_baby_headlines_share);
			holder.txt_item_baby_headlines_editor=(TextView)convertView.findViewById(R.id.txt_item_baby_headlines_editor);
			holder.gridview = (CustomGridView)convertView.findViewById(R.id.gridview);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Listeners are set again on every bind because a recycled view would otherwise keep the
		// position of the row it showed before.
		holder.iv_item_baby_headlines_right_down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.show();//底部弹出框
				itemPosition = position;//点击哪个item的下拉键 
			}
		});
		if (list.size()!=0||list!=null) {
			fb.display(holder.iv_item_baby_headlines_logo,list.get(position).getUser_avatar());
			holder.txt_item_baby_headlines_name.setText(list.get(position).getUsername());
			holder.txt_item_baby_headlines_time.setText(list.get(position).getUpdate());
			holder.txt_item_baby_headlines_context.setText(list.get(position).getContent());
			holder.txt_item_baby_headlines_share.setText(list.get(position).getFav_count());
			holder.txt_item_baby_headlines_editor.setText(list.get(position).getComment_count());
			holder.txt_item_baby_headlines_praise.setText(list.get(position).getZan_count());
			// is_zan "0" gets the pressed icon and "1" the normal one; any other value leaves
			// whatever icon the recycled view already had.
			if(list.get(position).getIs_zan().equals("0")){
				Drawable drawable=mContext.getResources().getDrawable(R.drawable.ic_baby_headines_praise_press);//查找资源
				// setCompoundDrawables draws with the drawable's own bounds, so without setBounds
				// the icon would have zero size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//定义图片的位置
				holder.txt_item_baby_headlines_praise.setCompoundDrawables(drawable, null, null, null);//在textview左边设置图片
			}else if(list.get(position).getIs_zan().equals("1")){
				Drawable drawable=mContext.getResources().getDrawable(R.drawable.ic_baby_headines_praise_normal);//查找资源
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//定义图片的位置
				holder.txt_item_baby_headlines_praise.setCompoundDrawables(drawable, null, null, null);//在textview左边设置图片
			}
			holder.txt_item_baby_headlines_praise.setTag(list.get(position).getZan_count());
			holder.txt_item_baby_headlines_praise.setText(list.get(position).getZan_count());
			
			// Final copy so the click listener reaches this bind's praise view.
			final ViewHolder h=holder;//点取消点赞时的图片
			//点赞
			holder.txt_item_baby_headlines_praise.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The request goes out before the local flip below, and its callback runs
					// later, so a revert always undoes a flip already made. Example: count "5",
					// is_zan "0" becomes "6" and "1" at once; a failed request makes flipPraise
					// set them back to "0" and "5".
					updateBabyPraise(list.get(position).getId(), list.get(position).getCls());
					if(list.get(position).getIs_zan().equals("0")){
						Drawable drawable=mContext.getResources().getDrawable(R.drawable.ic_baby_headines_praise_normal);//查找资源
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//定义图片的位置
						h.txt_item_baby_headlines_praise.setCompoundDrawables(drawable, null, null, null);//在textview左边设置图片
						// Integer.parseInt throws if zan_count is not a whole number, and the tap
						// would then end before the bean is updated.
						h.txt_item_baby_headlines_praise.setText(String.valueOf(Integer.parseInt(list.get(position).getZan_count())+1));
						list.get(position).setZan_count(String.valueOf(Integer.parseInt(list.get(position).getZan_count())+1));
						list.get(position).setIs_zan(String.valueOf(1));
						Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
					}else if(list.get(position).getIs_zan().equals("1")){
						Drawable drawable=mContext.getResources().getDrawable(R.drawable.ic_baby_headines_praise_press);//查找资源
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//定义图片的位置
						h.txt_item_baby_headlines_praise.setCompoundDrawables(drawable, null, null, null);//在textview左边设置图片
						list.get(position).setIs_zan(String.valueOf(0));
						h.txt_item_baby_headlines_praise.setText(String.valueOf(Integer.parseInt(list.get(position).getZan_count())-1));
						list.get(position).setZan_count(String.valueOf(Integer.parseInt(list.get(position).getZan_count())-1));
						Toast.makeText(mContext, "取消点赞成功", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			// imgs is read as a JSON array of strings; each element becomes one cell of the grid.
			if(list.get(position).getImgs()!=null){
				   String str=list.get(position).getImgs();//获取json字符串
				   List<String> liststr = new ArrayList<String>();
				   try {
					   JSONArray jsonArray;
					   jsonArray=new JSONArray(str);
					   for(int j=0;j<jsonArray.length();j++){
		                String strs=jsonArray.getString(j);
		                liststr.add(strs);
					   }
				   } catch (JSONException e) {
				        e.printStackTrace();
				   }
				   holder.gridview.setVisibility(View.VISIBLE);
				   adapter=new BabyHeadlinesItemAdapter(mContext,liststr);
				   holder.gridview.setAdapter(adapter);
				   adapter.notifyDataSetChanged();
				   
			}else if(list.get(position).getImgs()==null){
				   // Hiding the grid stops a recycled row from showing another post's images.
				   holder.gridview.setVisibility(View.GONE);
			}
				   
			//点击评论
			holder.txt_item_baby_headlines_editor.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, CommentsBabyHeadlinesActivity.class);
					// The comments screen receives the post's id and cls as the extras "id" and
					// "cls".
					intent.putExtra("id", list.get(position).getId());
					intent.putExtra("cls", list.get(position).getCls());
					mContext.startActivity(intent);
				}
			});
			
		}
		
		return convertView;
	}
	private class ViewHolder{
		private RoundedImageView iv_item_baby_headlines_logo;//头像
		private TextView txt_item_baby_headlines_name,txt_item_baby_headlines_time;//昵称，时间
		private TextView iv_item_baby_headlines_right_down;//右下角下拉
		private TextView txt_item_baby_headlines_context;//内容
		private LinearLayout linear_imageview;//内容中图片的布局
		private TextView txt_item_baby_headlines_praise,txt_item_baby_headlines_share,txt_item_baby_headlines_editor;//赞，转发，评论的数量
		private CustomGridView gridview;	
	}
	@Override
	public void onClick(View view) {
		// Dialog button taps arrive here, so the report uses the row stored in itemPosition by the
		// last dropdown tap.
		switch (view.getId()) {
		case R.id.txt_dialog_shopping_toreport://举报
			// The report is sent with an empty content; the dialog stays open until the server
			// answers with status "0".
			reportBaby(list.get(itemPosition).getId(),
					list.get(itemPosition).getCls(), "");
			break;
		case R.id.txt_dialog_shopping_clean://取消
			mDialog.dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * Flips back the is_zan and zan count of the row with this id and redraws the list.
	 */
	private void revertPraise(String sid){
		// flipPraise finds the row by id rather than position, so the revert reaches the same post
		// even if rows moved while the request was out.
		flipPraise(list, sid);
		notifyDataSetChanged();
		Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Flips the is_zan and zan count of the row with this id in list; both headline lists use it.
	 */
	static void flipPraise(List<BabyHeadlinesBean> list, String sid){
		// Stops at the first bean with this id; an id not in the list changes nothing, and an
		// is_zan other than "0" or "1" is left as it is.
		for(BabyHeadlinesBean bean:list){
			if(bean.getId().equals(sid)){
				if(bean.getIs_zan().equals("1")){
					bean.setIs_zan(String.valueOf(0));
					bean.setZan_count(String.valueOf(Integer.parseInt(bean.getZan_count())-1));
				}else if(bean.getIs_zan().equals("0")){
					bean.setIs_zan(String.valueOf(1));
					bean.setZan_count(String.valueOf(Integer.parseInt(bean.getZan_count())+1));
				}
				break;
			}
		}
	}
	/**
	 * Sends a GET with the post id, cls and the current uid. If the request fails or the status
	 * is not "0", the local state flipped in the click handler is turned back.
	 */
	private void updateBabyPraise(final String sid,String cls){
		FinalHttp fh=new FinalHttp();
		// The user id comes from MyApplication.uid at the moment of sending.
		String url=API.BABY_ZAN+"&sid="+sid+"&cls="+cls+"&_uid="+MyApplication.uid;
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {}
			@Override
			public void onStart() {}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				revertPraise(sid);
			}
			@Override
			public void onSuccess(String arg0) {
				JSONObject jo;
				try {
					// Any status but "0" counts as failure and undoes the local flip; a body that
					// is not JSON or has no status is only logged, so the flip stays.
					jo = new JSONObject(arg0);
					if(!jo.getString("status").equals("0")){
						revertPraise(sid);
					}
					if(jo.getString("status").equals("0")){//点赞成功
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private  void reportBaby(String sid,String cls,String content){
		FinalHttp fh=new FinalHttp();
		// content goes into the query as given; the dialog path passes an empty string.
		String url=API.REPORT+"&sid="+sid+"&cls="+cls+"&content="+content+"&_uid="+MyApplication.uid;
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {}
			@Override
			public void onStart() {}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onSuccess(String arg0) {
				
				JSONObject jo;
				try {
					jo = new JSONObject(arg0);
					// Only status "0" shows the toast and closes the dialog; other statuses and
					// request failures leave it open without a message.
					if(jo.getString("status").equals("0")){
						Toast.makeText(mContext, "举报成功", Toast.LENGTH_SHORT).show();
						mDialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}
}
