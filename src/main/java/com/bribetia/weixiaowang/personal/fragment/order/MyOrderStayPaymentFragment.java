/*
 * Lists the signed-in user's orders with trade status 1 in a pull-to-refresh list, one page per
 * request to the trade-list endpoint. The refresh handlers and onResume set the shared page
 * counter and call getUserInfo; its callback appends a successful page and stores total_page, or
 * rolls page back on failure. Row taps pick a detail screen by the row's class code.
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
 * Title: MyOrderStayPaymentFragment
 * Description:  待付款
 * 
 */
public class MyOrderStayPaymentFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener {

	private Context mContext;
	private ListView listview_order;
	private PullToRefreshView mPullToRefreshView;
	private MyOrderGeneralAdapter adapter;
	
	private ArrayList<TradeListBean> list=new ArrayList<TradeListBean>();
	
	/**
	 * Page last requested, starting at 1; the URL is built from its value when getUserInfo runs,
	 * so it must be set first.
	 */
	private int page = 1;
	/**
	 * Total pages reported by the latest successful reply; 0 before any, which makes an early
	 * footer pull report everything loaded.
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
	 * Binds the adapter to list; onResume requests the first page. Clicks index into the adapter's
	 * rows by position.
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
				// "14" and "19" send the id as "ID" with tickettype "1" or "0" to the activity
				// detail screen and set ActivityFragment.activityType to ACTIVITY or TRAIN; other
				// codes send it as "id" to the order details screen.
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
		// Status 1 is this tab's filter; the goods tab sends 2,3 with an otherwise identical
		// request.
		url += "&trade_status=1";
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
				// A failed request steps page back to the last loaded page and shows a failure message.
				super.onFailure(t, errorNo, strMsg);
				if (page > 1) {
					page--;
				}
				Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(String t) {
				list = TradeListBean.parse(t);
				System.out.println("MyOrderStayPaymentFragment==="+list.size());
				// Only a status of "0" adds rows and updates total_page; any other status leaves
				// both unchanged and shows the failure toast.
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
		// The 2000 ms delay runs before anything changes; then the list is cleared and page 1
		// refetched.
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
				// Example: page 1 of total_page 2 moves to page 2 and requests it; a further pull
				// finds page equal to total_page and only shows the all-loaded toast.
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
		// Resuming always reloads from the first page, so rows loaded through footer pulls are
		// dropped.
		page = 1;
		adapter.clear();
		getUserInfo();
	}
}
