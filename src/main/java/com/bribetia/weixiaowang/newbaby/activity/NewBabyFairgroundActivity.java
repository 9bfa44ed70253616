/*
 * Lists playground events (category cls=10) for one area, pages them by pull-to-refresh, and opens
 * NewBabyWebActivity for a tapped event. The area starts from the device location: prepareData
 * parses the bundled area.json, then initView matches MyApplication's located province and city
 * names against it to get ids, so prepareData must run first. NewBabyAreaFilterAcitivity can
 * replace those ids through onActivityResult. Every request goes through loadTopicData with the
 * current ids and page, and onResume resets to page 1, so each return to the screen, including one
 * from the filter, fetches the list again.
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

/********
 * 宝贝专享 - 宝贝游乐
 */
public class NewBabyFairgroundActivity extends Activity implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private static final int BABYFAIRGROUND = 3;
	private static final String TAG = "NewBabyFairgroundActivity";
	/**
	 * Request code for opening an event, kept apart from BABYFAIRGROUND (3), which is both the
	 * filter's request code and the "type" extra sent to it.
	 */
	private final static int CONTENT = 10;

	private Context context;
	private List<NewBabyIntroduceBean.NewBabyIntroduceInfo> introduce_list = new ArrayList<NewBabyIntroduceBean.NewBabyIntroduceInfo>();

	private NewBabyIntroduceAdapter adapter;
	private int page_total;
	/**
	 * Area ids sent with every request, empty until matched from the location or set by the
	 * filter; region_id is only ever set by the filter.
	 */
	private String province_id = "";
	private String city_id = "";
	private String region_id = "";

	private CustomListView lv_fair_introduce;
	private PullToRefreshView pullToRefreshView;
	private ScrollView scrollview_main;
	private ImageButton imgbtn_return;
	private TextView tv_title;
	private TextView tv_screen;

	private int page = 1;
	private boolean firstLoad = true;
	private ArrayList<CityDataBean> listProvinceData = new ArrayList<CityDataBean>();
	private ArrayList<CityListBean> mCityListBeans = new ArrayList<CityListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbaby_food_movie_fairground);
		context = this;
		prepareData();
		initView();
		loadData();
	}

	private void prepareData() {
		String area_str = FileUtil.readAssets(this, "area.json");
		Cityjson cj = new Cityjson();
		try {
			// On a parse error listProvinceData stays the empty list it started as, so initView
			// matches nothing and requests go out with empty area ids.
			listProvinceData = cj.getJSONParserResult(area_str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		lv_fair_introduce = (CustomListView) findViewById(R.id.lv_introduce);
		lv_fair_introduce.setFocusable(false);
		lv_fair_introduce.setOnItemClickListener(this);

		scrollview_main = (ScrollView) findViewById(R.id.scrollview_main);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// 上啦下拉刷新效果view
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		tv_screen = (TextView) findViewById(R.id.tv_screen);
		tv_screen.setOnClickListener(this);

		imgbtn_return = (ImageButton) findViewById(R.id.btn_return);
		imgbtn_return.setOnClickListener(this);

		// An empty adapter exists from the start, so onHeaderRefresh and onActivityResult can
		// clear it before any response arrives.
		adapter = new NewBabyIntroduceAdapter(context, introduce_list);
		lv_fair_introduce.setAdapter(adapter);

		// The located address serves as the filter button's label until a filter result replaces
		// it.
		tv_screen.setText(MyApplication.locateAddress);
		// 根据定位结果匹配省、市id
		for (CityDataBean iterable_element : listProvinceData) {
			// Matching is by substring, and a city is looked for only inside a matching province.
			// When several entries match, the last one in area.json wins, because each later match
			// overwrites the ids.
			if (iterable_element.getProvincename().contains(MyApplication.provinceName)) {
				mCityListBeans = iterable_element.getCityList();
				province_id = iterable_element.getProvinceid();
				for (CityListBean iterable_element_item : mCityListBeans) {
					if (iterable_element_item.getCityname().contains(MyApplication.locateAddress)) {
						city_id = iterable_element_item.getCityid();
					}
				}
			}
		}

	}

	private void loadData() {
		scrollview_main.post(new Runnable() {
			public void run() {
				scrollview_main.scrollTo(0, 0);
			}
		});
		tv_title.setText("宝贝游乐");
	}

	/** 获取专题数据 **/
	private void loadTopicData() {
		FinalHttp finalHttp = new FinalHttp();
		String cls = "cls=10";
		String province = "&province_id=" + province_id;
		String city = "&city_id=" + city_id;
		String region = "&region_id=" + region_id;
		String topic_page = "&page_number=" + String.valueOf(page);
		// Example: with no area match at page 1 the query after API.BABY_EVENT_LIST is
		// "cls=10&province_id=&city_id=&region_id=&page_number=1".
		String url = API.BABY_EVENT_LIST + cls + province + city + region + topic_page;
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
					introduce_list = NewBabyIntroduceBean.parse(t);
					// status and page are static fields of NewBabyIntroduceBean filled by the
					// parse call just above.
					if (NewBabyIntroduceBean.status.equals("0")) {
						if (introduce_list.size() != 0 && introduce_list != null) {
							if (firstLoad) {
								// page_total is set only by a non-empty first-load response, so an
								// empty result keeps the previous total.
								page_total = Integer.parseInt(NewBabyIntroduceBean.page.getTotal_page());
								adapter = new NewBabyIntroduceAdapter(context, introduce_list);
								lv_fair_introduce.setAdapter(adapter);
								firstLoad = false;
							} else {
								adapter.addItem(introduce_list);
								adapter.notifyDataSetChanged();
							}
						} else {
							// An empty page, first or later, swaps in an adapter over the empty
							// list, so all shown rows vanish. firstLoad is not changed here.
							Toast.makeText(context, "没有符合条件的数据", Toast.LENGTH_SHORT).show();
							adapter = new NewBabyIntroduceAdapter(context, introduce_list);
							lv_fair_introduce.setAdapter(adapter);
						}
					} else {
						Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A malformed body is only logged, with no toast; the list and page stay as
					// they were.
					e.printStackTrace();
				}
			}

			// On a network failure the list is unchanged and a failed next page can be pulled again.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (page > 1) {
					page--;
				}
				Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Same paging as the topic screen: after 2000 ms the indicator closes, then the next page
		// is requested only while page is below page_total.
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
				// firstLoad is false after the first load, so page 1 is appended to the cleared
				// adapter.
				adapter.clear();
				page = 1;

				loadTopicData();
			}
		}, 2000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NewBabyIntroduceBean.NewBabyIntroduceInfo introduceInfo = (NewBabyIntroduceBean.NewBabyIntroduceInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, NewBabyWebActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra("title", introduceInfo.getTitle());
		intent.putExtra("id", introduceInfo.getId());
		// cls is fixed to "10" for every event rather than read from the item.
		intent.putExtra("cls", "10");
		intent.putExtra("url", introduceInfo.getHtml_url());
		intent.putExtra("logo", introduceInfo.getLogo());
		intent.putExtra("fav_count", introduceInfo.getFav_count());
		intent.putExtra("share_count", introduceInfo.getShare_count());
		intent.putExtra("comment_count", introduceInfo.getComment_count());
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
				intent.putExtra("type", BABYFAIRGROUND);
				// The result comes back to onActivityResult under BABYFAIRGROUND with the chosen
				// ids and city name.
				startActivityForResult(intent, BABYFAIRGROUND);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case BABYFAIRGROUND:
				if (resultCode == RESULT_OK) {
					// The new area ids come from the filter. Resetting page and firstLoad makes
					// the response to onResume's request replace the rows from the old area
					// instead of adding to them.
					province_id = data.getStringExtra("province_id");
					city_id = data.getStringExtra("city_id");
					region_id = data.getStringExtra("region_id");
					tv_screen.setText(data.getStringExtra("cityName"));

					page = 1;
					firstLoad = true;
				}
				break;
			case CONTENT:
				if (resultCode == RESULT_OK) {
					// After an OK return from an event page the rows are cleared here, and
					// onResume, which runs next, fetches page 1 again.
					adapter.clear();
					page = 1;
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Makes the next non-empty response rebuild the adapter from page 1, so returning to the
		// screen replaces the rows instead of adding to them.
		firstLoad = true;
		page = 1;
		loadTopicData();
	}
}
