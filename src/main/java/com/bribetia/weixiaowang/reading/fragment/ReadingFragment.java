/*
 * Builds the reading home screen. onCreateView finds the views, sizes the ad carousel, requests
 * the ads, wires the click and scroll listeners and registers a touch listener with MainActivity.
 * onActivityCreated then loads the home-page data, which ReadingItemView draws into linear_view
 * and which is given the handler. A handler message with what 0, and every onResume while logged
 * in, refreshes the cart badge from the server. The button bar stays pinned under the title while
 * the scroll view moves, and horizontal flings go to HomeFragment or to the category screen.
 */
package com.bribetia.weixiaowang.reading.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.weixiaowang.bean.HomePageBean;
import com.bribetia.weixiaowang.bean.advertisingBean;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.common.MyPagerGalleryView;
import com.bribetia.weixiaowang.fragment.HomeFragment;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.personal.fragment.PersonalCenterFragment;
import com.bribetia.weixiaowang.reading.CustomView.CustomScrollView;
import com.bribetia.weixiaowang.reading.activity.BookDetailsActivity;
import com.bribetia.weixiaowang.reading.activity.BookSearchActivity;
import com.bribetia.weixiaowang.shopping.activity.ShoppingCartActivity;
import com.bribetia.weixiaowang.shopping.bean.ShoppingCartBean;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

public class ReadingFragment extends Fragment implements CustomScrollView.Callbacks,View.OnClickListener {
	
