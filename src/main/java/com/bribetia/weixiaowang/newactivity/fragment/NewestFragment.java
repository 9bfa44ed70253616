/*
 * Shows a paged, pull-to-refresh list of topics limited to a date window around today, and opens
 * ActivityDetailActivity with the tapped topic's id. Every request recomputes the window from one
 * month back to one month ahead, then adds the category from ActivityFragment.activityType and the
 * shared page counter. Its callback creates the adapter on the first success and appends to it
 * after that. Pull-up steps through pages up to page_total, and pull-down clears the adapter and
 * reloads page 1.
 */
package com.bribetia.weixiaowang.newactivity.fragment;

import android.annotation.SuppressLint;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

@SuppressLint("SimpleDateFormat")
public class NewestFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private Context context;
	private ListView lv_topic;
	private PullToRefreshView pullToRefreshView;
	private TopicAdapter topicAdapter;
	/**
	 * yyyy-MM-dd strings written by initCheckTime before each request and sent as begin_time and
	 * end_time.
	 */
	private String begin_time, end_time;
	private List<TopicBean.TopicInfo> list_topic = new ArrayList<TopicBean.TopicInfo>();
	/**
	 * 1-based page to request next; footer refresh raises it, a failed request lowers it, header
	 * refresh resets it to 1.
	 */
	private int page = 1;
	/**
	 * Read only from the first successful response; later responses never update it.
	 */
	private int page_total = 1;
	/**
	 * Cleared by the first successful response, so every later one, including a reload after
	 * header refresh, appends to the existing adapter.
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
		lv_topic = (ListView) view.findViewById(R.id.lv_topic);
		lv_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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

		loadNewestTopicData();
	}

	/**
	 * Both dates come from one Calendar that add changes in place, so the +2 months starts from
	 * the already moved value: month index 5 goes to 4, then to 6. add clamps the day of month, so
	 * a day 31 stepped back into a 30-day month becomes 30, and the later date starts from that
	 * clamped day.
	 */
	private void initCheckTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);// 前一个月
		Date previousMonth = calendar.getTime();
		calendar.add(Calendar.MONTH, 2);// 后一个月
		Date nextMonth = calendar.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		begin_time = sdf.format(previousMonth);
		end_time = sdf.format(nextMonth);
	}

	private void loadNewestTopicData() {
		initCheckTime();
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
				+ "&begin_time=" + begin_time + "&end_time=" + end_time + cls;
		FinalHttp fh = new FinalHttp();
		Log.d("NewestFragment", url);
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failed request shows no toast here; only the page counter is adjusted.
				super.onFailure(t, errorNo, strMsg);
				// let the next pull-up request the same page again
				if (page > 1) {
					page--;
				}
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
				Log.d("NewestFragment", t);
				try {
					list_topic = TopicBean.parse(t);
					// status and page are static on TopicBean, and are read only after parse has
					// filled them for this response.
					if (TopicBean.status.equals("0")) {
						if (firstLoad) {
							page_total = Integer.parseInt(TopicBean.page
									.getTotal_page());
							topicAdapter = new TopicAdapter(context,
									list_topic);
							lv_topic.setAdapter(topicAdapter);
							firstLoad = false;
						} else {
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
		// The indicator closes after 2 seconds, before the next page is requested; once page_total
		// is reached no request is made and only the toast appears.
		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshView.onFooterRefreshComplete();
				if (page < page_total) {
					page++;
					loadNewestTopicData();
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
				loadNewestTopicData();
			}
		}, 2000);
	}
}
