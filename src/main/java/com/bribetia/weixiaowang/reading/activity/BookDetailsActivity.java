/*
 * Shows one book's detail page. onCreate reads the book id and type from the launching Intent and
 * a region id from the "WeiXiaoWang" preferences, builds the views, then fires three FinalHttp
 * GETs whose callbacks fill the detail text and image gallery, the review list and the cart badge.
 * Every click goes through one onClick, and the share, favourite, cart, buy and add actions first
 * check a stored user id, opening the login screen when it is empty. Is_fav and is_buy are set
 * from the detail response, and Is_fav changes again when a favourite call succeeds. force is
 * raised only around the retry add after the region-conflict dialog. ExpandAnimation resizes the
 * detail panel from height_details, which initState and setDetailsExpand both write.
 */
package com.bribetia.weixiaowang.reading.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.adapter.CommentAdapter;
import com.bribetia.weixiaowang.bean.advertisingBean;
import com.bribetia.weixiaowang.common.CustomOkCancelDialog;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.common.MyPagerGalleryView;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.reading.CustomView.LinearListView;
import com.bribetia.weixiaowang.reading.beans.BookShowBean;
import com.bribetia.weixiaowang.reading.beans.ReadCommentBean;
import com.bribetia.weixiaowang.shopping.activity.OrderSettlementActivity;
import com.bribetia.weixiaowang.shopping.activity.ShoppingCartActivity;
import com.bribetia.weixiaowang.shopping.bean.ShoppingCartBean;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.ShareUtils;
import com.bribetia.wwwdr.util.API;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener; setListener registers it on all eight clickable views,
 * and onClick tells them apart by view id.
 */
