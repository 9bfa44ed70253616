/*
 * Builds the home screen hosted by MainActivity: an advertising carousel sized to the screen,
 * tiles that swap MainActivity's content to other sections, and a shopping-cart entry that
 * requires a stored user id. Ads come from a GET to the home-page advert endpoint. On success, the
 * parsed list replaces adList and feeds the carousel, whose taps dispatch on each ad's numeric
 * cls. MainActivity forwards touch events through a registered listener to a GestureDetector,
 * where a long, fast leftward fling opens the reading section. The listener is registered in
 * onCreateView and removed in onDestroy, and analytics page tracking is opened in onResume and
 * closed in onPause.
 */
package com.bribetia.weixiaowang.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetia.weixiaowang.bean.advertisingBean;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.common.MyPagerGalleryView;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.magazine.MagazineDetailActivity;
import com.bribetia.weixiaowang.newactivity.activity.ActivityDetailActivity;
import com.bribetia.weixiaowang.newactivity.fragment.ActivityFragment;
import com.bribetia.weixiaowang.newbaby.fragment.NewBabyFragment;
import com.bribetia.weixiaowang.reading.fragment.ReadingFragment;
import com.bribetia.weixiaowang.shopping.activity.ShoppingCartActivity;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.WebActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private ImageView img_menu;

    private ImageView img_magazine, img_read, img_baby_go, img_activity, img_classroom;
    private RelativeLayout rl_shopcart;
    private MyPagerGalleryView gallery;
    private LinearLayout ovalLayout;
    private TextView adgallerytxt;
    private int[] imageId = new int[]{R.drawable.ad, };
    /**
     * Starts empty and is replaced wholesale by the network response, so carousel click indexes
     * always refer to the most recently parsed list.
     */
    public ArrayList<advertisingBean.advertisingBeanInfo> adList = new ArrayList<advertisingBean.advertisingBeanInfo>();
    /**
     * Ad titles in the same order as adList, rebuilt on each successful load and handed to the
     * carousel for its caption view.
     */
    private String[] txtViewpager;
    
    private ImageView trainImageView;
    
    
    /**
     * Direction codes passed from the fling handler to doResult.
     */
    final int RIGHT = 0;
	final int LEFT = 1;
	private GestureDetector gestureDetector;
	
	
	/**
	 * Held in a field so the same instance registered with MainActivity in onCreateView can be
	 * unregistered in onDestroy.
	 */
	private MainActivity.MyOnTouchListener myOnTouchListener;
	
    public HomeFragment() {

    }


	/**
	 * Wires every clickable view to onClick and sizes the carousel before starting the ad request.
	 * It then hooks gesture detection into MainActivity, so the host activity must be a
	 * MainActivity or the casts here throw.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_two, container, false);

        img_menu = (ImageView) view.findViewById(R.id.img_menu);
        img_menu.setOnClickListener(this);

        img_magazine = (ImageView) view.findViewById(R.id.img_magazine);
        img_magazine.setOnClickListener(this);

        img_read = (ImageView) view.findViewById(R.id.img_read);
        img_read.setOnClickListener(this);
        
        img_classroom = (ImageView) view.findViewById(R.id.img_classroom);
        img_classroom.setOnClickListener(this);

        img_activity = (ImageView) view.findViewById(R.id.img_activity);
        img_activity.setOnClickListener(this);

        rl_shopcart = (RelativeLayout) view.findViewById(R.id.rl_shopcart);
        rl_shopcart.setOnClickListener(this);

        img_baby_go = (ImageView) view.findViewById(R.id.img_baby_go);
        img_baby_go.setOnClickListener(this);

        trainImageView = (ImageView)view.findViewById(R.id.iv_train);
        trainImageView.setOnClickListener(this);
        
        // The carousel takes the full display width and half of it as height, e.g. a
        // 1080-pixel-wide display gives a 1080x540 gallery.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 2);
        gallery = (MyPagerGalleryView) view.findViewById(R.id.adgallery);
        gallery.setLayoutParams(params);
        ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout1);
        adgallerytxt = (TextView) view.findViewById(R.id.adgallerytxt);

        // curIndex indexes into adList as it stands at click time, which is the list last passed
        // to gallery.start.
        gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {

            @Override
            public void onItemClick(int curIndex) {
            	// cls is parsed with Integer.valueOf, so it must be a decimal integer string; any
            	// value without a case, such as 11 or 13, falls to default and nothing opens.
            	switch (Integer.valueOf(adList.get(curIndex).getCls())) {
				// The magazine case sends cls "2" to the detail screen, while cases 2 and 12 send
				// "1"; the extra is a String here, unlike the web cases.
				case 1://杂志
            		   Intent i2 = new Intent(getActivity(), MagazineDetailActivity.class);
                       i2.putExtra("goods_id", adList.get(curIndex).getSrcid());
                       i2.putExtra("goods_logo", adList.get(curIndex).getLogo());
                       i2.putExtra("cls", "2");
                       startActivity(i2);
                       
					break;
				case 2://幼儿园
            		   Intent iy = new Intent(getActivity(), MagazineDetailActivity.class);
                       iy.putExtra("goods_id", adList.get(curIndex).getSrcid());
                       iy.putExtra("goods_logo", adList.get(curIndex).getLogo());
                       iy.putExtra("cls", "1");
                       startActivity(iy);
					break;
				// Cases 3 through 10 behave identically and open WebActivity, passing cls as an
				// Integer extra rather than a String.
				case 3://跳转外部链接
            		   Intent i = new Intent(getActivity(), WebActivity.class);
                       i.putExtra("id", adList.get(curIndex).getSrcid());
                       i.putExtra("title", adList.get(curIndex).getTitle());
                       i.putExtra("goods_logo", adList.get(curIndex).getLogo());
                       i.putExtra("cls", Integer.valueOf(adList.get(curIndex).getCls()));
                       startActivity(i);
					break;
				case 4://跳转外部链接
            		   Intent i4 = new Intent(getActivity(), WebActivity.class);
                       i4.putExtra("id", adList.get(curIndex).getSrcid());
                       i4.putExtra("title", adList.get(curIndex).getTitle());
                       i4.putExtra("goods_logo", adList.get(curIndex).getLogo());
                       i4.putExtra("cls", Integer.valueOf(adList.get(curIndex).getCls()));
                       startActivity(i4);
					break;case 5://跳转外部链接
	            		   Intent i5 = new Intent(getActivity(), WebActivity.class);
	                       i5.putExtra("id", adList.get(curIndex).getSrcid());
	                       i5.putExtra("title", adList.get(curIndex).getTitle());
	                       i5.putExtra("goods_logo", adList.get(curIndex).getLogo());
	                       i5.putExtra("cls", Integer.valueOf(adList.get(curIndex).getCls()));
	                       startActivity(i5);
					break;case 6://跳转外部链接
	            		   Intent i6 = new Intent(getActivity(), WebActivity.class);
	                       i6.putExtra("id", adList.get(curIndex).getSrcid());
	                       i6.putExtra("title", adList.get(curIndex).getTitle());
	                       i6.putExtra("goods_logo", adList.get(curIndex).getLogo());
	                       i6.putExtra("cls", Integer.valueOf(adList.get(curIndex).getCls()));
	                       startActivity(i6);
					break;case 7://跳转外部链接
	            		   Intent i7 = new Intent(getActivity(), WebActivity.class);
	                       i7.putExtra("id", adList.get(curIndex).getSrcid());
	                       i7.putExtra("title", adList.get(curIndex).getTitle());
	                       i7.putExtra("goods_logo", adList.get(curIndex).getLogo());
	                       i7.putExtra("cls", Integer.valueOf(adList.get(curIndex).getCls()));
	                       startActivity(i7);
					break;case 8://跳转外部链接
	            		   Intent i8 = new Intent(getActivity(), WebActivity.class);
	                       i8.putExtra("id", adList.get(curIndex).getSrcid());
	                       i8.putExtra("title", adList.get(curIndex).getTitle());
	                       i8.putExtra("goods_logo", adList.get(curIndex).getLogo());
	                       i8.putExtra("cls", Integer.valueOf(adList.get(curIndex).getCls()));
	                       startActivity(i8);
					break;case 9://跳转外部链接
	            		   Intent i9 = new Intent(getActivity(), WebActivity.class);
	                       i9.putExtra("id", adList.get(curIndex).getSrcid());
	                       i9.putExtra("title", adList.get(curIndex).getTitle());
	                       i9.putExtra("goods_logo", adList.get(curIndex).getLogo());
	                       i9.putExtra("cls", Integer.valueOf(adList.get(curIndex).getCls()));
	                       startActivity(i9);
					break;
				case 10://跳转外部链接
            		   Intent i10 = new Intent(getActivity(), WebActivity.class);
                       i10.putExtra("id", adList.get(curIndex).getSrcid());
                       i10.putExtra("title", adList.get(curIndex).getTitle());
                       i10.putExtra("goods_logo", adList.get(curIndex).getLogo());
                       i10.putExtra("cls", Integer.valueOf(adList.get(curIndex).getCls()));
                       startActivity(i10);
					break;
				case 12:
            		   Intent i122 = new Intent(getActivity(), MagazineDetailActivity.class);
                       i122.putExtra("goods_id", adList.get(curIndex).getSrcid());
                       i122.putExtra("goods_logo", adList.get(curIndex).getLogo());
                       i122.putExtra("cls", "1");
                       startActivity(i122);
					// Cases 14 and 19 open the same detail activity and differ only in the static
					// ActivityFragment.activityType they set, which is written before
					// startActivity so it is in place when the new screen starts.
					break; case 14://活动
						Intent nIntent = new Intent(getActivity(), ActivityDetailActivity.class);
						nIntent.putExtra("id", adList.get(curIndex).getSrcid());
						ActivityFragment.activityType = "ACTIVITY";
						startActivity(nIntent);
						break; case 19://讲座培训
						Intent intent_train = new Intent(getActivity(), ActivityDetailActivity.class);
						intent_train.putExtra("id", adList.get(curIndex).getSrcid());
						ActivityFragment.activityType = "TRAIN";
						startActivity(intent_train);
						break;
				default:
					break;
				}
            }
        });

        // 设置不响应侧滑手势的控件
        MainActivity ra = (MainActivity) getActivity();
        // Excludes the carousel from MainActivity's slide-menu gesture so horizontal swipes on it
        // are not taken as menu swipes.
        ra.addIgnoredView(gallery);

        // The request is asynchronous, so the view is returned before any ads arrive and the
        // carousel stays unstarted until onSuccess runs.
        initdata();

		
		// 设置监听
		gestureDetector = new GestureDetector(getActivity(), gestureListener);
		
		
		// MainActivity calls onTouch with its motion events; the result is whatever the
		// GestureDetector reports.
		myOnTouchListener = new MainActivity.MyOnTouchListener() {
			
			@Override
			public boolean onTouch(MotionEvent ev) {
				boolean result = gestureDetector.onTouchEvent(ev);
				return result;
			}
		};
		
		((MainActivity) getActivity()).registerMyOnTouchListener(myOnTouchListener);
		
		
        return view;
    }



    private void initdata() {

        itemllAd();

    }

    /**
     * Guards against a detached fragment, since getActivity returns null then and the menu cannot
     * be shown.
     */
    private void showLeftFragment() {
        if (getActivity() != null) {
            MainActivity ra = (MainActivity) getActivity();
            ra.showMenu();
        }
    }

    /**
     * Each tile replaces the main content through switchFragment; only the cart needs a login
     * check.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.img_menu:
                showLeftFragment();
                break;
            case R.id.rl_shopcart:
                // The user id is read from the "WeiXiaoWang" preferences, with an empty string as
                // the default when no id is stored.
                SharedPreferences preferences = getActivity().getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE);
                String userid = preferences.getString("userid", "");
                // An empty id, including a missing one, counts as logged out and sends the user to
                // the login screen instead of the cart.
                if (userid.equals(""))
                    gotoLogin();
                else {

                    Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_magazine:
                switchFragment(new MagazineFragment());
                break;
            case R.id.img_classroom:
            	switchFragment(new ClassroomFragment());
            	break;
            case R.id.img_read:
                switchFragment(new ReadingFragment());
                break;
            case R.id.img_activity:
                // The activity and training tiles share ActivityFragment and differ only in the
                // type string passed to getInstance.
                switchFragment(ActivityFragment.getInstance("ACTIVITY"));
                break;
            case R.id.img_baby_go:
                switchFragment(new NewBabyFragment());
                break;
            case R.id.iv_train:
            	switchFragment(ActivityFragment.getInstance("TRAIN"));
            	break;

        }
    }

    /**
     * Starts the login screen without waiting for a result, so the cart is not opened
     * automatically after login.
     */
    private void gotoLogin() {
        Intent intent3 = new Intent(getActivity(), NewLoginActivity.class);
        startActivity(intent3);
    }

    /**
     * Issues a GET through FinalHttp; results arrive in the callback below, and on failure the
     * carousel keeps whatever it already showed.
     */
    public void itemllAd() {
        FinalHttp fh = new FinalHttp();
        // home_page=1 is sent as a query parameter appended to HttpUtil.Host.
        String url = HttpUtil.Host + "api/res/advert?home_page=1";
        fh.get(url, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(String t) {
                // The parsed list replaces adList even when empty, so taps are resolved against
                // this new list from now on.
                adList = advertisingBean.parse(t).getList();
                // With an empty list the carousel is not started, which leaves it blank on a first
                // load.
                if (adList.size() > 0) {
                    txtViewpager = new String[adList.size()];
                    for (int i = 0; i < adList.size(); i++) {
                        txtViewpager[i] = adList.get(i).getTitle();
                    }
                    // Passes the ads, the title array, the dot indicator container with its
                    // focused and normal drawables, and 3000 as the rotation interval argument.
                    gallery.start(getActivity(), null, adList, 3000, ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal, adgallerytxt, txtViewpager);
                }
            }

        });
    }
		

    // 切换Fragment
    private void switchFragment(Fragment fragment) {
        // Same null guard as showLeftFragment; MainActivity.switchContent performs the actual
        // replacement.
        if (getActivity() != null) {
            MainActivity ra = (MainActivity) getActivity();
            ra.switchContent(fragment);
        }
    }
    
    
    // 放大该图片
    private void amplify() {

        // Decodes the magazine drawable at its own size before scaling it to the display width.
        Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),
                R.drawable.magazine);
        int width = bitmapOrg.getWidth();
        int height = bitmapOrg.getHeight();
        // 设置想要的大小
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int newWidth = wm.getDefaultDisplay().getWidth();
        // Both targets use the display width, so the result is a square as wide as the screen.
        int newHeight = wm.getDefaultDisplay().getWidth();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Example: a 540x270 bitmap on a 1080-wide display gives scaleWidth 2.0 and scaleHeight
        // 4.0, stretching it to 1080x1080.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        img_magazine.setImageMatrix(matrix);
        // 得到新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,
                height, matrix, true);
        // The scaled copy replaces the view's drawable, and MATRIX scale type makes the view apply
        // the matrix set above.
        BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
        img_magazine.setImageDrawable(bmd);
        img_magazine.setScaleType(ImageView.ScaleType.MATRIX);
    }
	
    
    /**
     * Every callback returns false, so the detector never reports a touch as consumed; the only
     * action is the direction check in onFling.
     */
    private GestureDetector.OnGestureListener gestureListener=new GestureDetector.OnGestureListener(){

		@Override
		public boolean onDown(MotionEvent arg0) {
			return false;
		}

		// arg0 is the down event and arg1 the up event of the fling.
		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1,
				float velocityX, float velocityY) {
			// 横坐标差
			int verticalMinDistance = 400;
			// 最小速度
			int minVelocity = 300;// 移动速度参考
			// Leftward means the finger ended over 400 pixels left of where it started with
			// horizontal speed above 300. For example, 900 to 450 at velocityX -800 gives a
			// difference of 450, which triggers LEFT; 900 to 550 gives 350 and is ignored.
			if (arg0.getX() - arg1.getX() > verticalMinDistance
					 && Math.abs(velocityX) > minVelocity) {// 左
				doResult(LEFT);
			} else if (arg1.getX() - arg0.getX() > verticalMinDistance
					 && Math.abs(velocityX) > minVelocity) {// 右
				doResult(RIGHT);
			}
			// Returning false leaves the events unconsumed whether or not a swipe was detected.
			return false;			
		}

		@Override
		public void onLongPress(MotionEvent arg0) {
			
		}

		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
				float arg2, float arg3) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent arg0) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			return false;
		}
	};
	
	/**
	 * RIGHT is accepted but has no action; LEFT opens the reading section.
	 */
	public void doResult(int action) {
		switch (action) {
		case RIGHT:
			break;
		case LEFT:
			// The exact class-name match means a subclass of this fragment would not react to the
			// swipe.
			if(getClass().getName().equals("com.bribetia.weixiaowang.fragment.HomeFragment")){
				switchFragment(new ReadingFragment());
				getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
			
			break;
		}
	}
	
	/**
	 * Unregisters the touch listener added in onCreateView so MainActivity stops forwarding events
	 * to this fragment's detector.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		((MainActivity) getActivity()).unregisterMyOnTouchListener(myOnTouchListener);
	}
	
	/**
	 * Starts page tracking under "HomeFragment" and initialises the Zhuge SDK each time the
	 * fragment becomes visible.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomeFragment"); // 统计页面
		ZhugeSDK.getInstance().init(getActivity());
	}

	/**
	 * Ends the page tracking started in onResume and flushes Zhuge data.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeFragment");
		ZhugeSDK.getInstance().flush(getActivity());
	}
}
