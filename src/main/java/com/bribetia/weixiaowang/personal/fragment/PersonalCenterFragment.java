/*
 * Builds the personal center screen: it inflates the layout, looks up its views, makes itself the
 * one click handler for all of them, and fills a horizontal list and a rotary view with the
 * children held in MyApplication.listChild. Once the activity exists, it requests the user
 * profile, the favourite, cart and unread-message counts, and the child list over HTTP, each keyed
 * by MyApplication.uid. Each successful response is parsed into a bean and written into the views.
 * The profile and counts are requested again on every resume. A successful child list replaces
 * both the list adapter and the rotary items and is stored back in MyApplication.listChild.
 */
package com.bribetia.weixiaowang.personal.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.CircleImageView;
import com.bribetia.weixiaowang.fragment.HomeFragment;
import com.bribetia.weixiaowang.personal.MyCollectionFragmentActivity;
import com.bribetia.weixiaowang.personal.MyIntegralFragementActivity;
import com.bribetia.weixiaowang.personal.MyMessageFragmentActivity;
import com.bribetia.weixiaowang.personal.MyOrderFragmentActivity;
import com.bribetia.weixiaowang.personal.activity.MyActivitiesActivity;
import com.bribetia.weixiaowang.personal.activity.MyAddressManageActivity;
import com.bribetia.weixiaowang.personal.activity.MyChildrenManageActivity;
import com.bribetia.weixiaowang.personal.activity.PaymentHasBeenActivity;
import com.bribetia.weixiaowang.personal.activity.SetHomeActivity;
import com.bribetia.weixiaowang.personal.adapter.GalleryHorizontalRecyclerviewAdapter;
import com.bribetia.weixiaowang.personal.bean.ChildBean;
import com.bribetia.weixiaowang.personal.bean.UserBean;
import com.bribetia.weixiaowang.personal.bean.UserNumberBean;
import com.bribetia.weixiaowang.personal.customview.CrossRecyclerView;
import com.bribetia.weixiaowang.personal.customview.carrousel.Carousel;
import com.bribetia.weixiaowang.personal.customview.carrousel.CarouselAdapter;
import com.bribetia.weixiaowang.personal.customview.carrousel.MyAdapter;
import com.bribetia.weixiaowang.personal.customview.carrouselflow.LoopRotarySwitchView;
import com.bribetia.weixiaowang.shopping.activity.ShoppingCartActivity;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;
import com.bribetia.wwwdr.util.roundedImageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Every clickable view registers this fragment itself, so onClick tells them apart by view id
 * rather than by separate listener objects.
 */
public class PersonalCenterFragment extends Fragment implements View.OnClickListener {
	private TextView txt_personal_training; //培训
	private ImageView iv_personal_brack;
	private ImageButton ib_personal_set;
	private LinearLayout linear_my_collection,linear_my_shoopingcat,linear_my_message;
	private RelativeLayout rl_allorder ;
	private TextView txt_personal_payment,txt_personal_order,txt_personal_has_refund,txt_personal_no_refund;
	private RelativeLayout rl_personal_payment_order; //已付款订单
	private TextView txt_personal_boby,txt_personal_address,txt_personal_integral,txt_personal_activity;
	/**用户头像、名字、积分*/
	private RoundedImageView iv_personal_user_image; //头像
	private TextView iv_personal_user_name; //名字
	private TextView iv_personal_user_integral; //用户的积分
	/**底部页面显示数量（接口）*/
	private TextView txt_personal_user_fav_quantity,txt_personal_user_shop_cat_quantity,txt_personal_user_read_msg_quantity;
	
	private Context mContext;
	/**
	 * Stays null until the first profile response succeeds; onClick and initData both read it.
	 */
	private UserBean userBean; //用户数据信息的实体   接口
	private UserNumberBean userNumberBean; //数量显示实体

	/**child*/
	private CrossRecyclerView recyclerview;
	private GalleryHorizontalRecyclerviewAdapter galleryHorizontalRecyclerviewAdapter;
	/**
	 * Starts as an empty list, so the first adapter built in initView shows no children. Later it
	 * is reassigned, first to MyApplication.listChild and then to each parsed response.
	 */
	private ArrayList<ChildBean> list = new ArrayList<ChildBean>();
	/**加载imageview*/
	private FinalBitmap fb;
	