	/**
	 * Static, and set to the hosting activity in onCreateView; doResult casts it to Activity to
	 * set transitions.
	 */
	public static Context mContext;
	private ShoppingCartBean shoppingBean;//购物车
	private CustomScrollView sv;
	private View view_PlaceHolder;
	private LinearLayout ll_button ;
	private FrameLayout ll_title;
	//分类按钮
	private ImageButton imgbtn_recommend;
	private ImageButton imgbtn_classify;
	private ImageButton imgbtn_favorable;
	private ImageButton imgbtn_new;
	private ImageButton imgbtn_search;
	//广告轮播图
	private MyPagerGalleryView gallery;
	private TextView adgallerytxt;
	//广告列表
	public ArrayList<advertisingBean.advertisingBeanInfo> adList = new ArrayList<advertisingBean.advertisingBeanInfo>();
	private String[] txtViewpager;
	private LinearLayout ovalLayout;
	//GridView
	private GridView gv_lib;
	private String userid;
	private LinearLayout linear_view;
	//Text 个人中心购物车数字
	private TextView txt_read_book_shopping_number;
	//imgbtn导航
	private ImageButton ib_read_home_shopping;
	private ImageButton ib_read_home_personal;
	private ImageButton ib_read_home;
	private ReadingItemView readingItemView;
	private GestureDetector gestureDetector;
	private HomePageBean homePageBean;
	/**
	 * Action codes that onFling passes to doResult.
	 */
	final int RIGHT = 0;
	final int LEFT = 1;
	private MainActivity.MyOnTouchListener myOnTouchListener;
	/**
	 * Runs on the main thread; this handler is passed to ReadingItemView.initViewData, the only
	 * place in this class where it leaves.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				itemllShoppingNumber();
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.read_homepage, null);
		mContext = getActivity();
		initView(view);
		initTopGallery(view);
		initData();
		setListener();
		initState();
		readingItemView = new ReadingItemView(getActivity());
		// The touch listener registered in setListener reads this field, so it must be set before
		// any touch reaches that listener.
		gestureDetector = new GestureDetector(mContext, gestureListener);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so readingItemView and linear_view already exist when this
		// request starts.
		itemllHomePage();
	}
	/**
	 * 方法描述：初始化广告轮播图
	 * @param view
	 */
	private void initTopGallery(View view) {
		//动态设置比例
		WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The carousel height is half the display width, e.g. a 1080-pixel-wide screen gives 1080
		// by 540.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width/2);
		gallery = (MyPagerGalleryView) view.findViewById(R.id.adgallery);
		gallery.setLayoutParams(params);
		ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout1);
		adgallerytxt = (TextView) view.findViewById(R.id.adgallerytxt);
		gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
			@Override
			public void onItemClick(int curIndex) {
				if(adList.get(curIndex).getCls() != null ){
					// cls arrives as a string, and a non-numeric value would throw
					// NumberFormatException here; only the value 2 is handled, opening book
					// details with the ad's srcid as "id".
					int cls = Integer.valueOf(adList.get(curIndex).getCls());
					switch(cls){
					//跳转到书籍详情页面
					case 2:
								Intent intent = new Intent(getActivity(), BookDetailsActivity.class);
								intent.putExtra("id", adList.get(curIndex).getSrcid());
								intent.putExtra("cls", "2");
								startActivity(intent);
						break;
					}
				}
			}
		});
	
	}

	private void initView(View view) {
		sv = (CustomScrollView) view.findViewById(R.id.myscrollview);
		view_PlaceHolder = view.findViewById(R.id.viewplace);
		ll_button = (LinearLayout) view.findViewById(R.id.ll_button);
		ll_title = (FrameLayout) view.findViewById(R.id.homepage_title);
		imgbtn_recommend = (ImageButton) view.findViewById(R.id.book_recommend_button);
		imgbtn_classify = (ImageButton) view.findViewById(R.id.book_classify_button);
		imgbtn_favorable = (ImageButton) view.findViewById(R.id.book_todayfavorable_button);
		imgbtn_new = (ImageButton) view.findViewById(R.id.book_newestputaway_button);
		imgbtn_search = (ImageButton) view.findViewById(R.id.btn_search);
		gv_lib = (GridView) view.findViewById(R.id.gridview);
		linear_view = (LinearLayout) view.findViewById(R.id.linear_view);
		txt_read_book_shopping_number = (TextView) view.findViewById(R.id.txt_read_book_shopping_number);
		ib_read_home_shopping = (ImageButton) view.findViewById(R.id.ib_read_home_shopping);
		ib_read_home_personal = (ImageButton) view.findViewById(R.id.ib_read_home_personal);
		ib_read_home = (ImageButton) view.findViewById(R.id.ib_read_home);
	}

	private void initData() {
		//获取服务器数据
		//广告数据
		itemllAdvertising();
	}

	private void setListener() {
		//监听滑动事件
		sv.setCallbacks(this);
		//监听点击事件
		imgbtn_classify.setOnClickListener(this);
		imgbtn_favorable.setOnClickListener(this);
		imgbtn_new.setOnClickListener(this);
		imgbtn_recommend.setOnClickListener(this);
		imgbtn_search.setOnClickListener(this);
		//监听导航ImgButton
		ib_read_home_shopping.setOnClickListener(this);
		ib_read_home_personal.setOnClickListener(this);
		ib_read_home.setOnClickListener(this);
		//监听滑动事件
		myOnTouchListener = new MainActivity.MyOnTouchListener() {
			
			@Override
			public boolean onTouch(MotionEvent ev) {
				// Every event MainActivity forwards goes through the gesture detector, so onFling
				// in gestureListener decides the swipe actions.
				boolean result = gestureDetector.onTouchEvent(ev);
				return result;
			}
		};
		((MainActivity)getActivity()).registerMyOnTouchListener(myOnTouchListener);
	}

	/**
	 * 方法描述：初始化
	 */
	private void initState() {
		
		// 确认button的位置
		sv.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Called on every layout pass, so the bar and title positions are
						// reapplied whenever the content's size changes, not only when it scrolls.
						onScrollChanged(sv.getScrollY());
					}
				});

	}

	@Override
	public void onScrollChanged(int scrollY) {
		// The bar never rises above the placeholder: with a placeholder top of 600, scrollY 200
		// gives 600 (it sits in place), and scrollY 900 gives 900, so it stays at the top of the
		// visible area.
		ll_button.setTranslationY(Math.max(view_PlaceHolder.getTop(), scrollY));
		//如果 y＞ top,
		if(scrollY > view_PlaceHolder.getTop()){
			// Slightly see-through only while it is pinned over scrolled content.
			ll_button.setAlpha((float) 0.95);
		}else{
			ll_button.setAlpha((float) 1.0);
		}
		// With top 600, height 100 and scrollY 300, the result is min(0, 200) = 0, so the title
		// stays; at scrollY 550 it is -50, so the title slides up by 50.
		ll_title.setTranslationY(Math.min(0, view_PlaceHolder.getTop()
				- view_PlaceHolder.getHeight() - scrollY));

	}

	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onUpOrCancelMotionEvent() {
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		//个人中心
		case R.id.ib_read_home_personal:
			// Writes isGotoLogin "0" before the login check, on both the logged-in path and the
			// logged-out one.
			changeisGotoLogin();
			userid = getActivity().getSharedPreferences("WeiXiaoWang", getActivity().MODE_PRIVATE)
					.getString("userid", "");
		// An empty stored userid means no one is logged in, so the login screen opens instead.
		if (userid.equals("")) {
			gotoLogin();
		}else{
			MyApplication.isRead = true;
			MyApplication.readNumber = -1;
			switchFragment(new PersonalCenterFragment());
		}
		break;
        //搜索按钮
		case R.id.btn_search:
			Intent intent = new Intent(getActivity(),BookSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.ib_read_home_shopping:
			//购物车
			changeisGotoLogin();
			userid = getActivity().getSharedPreferences("WeiXiaoWang", getActivity().MODE_PRIVATE)
					.getString("userid", "");
			// Same check as the personal-center button; when logged out, return ends the handler
			// without opening the cart.
			if (userid.equals("")) {
				gotoLogin();
				return ;
			}
			Intent shoppingCart = new Intent(mContext, ShoppingCartActivity.class);
			startActivity(shoppingCart);
			break;
		case R.id.book_recommend_button:
			//为你推荐
			Intent intent1 = new Intent(mContext, ReadingHomeFragmentActivity.class);
			// The category is set both as an intent extra and on the static
			// ReadingHomeFragmentActivity.category; the left fling in doResult sets only the
			// extra.
			intent1.putExtra("category", 0);
			ReadingHomeFragmentActivity.category = 0;
			startActivity(intent1);
			break;
		case R.id.book_classify_button:
			//分类书籍
			Intent intent2 = new Intent(mContext, ReadingHomeFragmentActivity.class);
			intent2.putExtra("category", 1);
			ReadingHomeFragmentActivity.category = 1;
			startActivity(intent2);
			break;
		case R.id.book_todayfavorable_button:
			//今日特惠
			Intent intent3 = new Intent(mContext, ReadingHomeFragmentActivity.class);
			ReadingHomeFragmentActivity.category = 2;
			intent3.putExtra("category", 2);
			startActivity(intent3);
			break;
		case R.id.book_newestputaway_button:
			//最新上架
			Intent intent4 = new Intent(mContext, ReadingHomeFragmentActivity.class);
			ReadingHomeFragmentActivity.category = 3;
			intent4.putExtra("category", 3);
			startActivity(intent4);
			break;
			//导航伪Bar
		case R.id.ib_read_home:
			switchFragment(new HomeFragment());
			break;
		default:
			break;
		}
	}

	//广告轮播
