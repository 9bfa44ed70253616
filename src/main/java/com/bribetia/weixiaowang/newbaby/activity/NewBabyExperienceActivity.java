/*
 * Shows a paged grid of education topics (category cls=3) under an auto-cycling ad banner, and
 * opens NewBabyWebActivity for a tapped topic or ad. onCreate requests the ads once. onResume
 * requests the topics, after resetting to page 1, so each return to the screen fetches the first
 * page again. loadTopicData is the only topic request path: footer and header pulls just set page
 * before calling it. The page, page_total and firstLoad fields, shared by these callbacks, decide
 * whether a response builds a new adapter or appends to the current one.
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

/********
 * 宝贝专享 - 教育新经
 */
public class NewBabyExperienceActivity extends Activity implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private static final String TAG = "NewBabyExperienceActivity";
	/**
	 * Request code for every NewBabyWebActivity launch, and also the "type" extra sent for an ad;
	 * topic taps send type 2 instead.
	 */
	private static final int WEBACTIVITY = 1;

	private Context context;
	/**
	 * Holds only the page most recently parsed by loadTopicData, since each success replaces it;
	 * it is handed to a new adapter only on a first load.
	 */
	private List<NewBabyTopicBean.NewBabyTopicInfo> list_topics = new ArrayList<NewBabyTopicBean.NewBabyTopicInfo>();

	private NewBabyTopicAdapter adapter;
	/**
	 * Page count reported by the server, read only when a response arrives with firstLoad set;
	 * onFooterRefresh stops paging at it.
	 */
	private int page_total;

	private CustomGridView gv_experience_topics;
	private PullToRefreshView pullToRefreshView;
	private ScrollView scrollview_main;
	private MyPagerGalleryView gallery_ad;
	private ImageButton imgbtn_return;
	private TextView tv_title;

	private LinearLayout ll_dot;
	private ArrayList<advertisingBean.advertisingBeanInfo> list_ad = new ArrayList<advertisingBean.advertisingBeanInfo>();

	/**
	 * 1-based page of the last topic request: raised by footer pulls, reset to 1 by header pulls,
	 * onResume and an OK web result, and stepped back on a network failure.
	 */
	private int page = 1;
	/**
	 * While true, the next successful response replaces the grid's adapter instead of appending to
	 * it.
	 */
	private boolean firstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbaby_exp_fit_equip_psycho);
		context = this;
		initView();
		loadAdData();
		// loadData only scrolls to the top and sets the title; the first topic request comes from
		// onResume, which follows onCreate.
		loadData();
	}

	private void initView() {
		gv_experience_topics = (CustomGridView) findViewById(R.id.gv_topics);
		gv_experience_topics.setFocusable(false);
		gv_experience_topics.setOnItemClickListener(this);

		scrollview_main = (ScrollView) findViewById(R.id.scollview_main);
		tv_title = (TextView) findViewById(R.id.tv_title);
		gallery_ad = (MyPagerGalleryView) findViewById(R.id.gallery_ad);
		gallery_ad.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
			@Override
			public void onItemClick(int curIndex) {
				// curIndex indexes list_ad, the list from the latest ad response that was passed
				// to gallery_ad.start.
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

		// 上啦下拉刷新效果view
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		imgbtn_return = (ImageButton) findViewById(R.id.btn_return);
		imgbtn_return.setOnClickListener(this);
	}

	private void loadData() {
		// Posted so the scroll runs on a later pass of the main thread, after the layout set in
		// onCreate has been measured.
		scrollview_main.post(new Runnable() {
			public void run() {
				scrollview_main.scrollTo(0, 0);
			}
		});
		tv_title.setText("教育新经");
	}

	/** 获取专题数据 **/
	private void loadTopicData() {
		FinalHttp finalHttp = new FinalHttp();
		String cls = "cls=3";
		// Example: with page 2 the request goes to API.BABY_SERIES_LIST + "cls=3&page_number=2".
		String url = API.BABY_SERIES_LIST + cls + "&page_number=" + String.valueOf(page);
		Log.d(TAG, url);
		finalHttp.get(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onSuccess(String t) {
				Log.d(TAG, t);
				try {
					list_topics = NewBabyTopicBean.parse(t);
					// status and page are static fields of NewBabyTopicBean filled by the parse
					// call just above, so they are read only after it.
					if (NewBabyTopicBean.status.equals("0")) {
						if (firstLoad) {
							// The total page count is taken only here; appended pages never update
							// it.
							page_total = Integer.parseInt(NewBabyTopicBean.page.getTotal_page());
							adapter = new NewBabyTopicAdapter(context, list_topics);
							gv_experience_topics.setAdapter(adapter);
							firstLoad = false;
						} else {
							adapter.addItem(list_topics);
							adapter.notifyDataSetChanged();
						}
					} else {
						// A status other than "0" leaves the grid unchanged, and page keeps the
						// value it was requested with.
						Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A malformed body is only logged, with no toast; the grid and page stay as
					// they were.
					e.printStackTrace();
				}
			}

			// On a network failure the grid is unchanged and a failed next page can be pulled again.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (page > 1) {
					page--;
				}
				Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 获取广告数据 **/
	private void loadAdData() {
		FinalHttp finalHttp = new FinalHttp();
		String url = API.RES_ADVERT + "cls=3";
		finalHttp.get(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onSuccess(String t) {
				Log.d(TAG, t);
				list_ad = advertisingBean.parse(t).getList();
				// Cycles the ads every 3000 ms, using ll_dot with the focused and normal dot
				// drawables as the position indicator.
				gallery_ad.start(context, null, list_ad, 3000, ll_dot, R.drawable.dot_focused, R.drawable.dot_normal);
			}

			// A failed ad request leaves the banner as it was.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After 2000 ms the footer indicator is closed, and only then is the request sent, so it
		// does not wait for the response. With page_total 3, pulls at pages 1 and 2 fetch pages 2
		// and 3, and a pull at page 3 only shows the all-loaded toast.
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
				// adapter stays null until the first successful response, so a header pull before
				// then only resets page and requests.
				if (adapter != null) {
					adapter.clear();
				}
				page = 1;

				// firstLoad is already false here, so page 1 is appended to the cleared adapter
				// and page_total keeps its old value.
				loadTopicData();
			}
		}, 2000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NewBabyTopicBean.NewBabyTopicInfo topicInfo = (NewBabyTopicBean.NewBabyTopicInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, NewBabyWebActivity.class);
		// Type 2 marks a topic launch, where an ad sends WEBACTIVITY (1); topics also pass their
		// html url and content.
		intent.putExtra("type", 2);
		intent.putExtra("title", topicInfo.getTitle());
		intent.putExtra("id", topicInfo.getId());
		intent.putExtra("cls", topicInfo.getCls());
		intent.putExtra("url", topicInfo.getHtml_url());
		intent.putExtra("content", topicInfo.getContent());
		intent.putExtra("logo", topicInfo.getLogo());
		intent.putExtra("fav_count", topicInfo.getFav_count());
		intent.putExtra("share_count", topicInfo.getShare_count());
		intent.putExtra("comment_count", topicInfo.getComment_count());
		startActivityForResult(intent, WEBACTIVITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case WEBACTIVITY:
				// Only RESULT_OK reloads the ads; the topics are reloaded from page 1 by onResume,
				// which runs next.
				if (resultCode == RESULT_OK) {
					if (adapter != null) {
						adapter.clear();
					}
					page = 1;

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
				break;

			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Makes the next response rebuild the adapter from page 1, so returning to the screen
		// replaces the rows instead of adding to them.
		firstLoad = true;
		page = 1;
		loadTopicData();
	}
}
