/*
 * Shows one magazine or book item, chosen by the "cls" extra, and lets the user favourite or
 * unfavourite it, add it to the cart, buy it now, open its comments or share it. Each onResume
 * reloads the user and region ids from the "WeiXiaoWang" preferences and calls itemll. On success,
 * itemll stores the parsed beans in the Data singleton, and initdata then fills the views from the
 * first bean. Add-to-cart and favourite-save run blocking HTTP calls on plain worker threads and
 * hand the JSON to main-thread Handlers. Unfavouring and the share report use FinalHttp callbacks
 * instead. A "-2" cart reply opens a dialog that resends the request with force set to "1".
 */
package com.bribetia.weixiaowang.magazine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.bean.MagazineDetailBean;
import com.bribetia.weixiaowang.bean.advertisingBean.advertisingBeanInfo;
import com.bribetia.weixiaowang.common.CustomOkCancelDialog;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.common.MyPagerGalleryView;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.data.Data;
import com.bribetia.weixiaowang.json.MagazineDetailjson;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.shopping.activity.OrderSettlementActivity;
import com.bribetia.weixiaowang.shopping.activity.ShoppingCartActivity;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.ShareUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen that also listens for its own clicks and for the end of the cart-icon drop
 * animation.
 */
public class MagazineDetailActivity extends Activity implements
		View.OnClickListener, Animation.AnimationListener {
	private ImageView img_gift_logo, img_collect, img_di, img_shopcart_one,
			img_shopcart_two, img_back;
	private TextView tv_title, tv_c, tv_content, tv_gift_name, tv_last_fee,
			tv_score_detail, tv_score_money, tv_youhui;
	private Button btn_addto_shopcart, btn_buy_now;
	private RelativeLayout rl_b,rl_comment, rl_share;
	/**
	 * Both come from the launching Intent: goods_id keys every request, and goods_logo is the
	 * cache key for the share bitmap.
	 */
	private String goods_id, goods_logo;
	/**
	 * An empty string means not logged in; every action that needs an account checks for this
	 * before doing anything.
	 */
	private String userid;
	private String region_id;
	/**
	 * is_buy and is_fav are copied from the first bean in initdata, and only "1" counts as true.
	 * force stays empty except while a forced cart add is pending. cls "1" selects the magazine
	 * endpoint, any other value selects the book endpoint, and "2" also hides the gift views.
	 */
	private String is_buy = "", is_fav = "",force = "",cls="";
	MyHandler myHandler;
	MyCollectHandler myCollectHandler;
	private Data data = Data.getInstance();
	/**
	 * Stays null until the first successful load; the favourite click tests this null to tell the
	 * user the item is still loading.
	 */
	ArrayList<MagazineDetailBean> magazineDetailBeans;
	private String score_item;

	private FinalBitmap fb;

	private MyPagerGalleryView gallery;

	private LinearLayout ovalLayout;
	public ArrayList<advertisingBeanInfo> adList;
	private TextView adgallerytxt;
	private LinearLayout rl_di, rl_cu;// 积分抵现和促销商品
	private TextView  tv_discount;// 优惠
	/**
	 * Local favourite state that decides whether a tap saves or deletes; set by the load, the save
	 * reply and the delete reply.
	 */
	private boolean isFav = false;

	/**
	 * Captions handed to the image gallery together with the ad list.
	 */
	private String[] txtViewpager = {"1111111111111111111111111111111111",
									"2222222222222222222222222222222222",
									"3333333333333333333333333333333333",
									"4444444444444444444444444444444444"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_magazine_details);
		myHandler = new MyHandler();
		fb = FinalBitmap.create(this);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		
		
		cls=this.getIntent().getExtras().getString("cls");
		img_gift_logo = (ImageView) findViewById(R.id.img_gift_logo);
		goods_id = this.getIntent().getExtras().getString("goods_id");
		goods_logo = this.getIntent().getExtras().getString("goods_logo");

		tv_title = (TextView) findViewById(R.id.tv_title);

		rl_b = (RelativeLayout) findViewById(R.id.rl_b);
		rl_cu = (LinearLayout) findViewById(R.id.rl_cu);
		rl_di = (LinearLayout) findViewById(R.id.rl_di);

		tv_c = (TextView) findViewById(R.id.tv_c);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_discount = (TextView) findViewById(R.id.tv_discount);
		tv_gift_name = (TextView) findViewById(R.id.tv_gift_name);
		tv_last_fee = (TextView) findViewById(R.id.tv_last_fee);
		tv_score_detail = (TextView) findViewById(R.id.tv_score_detail);
		tv_score_money = (TextView) findViewById(R.id.tv_score_money);
		tv_youhui = (TextView) findViewById(R.id.tv_youhui);
		img_di = (ImageView) findViewById(R.id.img_di);
		img_collect = (ImageView) findViewById(R.id.img_collect);
		img_collect.setOnClickListener(this);
		
		rl_share = (RelativeLayout) findViewById(R.id.rl_share);
		rl_share.setOnClickListener(this);
		rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
		rl_comment.setOnClickListener(this);

		btn_addto_shopcart = (Button) findViewById(R.id.btn_addto_shopcart);
		btn_addto_shopcart.setOnClickListener(this);
		btn_buy_now = (Button) findViewById(R.id.btn_buy_now);
		btn_buy_now.setOnClickListener(this);

		img_shopcart_one = (ImageView) findViewById(R.id.img_shopcart_one);
		img_shopcart_two = (ImageView) findViewById(R.id.img_shopcart_two);
		img_shopcart_two.setOnClickListener(this);
		
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

		// The gallery is as wide as the screen and half as tall, e.g. a 1080-pixel-wide display
		// gives a 1080×540 gallery.
		int width = wm.getDefaultDisplay().getWidth();
		
		
		android.widget.LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(width, width/2);
		
		gallery = (MyPagerGalleryView) findViewById(R.id.adgallery);
		gallery.setLayoutParams(params);
		ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout1);
		adgallerytxt = (TextView) findViewById(R.id.adgallerytxt);
		
		
		// Starts the cart-icon drop as soon as the views exist; the clickable img_shopcart_two
		// only appears when the animation ends.
		transfAnimation();
		
		
		if(cls.equals("2"))
		{
			img_gift_logo.setVisibility(View.GONE);
			tv_gift_name.setVisibility(View.GONE);
		}
		else
		{
			img_gift_logo.setVisibility(View.VISIBLE);
			tv_gift_name.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Picks the endpoint from cls and passes the item and user ids as query parameters. A failed
	 * request only calls the superclass handler, so the screen keeps its empty state and the buy
	 * buttons stay hidden.
	 */
	public void itemll() {
		FinalHttp fh = new FinalHttp();
		String url;
		if(cls.equals("1"))
		{
			url = HttpUtil.Host + "api/magazine/show?id=" + goods_id
					+ "&_uid=" + userid;
		}
		else
		{
			url = HttpUtil.Host + "api/book/show?id=" + goods_id
					+ "&_uid=" + userid;
		}
		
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
				MagazineDetailjson ju = new MagazineDetailjson();
				// The parsed list is stored in Data before the status is checked, so a non-"0"
				// reply still replaces the shared beans; only "0" goes on to fill the views,
				// otherwise the server's result text is shown.
				data.setMagazineDetailBean(ju.getjson_casedata(t));
				if (ju.status.equals("0")) {
					initdata();
				} else {
					Toast.makeText(MagazineDetailActivity.this, ju.result, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Reads everything from index 0 of the shared bean list. The buy buttons are made visible
	 * here, so they appear only after a successful load.
	 */
	private void initdata() {
		
		btn_addto_shopcart.setVisibility(View.VISIBLE);
		btn_buy_now.setVisibility(View.VISIBLE);

		magazineDetailBeans = data.getMagazineDetailBean();
		score_item = magazineDetailBeans.get(0).getScore_item();
		is_buy = magazineDetailBeans.get(0).getIs_buy();
		is_fav = magazineDetailBeans.get(0).getIs_fav();
		// Score deduction row shown only when score_item is "1". The detail text embeds score_item
		// itself, so it reads "(1积分抵X元)" where X is the score money.
		if (score_item.equals("1")) {
			rl_di.setVisibility(View.VISIBLE);

			tv_score_money.setText(magazineDetailBeans.get(0).getScore_money()
					+ "元");

			tv_score_detail.setText("(" + magazineDetailBeans.get(0).getScore_item()
					+ "积分抵"
					+ magazineDetailBeans.get(0).getScore_money() + "元"
					+ ")");
		}
		if (magazineDetailBeans.get(0).getPromotion().equals("1")) {
			rl_cu.setVisibility(View.VISIBLE);
			tv_youhui.setVisibility(View.VISIBLE);
			tv_discount.setText(magazineDetailBeans.get(0).getDiscount());
		}
		// With both the deduction row and the promotion row visible, the bottom bar is given a
		// fixed height from goods_buttom_height and pinned to the parent bottom.
		if (score_item.equals("1")
				&& magazineDetailBeans.get(0).getPromotion().equals("1")) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					(int) getResources().getDimension(
							R.dimen.goods_buttom_height));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rl_b.setLayoutParams(params);
		}
		
		// isFav is only ever set to true here; clearing it happens in itemllDeleteCollect after a
		// successful delete.
		if(is_fav.equals("1"))
		{
			isFav = true;
			img_collect.setImageResource(R.drawable.book_fav_hl);
		}
		
		tv_c.setText(magazineDetailBeans.get(0).getFee_unit());
		tv_title.setText(magazineDetailBeans.get(0).getName());
		
		
		tv_content.setText(magazineDetailBeans.get(0).getContente());
		tv_gift_name.setText(magazineDetailBeans.get(0).getGift_name());
		tv_last_fee.setText(magazineDetailBeans.get(0).getLast_fee());
		// Set again regardless of score_item, so the money text is filled even when its row stays
		// hidden.
		tv_score_money.setText(magazineDetailBeans.get(0).getScore_money() + "元");

		fb.display(img_gift_logo, magazineDetailBeans.get(0).getGift_logo());

		// detail_img holds comma-separated image URLs; for example "a.jpg,b.jpg" yields two
		// gallery entries, each carrying only a logo URL.
		String[] ad_url = magazineDetailBeans.get(0).getDetail_img()
				.split(",");

		adList = new ArrayList<advertisingBeanInfo>();

		for (int i = 0; i < ad_url.length; i++) {
			advertisingBeanInfo beanInfo = new advertisingBeanInfo();
			beanInfo.setLogo(ad_url[i]);
			adList.add(beanInfo);
		}

		// Skips starting the gallery when the split produced no entries.
		if (adList.size() > 0) {
			gallery.start(getApplicationContext(), null, adList, 3000,
					ovalLayout, R.drawable.dot_focused,
					R.drawable.dot_normal, adgallerytxt, txtViewpager);
		}

		
	}

	/**
	 * Created in onCreate on the main thread, so handleMessage runs on the UI thread and can touch
	 * views and show dialogs. Only what == 0 messages from MyThread are handled.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {

				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
				System.out.println("jsonString:" + jsonString);
			}
		}
	}

	/**
	 * Status "0" clears force so that later adds are not forced again. Status "-2" means the cart
	 * holds items from another region and asks whether to clear it. Any other status shows the
	 * cannot-buy toast, and a parse failure shows the add-failed toast.
	 */
	private void jsonDecode(String jsonContent) {
		try {

			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				force = "";
				Toast.makeText(getApplicationContext(), "恭喜，添加成功！"
						, Toast.LENGTH_SHORT).show();

			} else if (status.equals("-2")) {
				CustomOkCancelDialog.Builder mbuilder = new CustomOkCancelDialog.Builder(
						MagazineDetailActivity.this);
				mbuilder.setTitle("");
				mbuilder.setMessage("当前刊物与购物车内刊物所属区域不同，若继续添加");
				mbuilder.setPositiveButton("清空购物车",
						dialogButtonClickListener);
				mbuilder.setNegativeButton(R.string.cancel,
						dialogButtonClickListener);

				CustomOkCancelDialog alertDialog = mbuilder.create();
				alertDialog.show();
			} else {
				Tools.showToast("当前商品不能购买！", MagazineDetailActivity.this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Tools.showToast("添加失败！", MagazineDetailActivity.this);
		}
	}
	
	/**
	 * A new instance is created on the main thread for each favourite tap, before the worker
	 * starts, so the thread always finds it set when it posts the reply.
	 */
	@SuppressLint("HandlerLeak")
	class MyCollectHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {

				String jsonString = (String) msg.obj;
				jsonCollectDecode(jsonString);
				System.out.println("jsonString:" + jsonString);
			}
		}
	}

	/**
	 * On success, switches to the highlighted icon and sets isFav; otherwise shows the server's
	 * "result" text. A parse failure is only logged.
	 */
	private void jsonCollectDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				isFav = true;
				img_collect.setImageResource(R.drawable.book_fav_hl);
				Toast.makeText(getApplicationContext(), "恭喜，收藏成功！"
						, Toast.LENGTH_SHORT).show();
			} else {
				String result = jsonObject.getString("result");
				Toast.makeText(getApplicationContext(), result
						, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	// --dialog按钮的监听器
	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
		// The positive button sets force to "1" and repeats the whole cart request; the negative
		// button only closes the dialog.
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// 清空购物车继续加入购物车
			case DialogInterface.BUTTON_POSITIVE:
				force = "1";
				MyThread m = new MyThread();
				new Thread(m).start();

				dialog.dismiss();
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Builds the cart-save URL from the current goods_id, cls, userid, region_id and force, and
	 * blocks on HTTP off the main thread. A non-null reply goes to MyHandler as message 0. Any
	 * exception is only logged, with no message to the user.
	 */
	class MyThread implements Runnable {

		@Override
		public void run() {

			try {
				String path2 = HttpUtil.Host + "api/shop_cart/save?id="
						+ goods_id +
						"&cls=" + cls +
						"&_uid=" + userid +
						"&region_id=" + region_id +
						"&force=" + force;
				System.out.println("btn_addto_shopcart" + path2);

				String jsonString3 = HttpUtil.getRequest(path2);

				System.out.println(path2);
				if (jsonString3 != null) {
					System.out.println("2222222222222222");
					myHandler.sendMessage(myHandler.obtainMessage(
							0, jsonString3));

				} else {
					// Toast 只能在主线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！"
									, Toast.LENGTH_SHORT).show();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	protected void onPause() {
		super.onPause();
	}

	/**
	 * userid and region_id are re-read on every resume, so returning from the login screen picks
	 * up the new account before the detail request is sent.
	 */
	protected void onResume() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"WeiXiaoWang", MODE_PRIVATE);
		userid = sharedPreferences.getString("userid", "");
		region_id = sharedPreferences.getString("magazine_region_id", "");

		itemll();

		super.onResume();
		// 上传数据到诸葛io

		ZhugeSDK.getInstance().flush(getApplicationContext());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZhugeSDK.getInstance().flush(getApplicationContext());
	}

	@Override
	public void onClick(View v) {
		// userid is the empty string until onResume has run, which always happens before any click
		// can arrive.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
			
		
		// The share image is whatever FinalBitmap has cached under goods_logo, so it may be null
		// if that image was never loaded. A screenshot is saved before sharing, and the share is
		// then reported to the server.
		case R.id.rl_share: {
			Bitmap mbBitmap = fb.getBitmapFromCache(goods_logo);
			
			GetandSaveCurrentImage();
			ShareUtils.shareWeb(MagazineDetailActivity.this, mbBitmap, tv_title.getText()
					.toString().trim(), "http://www.campus-app.example/download/default.html",
					tv_content.getText().toString().trim());
			
			// 上报分享
			itemllShare();
			break;
		}
			
			
		case R.id.img_collect:
			// Three steps: send an anonymous user to login, wait until the data has loaded, then
			// delete or save depending on isFav.
			if (userid.equals("")) {

				gotoLogin();
			} else if (magazineDetailBeans == null) {
				Tools.showToast("加载中，请稍候！", MagazineDetailActivity.this);
			} else {
				if(isFav){
					itemllDeleteCollect();
				}else{
					myCollectHandler = new MyCollectHandler();
					MyCollectThread n = new MyCollectThread();
					new Thread(n).start();
				}
			}

			break;
		case R.id.btn_addto_shopcart:
			if (userid.equals("")) {

				gotoLogin();
			} else {
				// is_buy starts as "" and is only set by initdata, so tapping before the load
				// finishes shows the cannot-buy toast.
				if (is_buy.equals("1")) {

					MyThread m = new MyThread();
					new Thread(m).start();
				} else {
					Tools.showToast("当前商品不能购买！", MagazineDetailActivity.this);
				}
			}
			break;
		case R.id.btn_buy_now:
			if (userid.equals("")) {

				gotoLogin();
			} else {
				if (is_buy.equals("1")) {
					// Goes straight to settlement with order type "1", passing cls and the item id
					// instead of using the cart.
					Intent intent = new Intent(
							MagazineDetailActivity.this,
							OrderSettlementActivity.class);
					intent.putExtra("order_type", "1");
					intent.putExtra("cls", cls);
					intent.putExtra("item_id", goods_id);
					startActivityForResult(intent, RESULT_OK);
				} else {
					Tools.showToast("当前商品不能购买！", MagazineDetailActivity.this);
				}
			}
			break;

		case R.id.rl_comment: {
			Intent intent2 = new Intent(getApplicationContext(),
					CommentDetailActivity.class);

			intent2.putExtra("id", goods_id);
			startActivity(intent2);
			break;
		}
		case R.id.img_shopcart_two:
			if (userid.equals("")) {

				gotoLogin();
			} else {
				Intent intent = new Intent(MagazineDetailActivity.this,
						ShoppingCartActivity.class);
				startActivity(intent);

			}
			break;
		default:
			break;
		}

	}

	/**
	 * Captures the window's decor view through its drawing cache and writes it as a PNG. The file
	 * name is fixed, so each share overwrites the previous capture. The quality value 90 has no
	 * effect because PNG is lossless.
	 */
	private void GetandSaveCurrentImage()
	{
		// 1.构建Bitmap
		WindowManager windowManager = getWindowManager();
		windowManager.getDefaultDisplay();

		Bitmap Bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// 2.获取屏幕
		View decorview = this.getWindow().getDecorView();
		decorview.setDrawingCacheEnabled(true);
		Bmp = decorview.getDrawingCache();

		// 3.保存Bitmap
		try {
			// Inside the try: without mounted storage getSDCardPath() throws and nothing is saved.
			String SavePath = getSDCardPath() + "/AndyDemo/ScreenImage";
			File path = new File(SavePath);
			// 文件
			String filepath = SavePath + "/Screen_1.png";
			File file = new File(filepath);

			if (!path.exists()) {
				path.mkdirs();
			}

			if (!file.exists()) {
				file.createNewFile();
			}

			FileOutputStream fos = null;
			fos = new FileOutputStream(file);
			if (null != fos) {
				try {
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

	/**
	 * Returns the external storage root, but only when the storage state is MEDIA_MOUNTED.
	 */
	private String getSDCardPath() {
		File sdcardDir = null;
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdcardExist) {
			sdcardDir = Environment.getExternalStorageDirectory();
		}
		return sdcardDir.toString();
	}
	/**
	 * Uses the loaded bean's id rather than goods_id. The onClick guard ensures the beans exist
	 * before this thread is started.
	 */
	class MyCollectThread implements Runnable {

		@Override
		public void run() {

			try {
				String path2 = HttpUtil.Host + "api/fav/save?_uid=" + userid + 
						"&cls=" + cls +
						"&id=" + magazineDetailBeans.get(0).getId();
				

				System.out.println(path2);

				String jsonString3 = HttpUtil.getRequest(path2);

				System.out.println(path2);
				if (jsonString3 != null) {
					System.out.println("2222222222222222");
					myCollectHandler.sendMessage(myCollectHandler.obtainMessage(
							0, jsonString3));

				} else {
					// Toast 只能在主线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！"
									, Toast.LENGTH_SHORT).show();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does not finish this screen, so the user comes back here after login and onResume reloads
	 * userid.
	 */
	private void gotoLogin() {
		Intent intent3 = new Intent(MagazineDetailActivity.this,
				NewLoginActivity.class);
		startActivity(intent3);
	}

	AnimationSet as;

	/**
	 * Slides the first cart icon down by 46% of its parent's height over 2000 ms.
	 */
	private void transfAnimation() {
		as = new AnimationSet(true);

		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
				0f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0.46f);
		translateAnimation.setDuration(2000);

		as.addAnimation(translateAnimation);
		img_shopcart_one.startAnimation(as);
		as.setAnimationListener(this);
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		img_shopcart_one.setVisibility(View.INVISIBLE);

		img_shopcart_two.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}
	
	/**
	 * Deletes the favourite for the loaded bean's id. On status "0" it clears isFav and restores
	 * the plain icon; any other status shows a failure toast, and a network failure gives no
	 * feedback.
	 */
	public void itemllDeleteCollect() {
		FinalHttp fh = new FinalHttp();
		String url = HttpUtil.Host + "api/fav/del?_uid=" + userid
				+ "&id=" + magazineDetailBeans.get(0).getId()
				+ "&cls=" + cls;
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
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(t);
					String status = jsonObject.getString("status");
					if (status.equals("0")) {
						Tools.showToast("取消收藏成功！", MagazineDetailActivity.this);
						isFav = false;
						img_collect.setImageResource(R.drawable.book_fav);
					} else {
						Tools.showToast("取消收藏失败！", MagazineDetailActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Only OK results reach the switch. Request code 5 is swallowed, and every other request code
	 * is passed to the superclass.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 5:
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}
	
	/**
	 * Reads userid from preferences again into a local variable instead of using the field. This
	 * is a one-way report: the reply is ignored and no failure handling is added.
	 */
	public void itemllShare() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"WeiXiaoWang", MODE_PRIVATE);
		String userid = sharedPreferences.getString("userid", "");
		FinalHttp fh = new FinalHttp();
		String url = HttpUtil.Host + "api/score/share_back?_uid="
				+ userid +
				"&cls=" + cls + 
				"&id=" + goods_id;
		
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onSuccess(String t) {

			}
		});
	}
}
