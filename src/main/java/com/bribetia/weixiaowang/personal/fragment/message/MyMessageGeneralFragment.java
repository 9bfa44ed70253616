/*
 * Shows the messages sent to the signed-in user as a paged list, fetched with FinalHttp and
 * appended to one adapter. The fields page and total_page are shared by the request callback and
 * both pull handlers: a header pull starts over at page 1, and a footer pull asks for the next
 * page while any remain. Subclasses narrow the request by overriding cls(), whose text is pasted
 * into the query.
 */
package com.bribetia.weixiaowang.personal.fragment.message;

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

import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.personal.activity.MessageDetailsActivity;
import com.bribetia.weixiaowang.personal.adapter.MyMessageGeneralAdapter;
import com.bribetia.weixiaowang.personal.bean.MessageBean;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 全部消息: every message sent to the user, newest first. A tap marks the message read and opens its content.
 * The other message tabs are this list narrowed to one cls (see cls()).
 */
public class MyMessageGeneralFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener{

	private Context mContext;
	private PullToRefreshView mPullToRefreshView;
	private ListView listview_message;
	private MyMessageGeneralAdapter adapter;
	private ArrayList<MessageBean> list;
	/**
	 * The 1-based page last requested; a failed request moves it back one.
	 */
	private int page = 1;
	/**
	 * Taken from the last successful reply, so it stays 0 until one arrives, and a footer pull
	 * before then only shows "已全部加载".
	 */
	private int total_page;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_fragment_personal_message_general, null);
		mContext = getActivity();
		initView(view);
		// The first load runs only after initView, because its callback writes into the adapter
		// made there.
		getMessage();
		return view;
	}

	private void initView(View view) {
		mPullToRefreshView = (PullToRefreshView)view.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		listview_message = (ListView) view.findViewById(R.id.listview_message);
		// A view made again (after the pager dropped it) starts over from page 1.
		page = 1;
		adapter = new MyMessageGeneralAdapter(mContext, new ArrayList<MessageBean>());
		listview_message.setAdapter(adapter);
		listview_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The read mark is sent without waiting for its reply, and the details screen gets
				// only the content text of the row.
				readBack(((MessageBean) adapter.getItem(position)).getId());
				Intent intent = new Intent(mContext, MessageDetailsActivity.class);
				intent.putExtra("content", adapter.getContent(position));
				startActivity(intent);
			}
		});
	}

	/**
	 * The cls parameter of this tab ("&cls=15"), or "" for every message.
	 */
	protected String cls() {
		return "";
	}

	private void getMessage() {
		FinalHttp fh = new FinalHttp();
		// With cls() returning "&cls=15" and page 2, the query ends in "&cls=15&page_number=2";
		// the base class adds nothing between uid and page_number.
		String url = API.TO_SELF_LIST+"_uid="+MyApplication.uid+cls()+"&page_number="+String.valueOf(page);
		fh.get(url, new AjaxCallBack<String>() {

			public void onLoading(long count, long current) {
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Undoing the increment lets the next footer pull ask for the same page again: a
				// failed page 3 sets page to 2, and the next pull raises it back to 3.
				if (page > 1) {
					page--;
				}
			}

			public void onStart() {
			}

			public void onSuccess(String t) {
				list = MessageBean.parse(t);
				// Status and page are read from APIStatusBean's static fields right after the
				// parse, and not from the list it returns.
				if (APIStatusBean.status.equals("0")) {
					total_page = Integer.parseInt(APIStatusBean.page.getTotal_page());
					// Appended, so a page 1 reload depends on adapter.clear() having run first.
					adapter.addItem(list);
					adapter.notifyDataSetChanged();
				} else {
					if (page > 1) {
						page--;
					}
					Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	/**
	 * 消息阅读标识: marks the message read; the reply is not read.
	 */
	private void readBack(String id) {
		FinalHttp fh = new FinalHttp();
		fh.get(API.READ_BACK+"_uid="+MyApplication.uid+"&id="+id, new AjaxCallBack<String>() {
		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
				// Resetting page and clearing the adapter must come before the request, or page 1
				// would be added after the rows already shown.
				page = 1;
				adapter.clear();
				getMessage();
			}
		}, 2000);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				// With total_page 3, pulls load pages 2 and 3, and the next pull only shows the
				// toast.
				if (page < total_page) {
					page++;
					getMessage();
				} else {
					Tools.showToast("已全部加载", mContext);
				}
			}
		}, 2000);
	}

}
