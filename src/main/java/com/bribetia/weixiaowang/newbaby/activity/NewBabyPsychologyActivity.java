/*
 * Shows a list of baby reading items fetched page by page over HTTP, with a keyword search box
 * above it. onCreate only wires the views and scrolls to the top. onResume resets paging and
 * requests page 1. Pull-down and pull-up gestures wait 2000 ms, then reload page 1 or fetch the
 * next page. The page, page_total and firstLoad fields are shared between those handlers and the
 * response callback, which either builds a new adapter or appends to the existing one. Tapping an
 * item opens NewBabyWebActivity with the comment area turned off.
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

/**
 * 宝贝心理界面
 */
public class NewBabyPsychologyActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private static final String TAG = "NewBabyPsychologyActivity";
	private TextView tv_title;
	private MyPagerGalleryView gallery_ad;
	private CustomGridView gv_psychology_topics;
	private ImageButton imgbtn_return;
	private ScrollView scrollview_main;
	private LinearLayout ll_dot;
	private PullToRefreshView pullToRefreshView;
	
	private NewBabyTopicAdapter adapter;
	/**
	 * Holds only the rows of the most recent parse. The accumulated rows live in the adapter,
	 * which is built from this list on the first load and receives later pages through addItem.
	 */
	private List<NewBabyTopicBean.NewBabyTopicInfo> list_topics = new ArrayList<NewBabyTopicBean.NewBabyTopicInfo>();
	/**
	 * Replaced on each successful ad response. The slideshow click listener indexes it with
	 * curIndex, so it must stay the same list that was passed to gallery_ad.start.
	 */
	private ArrayList<advertisingBean.advertisingBeanInfo> list_ad = new ArrayList<advertisingBean.advertisingBeanInfo>();
	
	/**
	 * The 1-based page number sent as page_number. Footer refresh moves it forward; header
	 * refresh, onResume and a RESULT_OK result reset it to 1; a failed request steps it back.
	 */
	private int page=1;
	/**
	 * Set only by a response handled while firstLoad is true. Footer refresh stops requesting
	 * pages once page reaches this value.
	 */
	private int page_total;
	/**
	 * In the topic response handler, true builds a new adapter and false appends to the existing
	 * one.
	 */
	private boolean firstLoad = true; 
	
	private Context context;
	/**
	 * The request code for every NewBabyWebActivity launch; onActivityResult reacts only to this
	 * code.
	 */
	private static final int WEBACTIVITY = 1;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newbaby_exp_fit_equip_psycho);
        context=this;
        initView();
        loadAdData();
        loadData();
        
    }
    
    private void initView(){
    	gv_psychology_topics = (CustomGridView) findViewById(R.id.gv_topics);
    	gv_psychology_topics.setFocusable(false);
    	gv_psychology_topics.setOnItemClickListener(this);
    	
    	scrollview_main = (ScrollView) findViewById(R.id.scollview_main);
    	tv_title = (TextView) findViewById(R.id.tv_title);
    	gallery_ad = (MyPagerGalleryView) findViewById(R.id.gallery_ad);
		gallery_ad.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
			
			@Override
			public void onItemClick(int curIndex) {
				// Ads open the web page with type 1 and pass the ad's srcid as id, while topic
				// taps use type 2.
				Intent intent = new Intent(context, NewBabyWebActivity.class);
				intent.putExtra("logo", list_ad.get(curIndex).getLogo());
				intent.putExtra("type", 1);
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
    	imgbtn_return =(ImageButton) findViewById(R.id.btn_return);
        imgbtn_return.setOnClickListener(this);
    }
	
	/**
	 * Requests nothing. It only resets the scroll position and sets the title, because topic data
	 * is requested from onResume.
	 */
	private void loadData(){
		// Posting queues the scroll on the UI thread, so it runs after the current layout pass.
		scrollview_main.post(new Runnable() {
			
			@Override
			public void run() {
				scrollview_main.scrollTo(0, 0);
				
			}
		});
		tv_title.setText("宝贝心理");
	}
	
	private void loadTopicData(){
		FinalHttp fh = new FinalHttp();
		// The category is fixed at cls=7 and the page is appended, e.g. page 2 gives
		// BABY_SERIES_LIST + "cls=7&page_number=2".
		String url = API.BABY_SERIES_LIST+"cls=7"+"&page_number="+String.valueOf(page);
		Log.d(TAG, url);
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Undoes the page++ made by a footer refresh, so the next pull retries the same
				// page; e.g. a failed page 3 leaves page at 2. Page 1 is never lowered.
				if(page>1){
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
					// status and page are read as static members of NewBabyTopicBean right after
					// this parse.
					list_topics = NewBabyTopicBean.parse(t);
					// "0" counts as success. Any other status shows the failure toast and leaves
					// the grid unchanged.
					if(NewBabyTopicBean.status.equals("0")){
						if(firstLoad){
							// The total is read only here, so it reflects the response to the
							// first page 1 request after onResume.
							page_total = Integer.parseInt(NewBabyTopicBean.page.getTotal_page());
							adapter = new NewBabyTopicAdapter(context,list_topics);
							gv_psychology_topics.setAdapter(adapter);
							firstLoad = false;
						}else{
							// Reached for later pages and for a header refresh. firstLoad is
							// already false then, so page 1 is appended to the cleared adapter.
							adapter.addItem(list_topics);
							adapter.notifyDataSetChanged();
						}
					}else{
						Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 加载幻灯图片
	 */
	private void loadAdData() {
		FinalHttp fh = new FinalHttp();
		// Uses the same cls=7 as the topic list and sends no page number.
		String url = API.RES_ADVERT+"cls=7";
		fh.get(url, new AjaxCallBack<String>() {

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
				list_ad = advertisingBean.parse(t).getList();
				gallery_ad.start(context, null, list_ad, 3000, ll_dot, R.drawable.dot_focused, R.drawable.dot_normal);
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After 2000 ms the footer spinner closes, and the next page is requested only while page
		// is below page_total. E.g. with page_total 3 and page 3, only the "all loaded" toast
		// appears.
		pullToRefreshView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				pullToRefreshView.onFooterRefreshComplete();
				if(page<page_total){
					page++;
					loadTopicData();
				}else{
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
				// firstLoad stays false here, so page_total is not re-read and page 1 goes through
				// addItem into the cleared adapter.
				page = 1;
				if(adapter!=null){
					adapter.clear();
				}
				loadTopicData();
			}
		}, 2000);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The adapter's item at the tapped position is cast to a topic; the grid is only ever
		// given a NewBabyTopicAdapter.
		NewBabyTopicBean.NewBabyTopicInfo topicInfo=(NewBabyTopicBean.NewBabyTopicInfo)parent.getItemAtPosition(position);
		Intent intent = new Intent(this,NewBabyWebActivity.class);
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
		// Launched for a result so that onActivityResult can react when the web page returns
		// RESULT_OK.
		startActivityForResult(intent, WEBACTIVITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case WEBACTIVITY:
			// A RESULT_OK from the web page restarts the list at page 1 (onResume, which runs next,
			// loads it) and reloads the slideshow.
			if(resultCode==RESULT_OK){
				if(adapter!=null){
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
		// Only the return button is registered with this listener, so no other id reaches here.
		switch(v.getId()){
		case R.id.btn_return:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate and again on every return to this screen. Setting firstLoad
		// here makes the next successful response build a new adapter from page 1 and re-read
		// page_total, instead of appending to the old list.
		firstLoad = true;
		page = 1;
		loadTopicData();
	}
	
	
}
