/*
 * Shows a paged grid of baby outfit topics with an ad gallery above it. onCreate wires the views
 * and starts the ad request; onResume requests page 1 of the topics each time the screen shows.
 * Pulling up advances page up to page_total, pulling down clears the grid and reloads page 1, and
 * firstLoad decides whether a response replaces the adapter or appends. Tapping an ad or a topic
 * opens NewBabyWebActivity with the WEBACTIVITY request code, and a RESULT_OK return clears the
 * grid and reloads the ads.
 */
package com.bribetia.weixiaowang.newbaby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.bean.advertisingBean;
import com.bribetia.weixiaowang.common.MyPagerGalleryView;
import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.newbaby.adapter.NewBabyTopicAdapter;
import com.bribetia.weixiaowang.newbaby.bean.NewBabyTopicBean;
import com.bribetia.weixiaowang.reading.CustomView.CustomGridView;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

public class NewBabyOutfitActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Used as the request code for both web screens and as the "type" extra for ad clicks; topic
	 * clicks pass type 2.
	 */
	private static final int WEBACTIVITY = 1;
	private static final String TAG = "NewBabyOutfitActivity";
	private Context context;
	private TextView tv_title;
	private PullToRefreshView pullToRefreshView;
	private ScrollView scrollview_main;
	private CustomGridView gv_outfit_topics;
	private ImageButton imgbtn_return;
	private List<NewBabyTopicBean.NewBabyTopicInfo> list_topics = new ArrayList<NewBabyTopicBean.NewBabyTopicInfo>();
	private ArrayList<advertisingBean.advertisingBeanInfo> list_ad = new ArrayList<advertisingBean.advertisingBeanInfo>();
	private int page = 1;
	/**
	 * Stays 0 until the first successful topic response, so a footer pull before then only shows
	 * the toast.
	 */
	private int page_total;
	private NewBabyTopicAdapter adapter;
	/**
	 * True means the next successful response replaces the adapter and reads page_total; false
	 * means it appends.
	 */
	private boolean firstLoad = true;
	private MyPagerGalleryView gallery_ad;
	private LinearLayout ll_dot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbaby_exp_fit_equip_psycho);
		context = this;
		initView();
		// Ads are requested only here and after a RESULT_OK return; topics are left to onResume.
		loadAdData();
		loadData();
	}

	private void initView() {
		gv_outfit_topics = (CustomGridView) findViewById(R.id.gv_topics);
		gv_outfit_topics.setFocusable(false);
		gv_outfit_topics.setOnItemClickListener(this);
		scrollview_main = (ScrollView) findViewById(R.id.scollview_main);
		tv_title = (TextView) findViewById(R.id.tv_title);
		gallery_ad = (MyPagerGalleryView) findViewById(R.id.gallery_ad);
		gallery_ad.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
			@Override
			public void onItemClick(int curIndex) {
				Intent intent = new Intent(context, NewBabyWebActivity.class);
				intent.putExtra("logo", list_ad.get(curIndex).getLogo());
				intent.putExtra("type", WEBACTIVITY);
				intent.putExtra("title", list_ad.get(curIndex).getTitle());
				intent.putExtra("id", list_ad.get(curIndex).getSrcid());
				intent.putExtra("cls", list_ad.get(curIndex).getCls());
				intent.putExtra("fav_count", list_ad.get(curIndex).getFav_count());
				intent.putExtra("share_count", list_ad.get(curIndex).getShare_count());
				intent.putExtra("comment_count", list_ad.get(curIndex).getComment_count());
				startActivityForResult(intent, WEBACTIVITY);
			}

		});
		ll_dot = (LinearLayout) findViewById(R.id.ad_dot);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		imgbtn_return = (ImageButton) findViewById(R.id.btn_return);
		imgbtn_return.setOnClickListener(this);
	}

	private void loadData() {
		scrollview_main.post(new Runnable() {
			public void run() {
				scrollview_main.scrollTo(0, 0);
			}
		});
		tv_title.setText("宝贝行装");
	}

	private void loadTopicData() {
		FinalHttp finalHttp = new FinalHttp();
		String cls = "cls=4";
		String topic_page = "&page_number=" + String.valueOf(page);
		// The parameters follow the base URL directly; for page 2 the tail is
		// "cls=4&page_number=2".
		String url = API.BABY_SERIES_LIST + cls + topic_page;
		Log.d(TAG, url);
		finalHttp.get(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Stepping back lets the next footer pull retry the same page; page never drops
				// below 1.
				if (page > 1) {
					page--;
				}
				Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String t) {
				Log.d(TAG, t);
				try {
					// The parsed page replaces list_topics; status and page are then read as
					// static fields of NewBabyTopicBean. An empty page is handled like any other.
					list_topics = NewBabyTopicBean.parse(t);
					if (NewBabyTopicBean.status.equals("0")) {
						if (firstLoad) {
							// Only the first response after firstLoad is set reads the page total
							// and replaces the adapter.
							page_total = Integer.parseInt(NewBabyTopicBean.page
									.getTotal_page());
							adapter = new NewBabyTopicAdapter(context,
									list_topics);
							gv_outfit_topics.setAdapter(adapter);
							firstLoad = false;
						} else {
							// Reached by footer pages and by header refresh, which clears the
							// adapter and resets page without resetting firstLoad.
							adapter.addItem(list_topics);
							adapter.notifyDataSetChanged();
						}

					} else {
						Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void loadAdData() {
		FinalHttp finalHttp = new FinalHttp();
		String cls = "cls=4";
		String url = API.RES_ADVERT + cls;
		finalHttp.get(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String t) {
				Log.d(TAG, t);
				// The new list is handed to the gallery together with ll_dot and the focused and
				// normal dot drawables.
				list_ad = advertisingBean.parse(t).getList();
				gallery_ad.start(context, null, list_ad, 3000, ll_dot,
						R.drawable.dot_focused, R.drawable.dot_normal);
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The 2000 ms delay keeps the footer spinner visible; the spinner closes before the
		// request starts. With page 3 and page_total 3, only the toast shows.
		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshView.onFooterRefreshComplete();
				if (page < page_total) {
					page++;
					loadTopicData();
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
				// The adapter is null until the first topic response arrives, so a pull before
				// then must skip the clear.
				if (adapter != null) {
					adapter.clear();
				}
				page = 1;
				loadTopicData();
			}

		}, 2000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NewBabyTopicBean.NewBabyTopicInfo info = (NewBabyTopicBean.NewBabyTopicInfo) parent
				.getItemAtPosition(position);
		Intent intent = new Intent(this, NewBabyWebActivity.class);
		// Topic clicks pass type 2, unlike ad clicks, which pass WEBACTIVITY.
		intent.putExtra("type", 2);
		intent.putExtra("title", info.getTitle());
		intent.putExtra("id", info.getId());
		intent.putExtra("cls", info.getCls());
		intent.putExtra("url", info.getHtml_url());
		intent.putExtra("content", info.getContent());
		intent.putExtra("logo", info.getLogo());
		intent.putExtra("fav_count", info.getFav_count());
		intent.putExtra("share_count", info.getShare_count());
		intent.putExtra("comment_count", info.getComment_count());
		startActivityForResult(intent, WEBACTIVITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case WEBACTIVITY:
			if (resultCode == RESULT_OK) {
				if (adapter != null) {
					adapter.clear();
				}
				page = 1;
				// Ads reload here and the topics in onResume, which runs next; the gallery's click
				// handler then reads the new list_ad.
				loadAdData();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onActivityResult. With firstLoad set, the response replaces the
		// adapter with page 1 and re-reads page_total.
		firstLoad = true;
		page = 1;
		loadTopicData();
	}
}
