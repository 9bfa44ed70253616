/*
 * Subclasses supply only cls() and open(); paging, loading and deleting are done here.
 * onCreateView calls initData, which requests page 1 through getUserInfo, and its callback parses
 * the reply and reads the status and page count from static fields of ConllectionVideoBean. The
 * page counter is shared by the pull handlers and the callbacks: a pull-up raises it before
 * requesting, and a failed request lowers it again. mPosition carries the long-pressed row over to
 * the dialog's confirm button.
 */
package com.bribetia.weixiaowang.personal.fragment.collection;

import android.content.Context;
import android.content.DialogInterface;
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

import com.bribetia.weixiaowang.common.CustomOkCancelDialog;
import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.personal.adapter.MyCollectionActivitysAdapter;
import com.bribetia.weixiaowang.personal.bean.ConllectionVideoBean;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The collection tabs other than videos: the user's favourites of the classes cls() names, paged.
 * Pulling down reloads page 1, pulling up fetches the next page while page < total_page, a tap opens
 * the item (open()) and a long press deletes the favourite after a confirmation.
 */
public abstract class MyCollectionListFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	protected Context mContext;
	private ListView listview_publication;
	private PullToRefreshView  mPullToRefreshView;
	/**
	 * Each successful reply's parsed list replaces this, so past page 1 it holds only the newest
	 * page's rows.
	 */
	private ArrayList<ConllectionVideoBean> arrayList = new ArrayList<ConllectionVideoBean>();
	private MyCollectionActivitysAdapter adapter;
	/**
	 * The 1-based page sent as page_number; a pull-up raises it before the request and a failed
	 * request lowers it again, never below 1.
	 */
	private int page = 1;
	/**
	 * Taken from the last successful reply and 0 until one arrives, so a pull-up before then gets
	 * the all-loaded toast, since 1 < 0 is false.
	 */
	private int total_page;
	/**
	 * Row index of the last long-pressed item, read when the delete is confirmed.
	 */
	private int mPosition;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(R.layout.layout_fragment_personal_conter_collction_publication, null);
		listview_publication = (ListView) view.findViewById(R.id.listview_publication);
		mPullToRefreshView = (PullToRefreshView)view.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		initData();
		return view;
	}
	private void initData() {
		// A view made again (after the pager dropped it) starts over from page 1.
		page = 1;
		// Gives the list an adapter before any reply arrives; the page-1 reply then swaps in a new
		// one.
		adapter = new MyCollectionActivitysAdapter(mContext, arrayList);
		listview_publication.setAdapter(adapter);
		getUserInfo();
		listview_publication.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter holds every loaded page, so rows are looked up there.
				ConllectionVideoBean bean = (ConllectionVideoBean) adapter.getItem(position);
				startActivity(open(bean));
			}
		});
		//长按事件
		listview_publication.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				CustomOkCancelDialog.Builder mbuilder = new CustomOkCancelDialog.Builder(
						mContext);
				mbuilder.setTitle("");
				mbuilder.setMessage(R.string.delete_goods);
				mbuilder.setPositiveButton(R.string.confirm,
						dialogButtonClickListener);
				mbuilder.setNegativeButton(R.string.cancel,
						dialogButtonClickListener);
				mbuilder.create().show();
				// The dialog's button listener reads this only when a button is tapped, so setting
				// it after show() is enough; each long press overwrites it.
				mPosition = position;
				return true;
			}
		});

	}

	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				dialog.dismiss();
				itemDelete(mPosition);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Deletes on the server first (by the favoured item's id and class). The row is removed
	 * locally only when the reply's status is "0".
	 */
	private void itemDelete(final int position) {
		FinalHttp fh = new FinalHttp();
		// Taken before the request and kept final, so the callback hands this same bean to
		// adapter.remove even if the rows change while the request is out.
		final ConllectionVideoBean bean = (ConllectionVideoBean) adapter.getItem(position);
		String url = API.FAV_DEL+"cls="+bean.getCls()+"&_uid="+MyApplication.uid+"&id="+bean.getSid();
		fh.get(url, new AjaxCallBack<String>() {

			public void onLoading(long count, long current) {
			}

			// A failed delete leaves the row in place and shows nothing.
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			public void onStart() {
			}

			public void onSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					// A reply without a status key throws JSONException, which is caught below and
					// also leaves the row in place.
					if (jsonObject.getString("status").equals("0")) {
						adapter.remove(bean);
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}
	/**
	 * The cls parameter of this tab: "1", or a comma list such as "10,11,12".
	 */
	protected abstract String cls();

	/**
	 * The screen that shows a favoured item.
	 */
	protected abstract Intent open(ConllectionVideoBean bean);

	private void getUserInfo() {
		FinalHttp fh = new FinalHttp();
		// Example: cls "10,11,12" on page 2 gives a query ending in
		// cls=10,11,12&_uid=<uid>&page_number=2.
		String url = API.FAV_LIST+"cls="+cls()+"&_uid="+MyApplication.uid+"&page_number="+String.valueOf(page);
		fh.get(url, new AjaxCallBack<String>() {

			public void onLoading(long count, long current) {
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Undoes the raise made in onFooterRefresh, so the next pull-up asks for the same
				// page again.
				if(page>1){
					page--;
				}
			}

			public void onStart() {
			}

			public void onSuccess(String t) {
				arrayList = ConllectionVideoBean.parse(t);
				if(ConllectionVideoBean.status.equals("0")){
					// The total arrives as a string; parseInt throws if it is not a decimal
					// number.
					total_page = Integer.parseInt(ConllectionVideoBean.page.getTotal_page());
					// Page 1 (the first load or a pull-down) builds a fresh adapter over only this
					// reply's rows; later pages are appended to the current adapter.
					if(page==1){
						adapter = new MyCollectionActivitysAdapter(mContext, arrayList);
						listview_publication.setAdapter(adapter);
					}else{
						adapter.addItem(arrayList);
						adapter.notifyDataSetChanged();
					}
				}else{
					// The same rollback as onFailure, plus a load-failed toast.
					if(page>1){
						page--;
					}
					Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}

		});

	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The work runs 2000 ms after the pull, and the header is marked complete before the
		// request is even sent.
		mPullToRefreshView.postDelayed(new Runnable() {

			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
				page = 1;
				// Empties the list at once; the page-1 reply then replaces the adapter.
				adapter.clear();
				getUserInfo();
			}
		}, 2000);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				// Example: with total_page 3, page 2 becomes 3 and is requested; at page 3 the
				// test fails and only the toast shows.
				if(page<total_page){
					page++;
					getUserInfo();
				}
				else{
					Tools.showToast("已全部加载", mContext);
				}
			}
		}, 2000);
	}

}
