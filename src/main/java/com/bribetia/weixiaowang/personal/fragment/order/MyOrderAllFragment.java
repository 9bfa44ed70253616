/*
 * Shows the signed-in user's full order list as a paged, pull-to-refresh list, with no status
 * filter. Each page is fetched over HTTP with FinalHttp, parsed by TradeListBean and handed to a
 * MyOrderGeneralAdapter. The page and total_page fields are shared by the pull handlers and the
 * request callback: a footer pull moves to the next page, while a header pull or onResume clears
 * the adapter and starts again at page 1. Tapping a row opens a detail screen chosen by the row's
 * class code.
 */
package com.bribetia.weixiaowang.personal.fragment.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.newactivity.activity.ActivityOrderDetailActivity;
import com.bribetia.weixiaowang.newactivity.fragment.ActivityFragment;
import com.bribetia.weixiaowang.personal.activity.OrderDetailsActivity;
import com.bribetia.weixiaowang.personal.adapter.MyOrderGeneralAdapter;
import com.bribetia.weixiaowang.personal.bean.TradeListBean;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MyOrderAllFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	private Context mContext;
	private ListView listview_order;
	private MyOrderGeneralAdapter adapter;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * The adapter is built on this initial list object, and onSuccess later points the field at
	 * each newly parsed page.
	 */
	private ArrayList<TradeListBean> list = new ArrayList<TradeListBean>();
	/**
	 * One-based page number sent as page_number. A footer pull raises it, a header pull or
	 * onResume sets it back to 1, and a failed request lowers it again.
	 */
	private int page = 1;
	/**
	 * Stays 0 until the first successful response, so a footer pull before then shows the
	 * all-loaded toast, because 1 < 0 is false.
	 */
	private int total_page;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		mContext =  getActivity();
		View view = inflater.inflate(R.layout.layout_fragment_personal_my_order_genter,null);
		listview_order = (ListView) view.findViewById(R.id.listview_order);
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		initData();
		return view;
	}

	private void initData() {
		adapter = new MyOrderGeneralAdapter(mContext, list);
		listview_order.setAdapter(adapter);
		listview_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Class "14" and class "19" rows both go to ActivityOrderDetailActivity under the
				// extra key "ID", with tickettype "1" or "0". All other rows go to
				// OrderDetailsActivity under the lowercase key "id". The static
				// ActivityFragment.activityType is set before startActivity so the detail screen
				// can read it.
				if(adapter.getCls(position).equals("14")){
					ActivityFragment.activityType = "ACTIVITY";
					intent.setClass(mContext, ActivityOrderDetailActivity.class);
					intent.putExtra("ID",adapter.getId(position));
					intent.putExtra("tickettype", "1");
				}else if(adapter.getCls(position).equals("19")){//train 19
					ActivityFragment.activityType = "TRAIN";
					intent.setClass(mContext, ActivityOrderDetailActivity.class);
					intent.putExtra("ID",adapter.getId(position));
					intent.putExtra("tickettype", "0");
				}else{
					intent.setClass(mContext, OrderDetailsActivity.class);
					intent.putExtra("id",adapter.getId(position));
				}
				startActivity(intent);
			}
		});
	}

	private void getUserInfo() {
		FinalHttp fh = new FinalHttp();
		String uid = MyApplication.uid;
		// The query string is appended straight onto API.TRADE_LIST, with uid and page
		// concatenated as they are and nothing encoded.
		String url = API.TRADE_LIST + "_uid=" + uid+"&page_number=" +String.valueOf(page);
		Log.d("MyOrderAllFragment",url);
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Undoes the footer pull's increment so that the next pull asks for the same page
				// again. For example, if page 3 fails, page drops to 2 and the next pull requests
				// 3 again. Page 1 is never lowered.
				if (page > 1) {
					page--;
				}
				Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String t) {
				// parse also fills the static TradeListBean.status and TradeListBean.page, which
				// are read just below, so they describe this response.
				list = TradeListBean.parse(t);
				System.out.println("MyOrderAllFragment==="
						+ list.size());
				if (TradeListBean.status.equals("0")) {
					// Integer.parseInt throws NumberFormatException if the server's total_page is
					// not a plain integer.
					total_page =  Integer.parseInt(TradeListBean.page.getTotal_page()) ;
					adapter.addList(list);
					adapter.notifyDataSetChanged();
				}else{
					Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Waits 2000 ms, then closes the footer indicator before deciding whether another page
		// exists.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				// With total_page 3, pulls at page 1 and page 2 load pages 2 and 3. A pull at page
				// 3 only shows the all-loaded toast.
				if (page < total_page) {
					page++;
					getUserInfo();
				}else{
					Tools.showToast("已全部加载", mContext);
				}
			}
		}, 2000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
                // The page is reset and the adapter cleared before fetching, so the reloaded first
                // page replaces the old rows.
                page = 1;
				adapter.clear();
                getUserInfo();
            }
        }, 2000);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onCreateView does not fetch, so this call performs the first load. It also runs on every
		// return to the fragment, for example after leaving a detail screen, and each time it
		// reloads from page 1.
		page = 1;
		adapter.clear();
		getUserInfo();
	}

}
