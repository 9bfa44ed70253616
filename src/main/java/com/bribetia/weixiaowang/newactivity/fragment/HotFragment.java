/*
 * Shows a paged, pull-to-refresh list of hot topics fetched over HTTP, and opens
 * ActivityDetailActivity with the tapped topic's id. onViewCreated wires the list and the refresh
 * listeners, then requests page 1. Each request is built from the shared page counter and the
 * category in ActivityFragment.activityType. Its callback creates the adapter on the first
 * successful load and appends to it after that. Pull-up advances page until page_total is reached,
 * while pull-down clears the adapter and restarts from page 1.
 */
package com.bribetia.weixiaowang.newactivity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.bribetia.weixiaowang.newactivity.activity.ActivityDetailActivity;
import com.bribetia.weixiaowang.newactivity.adapter.TopicAdapter;
import com.bribetia.weixiaowang.newactivity.bean.TopicBean;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

public class HotFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Taken in onCreate and reused by the item click and the async callbacks for toasts and the
	 * adapter.
	 */
	private Context context;
	private PullToRefreshView pullToRefreshView;
	private ListView topicListView;
	private TopicAdapter topicAdapter;
	private List<TopicBean.TopicInfo> list_topic = new ArrayList<TopicBean.TopicInfo>();
	/**
	 * 1-based page to request next; footer refresh raises it, a failed request lowers it back,
	 * header refresh resets it to 1.
	 */
	private int page = 1;
	/**
	 * Set only from the first successful response; with a total of 3, pull-ups request pages 2 and
	 * 3, and the next pull-up only shows the all-loaded toast.
	 */
	private int page_total = 1;
	/**
	 * Stays true until a successful response builds the adapter, so later responses, including
	 * those after a header refresh, are appended to it instead.
	 */
	private boolean firstLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_newactivity_general,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		topicListView = (ListView) view.findViewById(R.id.lv_topic);
		topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TopicBean.TopicInfo info = (TopicBean.TopicInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent(context,
						ActivityDetailActivity.class);
				intent.putExtra("id", info.getId());
				startActivity(intent);
			}
		});
		pullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		loadHotTopicData();
	}

	private void loadHotTopicData() {
		String cls = "";
		// activityType must be non-null for equals; any value other than the two matched adds no
		// cls filter.
		if (ActivityFragment.activityType.equals("ACTIVITY")) {
			cls = "&cls=14";
		} else if (ActivityFragment.activityType
				.equals("TRAIN")) {
			cls = "&cls=19";
		}
		String url = API.EVENT_LIST + "page_number=" + String.valueOf(page)
				+ "&hot=1" + cls;
		FinalHttp fh = new FinalHttp();
		Log.d("HotFragment", url);
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Undoes the footer's increment so the next pull-up asks for the same page again,
				// without going below 1.
				if (page > 1) {
					page--;
				}
				Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				Log.d("HotFragment", t);
				try {
					list_topic = TopicBean.parse(t);
					// status and page are static on TopicBean and are read only after parse has
					// filled them for this response.
					if (TopicBean.status.equals("0")) {
						if (firstLoad) {
							page_total = Integer.parseInt(TopicBean.page
									.getTotal_page());
							topicAdapter = new TopicAdapter(context,
									list_topic);
							topicListView.setAdapter(topicAdapter);
							firstLoad = false;
						} else {
							// After a header refresh the adapter was cleared, so appending here
							// refills it starting with page 1.
							topicAdapter.addItem(list_topic);
							topicAdapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The refresh indicator closes after the 2-second delay and before the request starts, not
		// when the data arrives.
		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshView.onFooterRefreshComplete();
				if (page < page_total) {
					page++;
					loadHotTopicData();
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
				// the adapter only exists after a successful first load
				if (topicAdapter != null) {
					topicAdapter.clear();
				}
				page = 1;
				loadHotTopicData();
			}
		}, 2000);
	}
}
