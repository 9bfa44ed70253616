/*
 * Shows the baby-equipment topic grid under a rotating advertisement gallery, with pull-down
 * refresh and pull-up paging. Ads are fetched once in onCreate and again after the web screen
 * returns RESULT_OK. Topics are fetched in onResume, which resets firstLoad and page. The first
 * successful topic response builds a new adapter and records page_total, and later responses are
 * appended to it. Tapping an ad or a topic opens NewBabyWebActivity with the item's fields as
 * extras, and its result comes back through onActivityResult.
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

public class NewBabyEquipmentActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener,View.OnClickListener{
	private static final String TAG="NewBabyEquipmentActivity";
	/**
	 * One request code is used for both ad clicks and topic clicks, so onActivityResult handles
	 * both returns the same way.
	 */
	private static final int WEBACTIVITY = 1; 
	private CustomGridView gv_equipment_topics;
	private NewBabyTopicAdapter adapter;
	/**
	 * Each parsed topic page replaces this field. When firstLoad is true, that page becomes the
	 * list the new adapter is built on.
	 */
	private List<NewBabyTopicBean.NewBabyTopicInfo> list_topics;
	private ScrollView scrollview_main;
	private MyPagerGalleryView gallery_ad;
	/**
	 * The gallery's click index is looked up in this field, so it always refers to the ad list
	 * from the latest successful ad response.
	 */
	private ArrayList<advertisingBean.advertisingBeanInfo> list_ad;
	private LinearLayout ll_dot;
	private Context context;	
	private PullToRefreshView pullToRefreshView;
	private int page=1;
	/**
	 * Set only when firstLoad is true, so appended pages and header refreshes keep the value from
	 * the first page.
	 */
	private int page_total;
	private TextView tv_title;
	private ImageButton imgbtn_return;
	private boolean  firstLoad=true;//第一次加载还是新增
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbaby_exp_fit_equip_psycho);
		context=this;
		list_topics=new ArrayList<NewBabyTopicBean.NewBabyTopicInfo>();
		list_ad=new ArrayList<advertisingBean.advertisingBeanInfo>();
		initView();
		loadAdData();
		// loadData sends no request: it only scrolls to the top and sets the title. The topics
		// arrive from onResume, which runs after onCreate.
		loadData();
	}
	private void initView(){
		//准备课题
		gv_equipment_topics=(CustomGridView)findViewById(R.id.gv_topics);
		gv_equipment_topics.setFocusable(false);
		gv_equipment_topics.setOnItemClickListener(this);
		//准备主标题
		scrollview_main=(ScrollView)findViewById(R.id.scollview_main);
		tv_title=(TextView)findViewById(R.id.tv_title);
		//广告
		gallery_ad=(MyPagerGalleryView)findViewById(R.id.gallery_ad);
		gallery_ad.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
			
			@Override
			public void onItemClick(int curIndex) {
				// type 1 marks an ad item. Fewer extras are sent than for a topic: there is no
				// url, content or is_fav.
				Intent intent=new Intent(context,NewBabyWebActivity.class);
				intent.putExtra("logo", list_ad.get(curIndex).getLogo());
				intent.putExtra("type", 1);
				intent.putExtra("title", list_ad.get(curIndex).getTitle());
				intent.putExtra("id",list_ad.get(curIndex).getSrcid());
				intent.putExtra("cls", list_ad.get(curIndex).getCls());
				intent.putExtra("fav_count", list_ad.get(curIndex).getFav_count());
				intent.putExtra("share_count", list_ad.get(curIndex).getShare_count());
				intent.putExtra("comment_count", list_ad.get(curIndex).getComment_count());
				startActivityForResult(intent, WEBACTIVITY);
			}
		});
		ll_dot=(LinearLayout)findViewById(R.id.ad_dot);
		//下拉刷新上拉加载
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		//关闭
		imgbtn_return=(ImageButton) findViewById(R.id.btn_return);
		imgbtn_return.setOnClickListener(this);
	}
	private void loadData(){
		// The scroll is posted rather than called directly, so it runs after the work already
		// queued on the view, such as the first layout.
		scrollview_main.post(new Runnable() {  
            public void run() {  
            	scrollview_main.scrollTo(0, 0);// 改变滚动条的位置 
            }  
        });  
		tv_title.setText("宝贝装备");
	}
	private void loadTopicData(){
		FinalHttp finalHttp=new FinalHttp();
		// Requests the current page of cls=5 topics. Unlike the headline list, no user id is sent.
		String url=new StringBuilder().append(API.BABY_SERIES_LIST).append("cls=5").
				append("&page_number=").append(String.valueOf(page)).toString();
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
					list_topics=NewBabyTopicBean.parse(t);
					// A parsed response that is not status "0" shows the failure toast and changes
					// neither page nor the adapter.
					if(NewBabyTopicBean.status.equals("0")){//加载数据成功
						// When firstLoad is true, a fresh adapter replaces any earlier one, so a
						// reload started by onResume discards the previous rows.
						if(firstLoad){
							page_total=Integer.parseInt(NewBabyTopicBean.page.getTotal_page());
							adapter=new NewBabyTopicAdapter(context, list_topics);
							gv_equipment_topics.setAdapter(adapter);
							firstLoad=false;
						}else{
							// For later pages, the parsed list is appended to the existing
							// adapter.
							adapter.addItem(list_topics);
							adapter.notifyDataSetChanged();
						}
					}else{//加载数据失败
						Toast.makeText(context, "加载数据失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The page that onFooterRefresh incremented is undone: page 2 goes back to 1, and
				// page 1 stays at 1.
				if (page > 1) {
					page--;
				}
				Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
	private void loadAdData(){
		FinalHttp finalHttp=new FinalHttp();
		String url=new StringBuilder().append(API.RES_ADVERT).append("cls=5").toString();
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
				list_ad=advertisingBean.parse(t).getList();
				// The gallery rotates list_ad every 3000 ms and uses the two drawables as the
				// focused and normal dots in ll_dot.
				gallery_ad.start(context, null, list_ad, 3000, ll_dot, R.drawable.dot_focused, R.drawable.dot_normal);
				
			}

			// When an ad request fails, the gallery keeps whatever it showed before.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
			}
			
		});
	}
	/**
	 *上拉加载 
	 */

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshView.onFooterRefreshComplete();
				// With page_total 4, pulls at pages 1 to 3 fetch pages 2 to 4. At page 4 only the
				// toast appears.
				if(page<page_total){
					page++;
					loadTopicData();
				}else{
					Tools.showToast("已全部加载", context);
				}
			}
		}, 2000);
	}
	/**
	 *下拉刷新 
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshView.onHeaderRefreshComplete();
				page = 1;
				// The adapter exists only after the first successful topic response, hence the
				// null check. firstLoad stays false here, so page 1 is appended to the cleared
				// adapter and page_total is not re-read.
				if (adapter != null) {
					adapter.clear();
				}
				loadTopicData();
			}
		}, 2000);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NewBabyTopicBean.NewBabyTopicInfo info=(NewBabyTopicBean.NewBabyTopicInfo) parent.getItemAtPosition(position);
		Intent intent=new Intent(this,NewBabyWebActivity.class);
		// type 2 marks a topic item. It adds the page url, content and is_fav, which are not sent
		// for ads.
		intent.putExtra("type", 2);
		intent.putExtra("title", info.getTitle());
		intent.putExtra("id",info.getId());
		intent.putExtra("cls", info.getCls());
		intent.putExtra("url", info.getHtml_url());
		intent.putExtra("content", info.getContent());
		intent.putExtra("logo", info.getLogo());
		intent.putExtra("is_fav", info.getIs_fav());
		intent.putExtra("fav_count", info.getFav_count());
		intent.putExtra("share_count", info.getShare_count());
		intent.putExtra("comment_count", info.getComment_count());
		startActivityForResult(intent, WEBACTIVITY);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case WEBACTIVITY:
			if (resultCode == RESULT_OK)
			{
				// Only RESULT_OK from the web screen triggers a reload of the ads; onResume, which
				// runs next, reloads the topics. Other result codes leave the grid unchanged.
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
		// onResume also runs right after onCreate, and after onActivityResult when returning from
		// the web screen. Each time, the next topic response rebuilds the adapter from page 1 and
		// re-reads page_total.
		firstLoad=true;
		page = 1;
		loadTopicData();
	}

}
