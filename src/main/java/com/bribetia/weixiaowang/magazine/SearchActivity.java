/*
 * Runs a keyword search over either the magazine or the book list API, chosen by the "model"
 * extra, and shows the results in a paged grid. Nothing loads until the user taps the search text
 * or presses key 66 in the input box with a non-empty keyword. Both paths clear the grid, reset
 * page and mTemp to 1 and call itemll. itemll posts the keyword as a form parameter to a URL that
 * carries the region extras and the page. It then fills the adapter from the Data singleton, and
 * pull-down and pull-up repeat the search for page 1 or for the next page.
 */
package com.bribetia.weixiaowang.magazine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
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
import net.tsz.afinal.http.AjaxParams;

public class SearchActivity extends Activity implements AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		View.OnClickListener {
	private ImageView img_back;
	private TextView tv_search;
	private int page = 1;
	private ArrayList<MagazineListBean> mArrayList;
	private ProgressBar progressBar;
	private GridView gv_goods;
	private TextView tv_page;
	private Data data = Data.getInstance();
	private GoodsAdapter mAdapter;
	private PullToRefreshView mPullToRefreshView;
	private int mTemp;
	private String hasNext;
	private int total_page;
	private String total_row = "0";
	private String province_id;
	private String city_id;
	private String region_id;
	/**
	 * Base URL ending in "begin_price=", so itemll's appended parameters follow an empty
	 * begin_price value.
	 */
	private String mUrl;
	private String model;
	/**
	 * Sent to the detail screen as "cls": "1" with the magazine URL, "2" with the book URL.
	 */
	String cls;
	private EditText et_search_contant;
	/**
	 * Last submitted search text; it is empty until a search runs, and refresh requests reuse it.
	 */
	private String keyword = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setText("搜索");
		tv_search.setOnClickListener(this);

		province_id = getIntent().getExtras().getString("province_id");
		city_id = getIntent().getExtras().getString("city_id");
		region_id = getIntent().getExtras().getString("region_id");
		model = getIntent().getExtras().getString("model");
		// Any model other than "0" selects the book list; a missing model extra makes equals throw
		// on null.
		if (model.equals("0")) {
			cls = "1";
			mUrl = HttpUtil.Host + "api/magazine/list?begin_price=";
		} else {
			cls = "2";
			mUrl = HttpUtil.Host + "api/book/list?begin_price=";
		}
		et_search_contant = (EditText) findViewById(R.id.et_search_contant);
		et_search_contant.setOnKeyListener(onKey);
		tv_page = (TextView) findViewById(R.id.tv_page);
		progressBar = (ProgressBar) findViewById(R.id.fragment_mainTab_item_progressBar);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// The progress bar starts hidden because no request runs until a search is submitted.
		progressBar.setVisibility(View.INVISIBLE);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mArrayList = new ArrayList<MagazineListBean>();
		gv_goods = (GridView) findViewById(R.id.gv_goods);
		mAdapter = new GoodsAdapter(SearchActivity.this, mArrayList, gv_goods);
		gv_goods.setAdapter(mAdapter);
		gv_goods.setOnItemClickListener(this);
		gv_goods.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				tv_page.setText((firstVisibleItem + visibleItemCount) + "/"
						+ total_row);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(SearchActivity.this,
				MagazineDetailActivity.class);
		intent.putExtra("goods_id", mArrayList.get(position).getId());
		intent.putExtra("goods_logo", mArrayList.get(position).getLogo());
		intent.putExtra("cls", cls);
		startActivity(intent);
	}

	public void itemll() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// Only province, city, region and page carry values and the other filters go empty, so
		// page 2 ends the URL with page_number=2.
		String url = mUrl + "&end_price=" + "&province_id=" + province_id
				+ "&city_id=" + city_id + "&region_id=" + region_id
				+ "&age_id=" + "&score_item=" + "&type_id=" + "&page_number="
				+ String.valueOf(page);

		// The keyword travels in the POST body, not in the query string.
		params.put("keyword", keyword);
		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Rolls page back to the value saved before the refresh; unlike
				// MagazineSortActivity, no retry view is shown.
				page = mTemp;
				super.onFailure(t, errorNo, strMsg);

			}

			@Override
			public void onSuccess(String t) {
				MagazineListjson ju = new MagazineListjson();
				data.setMagazineListBean(ju.getjson_casedata(t));
				if (ju.status.equals("0")) {
					// Page 1 replaces the results; submit also cleared the adapter, so a new
					// search starts from an empty grid.
					if (page == 1) {
						mAdapter.clear();
					}
					total_page = Integer.valueOf(ju.total_page);
					total_row = ju.total_row;
					for (int i = 0; i < data.getMagazineListBean().size(); i++) {
						mAdapter.addItem((MagazineListBean) data.getMagazineListBean().get(i));
					}
					// With no results, the emptied grid is redrawn, the counter is hidden and a
					// toast is shown.
					if (mAdapter.getCount() == 0) {
						mAdapter.notifyDataSetChanged();
						tv_page.setVisibility(View.INVISIBLE);
						Tools.showToast("暂无相关商品!", getApplicationContext());
					} else {
						tv_page.setVisibility(View.VISIBLE);
						mAdapter.notifyDataSetChanged();
					}
					progressBar.setVisibility(View.INVISIBLE);
					// Reveals the grid after any status-"0" reply, including an empty one.
					gv_goods.setVisibility(View.VISIBLE);

				} else {
					// A non-"0" status rolls page back and shows the server's result message.
					page = mTemp;
					Toast.makeText(SearchActivity.this, ju.result,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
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
				// Pages forward only while page is below the last reply's total_page; before any
				// reply total_page is 0, so a pull-up only shows a toast.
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

	@Override
	public void onClick(View v) {
		// The soft keyboard is toggled on every click, before the view id is checked, and that
		// includes back.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, 0);
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_search:
			// An empty box only shows a prompt; text made only of spaces still counts as a
			// keyword.
			if (et_search_contant.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "请输入搜索关键字!",
						Toast.LENGTH_SHORT).show();
			} else {
				mAdapter.clear();
				// A new search starts from the first page
				page = 1;
				mTemp = 1;
				keyword = et_search_contant.getText().toString();
				itemll();
			}
			break;

		default:
			break;
		}
	}

	View.OnKeyListener onKey = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Other keys return false so the EditText handles them as usual; key 66 is consumed on
			// both down and up, even when no search runs.
			if (keyCode == 66) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// The search runs once per press, on key down, only while the input method is active.
				if (event.getAction() == KeyEvent.ACTION_DOWN && imm.isActive()) {
					if (et_search_contant.getText().toString().equals("")) {
						Toast.makeText(getApplicationContext(), "请输入搜索关键字!",
								Toast.LENGTH_SHORT).show();
					} else {
						// Hides the keyboard unless it was shown forcibly, then runs the same
						// reset-and-load steps as the search tap.
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						mAdapter.clear();
						// A new search starts from the first page
						page = 1;
						mTemp = 1;
						keyword = et_search_contant.getText().toString();
						itemll();
					}
				}
				return true;
			}
			return false;
		}
	};
}
