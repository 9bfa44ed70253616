/*
 * Lists the user's orders with trade_status 4 as a paged, pull-to-refresh list. Requests go out
 * through FinalHttp, and each response is parsed by TradeListBean and handed to a
 * MyOrderGeneralAdapter. The fields page and total_page are shared between the pull handlers and
 * the request callback: a footer pull advances one page, while a header pull or onResume clears
 * the rows and reloads page 1. A row tap opens a detail screen picked by the row's class code.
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

public class MyOrderStayEvaluationFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	private Context mContext;
	private ListView listview_order;
	private MyOrderGeneralAdapter adapter;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Used to build the adapter, then reassigned in onSuccess to each page that is parsed.
	 */
	private ArrayList<TradeListBean> list = new ArrayList<TradeListBean>();
	/**
	 * The page_number to request, starting at 1. It is raised by footer pulls, reset by header
	 * pulls and onResume, and lowered after a failure.
	 */
	private int page = 1;
	/**
	 * Left at 0 until some response succeeds, so until then a footer pull finds page < total_page
	 * false and shows the all-loaded toast.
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
				// Class "14" rows open ActivityOrderDetailActivity as ACTIVITY with tickettype
				// "1", and class "19" rows open it as TRAIN with tickettype "0", both using key
				// "ID". All others open OrderDetailsActivity with key "id". activityType is a
				// static field set before the screen starts.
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
		// Adds a fixed trade_status=4 filter to the order-list query, building the string by plain
		// concatenation.
		String url = API.TRADE_LIST + "_uid=" + uid+"&trade_status=4"+"&page_number=" +String.valueOf(page);
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Restores the page value from before the footer pull so the same page is retried.
				// A page 4 failure leaves page at 3, and page 1 is not decremented.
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
				// Parsing also sets the static status and page on TradeListBean, and those are
				// what the next lines check.
				list = TradeListBean.parse(t);
				System.out.println("MyOrderStayEvaluationFragment==="
						+ list.size());
				if (TradeListBean.status.equals("0")) {
					// Throws NumberFormatException when total_page is not numeric.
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
		// Closes the footer indicator after 2000 ms, then loads the next page only if one remains.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				// With total_page 1, every footer pull only shows the all-loaded toast, because 1
				// < 1 is false.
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
                // The page is reset and old rows are cleared before the request, so only the new
                // first page is shown.
                page = 1;
				adapter.clear();
                getUserInfo();
            }
        }, 2000);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This is where the first load happens, since onCreateView makes no request. It repeats on
		// each resume, reloading from page 1 after the user comes back.
		page = 1;
		adapter.clear();
		getUserInfo();
	}

}
