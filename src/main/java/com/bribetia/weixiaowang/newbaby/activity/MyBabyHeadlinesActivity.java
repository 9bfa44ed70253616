/*
 * Shows the user's own list of baby headline posts, loaded page by page from the server into a
 * ListView. onCreate finds the views, attaches an adapter over an empty list, then requests page
 * 1. Pulling down clears the adapter and reloads from page 1. Pulling up requests the next page
 * while page is below total_page. Each successful response is appended to the adapter and updates
 * total_page, and a failed request moves page back one step. The editor button opens
 * EditorBabyHeadlinesActivity.
 */
package com.bribetia.weixiaowang.newbaby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.newbaby.adapter.BabyHeadlinesAdapter;
import com.bribetia.weixiaowang.newbaby.bean.BabyHeadlinesBean;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MyBabyHeadlinesActivity extends Activity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private BabyHeadlinesAdapter mAdapter;
	private ImageView iv_baby_headlines_back;
	private ImageButton ib_baby_headlines_editor;
	private ListView listview_headlines;
	private Context mContext;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Read from each successful response. It stays 0 until the first one arrives, so a pull-up
	 * before then goes straight to the else branch in onFooterRefresh.
	 */
	private int total_page;
	/**
	 * This list is given to the adapter in initData. onSuccess later points this field at the
	 * newly parsed page, and the rows reach the adapter only through addList.
	 */
	private ArrayList<BabyHeadlinesBean> list = new ArrayList<BabyHeadlinesBean>();
	private int page = 1;//当前页
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_baby_my_headlines);
		mContext = this;
		initView();
		initData();
		// initView must run first because initData attaches the adapter to the ListView it finds.
		// The request comes last because onSuccess uses mAdapter.
		getBabyHeadline();
	}
	private void initData() {
		mAdapter = new BabyHeadlinesAdapter(mContext, list);
		listview_headlines.setAdapter(mAdapter);
	}
	private void initView() {
		iv_baby_headlines_back = (ImageView) findViewById(R.id.iv_baby_headlines_back);
		ib_baby_headlines_editor = (ImageButton) findViewById(R.id.ib_baby_headlines_editor);
		listview_headlines = (ListView) findViewById(R.id.listview_headlines);
		ib_baby_headlines_editor.setOnClickListener(this);
		iv_baby_headlines_back.setOnClickListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_baby_headlines_back:
			finish();
			break;
		case R.id.ib_baby_headlines_editor:
			startActivity(new Intent(mContext,EditorBabyHeadlinesActivity.class));
			break;
		default:
			break;
		}
	}
	private void getBabyHeadline(){
		FinalHttp fh = new FinalHttp();
		// The uid is sent as both _uid and mobile_id, and the current page is appended at the end;
		// for example, page 3 gives "&page_number=3".
		String url = new StringBuilder()
		.append(API.BABY_SERIES_LIST)
		.append("cls=6").append("&_uid=").append(MyApplication.uid)
		.append("&mobile_id=").append(MyApplication.uid)
		.append("&page_number=").append(String.valueOf(page)).toString();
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
				// onFooterRefresh increments page before it sends the request, so a failure undoes
				// that step: page 3 goes back to 2. Page 1 is never lowered.
				if (page > 1) {
					page--;
				}
				Toast.makeText(mContext, "加载数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String arg0) {
				list = BabyHeadlinesBean.parse(arg0);
				// total_page comes from the static BabyHeadlinesBean.page after parse, not from
				// the returned list.
				total_page = Integer.parseInt(BabyHeadlinesBean.page.getTotal_page());
				// addList appends, so a reload from page 1 depends on onHeaderRefresh clearing the
				// adapter first.
				mAdapter.addList(list);
				mAdapter.notifyDataSetChanged();
			}
			
		});
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// After the 2000 ms delay the header closes first. page is reset and the adapter
				// cleared before the fetch, so page 1 replaces the old rows instead of following
				// them.
				mPullToRefreshView.onHeaderRefreshComplete();				
				page =1;
				mAdapter.clear();
				getBabyHeadline();
			}
		}, 2000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				// With total_page 3, pulls at pages 1 and 2 fetch pages 2 and 3. At page 3 only
				// the toast is shown and no request is sent.
				if (page < total_page){					
					page++;
					getBabyHeadline();
				}else{
					Tools.showToast("已全部加载", mContext);
				}
			}
		}, 2000);
	}
}
