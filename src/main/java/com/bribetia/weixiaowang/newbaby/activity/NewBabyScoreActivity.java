/*
 * Shows the user's score balance, a daily sign-in button with a scrolling marquee, and a paged
 * list of score goods whose items open a book detail screen. On each resume it reads the user id
 * from shared preferences, asks the server whether today's sign-in is still open, and reloads
 * goods from page 1. Pulling the header clears the list and reloads page 1; pulling the footer
 * loads the next page until the server's total page count is reached. The fields page, page_total,
 * firstLoad and adapter are shared by the goods callback and both refresh handlers, so they decide
 * whether a response replaces or extends the list. Tapping the sign-in image sends a sign-in
 * request, or opens the login screen when no user id is stored.
 */
package com.bribetia.weixiaowang.newbaby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.newbaby.adapter.NewBabyScoreGoodsAdapter;
import com.bribetia.weixiaowang.newbaby.bean.NewBabyCanSignBean;
import com.bribetia.weixiaowang.newbaby.bean.NewBabyScoreGoodsBean;
import com.bribetia.weixiaowang.newbaby.bean.NewBabySignInBean;
import com.bribetia.weixiaowang.newbaby.view.MarqueeView;
import com.bribetia.weixiaowang.reading.CustomView.CustomListView;
import com.bribetia.weixiaowang.reading.activity.BookDetailsActivity;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

