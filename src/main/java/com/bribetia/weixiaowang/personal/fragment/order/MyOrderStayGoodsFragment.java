/*
 * Lists the signed-in user's orders with trade status 2 or 3 in a pull-to-refresh list, loaded one
 * page at a time from the trade-list endpoint. onResume, a header pull and a footer pull all set
 * page and then call getUserInfo, whose callback appends successful pages to the adapter and
 * updates total_page or steps page back. Tapping a row opens a detail screen chosen by the row's
 * class code.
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

/**
 * 
 * Title: MyOrderStayGoodsFragment
 * Description: 待出行
 */
public class MyOrderStayGoodsFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener {
	
	private Context mContext;
	private ListView listview_order;
	private PullToRefreshView mPullToRefreshView;
	private MyOrderGeneralAdapter adapter;
	
	private ArrayList<TradeListBean> list=new ArrayList<TradeListBean>();
	
	/**
	 * 1-based number of the page last requested; handlers change it before calling getUserInfo,
	 * which reads it into the URL.
	 */
	private int page = 1;
	/**
	 * Page count from the last successful response; it stays 0 until one arrives, so a footer pull
	 * before then shows the all-loaded toast.
	 */
	private int total_page;
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mContext = getActivity();
		
		View view = inflater.inflate(R.layout.layout_fragment_personal_my_order_genter, null);
		
		listview_order = (ListView) view.findViewById(R.id.listview_order);
		
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		initData();
		
		return view;
	}

	/**
	 * Binds the adapter to list; onResume requests the first page. The click handler below reads
	 * the adapter's rows by position.
	 */
	private void initData() {
		adapter = new MyOrderGeneralAdapter(mContext, list);
		listview_order.setAdapter(adapter);
		
		// 列表点击事件
		listview_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent intent = new Intent();
				// Codes "14" and "19" both open the activity detail screen with the id under "ID"
				// and tickettype "1" or "0", after setting the static
				// ActivityFragment.activityType; any other code opens the general order details
				// with the id under lowercase "id".
				if (adapter.getCls(position).equals("14")) {// 活动订单信息
					ActivityFragment.activityType="ACTIVITY";
					intent.setClass(mContext, ActivityOrderDetailActivity.class);
					intent.putExtra("ID", adapter.getId(position));
					intent.putExtra("tickettype", "1");
				}else if(adapter.getCls(position).equals("19")){
					intent.setClass(mContext, ActivityOrderDetailActivity.class);
					ActivityFragment.activityType="TRAIN";
					intent.putExtra("ID", adapter.getId(position));
					intent.putExtra("tickettype", "0");
				}else{
					intent.setClass(mContext, OrderDetailsActivity.class);
					intent.putExtra("id", adapter.getId(position));
				}
				startActivity(intent);
				
			}
		});
	}
	
	private void getUserInfo() {
		FinalHttp fh = new FinalHttp();
		String url = API.TRADE_LIST;
		url += "_uid=" + MyApplication.uid;
		// Status filter 2,3 picks the orders for this tab; the rest of the request matches the
		// payment tab.
		url += "&trade_status=2,3";
		url += "&page_number=" + String.valueOf(page);
		
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure, page steps back to the last loaded page; list and total_page stay as
				// they were and no message is shown.
				if (page > 1) {
					page--;
				}
				super.onFailure(t, errorNo, strMsg);
			}
			
			@Override
			public void onSuccess(String t) {
				list = TradeListBean.parse(t);
				System.out.println("MyOrderStayGoodsFragment==="+list.size());
				// Rows are appended only when the parsed status is "0", and total_page is
				// refreshed from that same response.
				if (TradeListBean.status.equals("0")) {
					total_page = Integer.parseInt(TradeListBean.page.getTotal_page());
					
					adapter.addList(list);
					adapter.notifyDataSetChanged();
				}else{
					Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {//下拉
		// After 2000 ms the indicator is closed, the rows are emptied and page 1 is requested, so
		// the list stays blank until the reply arrives.
		mPullToRefreshView.postDelayed(new Runnable() {
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
				page=1;
				adapter.clear();
				getUserInfo();
			}
		}, 2000);
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {//上拉
		mPullToRefreshView.postDelayed(new Runnable() {
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				// Example: with page 2 and total_page 3, page becomes 3 and is fetched; at page 3
				// only the all-loaded toast shows and no request is sent.
				if (page < total_page) {
					page++;
					getUserInfo();
				}else {
					Tools.showToast("已全部加载", mContext);
				}
			}
		}, 2000);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume, including a return from a detail screen, drops loaded rows and restarts
		// from page 1.
		page = 1;
		adapter.clear();
		getUserInfo();
	}
}
