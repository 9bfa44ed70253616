/*
 * Shows a paged list of baby movie events for one area, fetched from the server and filtered by
 * province, city and region ids. On create it parses a bundled area JSON to turn the located
 * province and city names into ids, then wires the views; onResume then requests page 1 each time
 * the screen shows. Pulling up advances page up to page_total and pulling down clears and reloads
 * page 1. The firstLoad flag decides whether a response replaces the adapter or appends to it, and
 * the area filter screen returns new ids through onActivityResult for the next load.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.bean.CityDataBean;
import com.bribetia.weixiaowang.bean.CityListBean;
import com.bribetia.weixiaowang.common.FileUtil;
import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.json.Cityjson;
import com.bribetia.weixiaowang.newbaby.adapter.NewBabyIntroduceAdapter;
import com.bribetia.weixiaowang.newbaby.bean.NewBabyIntroduceBean;
import com.bribetia.weixiaowang.reading.CustomView.CustomListView;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

public class NewBabyMovieActivity extends Activity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private final static String TAG = "NewBabyMovieActivity";
	/**
	 * BABYMOVIE is both the "type" extra sent to each started screen and the request code of the
	 * area filter; CONTENT is the request code of the detail screen.
	 */
	private final static int BABYMOVIE = 2;
	private final static int CONTENT = 10;
	private Context context;
	/**
	 * An id left empty is still sent, as an empty query value such as "&province_id=".
	 */
	private String province_id = "";
	private String city_id = "";
	private String region_id = "";
	private TextView tv_title;
	private PullToRefreshView pullToRefreshView;
	private ScrollView scrollview_main;
	private CustomListView lv_movie_introduce;
	private TextView tv_screen;
	private ImageButton imgbtn_return;
	private List<NewBabyIntroduceBean.NewBabyIntroduceInfo> introduce_list = new ArrayList<NewBabyIntroduceBean.NewBabyIntroduceInfo>();
	/**
	 * page is 1-based. page_total is set only by a non-empty firstLoad response, so until then it
	 * is 0 and a footer pull never advances.
	 */
	private int page = 1;
	private int page_total;
	private NewBabyIntroduceAdapter adapter;
	/**
	 * When true, the next non-empty successful response replaces the adapter and reads page_total;
	 * when false, it appends.
	 */
	private boolean firstLoad = true;
	private ArrayList<CityDataBean> listProvinceData = new ArrayList<CityDataBean>();
	private ArrayList<CityListBean> mCityListBeans = new ArrayList<CityListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbaby_food_movie_fairground);
		context = this;
		// Must run before initView, which scans listProvinceData to resolve the ids.
		prepareData();
		initView();
		loadData();
	}

	private void prepareData(){
		String area_str = FileUtil.readAssets(this, "area.json");
		Cityjson cj = new Cityjson();
		try {
			// On a JSONException the stack trace is printed and listProvinceData keeps its empty
			// list, so no ids are resolved and all three stay empty.
			listProvinceData = cj.getJSONParserResult(area_str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void initView() {
		lv_movie_introduce = (CustomListView) findViewById(R.id.lv_introduce);
		lv_movie_introduce.setFocusable(false);
		lv_movie_introduce.setOnItemClickListener(this);
		scrollview_main = (ScrollView) findViewById(R.id.scrollview_main);
		tv_title = (TextView) findViewById(R.id.tv_title);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		tv_screen = (TextView) findViewById(R.id.tv_screen);
		tv_screen.setOnClickListener(this);
		imgbtn_return = (ImageButton) findViewById(R.id.btn_return);
		imgbtn_return.setOnClickListener(this);
		adapter = new NewBabyIntroduceAdapter(context, introduce_list);
		lv_movie_introduce.setAdapter(adapter);
		tv_screen.setText(MyApplication.locateAddress);
		// Resolve the located province and city to their ids
		for (CityDataBean iterable_element : listProvinceData) {
			// Matching uses contains, not equality; every matching province overwrites province_id
			// and mCityListBeans, and the last city whose name contains locateAddress sets
			// city_id.
			if(iterable_element.getProvincename().contains(MyApplication.provinceName)){
				mCityListBeans = iterable_element.getCityList();
				province_id = iterable_element.getProvinceid();
				for (CityListBean iterable_element_item : mCityListBeans) {
					if(iterable_element_item.getCityname().contains(MyApplication.locateAddress)){
						city_id = iterable_element_item.getCityid();
					}
				}
			}
		}
	}

	private void loadData() {
		// Posting defers the scroll until the ScrollView has been laid out, so scrollTo(0, 0) acts
		// on the measured view.
		scrollview_main.post(new Runnable() {
			public void run() {
				scrollview_main.scrollTo(0, 0);
			}
		});
		tv_title.setText("宝贝观影");
	}

	private void loadTopicData() {

		FinalHttp finalHttp = new FinalHttp();
		String cls = "cls=12";
		String province = "&province_id=" + province_id;
		String city = "&city_id=" + city_id;
		String region = "&region_id=" + region_id;
		String topic_page = "&page_number=" + String.valueOf(page);
		// The parameters go straight after the base URL. With no area set and page 3, the tail is
		// "cls=12&province_id=&city_id=&region_id=&page_number=3".
		String url = API.BABY_EVENT_LIST + cls + province + city + region
				+ topic_page;
		Log.d(TAG, url);
		finalHttp.get(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Stepping back lets the next footer pull request the same page again; page never
				// drops below 1.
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
					// The parsed page replaces introduce_list; status and page are then read as
					// static fields of NewBabyIntroduceBean.
					introduce_list = NewBabyIntroduceBean.parse(t);
					if (NewBabyIntroduceBean.status.equals("0")) {
						if (introduce_list.size() == 0 || null == introduce_list) {
							Toast.makeText(context, "没有符合条件的数据",
									Toast.LENGTH_SHORT).show();
							// An empty result installs an adapter over the empty list, so the
							// shown list becomes empty and firstLoad stays as it was.
							adapter = new NewBabyIntroduceAdapter(context,
									introduce_list);
							lv_movie_introduce.setAdapter(adapter);
						} else {
							if (firstLoad) {
								// The total arrives as a string; for example "5" lets footer pulls
								// request pages 2 through 5.
								page_total = Integer
										.parseInt(NewBabyIntroduceBean.page
												.getTotal_page());
								adapter = new NewBabyIntroduceAdapter(context,
										introduce_list);
								lv_movie_introduce.setAdapter(adapter);
								firstLoad = false;
							} else {
								adapter.addItem(introduce_list);
								adapter.notifyDataSetChanged();
							}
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

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The 2000 ms delay keeps the footer spinner visible before the request; the spinner
		// closes before the request is made, not when it ends. With page 2 and page_total 5, page
		// 3 is requested; with page 5, only the toast shows.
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
				// firstLoad is not reset here, so the page-1 response is appended to the cleared
				// adapter.
				adapter.clear();
				page = 1;
				loadTopicData();
			}

		}, 2000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
		// The clicked item's fields go to the web screen as extras; cls "12" matches the one used
		// in the list request.
		NewBabyIntroduceBean.NewBabyIntroduceInfo incfo = (NewBabyIntroduceBean.NewBabyIntroduceInfo) parent
				.getItemAtPosition(position);
		Intent intent = new Intent(this, NewBabyWebActivity.class);
		intent.putExtra("type", BABYMOVIE);
		intent.putExtra("title", incfo.getTitle());
		intent.putExtra("id", incfo.getId());
		intent.putExtra("cls", "12");
		intent.putExtra("url", incfo.getHtml_url());
		intent.putExtra("logo", incfo.getLogo());
		intent.putExtra("fav_count", incfo.getFav_count());
		intent.putExtra("share_count", incfo.getShare_count());
		intent.putExtra("comment_count", incfo.getComment_count());
		intent.putExtra("is_fav", incfo.getIs_fav());
		startActivityForResult(intent, CONTENT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.tv_screen:
			Intent intent = new Intent(this, NewBabyAreaFilterAcitivity.class);
			intent.putExtra("type", BABYMOVIE);
			// This request code routes the result to the area branch of onActivityResult.
			startActivityForResult(intent, BABYMOVIE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case BABYMOVIE:
			if (resultCode == RESULT_OK) {
				// The returned ids replace the located ones for every later request, and cityName
				// becomes the filter label.
				province_id = data.getStringExtra("province_id");
				city_id = data.getStringExtra("city_id");
				region_id = data.getStringExtra("region_id");
				tv_screen.setText(data.getStringExtra("cityName"));
				page = 1;
				// Reset so the new area's first page, loaded by onResume next, replaces the adapter
				// and page_total is read again.
				firstLoad = true;
			}
			break;
		case CONTENT:
			if (resultCode == RESULT_OK) {
				// The list is emptied here and onResume, which runs next, loads page 1.
				adapter.clear();
				page = 1;
			}
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Runs on first show and on every return, after onActivityResult. Setting firstLoad makes
		// the response replace the list with page 1.
		super.onResume();
		firstLoad = true;
		page = 1;
		loadTopicData();
	}
}
