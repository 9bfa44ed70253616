/*
 * Lists the user's full score history with no mod filter, in a pull-to-refresh list. onCreateView
 * sets up views and the adapter through initView, then fetches page 1 with getScoreHist. Each
 * successful reply's entries are added to the adapter. A header pull empties the adapter and
 * starts again from page 1, while a footer pull requests the next page until total_page is
 * reached. A failed request steps page back one and shows a toast.
 */
package com.bribetia.weixiaowang.personal.fragment.integral;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.personal.adapter.MyIntegralGeneralAdapter;
import com.bribetia.weixiaowang.personal.bean.IntergralBean;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 处理全部积分信息
 */
public class MyAllIntergralGeneralFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener{

	private Context mContext;
	private PullToRefreshView mPullToRefreshView;
	private ListView listview_intergral;
	private MyIntegralGeneralAdapter adapter;
	/**
	 * Seeds the adapter; each successful reply replaces this field with the new page's entries,
	 * which are then added through addList.
	 */
	private ArrayList<IntergralBean> list = new ArrayList<IntergralBean>();
	private int page = 1;
	/**
	 * Taken from the static IntergralBean.page after parsing; it remains 0 before the first
	 * success, so footer pulls then only toast.
	 */
	private int total_page;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_fragment_personal_intergral_general, null);
		mContext = getActivity();
		initView(view);
		getScoreHist();
		return view;
	}

	private void initView(View view) {
		mPullToRefreshView = (PullToRefreshView)view.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		listview_intergral = (ListView) view.findViewById(R.id.listview_intergral);
		adapter = new MyIntegralGeneralAdapter(mContext, list);
		listview_intergral.setAdapter(adapter);
	}

	private void getScoreHist() {
		FinalHttp fh = new FinalHttp();
		// No mod parameter, so every kind of score change is listed; page 4, for example, sends
		// page_number=4.
		String url = API.SCORE_HIST_LIST+"&_uid="+MyApplication.uid+"&page_number="+String.valueOf(page);
		fh.get(url, new AjaxCallBack<String>() {

			public void onLoading(long count, long current) {
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Reverses the increment made by onFooterRefresh, so a retry asks for the page
				// that failed.
				if (page > 1) {
					page--;
				}
				Tools.showToast("加载失败", mContext);
			}

			
			public void onStart() {
			}

			public void onSuccess(String t) {
				list = IntergralBean.parse(t);
				total_page = Integer.parseInt(IntergralBean.page.getTotal_page());
				// Appends even on page 1; starting from an empty list depends on onHeaderRefresh
				// calling clear first.
				adapter.addList(list);
				adapter.notifyDataSetChanged();
			}

		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
				// Must precede getScoreHist, which reads page when building the URL.
				page = 1;
				adapter.clear();
				getScoreHist();
			}
		}, 2000);
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			
			
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				// Example: page 1 with total_page 1 means everything is shown, so the toast
				// appears and no request is sent.
				if (page < total_page) {
					page++;
					getScoreHist();
				} else {
					Tools.showToast("已全部加载", mContext);
				}
			}
		}, 2000);
	}

}