private void itemllAdvertising() {
	// 实例化FinalHttp
	FinalHttp fh = new FinalHttp();
	
	// cls=2 asks for the ads of this section; the same value is what the click listener opens as a
	// book.
	String url = new StringBuilder(HttpUtil.Host + "api/res/advert?cls=2")
			.toString();

	fh.get(url, new AjaxCallBack<String>() {

		@Override
		public void onLoading(long count, long current) {
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
		}

		@Override
		public void onSuccess(String t) {
			// adList is replaced here; the carousel click listener reads the field at click time,
			// so it always indexes the latest list.
			adList = advertisingBean.parse(t).getList();
			if(adList.size()>0){
				//添加文本轮播的数据
				txtViewpager = new String[adList.size()];
				// Titles are copied in adList order, so caption i belongs to ad i.
				for (int i = 0; i < adList.size(); i++) {
					txtViewpager[i] = adList.get(i).getTitle();
				}
			gallery.start(getActivity(), null, adList, 3000,
					ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal, adgallerytxt,
					txtViewpager);
			}
		}

		@Override
		public void onStart() {
		}
	});
}
	/**
	 * 方法描述：读书首页信息
	 */
	private void itemllHomePage() {
		// 实例化FinalHttp
		FinalHttp fh = new FinalHttp();
		
		String url = API.BOOK_HOMEPAGE;

		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				try {
					// A JSONException from parsing is printed and the views are left unfilled.
					homePageBean = HomePageBean.parseHomePageData(t);
					readingItemView.initViewData(homePageBean, linear_view,handler);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
			}
		});
	}
	/**
	 * 方法描述：显示顶部购物车数
	 */
	private void itemllShoppingNumber() {
		// 实例化FinalHttp
		FinalHttp fh = new FinalHttp();
		
		// uid is added straight after the "_uid=" text, so the URL's form depends on how
		// API.SHOP_CART_LIST ends.
		String url = API.SHOP_CART_LIST + "_uid=" + MyApplication.uid;
		
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				shoppingBean = ShoppingCartBean.parse(t);
				// The badge shows only when fee info exists and the total is not "0"; e.g. "3"
				// shows 3, while "0" or missing info hides it.
				if(shoppingBean.getFeeDataInfo() != null && !shoppingBean.getFeeDataInfo().getItem_sum_quantity().equals("0")){
					txt_read_book_shopping_number.setVisibility(View.VISIBLE);
					txt_read_book_shopping_number.setText(shoppingBean.getFeeDataInfo().getItem_sum_quantity() + "");
				}else{
					txt_read_book_shopping_number.setVisibility(View.GONE);
				}
			}

			@Override
			public void onStart() {
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		//已登录时刷新购物车数量
		if (!MyApplication.uid.equals("")) {
			// An empty MyApplication.uid means logged out, and then the badge keeps whatever state
			// it had.
			itemllShoppingNumber();
		}
	}
	@Override
	public void onDestroy() {
		// Unregisters the same listener instance registered in setListener, so MainActivity stops
		// forwarding touches to a destroyed fragment.
		super.onDestroy();
		((MainActivity)getActivity()).unregisterMyOnTouchListener(myOnTouchListener);
	}
	//前去登陆界面
	private void gotoLogin() {
		Intent intent = new Intent(getActivity(), NewLoginActivity.class);
		startActivity(intent);
	}
	/**
	 * 配置是否需要跳转Login
	 */
	private void changeisGotoLogin() {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("WeiXiaoWang", getActivity().MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putString("isGotoLogin", "0");
		// commit writes the preference synchronously before the method returns.
		editor.commit();
	}
	private void switchFragment(Fragment fragment) {
		// A detached fragment has no activity, so the switch is skipped; the switch itself goes
		// through the static MainActivity.context, not getActivity.
		if (getActivity() == null) {
			return;
		}
		MainActivity mainActivity =  (MainActivity)MainActivity.context;
		mainActivity.switchContent(fragment);
	}
	public void doResult(int action) {

		switch (action) {
		case RIGHT:

			// Right fling: swap to HomeFragment and slide out to the right.
			switchFragment(new HomeFragment());
			((Activity) mContext)
					.overridePendingTransition(0,
							R.anim.base_slide_right_out);
			break;

		case LEFT:
			// Left fling: open the category screen at category 0 with a slide-in from the right.
			Intent intent = new Intent();
			intent.setClass(mContext, ReadingHomeFragmentActivity.class);     
			intent.putExtra("category", 0);
			startActivity(intent);
			((Activity) mContext)
			.overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;

		
		default:
			break;

		}

	}
	/**
	 * Only onFling acts; the other callbacks return false or do nothing.
	 */
	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Pixel and pixel-per-second thresholds: a fling from x 900 to x 400 moves 500 > 400
			// and, at velocity 350 > 300, counts as LEFT.
			int verticalMinDistance = 400;
			int minVelocity = 300;

			// 向左滑动
			if (e1.getX() - e2.getX() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {

				doResult(LEFT);
			} else if (e2.getX() - e1.getX() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {
				// 向右滑动

				doResult(RIGHT);
			}
			// Returns false even when a swipe was handled, and onTouch passes that value back to
			// MainActivity.
			return false;
		}

	};
}
