/*
 * Loads a paged grid of magazines from the list API, filtered by price, region, age, score and
 * type values taken from the launching intent's extras. itemll builds a GET URL from those filters
 * and the current page. Its callback parses the reply through MagazineListjson into the shared
 * Data singleton and copies the items into the adapter, clearing it first when page is 1.
 * Pull-down resets page to 1 and pull-up advances it while it is below total_page. Each saves the
 * old page in mTemp so that a failed request can roll it back, and a tappable refresh icon
 * replaces the list until something has loaded.
 */
package com.bribetia.weixiaowang.magazine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.adapter.GoodsAdapter;
import com.bribetia.weixiaowang.bean.MagazineListBean;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.data.Data;
import com.bribetia.weixiaowang.json.MagazineListjson;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MagazineSortActivity extends Activity implements
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	/**
	 * One-based page number sent as page_number; it is set before itemll runs and rolled back to
	 * mTemp on failure or on a non-"0" status.
	 */
	private int page = 1;
	private ArrayList<MagazineListBean> mArrayList;
	private ProgressBar progressBar;
	private GridView gv_goods;
	private ImageView img_refresh;
	private TextView tv_page;
	private Data data = Data.getInstance();
	private GoodsAdapter mAdapter;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Page value saved just before a refresh changes page; it is 0 until a refresh sets it.
	 */
	private int mTemp;
	private String hasNext;
	private int total_page;
	/**
	 * Total result count from the last successful reply, shown after the slash in the scroll
	 * counter.
	 */
	private String total_row = "0";
	private String begin_price;
	private String end_price;
	private String province_id;
	private String city_id;
	private String region_id;
	private String age_id;
	private String score_item;
	private String type_id;
	/**
	 * Becomes true on the first successful reply; while it is false, a failure hides the list and
	 * progress bar and shows the retry icon.
	 */
	private boolean isLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_magazine_sort);
		img_refresh = (ImageView) findViewById(R.id.img_refresh);
		img_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				page = 1;
				img_refresh.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				itemll();
			}
		});
		tv_page = (TextView) findViewById(R.id.tv_page);
		progressBar = (ProgressBar) findViewById(R.id.fragment_mainTab_item_progressBar);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// Every filter comes from the intent extras, so getExtras must not be null here; each
		// value is pasted into the query string as received.
		begin_price = getIntent().getExtras().getString("begin_price");
		end_price = getIntent().getExtras().getString("end_price");
		province_id = getIntent().getExtras().getString("province_id");
		city_id = getIntent().getExtras().getString("city_id");
		region_id = getIntent().getExtras().getString("region_id");
		age_id = getIntent().getExtras().getString("age_id");
		score_item = getIntent().getExtras().getString("score_item");
		type_id = getIntent().getExtras().getString("type_id");
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mArrayList = new ArrayList<MagazineListBean>();
		gv_goods = (GridView) findViewById(R.id.gv_goods);
		mAdapter = new GoodsAdapter(MagazineSortActivity.this, mArrayList,
				gv_goods);
		gv_goods.setAdapter(mAdapter);
		gv_goods.setOnItemClickListener(this);
		gv_goods.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Position of the last visible item over the total: first visible 6 with 6 visible
				// and total_row "40" gives "12/40".
				tv_page.setText((firstVisibleItem + visibleItemCount) + "/"
						+ total_row);
			}
		});
		itemll();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(MagazineSortActivity.this,
				MagazineDetailActivity.class);
		// The position indexes mArrayList, the list handed to the adapter; cls "1" is also what
		// SearchActivity sends for the magazine list.
		intent.putExtra("goods_id", mArrayList.get(position).getId());
		intent.putExtra("goods_logo", mArrayList.get(position).getLogo());
		intent.putExtra("cls", "1");
		startActivity(intent);
	}

	public void itemll() {
		FinalHttp fh = new FinalHttp();
		// Appends the eight filters and then the page, so page 3 ends the URL with page_number=3.
		String url = HttpUtil.Host + "api/magazine/list?begin_price="
				+ begin_price + "&end_price=" + end_price + "&province_id="
				+ province_id + "&city_id=" + city_id + "&region_id="
				+ region_id + "&age_id=" + age_id + "&score_item="
				+ score_item + "&type_id=" + type_id + "&page_number="
				+ String.valueOf(page);
		System.out.println(url + "----------");
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				page = mTemp;
				if (isLoaded == false) {
					mPullToRefreshView.setVisibility(View.INVISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
					img_refresh.setVisibility(View.VISIBLE);
				}
				super.onFailure(t, errorNo, strMsg);

			}

			@Override
			public void onSuccess(String t) {
				System.out.println(t + "----------------------------------");
				MagazineListjson ju = new MagazineListjson();
				// The parsed list is stored in the Data singleton and read back from it; after
				// parsing, the MagazineListjson instance also holds the status, totals and result
				// message.
				data.setMagazineListBean(ju.getjson_casedata(t));
				if (ju.status.equals("0")) {
					isLoaded = true;
					if (page == 1) {
						mAdapter.clear();
					}
					// total_page bounds pull-up paging; Integer.valueOf throws if the reply's
					// total_page is not numeric.
					total_page = Integer.valueOf(ju.total_page);
					total_row = ju.total_row;
					for (int i = 0; i < data.getMagazineListBean().size(); i++) {
						mAdapter.addItem((MagazineListBean) data.getMagazineListBean().get(i));
					}
					mAdapter.notifyDataSetChanged();
					mPullToRefreshView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.INVISIBLE);

				} else {
					// A non-"0" status is handled like a failure, and the server's result message
					// is shown.
					page = mTemp;
					if (isLoaded == false) {
						mPullToRefreshView.setVisibility(View.INVISIBLE);
						progressBar.setVisibility(View.INVISIBLE);
						img_refresh.setVisibility(View.VISIBLE);
					}
					Toast.makeText(MagazineSortActivity.this, ju.result,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Waits 2000 ms, then saves mTemp, closes the header and resets page to 1 before
		// reloading.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mTemp = page;
				mPullToRefreshView.onHeaderRefreshComplete();
				page = 1;
				itemll();
			}
		}, 2000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				// With total_page 3, pulls made on pages 1 and 2 load pages 2 and 3, and a pull on
				// page 3 only shows a toast.
				if (page < total_page) {
					mTemp = page;
					page++;
					itemll();
				} else {
					Tools.showToast("已全部加载", getApplicationContext());
				}
			}
		}, 2000);
	}
}