public class NewBabyScoreActivity extends Activity implements PullToRefreshView.OnFooterRefreshListener, 
	PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
	
	private static final String TAG = "NewBabyScoreActivity";
	
	private Context context;
	private CustomListView lv_score_goods;
	private NewBabyScoreGoodsAdapter adapter;
	/**
	 * Replaced by each parsed response; only the first successful load hands this list to a new
	 * adapter, later pages are appended to the adapter instead.
	 */
	private List<NewBabyScoreGoodsBean.NewBabyScoreGoodsInfo> score_goods_list = new ArrayList<NewBabyScoreGoodsBean.NewBabyScoreGoodsInfo>();
	private PullToRefreshView pullToRefreshView;
	private ScrollView scrollview_main;
	/**
	 * One-based page number sent with the goods request; raised by the footer pull and set back to
	 * 1 on resume and on header pull.
	 */
	private int page = 1;
	/**
	 * Set only when a response arrives while firstLoad is true; while it is still 0 the footer
	 * pull never requests another page.
	 */
	private int page_total;
	/**
	 * While true, the next successful goods response builds a new adapter instead of appending.
	 */
	private boolean firstLoad = true;
	private MarqueeView marqueeView;
	private ImageView iv_getscore;
	private NewBabySignInBean.NewBabySignInInfo signInInfo;
	private NewBabyCanSignBean.NewBabyCanSignInfo canSignInfo;
	private TextView tv_score_quantity;
	private TextView tv_money;
	private String userid;
	private ImageButton imgbtn_return;//返回
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbaby_score);
		context=this;
		// Lets the caller grey out the sign-in button at once, before the can-sign response
		// arrives.
		boolean signed = getIntent().getBooleanExtra("signin", false);
		String user_score_quantity = getIntent().getStringExtra("score_quantity");
		initView();
		
		loadData();
		
		if (signed) {
			marqueeView.stopMarquee();
			marqueeView.setVisibility(View.GONE);
			setImageFade(iv_getscore);
			iv_getscore.setClickable(false);
		}
		if (user_score_quantity != null && !user_score_quantity.equals("")) {
			tv_score_quantity.setText(user_score_quantity);
			// The balance is shown as money at 100 points per yuan, e.g. "250" gives 2.5元; a
			// non-numeric string makes parseFloat throw.
			float f =Float.parseFloat(user_score_quantity)/100;
			tv_money.setText(f+"元");
		}
	}

	private void initView() {
		lv_score_goods = (CustomListView) findViewById(R.id.lv_newbaby_scoregoods);
		lv_score_goods.setFocusable(true);
		
		lv_score_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				intent.setClass(context, BookDetailsActivity.class);
				// The adapter exists here because rows can only be clicked after the first
				// successful load has created it.
				intent.putExtra("id", adapter.getId(position));
				startActivity(intent);
			}
		});
		
		scrollview_main = (ScrollView) findViewById(R.id.scollview_main);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		marqueeView = (MarqueeView) findViewById(R.id.marquee_view);
		iv_getscore = (ImageView) findViewById(R.id.iv_getscore);
		iv_getscore.setOnClickListener(this);
		
		tv_score_quantity = (TextView) findViewById(R.id.tv_score_quantity);
		tv_money = (TextView) findViewById(R.id.tv_money);
		
		//返回
		imgbtn_return=(ImageButton)findViewById(R.id.btn_return);
		imgbtn_return.setOnClickListener(this);
	}
	
	private void loadScoreGoodsData() {
		FinalHttp fh = new FinalHttp();
		String url = API.SCORE_ITEM_LIST + "page_number=" + String.valueOf(page);
		Log.d(TAG, url);
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Undoes the footer's increment so the next footer pull asks for the same page
				// again; page 1 is never lowered.
				if (page > 1) {
					page--;
				}
				Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoading(long count, long current) {}

			@Override
			public void onStart() {}

			@Override
			public void onSuccess(String t) {
				Log.d(TAG, t);
				try {
					score_goods_list = NewBabyScoreGoodsBean.parse(t);
					// The status and page info are read from static fields that the parse call
					// just filled.
					if (NewBabyScoreGoodsBean.status.equals("0")) {
						if (firstLoad) {
							// The total page count is taken only from the first page, so later
							// pages do not change the footer limit.
							page_total = Integer.parseInt(NewBabyScoreGoodsBean.page.getTotal_page());
							adapter = new NewBabyScoreGoodsAdapter(context, score_goods_list);
							lv_score_goods.setAdapter(adapter);
							firstLoad = false;
						} else {
							adapter.addItem(score_goods_list);
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Only scrolls to the top; posting the scroll runs it after layout so the list's height is
	 * already known.
	 */
	private void loadData() {
		scrollview_main.post(new Runnable() {
			public void run() {
				scrollview_main.scrollTo(0, 0);
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The spinner stays for 2000 ms before it is closed and the next page is checked, e.g.
		// page 3 of page_total 3 shows the all-loaded toast.
		pullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				pullToRefreshView.onFooterRefreshComplete();
				if (page < page_total) {
					page++;
					loadScoreGoodsData();
				} else {
					Tools.showToast("已全部加载", context);
				}
			}
		}, 2000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				pullToRefreshView.onHeaderRefreshComplete();
				// The adapter is still null when no goods response has succeeded yet.
				if (adapter != null) {
					adapter.clear();
				}
				// firstLoad is not reset here, so after the first load the page 1 result is
				// appended to the cleared adapter.
				page = 1;
				loadScoreGoodsData();
			}
		}, 2000);
	}

	private void loadCanSignInData() {
		FinalHttp fh = new FinalHttp();
		// The id is empty when nobody is logged in; the request is still sent.
		String url = API.SCORE_CAN_SIGN +"_uid="+ userid;
		Log.d(TAG, "url===" + url);
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {}

			@Override
			public void onLoading(long count, long current) {}

			@Override
			public void onStart() {}

			@Override
			public void onSuccess(String t) {
				Log.d(TAG, "json===" + t);
				try {
					canSignInfo = NewBabyCanSignBean.parse(t);
					if (NewBabyCanSignBean.status.equals("0")) {
						// A score of "0" for today is taken to mean today's points were already
						// claimed.
						if (canSignInfo.getScore_today().equals("0")) {
							Log.d(TAG, "已签到");
							marqueeView.stopMarquee();
							marqueeView.setVisibility(View.GONE);
							setImageFade(iv_getscore);
							iv_getscore.setClickable(false);
						} 
						tv_score_quantity.setText(canSignInfo.getScore_quantity());
						float f =Float.parseFloat(canSignInfo.getScore_quantity())/100;
						tv_money.setText(f+"元");
						// The marquee shows the number of claimed days and today's claimable
						// score, e.g. 3 days and 10 points.
						marqueeView.setMarqueeText("已领取"+canSignInfo.getAlready_days()+"天 今日可领取"+
							canSignInfo.getScore_today()+"积分");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void loadSignInData() {
		FinalHttp fh = new FinalHttp();
		String url = API.SCORE_SIGN_IN +"_uid="+ userid;
		Log.d(TAG, "url===" + url);
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {}

			@Override
			public void onLoading(long count, long current) {}

			@Override
			public void onStart() {}

			@Override
			public void onSuccess(String t) {
				Log.d(TAG, "json===" + t);
				try {
					signInInfo = NewBabySignInBean.parse(t);
					// A status of "0" means the sign-in was accepted, so the button is disabled
					// and the balance is taken from this response.
					if (NewBabySignInBean.status.equals("0")) {
						marqueeView.stopMarquee();
						marqueeView.setVisibility(View.GONE);
						setImageFade(iv_getscore);
						iv_getscore.setClickable(false);
						tv_score_quantity.setText(signInInfo.getScore_quantity());
						float f =Float.parseFloat(signInInfo.getScore_quantity())/100;
						tv_money.setText(f+"元");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	protected void onResume() {
		super.onResume();
		// The id is read again on every resume, so coming back from the login screen picks up the
		// new id.
		SharedPreferences sp = context.getSharedPreferences("WeiXiaoWang", MODE_PRIVATE);
		userid = sp.getString("userid", "");
		loadCanSignInData();
		// Setting this flag and page makes the next successful goods load build a new adapter from
		// page 1, replacing the list instead of appending to it.
		firstLoad = true;
		page = 1;
		loadScoreGoodsData();
		// The marquee restarts on every resume; if today is already claimed, the can-sign response
		// stops and hides it again later.
		marqueeView.startMarquee();
	}

	protected void onPause() {
		super.onPause();
		marqueeView.stopMarquee();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_getscore:
			// An empty id means no stored login.
			if (userid.equals("")) {
				gotoLogin();
			} else {
				loadSignInData();
			}
			break;
		//返回
		case R.id.btn_return:
			finish();
			break;
		}
	}

	private void gotoLogin() {
		Intent intent = new Intent(context, NewLoginActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 使图片变灰 
	 */
	private void setImageFade(ImageView imageView) {
		// Mutating first keeps the grey filter on this drawable alone, instead of every drawable
		// that shares the same resource state.
		imageView.getDrawable().mutate();
		ColorMatrix cm = new ColorMatrix();
		// Zero saturation turns the image into greyscale.
		cm.setSaturation(0);// 设置饱和度
		ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
		imageView.getDrawable().setColorFilter(cf); 
	}
}