	/**已有孩子的显示*/
	private Carousel carousel;
	private MyAdapter adapter;
	/**旋转木马*/
	private LoopRotarySwitchView mLoopRotarySwitchView;  //旋转木马
	/**
	 * Holds one inflated item view per child; it is cleared before each rebuild so items are not
	 * added twice.
	 */
	private List<View> views = new ArrayList<View>();
	
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_fragment_personal_center, null);
		mContext = getActivity();
		// Created before initLooprotarySwitchViewData runs, because that method loads each child's
		// avatar through it.
		fb = FinalBitmap.create(mContext);
		// Order matters here: initListener and initLooprotarySwitchViewData both use view fields
		// that initView assigns.
		initView(view);
		initListener(); //点击事件
		initLooprotarySwitchViewData();
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The network calls start only here, after the view fields are set, because their success
		// callbacks write into those views.
		getUserInfo(); //加载用户信息
		getUserInfoNumber(); //底部数量显示的接口
		// Children are fetched only here and not in onResume, so the child list refreshes only
		// when the fragment's activity is created again.
		getChildInfo();//孩子信息
	}
	
	@SuppressLint("WrongViewCast")
	private void initView(View view) {
		txt_personal_training = (TextView) view.findViewById(R.id.txt_personal_training);   //培训
		iv_personal_brack = (ImageView) view.findViewById(R.id.iv_personal_brack);  //返回
		ib_personal_set = (ImageButton) view.findViewById(R.id.ib_personal_set);  //设置
		linear_my_collection = (LinearLayout) view.findViewById(R.id.linear_my_collection);	//收藏
		linear_my_shoopingcat = (LinearLayout) view.findViewById(R.id.linear_my_shoopingcat);  //购物车
		linear_my_message = (LinearLayout) view.findViewById(R.id.linear_my_message); //我的消息
		rl_allorder = (RelativeLayout) view.findViewById(R.id.rl_allorder); //全部订单
		txt_personal_payment = (TextView) view.findViewById(R.id.txt_personal_payment); //待付款
		txt_personal_order = (TextView) view.findViewById(R.id.txt_personal_order); //交易中
		txt_personal_has_refund = (TextView) view.findViewById(R.id.txt_personal_has_refund); //已退款
		txt_personal_no_refund = (TextView) view.findViewById(R.id.txt_personal_no_refund); //退款/售后
		rl_personal_payment_order = (RelativeLayout) view.findViewById(R.id.rl_personal_payment_order); //付款单
		txt_personal_boby = (TextView) view.findViewById(R.id.txt_personal_boby);  //宝贝
		txt_personal_address = (TextView) view.findViewById(R.id.txt_personal_address); //地址
		txt_personal_integral = (TextView) view.findViewById(R.id.txt_personal_integral); //积分
		txt_personal_activity = (TextView) view.findViewById(R.id.txt_personal_activity); //活动
		iv_personal_user_image = (RoundedImageView) view.findViewById(R.id.iv_personal_user_image); //头像
		iv_personal_user_name = (TextView) view.findViewById(R.id.iv_personal_user_name);  //名字
		iv_personal_user_integral = (TextView) view.findViewById(R.id.iv_personal_user_integral); //积分
		txt_personal_user_fav_quantity = (TextView) view.findViewById(R.id.txt_personal_user_fav_quantity); //底部显示数量
		txt_personal_user_shop_cat_quantity = (TextView) view.findViewById(R.id.txt_personal_user_shop_cat_quantity); //底部显示数量
		txt_personal_user_read_msg_quantity = (TextView) view.findViewById(R.id.txt_personal_user_read_msg_quantity);  //底部显示数量
		/*child*/
		recyclerview = (CrossRecyclerView) view.findViewById(R.id.recyclerview);  //孩子列表
		// The layout manager must be attached before the adapter so the children lay out side by
		// side.
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);  //水平
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向，不设置默认为Vertical纵向
        recyclerview.setLayoutManager(layoutManager);	
		// On the first creation, list is still the empty field value, so this adapter shows
		// nothing until getChildInfo replaces it.
		galleryHorizontalRecyclerviewAdapter = new GalleryHorizontalRecyclerviewAdapter(mContext, list);
		recyclerview.setAdapter(galleryHorizontalRecyclerviewAdapter);	
		/*****已有孩子的显示*****/
		/*Carousel*/
		carousel = (Carousel) view.findViewById(R.id.carousel);
		/*LoopRotarySwitchView*/
        mLoopRotarySwitchView = (LoopRotarySwitchView) view.findViewById(R.id.looprotaryswitchview);  //木马
	}
	
	
	/**旋转木马显示孩子头像和名字*/
	private void initLooprotarySwitchViewData() {
		// This replaces the field only. The RecyclerView adapter built in initView keeps the list
		// object it was given, and the rotary view is filled from MyApplication.listChild as it
		// stands when the view is created, and again when the child list arrives.
		list = MyApplication.listChild;  //孩子的集合
		// Clearing first makes the method safe to call again, as getChildInfo does after fresh
		// data arrives.
		views.clear();
		// One item view is inflated per child and given its name and avatar. An empty list adds no
		// views and leaves the rotary view empty.
		for (int i = 0; i < list.size(); i++) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_personal_child_item, null);
			// A new holder is made for each item; the shared field only ends up pointing at the
			// last one built.
			viewHolder = new ViewHolder();
			viewHolder.iv_personal_chaild_item_imageview = (CircleImageView) view.findViewById(R.id.iv_personal_chaild_item_imageview);
			viewHolder.txt_personal_chaild_item_name = (TextView) view.findViewById(R.id.txt_personal_chaild_item_name);
			
			viewHolder.txt_personal_chaild_item_name.setText(list.get(i).getName()); //名字
			fb.display(viewHolder.iv_personal_chaild_item_imageview, list.get(i).getAvatar()); //头像
			views.add(view);
		}
		// Views are added in list order; addView appends, so the caller must clear the rotary view
		// first when rebuilding.
		for (int i = 0; i < views.size(); i++) {
			mLoopRotarySwitchView.addView(views.get(i));
		}
		mLoopRotarySwitchView.setMultiple(3.5f);// 设置系数
		mLoopRotarySwitchView.setR(300);// 设置半径
	}
	
	
	/**
	 * Shared scratch holder for the loop in initLooprotarySwitchViewData; it carries no state
	 * between calls.
	 */
	ViewHolder viewHolder=null;
	class ViewHolder{
		CircleImageView iv_personal_chaild_item_imageview;
		TextView txt_personal_chaild_item_name;
	}

	/**
	 * Binds the carousel to the current list field and attaches toast feedback for click, select
	 * and long-click events.
	 */
	private void initChildImage() {
		adapter = new MyAdapter(mContext,list);
		carousel.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		carousel.setGravity(Gravity.CENTER);
		
		carousel.setOnItemClickListener(
				new CarouselAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(CarouselAdapter<?> carouselBaseAdapter, View view, int position, long l) {
						// Each click shows the position, then asks the carousel to scroll to that
						// position.
						Toast.makeText(mContext, "The item '" + position + "' has been clicked", Toast.LENGTH_SHORT).show();
						carousel.scrollToChild(position);
					}
				});
		carousel.setOnItemSelectedListener(new CarouselAdapter.OnItemSelectedListener() {
			@Override
			public void onItemSelected(CarouselAdapter<?> parent, View view, int position, long id) {
				Toast.makeText(mContext, "The item" + position, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onNothingSelected(CarouselAdapter<?> parent) {
			}
			
		});
		carousel.setOnItemLongClickListener(new CarouselAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(CarouselAdapter<?> carouselBaseAdapter, View view, int position, long id) {
				Toast.makeText(mContext, "The item '" + position + "' has been long clicked", Toast.LENGTH_SHORT).show();
				carousel.scrollToChild(position);
				return false;
			}
			
		});	
	}
	
	private void initData() {
		// An empty avatar string skips loading, so the image view keeps whatever the layout gave
		// it.
		if (!userBean.getAvatar().equals("")) {
			fb.display(iv_personal_user_image, userBean.getAvatar()); //头像
		}
		// The name and role are joined as nick(role), for example nick "Lin" with role "parent"
		// gives "Lin(parent)"; the points line adds the suffix 积分 after the score.
		iv_personal_user_name.setText(userBean.getNick_name()+"("+userBean.getRole()+")"); //显示名字和角色
		iv_personal_user_integral.setText(userBean.getScore_quantity()+"积分");  //显示积分
	}
	
	private void initDataNumber() {
		// Each count getter's value goes straight to setText, one field per bottom counter.
		txt_personal_user_fav_quantity.setText(userNumberBean.getFav_quantity()); //收藏的商品数量
		txt_personal_user_shop_cat_quantity.setText(userNumberBean.getShop_cart_item_quantity()); //购物车数量
		txt_personal_user_read_msg_quantity.setText(userNumberBean.getNo_read_msg_quantity()); //未读信息数量
	}
	
	private void initListener() {
		iv_personal_brack.setOnClickListener(this); //返回到首页fragment
		ib_personal_set.setOnClickListener(this); //跳转到设置页面
		//收藏、购物车、消息  跳转页面
		linear_my_collection.setOnClickListener(this);
		linear_my_shoopingcat.setOnClickListener(this);
		linear_my_message.setOnClickListener(this);
		//订单和付款单
		rl_allorder.setOnClickListener(this);
		txt_personal_payment.setOnClickListener(this);
		txt_personal_order.setOnClickListener(this);
		txt_personal_has_refund.setOnClickListener(this);
		txt_personal_no_refund.setOnClickListener(this);
		rl_personal_payment_order.setOnClickListener(this);
		//宝贝、地址、积分、活动
		txt_personal_boby.setOnClickListener(this);
		txt_personal_address.setOnClickListener(this);
		txt_personal_integral.setOnClickListener(this);
		txt_personal_activity.setOnClickListener(this);
		//培训
		txt_personal_training.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids not listed fall through to the default case and
		// do nothing.
		switch (v.getId()) {
		case R.id.iv_personal_brack:
			//返回按钮，跳转到首页fragment
			switchFragment(new HomeFragment());	
			break;
		case R.id.ib_personal_set:
			//设置按钮，跳转到set页面
			Intent intent = new Intent(mContext,SetHomeActivity.class);
			// userBean is null until a getUserInfo response has succeeded; the settings page then
			// starts with empty values and loads the profile itself.
			intent.putExtra("Avatar", userBean == null ? "" : userBean.getAvatar());
			intent.putExtra("Role", userBean == null ? "" : userBean.getRole());
			startActivity(intent);
			break;	
		case R.id.linear_my_collection:
			//跳转到收藏
			Intent intent2 = new Intent(mContext,MyCollectionFragmentActivity.class);
			startActivity(intent2);
			break;	
		case R.id.linear_my_shoopingcat:
			//跳转到购物车
			Intent intent3 = new Intent(mContext,ShoppingCartActivity.class);
			startActivity(intent3);
			break;	
		case R.id.linear_my_message:
			//跳转到消息
			Intent intent4 = new Intent(mContext,MyMessageFragmentActivity.class);
			startActivity(intent4);
			break;	
		//已有订单和付款单
		case R.id.rl_allorder:
			//全部订单 0
			Intent intent12 = new Intent(mContext,MyOrderFragmentActivity.class);
			// Every order entry opens the same activity, differing only in the "codename" string
			// extra, which runs from "0" to "4".
			intent12.putExtra("codename", "0");
			startActivity(intent12);
			break;
		case R.id.txt_personal_payment:
			//待付款  1
			Intent intent5 = new Intent(mContext,MyOrderFragmentActivity.class);
			intent5.putExtra("codename", "1");
			startActivity(intent5);
			break;
		case R.id.txt_personal_order:
			//交易中  2
			Intent intent6= new Intent(mContext,MyOrderFragmentActivity.class);
			intent6.putExtra("codename", "2");
			startActivity(intent6);
			break;
		case R.id.txt_personal_no_refund:
			//退款/售后 3
			Intent intent7= new Intent(mContext,MyOrderFragmentActivity.class);
			intent7.putExtra("codename", "3");
			startActivity(intent7);
			break;
		case R.id.txt_personal_has_refund:
			//已退款  4
			Intent intent8= new Intent(mContext,MyOrderFragmentActivity.class);
			intent8.putExtra("codename", "4");
			startActivity(intent8);
			break;
		case R.id.rl_personal_payment_order:
			//已有付款单
			Intent intent9 = new Intent(mContext,PaymentHasBeenActivity.class);
			startActivity(intent9);
			break;
		//宝贝、地址、积分、 训练、活动
		case R.id.txt_personal_boby:
			//宝贝跳转到孩子管理页面
			Intent intent10 = new Intent(mContext,MyChildrenManageActivity.class);
			startActivity(intent10);
			break;
		case R.id.txt_personal_address:
			//地址跳转到地址管理页面
			Intent intent11 = new Intent(mContext,MyAddressManageActivity.class);
			startActivity(intent11);
			break;
		case R.id.txt_personal_integral:
			//跳转到积分
			Intent intent13 = new Intent(mContext,MyIntegralFragementActivity.class);
			startActivity(intent13);
			break;
		case R.id.txt_personal_activity:
			//跳转到活动
			Intent intent14 = new Intent(mContext,MyActivitiesActivity.class);
			// Activities and training open the same activity, differing only in the "type" and
			// "cls" string extras.
			intent14.putExtra("type", "1");
			intent14.putExtra("cls", "14");
			startActivity(intent14);
			break;
		case R.id.txt_personal_training:
			//跳转到训练
			Intent intent15 = new Intent(mContext,MyActivitiesActivity.class);
			intent15.putExtra("type", "2");
			intent15.putExtra("cls", "19");
			startActivity(intent15);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 返回到首页里面的fragment
	 * @param fragment
	 */
	private void switchFragment(Fragment fragment){
		// A detached fragment has no activity, and the swap is then skipped without error.
		if (getActivity() != null) {
			// The cast needs the host to be MainActivity; any other host throws ClassCastException
			// here.
			MainActivity ra = (MainActivity) (getActivity());
			ra.switchContent(fragment);
		}
	}
	

	/**
	 * 加载用户详情
	 */
	private void getUserInfo() {
		FinalHttp fh = new FinalHttp();
		// The uid is appended with "&", so the base URL constant is expected to carry its own
		// query string already.
		String url =API.USER_SHOW + "&_uid=" + MyApplication.uid;
		// All three requests use the same pattern: a new FinalHttp per call, empty start and
		// progress hooks, and work only on success.
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failure only calls the superclass, so the views keep their previous text and
				// userBean keeps its last value, or null.
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				// The field is assigned before initData runs, because initData reads userBean
				// rather than taking a parameter.
				userBean = UserBean.parse(t);
				initData();
			}
		});
	}
	
	/**
	 * 获取收藏、购物车、未读消息数量
	 */
	private void getUserInfoNumber() {
		FinalHttp fh = new FinalHttp();
		String url =API.USER_QUANTITY + "&_uid=" + MyApplication.uid;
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
			public void onSuccess(String t) {
				// Assigned before initDataNumber, which reads the field.
				userNumberBean = UserNumberBean.parse(t);
				initDataNumber();
			}
		});
	}
	
	/**
	 * 获取所有存储的Child
	 */
	private void getChildInfo() {
		FinalHttp fh = new FinalHttp();
		String url =API.CHILD_LIST + "&_uid=" + MyApplication.uid;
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
			public void onSuccess(String t) {
				// The horizontal child list and the rotary view both show the children that
				// arrived; MyApplication.listChild keeps them for the rotary view.
				list = ChildBean.parse(t);
				// A new adapter is built because the one from initView still holds the old list
				// object; reassigning the field alone would not change what it shows.
				galleryHorizontalRecyclerviewAdapter = new GalleryHorizontalRecyclerviewAdapter(mContext, list);
				recyclerview.setAdapter(galleryHorizontalRecyclerviewAdapter);
				MyApplication.listChild = list;
				// The views list and the rotary view's children are both emptied before the
				// rebuild, so the new children replace the old ones instead of being appended.
				views.clear();
				mLoopRotarySwitchView.removeAllViews();
				// The rebuild reads MyApplication.listChild, which was just set to the parsed
				// list, so the rotary view and the horizontal list show the same children.
				initLooprotarySwitchViewData();
			}
		});
	}
	
	@Override
	public void onResume() {
		// onResume also runs right after onActivityCreated, so on first display the profile and
		// counts are each requested twice. Later resumes, such as returning from the cart, refresh
		// them again.
		super.onResume();
		getUserInfo();
		getUserInfoNumber();
	}
}