@SuppressLint("NewApi")
public class BookDetailsActivity extends Activity implements View.OnClickListener{
	private Context mContext;//上下文对象
	private ImageButton btn_return;//返回按钮对象
	private ImageButton btn_search;//搜索按钮对象
	private Button  btn_expand;//详情展开按钮对象
	private LinearLayout ll_details;//详情部分
	private LinearListView lv_user_comment;
	private TextView  txt_read_book_name,txt_read_book_originalprivce,//书籍的名称，原价，价格
	  txt_read_book_price,txt_read_book_content,txt_read_book_shopping_number,//详情，购物数量
	  txt_read_book_comment_number,txt_read_book_originalprivce_name;
	//折扣，减价，折扣价格
	private TextView txt_read_minus,txt_read_discount;
	private FrameLayout fram_read_book_shopping;//书籍的购物车
	//购买,加入购同车，书籍收藏
	private LinearLayout linear_read_book_collection,linear_read_book_buy,linear_read_book_shopping_add;
	/**
	 * Starts true, so initView plays one expanding animation and labels the button 收起详情; each tap
	 * on btn_expand flips it and replays the animation the other way.
	 */
	private boolean expand=true;//记录详情展开标识
	private ImageView txt_read_book_collertion; // 收藏按钮
	/**
	 * The same four labels are handed to gallery.start together with the image list built from the
	 * detail response.
	 */
	private String[]  txtViewpager = { "1", "2", "3","4" };//第几页
	private MyPagerGalleryView gallery; // 广告栏的容器
	private LinearLayout ovalLayout;  // 容纳小圆圈的容器
	private TextView adgallerytxt; // 广告栏的描述
	private CommentAdapter  adapter; // 用户评价适配器
	/**
	 * Null until the detail request succeeds; then it holds one entry per comma-separated URL in
	 * detail_img.
	 */
	public ArrayList<advertisingBean.advertisingBeanInfo> adList; // 广告栏要显示的图片链接的集合
	/**
	 * Null until the detail request succeeds, which is why the buy click checks it before reading
	 * the id.
	 */
	private BookShowBean   bookShowBean; // 书籍详情的实体对象
	private FinalBitmap  fb; // 用于分享图标下载
	private ShoppingCartBean  shoppingBean; // 代表购物车实体对象
	private String   id; // 代表书籍ID
	/**
	 * Full panel height used by ExpandAnimation: the height of the panel's content, taken each time
	 * the panel expands.
	 */
	private int   height_details; // 用于代表详情的高度的
	private ImageView   img_share; // 分享按钮
	private TextView  tv_score_quantity,tv_last_fee; // 用于显示购买积分与折扣价格
	/**
	 * "1" means favourited and "0" not; it is null until the detail loads, and while it holds any
	 * other value a favourite tap sends no request.
	 */
	private String Is_fav;
	/**
	 * Only the share-count URL uses this; the cart, favourite and buy requests send a fixed type
	 * of 2.
	 */
	private String cls; // 商品类型
	private String  userid; // 用户ID
	/**
	 * First URL of detail_img, used as the FinalBitmap cache key for the share thumbnail.
	 */
	private String  shareUrl; // 分享链接图片路径
	private String  force=""; // "1" while the book is added again after 清空购物车
	/**
	 * Starts as "1" and is replaced by the detail response's value.
	 */
	private String  is_buy="1"; // 判断是否可能购买
	/**
	 * Read once in onCreate and sent with every add-to-cart request.
	 */
	private String   region_id; // 商品区域ID
	public ArrayList<ReadCommentBean> list = new ArrayList<ReadCommentBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_book_details);
		// onClick reads userid from the same preferences file; a missing magazine_region_id
		// becomes an empty region_id parameter.
		SharedPreferences sharedPreferences = getSharedPreferences("WeiXiaoWang",Context.MODE_PRIVATE);
		region_id = sharedPreferences.getString("magazine_region_id", "");
		   id=getIntent().getStringExtra("id");
		   cls=getIntent().getStringExtra("cls");
		   mContext=this;
		   fb = FinalBitmap.create(mContext);
	    	//初始化View
		    initView();    
		    //设置详情与评价隐藏显示部分
		    initState();	    
		    //设置监听对象
		    setListener();
		    //顶部广告栏初始化
		    initTopGallery();
		    //显示书籍详情
		    itemllBookDetailsData();
		    //图书评价
		    itemllCommentDetail();
		    //显示购物车数量
		    itemllShoppingNumber();
	}
	
	//widget显示
	private void initView(){
		//获得书籍详情部分展开按钮对象
       btn_expand=(Button) findViewById(R.id.btn_book_details_expand);	
       //获得书籍详情部分对象
       ll_details=(LinearLayout) findViewById(R.id.ll_book_details);
       lv_user_comment=(LinearListView) findViewById(R.id.lv_user_comment);
       btn_return=(ImageButton) findViewById(R.id.btn_return);
       btn_search=(ImageButton) findViewById(R.id.btn_search);
       txt_read_book_name=(TextView) findViewById(R.id.txt_read_book_name);
       txt_read_book_originalprivce=(TextView) findViewById(R.id.txt_read_book_originalprivce);
       txt_read_book_price=(TextView) findViewById(R.id.txt_read_book_price);
       txt_read_book_content=(TextView) findViewById(R.id.txt_read_book_content);
       txt_read_book_shopping_number=(TextView) findViewById(R.id.txt_read_book_shopping_number);
       fram_read_book_shopping=(FrameLayout) findViewById(R.id.fram_read_book_shopping);
       linear_read_book_collection=(LinearLayout) findViewById(R.id.linear_read_book_collection);
       linear_read_book_buy=(LinearLayout) findViewById(R.id.linear_read_book_buy);
       linear_read_book_shopping_add=(LinearLayout) findViewById(R.id.linear_read_book_shopping_add);
       txt_read_book_collertion=(ImageView) findViewById(R.id.txt_read_book_collertion);
       txt_read_book_comment_number=(TextView) findViewById(R.id.txt_read_book_comment_number);
       txt_read_book_originalprivce_name=(TextView)findViewById(R.id.txt_read_book_originalprivce_name);
       // The cyan divider is drawn above the first review and between reviews, with none after the
       // last.
       lv_user_comment.setDividerDrawable(new ColorDrawable(Color.CYAN));
       lv_user_comment.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING|LinearLayout.SHOW_DIVIDER_MIDDLE);
       //分享部分
       img_share=(ImageView) findViewById(R.id.img_share);
       txt_read_minus=(TextView) findViewById(R.id.txt_read_minus); // 直减
       txt_read_discount=(TextView) findViewById(R.id.txt_read_discount); // 折扣优惠
       //设置详情部分展开
       setDetailsExpand(expand);
	   btn_expand.setText("收起详情");	   
	   tv_score_quantity=(TextView) findViewById(R.id.tv_score_quantity); // 显示购买积分
	   tv_last_fee=(TextView) findViewById(R.id.tv_last_fee); // 显示折扣
	  }
	
	//添加监听事件
	private void setListener() {
		btn_expand.setOnClickListener(this);
		btn_return.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		fram_read_book_shopping.setOnClickListener(this);
		linear_read_book_collection.setOnClickListener(this);
		linear_read_book_buy.setOnClickListener(this);
		linear_read_book_shopping_add.setOnClickListener(this);
		img_share.setOnClickListener(this); // 分享
	}
	
	//监听事件回调方法
	@Override
	public void onClick(View v) {
		// Each login-gated case calls changeisGotoLogin and then reads userid again, so a login
		// finished on another screen takes effect on the next tap.
		SharedPreferences  sharedPreferences=mContext.getSharedPreferences("WeiXiaoWang",Context.MODE_PRIVATE);
		switch (v.getId()) {
		case R.id.img_share: // 分享
			changeisGotoLogin();
			userid = sharedPreferences.getString("userid", ""); 
			if(userid.equals("")){
				gotoLogin();						
			}else{
			String contenUrl="http://www.bookshop.example/m/bookShare/show/"+id;
			// The thumbnail comes from FinalBitmap's memory cache, keyed by the first detail image
			// URL. The screen is captured to a file before the share sheet opens, and the share is
			// then reported to the server.
			Bitmap mbBitmap=fb.getBitmapFromCache(shareUrl);
			GetandSaveCurrentImage();
			ShareUtils.shareWeb(this,mbBitmap, txt_read_book_name.getText().toString().trim(), contenUrl, txt_read_book_content.getText().toString().trim());
			itemllShare();
			}
		break;
		
		case R.id.btn_return: // 返回
			finish();
			break;
		case R.id.btn_search: // 搜索
			    Intent  intent=new Intent(mContext,BookSearchActivity.class);
				startActivity(intent);			
			break;
		case R.id.btn_book_details_expand: // 详情
			// While collapsed, the button offers 展示详情; while expanded, it offers 收起详情.
			if(expand){
				btn_expand.setText("展示详情");
				expand=false;
			}else{
				btn_expand.setText("收起详情");
				expand=true;
			}
			setDetailsExpand(expand);
			break;
		case R.id.linear_read_book_collection: // 收藏
			changeisGotoLogin();
			userid = sharedPreferences.getString("userid", ""); 
			if(userid.equals("")){
				gotoLogin();						
			}else{
			 // The current flag picks delete or save, and only a successful response flips it.
			 if("1".equals(Is_fav)){
				 itemllBookCollectionDel();
			 }else if("0".equals(Is_fav)){
				 itemllBookCollection();
			 }
			}
			break;
		case R.id.fram_read_book_shopping: // 购物车
			changeisGotoLogin();
			userid = sharedPreferences.getString("userid", ""); 
			if(userid.equals("")){
				gotoLogin();						
			}else{
			    Intent  intent1=new Intent(mContext,ShoppingCartActivity.class);
				startActivity(intent1);		
			}
			break;
		case R.id.linear_read_book_buy: // 购买
			changeisGotoLogin();
			userid = sharedPreferences.getString("userid", ""); 
			if(userid.equals("")){
				gotoLogin();						
			}else{
				// Buying needs both the server's buy flag and a loaded bean. The settlement screen
				// receives the bean's id, order type "1" and cls "2".
				if(is_buy.equals("1") && bookShowBean != null){
					Intent intent2 = new Intent(this,OrderSettlementActivity.class);
					intent2.putExtra("order_type", "1");
					intent2.putExtra("cls", "2");
					intent2.putExtra("item_id", bookShowBean.getId());						
					startActivity(intent2);
				}else{
					Tools.showToast("当前商品不能购买！",this);
				}
			}
			break;
		case R.id.linear_read_book_shopping_add: // 添加到购物车
			changeisGotoLogin();
			userid = sharedPreferences.getString("userid", ""); 
			if(userid.equals("")){
				gotoLogin();						
			}else{
				itemllBookAdd();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 初始化
	 */
	private void initTopGallery() {
		// 设置广告栏的高度
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The gallery fills the screen width at half that height; on a 1080 px wide display it
		// becomes 1080 by 540.
		int width = wm.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				width / 2);
		gallery = (MyPagerGalleryView) findViewById(R.id.adgallery);
		gallery.setLayoutParams(params);
		ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout1);
		adgallerytxt = (TextView) findViewById(R.id.adgallerytxt);
	}
	
	// 初始化详情部分
	private void initState(){
		 ll_details.post(new Runnable() {
				@Override
				public void run() {
					// Runs after the first layout, so this measured height is the panel's laid-out
					// height.
					height_details = ll_details.getMeasuredHeight();
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ll_details.getLayoutParams();
					// Writes 1 px into the layout params, the same 1 px floor the collapse branch
					// of ExpandAnimation ends at.
					params.height = 1;
				}
			});
	}
	
	// 设置详情展开与影藏
	private void setDetailsExpand(boolean b){
		if(b){
			// Measuring at the current width exactly and with no height limit gives the full
			// content height; text wrapping to 300 px stores 300.
			ll_details.measure(View.MeasureSpec.makeMeasureSpec(ll_details.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.UNSPECIFIED);
			height_details = ll_details.getMeasuredHeight();
		}
		// Each animation lasts 500 ms. Calling startAnimation again replaces the one running on
		// ll_details.
		ExpandAnimation expandAnimation = new ExpandAnimation(b); 
		expandAnimation.setDuration(500);  
		ll_details.startAnimation(expandAnimation);  	
	}
	
	///设置详情高度
	private void setDetailsHeight(int height){
		// setLayoutParams requests a new layout, so each animation frame really resizes the panel.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ll_details.getLayoutParams();
		params.height = height;
		ll_details.setLayoutParams(params);
	}
	
		 //用于详情部分逐渐展开或影藏
		 private class ExpandAnimation extends Animation {
			 private Boolean expand;
			 public ExpandAnimation(Boolean expand){
				 this.expand=expand;
			 }
			 @Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				 if(expand){
				   // height_details is read on every frame, so a value stored after the animation
				   // started is used from the next frame on. For example, with 300 at 0.5 the
				   // height is 150.
				   // At the end the panel wraps its content, so text loaded later is shown whole.
				   setDetailsHeight(interpolatedTime < 1f ? Math.round(height_details * interpolatedTime) : LinearLayout.LayoutParams.WRAP_CONTENT);
				 }else{
					 // Collapsing from 300 at time 0.5 gives 300 - 150 + 1 = 151, and at time 1
					 // gives 1, so the panel ends 1 px high, not 0.
					 setDetailsHeight((height_details-Math.round(height_details * interpolatedTime))+1);					 
				 }
			}
		}
		 
		 //显示详情
		 private void itemllBookDetailsData(){
			  FinalHttp fh=new FinalHttp();
			  // Sends MyApplication.uid as _uid; the share counter instead uses the userid stored
			  // in preferences.
			  String  url=API.BOOK_SHOW+"id="+id+"&_uid="+MyApplication.uid;
			  fh.get(url, new AjaxCallBack<String>(){
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}	
					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onStart() {
					}
					@Override
					public void onSuccess(String t) {
						bookShowBean=BookShowBean.parse(t);
						// detail_img is split on commas, so "a.jpg,b.jpg" gives two gallery pages.
						String ad_url[]=bookShowBean.getDetail_img().split(",");
						is_buy=bookShowBean.getIs_buy();
						Is_fav=bookShowBean.getIs_fav();
						adList=new ArrayList<advertisingBean.advertisingBeanInfo>();
						for (int i = 0; i < ad_url.length; i++) {
		    				advertisingBean.advertisingBeanInfo  beanInfo=new advertisingBean.advertisingBeanInfo();
		    				beanInfo.setLogo(ad_url[i]);
		    				adList.add(beanInfo);
		    				// Set on every pass but always to the first element, so it ends as the
		    				// first image URL.
		    				shareUrl=ad_url[0]; // 分享链接图片
		    			}
						// 开启图片轮播
						if(adList.size()>0){
							// Pages advance every 3000 ms, and the two dot drawables mark the
							// current and the other pages.
							gallery.start(getApplicationContext(), null, adList, 3000,ovalLayout, R.drawable.dot_focused,R.drawable.dot_normal,adgallerytxt, txtViewpager);
						}
						// 显示详情
						initData(bookShowBean);
					}
				});
		 }
		 
		 // 添加到购物车
		 private void itemllBookAdd(){
			  FinalHttp fh=new FinalHttp();
			 // cls 为2的时候是图书
			  String  url=API.SHOP_CART_SAVE+"id="+id+"&cls="+2+"&_uid="+MyApplication.uid+"&region_id="+region_id+"&force="+force;
			  System.out.println("itemllBookAdd==="+url);
			  fh.get(url, new AjaxCallBack<String>(){
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(mContext, "添加失败，请稍后重试!", Toast.LENGTH_SHORT).show();
					}	
					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onStart() {
					}
					@Override
					public void onSuccess(String t) {
						try {
							String status=new JSONObject(t).getString("status");
							// "0" means added, so the cart badge is refreshed. "-2" means a region
							// conflict and shows the dialog. Any other status gets the cannot-buy
							// toast. A JSONException prints a trace and tells the user the add failed.
							if(status.equals("0")){
								// 更新购物车数量
								itemllShoppingNumber();
								Toast.makeText(getApplicationContext(), "恭喜，添加成功！", Toast.LENGTH_SHORT).show();			
							}else if(status.equals("-2")){
								// 提示是否清空购物车
								CustomOkCancelDialog.Builder mbuilder=new CustomOkCancelDialog.Builder(BookDetailsActivity.this);
								mbuilder.setTitle("");
								mbuilder.setMessage("当前刊物与购物车内刊物所属区域不同，若继续添加");
								mbuilder.setPositiveButton("清空购物车", dialogButtonClickListener);
								mbuilder.setNegativeButton(R.string.cancel, dialogButtonClickListener);
								mbuilder.create().show();
							}else{
								Toast.makeText(mContext, "当前商品不能购买!", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(mContext, "添加失败，请稍后重试!", Toast.LENGTH_SHORT).show();
						}
					}
				});
		 }
		 
		 private void itemllBookCollectionDel(){
			  FinalHttp fh=new FinalHttp();
			  String  url=API.FAV_DEL+"_uid="+MyApplication.uid+"&id="+id+"&cls="+2;
			  fh.get(url, new AjaxCallBack<String>(){
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}	
					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onStart() {
					}
					@SuppressLint("NewApi")
					@Override
					public void onSuccess(String t) {
						try {
							// Only status "0" changes Is_fav and the icon. A parse error prints a
							// trace and shows no toast.
							String status=new JSONObject(t).getString("status");
						    if(status.equals("0")){
						    	Toast.makeText(mContext, "取消收藏成功", Toast.LENGTH_SHORT).show();
						    	Is_fav="0";
						    	txt_read_book_collertion.setBackgroundResource(R.drawable.ic_read_book_conllection_noml);
						    }else{
						    	Tools.showToast("取消收藏失败！", BookDetailsActivity.this);
						    }
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		 }
		 
		 // 收藏书籍
		 private void itemllBookCollection(){
			  FinalHttp fh=new FinalHttp();
			  String url=API.FAV_SAVE+"_uid="+MyApplication.uid+"&id="+id+"&cls="+2;
			  fh.get(url, new AjaxCallBack<String>(){
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}	
					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onStart() {
					}
					@SuppressLint("NewApi")
					@Override
					public void onSuccess(String t) {
						try {
							// Mirrors the delete call: only status "0" sets Is_fav to "1" and
							// shows the filled icon.
							String status=new JSONObject(t).getString("status");
						    if(status.equals("0")){
						    	Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
						    	Is_fav="1";
						    	txt_read_book_collertion.setBackgroundResource(R.drawable.ic_read_book_collection);
						    }else{
						    	 Tools.showToast("收藏失败！", BookDetailsActivity.this);
						    }
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		 }
		 
		 //评论详情
		 private void itemllCommentDetail(){
			  FinalHttp fh=new FinalHttp();
			  String  url=API.TRADE_COMMENT_LIST+"id="+id;
			  fh.get(url, new AjaxCallBack<String>(){
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}	
					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String t) {
						// The review count is the size of the parsed list; three reviews show
						// "3人评价".
						list=ReadCommentBean.parse(t);
						adapter = new CommentAdapter(mContext, list);
						lv_user_comment.setAdapter(adapter);
						txt_read_book_comment_number.setText(list.size()+"人评价");
					}
				});
		 }
		 
		 // 刷新购物车
		 private void itemllShoppingNumber(){
			 FinalHttp fh=new FinalHttp();
			 	String  url=API.SHOP_CART_LIST+"_uid="+MyApplication.uid;
			 fh.get(url, new AjaxCallBack<String>(){
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}	
					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String t) {
						shoppingBean=ShoppingCartBean.parse(t);
						// The badge is hidden when there is no fee data or the quantity is "0"; a
						// quantity of "5" shows 5.
						if((shoppingBean.getFeeDataInfo()!=null)&&!shoppingBean.getFeeDataInfo().getItem_sum_quantity().equals("0")){
							txt_read_book_shopping_number.setVisibility(View.VISIBLE);
							txt_read_book_shopping_number.setText(shoppingBean.getFeeDataInfo().getItem_sum_quantity()+"");
						}else{
							txt_read_book_shopping_number.setVisibility(View.GONE);
						}
					}
				});
		 }
		 
		 //用于初始化
		 private void initData(BookShowBean   bean){
			 txt_read_book_name.setText(bean.getName());
			 // txt_read_book_originalprivce receives the current price, and txt_read_book_price
			 // receives the original price drawn struck through.
			 txt_read_book_originalprivce.setText("现价:"+bean.getLast_fee()+"元");
			 txt_read_book_price.setText("原价:"+bean.getOriginal_fee()+"元");
			 // setFlags replaces all paint flags with strike-through plus anti-aliasing.
			 txt_read_book_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			 txt_read_book_content.setText(bean.getContent());
			 txt_read_book_originalprivce_name.setText(bean.getDiscount()+"折");
			 // 显示折扣
			 txt_read_discount.setVisibility(View.VISIBLE);
			 txt_read_discount.setText(bean.getDiscount()+"折优惠");
			 // Only "1" or "0" updates Is_fav and the icon; any other value leaves both as they
			 // were.
			 if(bean.getIs_fav().equals("1")){
				 txt_read_book_collertion.setBackgroundResource(R.drawable.ic_read_book_collection);
				 Is_fav=bean.getIs_fav();
			 }else if(bean.getIs_fav().equals("0")){
				 txt_read_book_collertion.setBackgroundResource(R.drawable.ic_read_book_conllection_noml);
				 Is_fav=bean.getIs_fav();
			 }
			 // 是否显示直减
			 if(bean.getDiscount_type().equals("1")){
				 txt_read_minus.setVisibility(View.VISIBLE);
				 txt_read_minus.setText(bean.getDiscount_info());	
			 }else{
				 txt_read_minus.setVisibility(View.GONE);
				 txt_read_minus.setText(bean.getDiscount_info());	
			 }
			 // 显示购买积分,与折扣
			 if(bean.getScore_item().equals("1")){
				 tv_score_quantity.setVisibility(View.VISIBLE);
				 tv_score_quantity.setText(bean.getScore_quantity()+"积分+");
				 tv_last_fee.setVisibility(View.VISIBLE);
				 float totail_fee=Float.valueOf(bean.getLast_fee())-Float.valueOf(bean.getScore_money());
				 tv_last_fee.setText("￥"+String.format("%.2f", totail_fee)+"元");
			 }
		 }
		 
		 /**
		  * "清空购物车" adds the book again with force=1, which empties the cart first; the other
		  * button only closes the dialog.
		  */
		 private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						dialog.dismiss();
						// itemllBookAdd builds its URL before returning, so force is "1" only for
						// this request; clearing it afterwards keeps later adds normal.
						force="1";
						itemllBookAdd();
						force="";
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						dialog.dismiss();
						break;
					default:
						break;
					}
			    }
			};
			
			private void gotoLogin(){
				Intent  intent=new Intent(BookDetailsActivity.this,NewLoginActivity.class);
				startActivity(intent);
			}
			
			@Override
			protected void onResume() {
				super.onResume();
				// Runs after onCreate too, so the badge is requested twice at launch. It also
				// refreshes after returning from the cart or settlement screens.
				itemllShoppingNumber();
			}


			/**
			 * Copies the window's drawing cache and writes it as a PNG under the external storage
			 * root; any exception is printed and otherwise ignored.
			 */
			private void GetandSaveCurrentImage(){      
			    //1.构建Bitmap
	            WindowManager windowManager = getWindowManager();
	            Display display = windowManager.getDefaultDisplay();
	            int w = 200;
	            int h = 200;
	            Bitmap Bmp = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );       
	            //2.获取屏幕
	            View decorview = this.getWindow().getDecorView();
	            decorview.setDrawingCacheEnabled(true);
	            // Bmp now points at the decor view's drawing cache, not the 200 by 200 bitmap made
	            // above.
	            Bmp = decorview.getDrawingCache();	                          
	            // Every capture goes to the same Screen_1.png and overwrites the previous one.
	            //3.保存Bitmap          
	            try {
	            String SavePath = getSDCardPath()+"/AndyDemo/ScreenImage";
	                File path = new File(SavePath);
	               //文件
	                String filepath = SavePath + "/Screen_1.png";
	                File file = new File(filepath);
	             // The directory chain is created before the file, since createNewFile needs its
	             // parent to exist.
	             if(!path.exists()){
	                 path.mkdirs();
	             }
	                if(!file.exists()){
	                   file.createNewFile(); 
	                }
	                FileOutputStream fos = null;
	                fos = new FileOutputStream(file);                   
	                if (null != fos) {
	                    try {
	                        // PNG is lossless, so the quality value 90 has no effect. The finally
	                        // block closes the stream even if compress throws.
	                        Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
	                        fos.flush();
	                    } finally {
	                        fos.close(); 
	                    }
	                }
	      
	        } catch (Exception e) {
	            e.printStackTrace();
	        }    
	    }

			// 统计分享人数
			public void itemllShare(){
				// Reads userid again from preferences. The response is ignored, so the share count
				// is never shown.
				String  userid=getSharedPreferences("WeiXiaoWang",Context.MODE_PRIVATE).getString("userid", "");
				FinalHttp fh=new FinalHttp();
				// Unlike the cart and favourite calls, this one sends the cls passed in the
				// launching Intent.
				String  url=HttpUtil.Host+"api/score/share_back?_uid="+userid+"&cls="+cls+"&id="+id;
				fh.get(url, new AjaxCallBack<String>(){
					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onStart() {
						
					}
					@Override
					public void onSuccess(String t) {
					}
				});
			}
			
			//获取该手机的SDCard的存放地址（如果存在则返回）
		    private String getSDCardPath(){
		           File sdcardDir = null;
		           //判断SDCard是否存在（设备默认是否有SDCard）
		           boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		           if(sdcardExist)  
		           {                               
		               //获取SDCard根目录
		               sdcardDir = Environment.getExternalStorageDirectory();
		           }
		           return sdcardDir.toString();          
		    }
		    
		    private void changeisGotoLogin(){
				SharedPreferences  sharedPreferences=mContext.getSharedPreferences("WeiXiaoWang",Context.MODE_PRIVATE);
				SharedPreferences.Editor  editor=sharedPreferences.edit();
				// commit writes synchronously, so "0" is stored before any login screen the caller
				// may start next.
				editor.putString("isGotoLogin", "0");
				editor.commit();
			}
}
