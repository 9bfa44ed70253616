/*
 * Lists the user's orders whose trade_status is 7, 8 or 9 as a paged, pull-to-refresh list. Each
 * page comes from a FinalHttp GET, is parsed by TradeListBean and is handed to a
 * MyOrderGeneralAdapter. The pull handlers and the request callback share page and total_page: a
 * footer pull asks for the next page, while a header pull or onResume clears the rows and starts
 * again at page 1. Tapping a row opens a detail screen chosen by the row's class code.
 */
package com.bribetia.weixiaowang.personal.fragment.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

public class MyOrderRefundFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	private Context mContext;
	private ListView listview_order;
	private MyOrderGeneralAdapter adapter;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Passed to the adapter at creation, and reassigned by onSuccess to each parsed page.
	 */
	private ArrayList<TradeListBean> list = new ArrayList<TradeListBean>();
	/**
	 * Current one-based page_number. A footer pull increments it, a header pull or onResume resets
	 * it, and a failed request steps it back.
	 */
	private int page = 1;
	/**
	 * Remains 0 until a response succeeds, so an early footer pull only shows the all-loaded
	 * toast.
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
				// Routing is keyed on adapter.getCls. Class "14" becomes ACTIVITY with tickettype
				// "1", and class "19" becomes TRAIN with tickettype "0", both passing extra "ID".
				// Any other class opens OrderDetailsActivity with lowercase "id". The static
				// activityType must be assigned before startActivity.
				if(adapter.getCls(position).equals("14")){
					ActivityFragment.activityType = "ACTIVITY";
					intent.setClass(mContext, ActivityOrderDetailActivity.class);
					intent.putExtra("ID",adapter.getId(position));
					intent.putExtra("tickettype", "1");
				}else if(adapter.getCls(position).equals("19")){//train 19
					intent.setClass(mContext, ActivityOrderDetailActivity.class);
					ActivityFragment.activityType = "TRAIN";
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
		// Same request as the full order list, plus the fixed trade_status=7,8,9 filter, with
		// every part concatenated unencoded.
		String url = API.TRADE_LIST + "_uid=" + uid+"&trade_status=7,8,9"+"&page_number=" +String.valueOf(page);
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Rolls back the page that a footer pull just advanced to, so the next pull
				// retries it. A failure on page 2 returns page to 1, and page 1 itself is never
				// lowered.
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
				// The static TradeListBean.status and page checked below are filled by this parse
				// call.
				list = TradeListBean.parse(t);
				System.out.println("MyOrderRefundFragment==="
						+ list.size());
				if (TradeListBean.status.equals("0")) {
					// A total_page that is not an integer makes parseInt throw
					// NumberFormatException.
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
		// After a 2000 ms delay, the indicator is closed first, then page is compared with
		// total_page.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				// For example, with total_page 2, a pull at page 1 fetches page 2, and a pull at
				// page 2 only shows the all-loaded toast.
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
                // Resetting page and clearing the adapter before the request makes the reload
                // start from an empty list.
                page = 1;
				adapter.clear();
                getUserInfo();
            }
        }, 2000);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This call performs the first load, because onCreateView fetches nothing. It runs again
		// on each resume, so returning from a detail screen refreshes from page 1.
		page = 1;
		adapter.clear();
		getUserInfo();
	}

}
