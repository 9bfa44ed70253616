/*
 * Loads a paged list of events from API.EVENT_LIST into a ListView and opens
 * ActivityDetailActivity with the tapped item's id. The fields page and page_total are shared by
 * the two pull handlers and the HTTP callback. A footer pull raises page before loading, a header
 * pull clears the adapter and sets page back to 1, and a failed request lowers it again. The
 * adapter is built by the first successful reply and appended to by later ones.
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

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

/**
 * 专题：every activity (or training) of the current type, a page at a time. Pulling down reloads
 * from page 1, pulling up appends the next page. Subclasses narrow the list through listFilter().
 */
public class SubjectFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private Context context;
	private PullToRefreshView pullToRefreshView;
	private ListView topicListView;
	private TopicAdapter topicAdapter;
	/**
	 * page is the page last requested. page_total comes from the last successful reply and starts
	 * at 1, so pulling up cannot go past page 1 before any reply has arrived.
	 */
	private int page = 1;
	private int page_total = 1;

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
				// The item comes from the adapter itself, and its id is passed to the detail
				// screen under the "id" extra.
				TopicBean.TopicInfo info = (TopicBean.TopicInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent(context, ActivityDetailActivity.class);
				intent.putExtra("id", info.getId());
				startActivity(intent);
			}
		});
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		// The fields outlive a recreated view, so without this reset the first reply would append
		// to an adapter that was built for an earlier view.
		topicAdapter = null;
		page = 1;
		loadTopicData();
	}

	/**
	 * Extra EVENT_LIST parameters, each starting with "&"; none here.
	 */
	protected String listFilter() {
		return "";
	}

	private void loadTopicData() {
		String cls = "";
		// ActivityFragment.activityType is static state set elsewhere. "ACTIVITY" adds &cls=14,
		// "TRAIN" adds &cls=19, and any other value adds no cls at all.
		if (ActivityFragment.activityType.equals("ACTIVITY")) {
			cls = "&cls=14";
		} else if (ActivityFragment.activityType.equals("TRAIN")) {
			cls = "&cls=19";
		}
		// For example, page 2 with no filter and type ACTIVITY gives EVENT_LIST +
		// "page_number=2&cls=14".
		String url = API.EVENT_LIST + "page_number=" + String.valueOf(page) + listFilter() + cls;
		Log.d("SubjectFragment", url);
		new FinalHttp().get(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// This undoes the page++ made by onFooterRefresh, so the next pull-up asks for the
				// same page again. Page 1 stays at 1.
				if (page > 1) {
					page--;
				}
				Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				try {
					List<TopicBean.TopicInfo> list_topic = TopicBean.parse(t);
					// TopicBean.parse fills the static TopicBean.status and TopicBean.page that
					// are read here. Only status "0" changes the list.
					if (TopicBean.status.equals("0")) {
						// This is refreshed on every successful reply, so the footer check always
						// uses the latest total.
						page_total = Integer.parseInt(TopicBean.page.getTotal_page());
						// After a header refresh the adapter still exists but is empty, so page 1
						// is appended to an empty list.
						if (topicAdapter == null) {
							topicAdapter = new TopicAdapter(context, list_topic);
							topicListView.setAdapter(topicAdapter);
						} else {
							topicAdapter.addItem(list_topic);
							topicAdapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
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
		// onFooterRefreshComplete runs first, so the indicator closes whatever the load does. With
		// page 3 of 3, no request is made and a toast is shown instead.
		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshView.onFooterRefreshComplete();
				if (page < page_total) {
					page++;
					loadTopicData();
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
				// The adapter is still null if no load has succeeded yet, and then only the reload
				// happens.
				if (topicAdapter != null) {
					topicAdapter.clear();
					topicAdapter.notifyDataSetChanged();
				}
				page = 1;
				loadTopicData();
			}
		}, 2000);
	}
}
