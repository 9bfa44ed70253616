/*
 * Shows the signed-in user's collected videos (collection class 16) in a pull-to-refresh list,
 * loaded page by page from FAV_LIST. onCreateView wires the header and footer listeners, then
 * initData binds the adapter, requests page 1 and sets the click handlers. A tap opens the video
 * player for that item, while a long press records the row in mPosition and opens a confirm dialog
 * whose positive button calls itemDelete. The loader and both refresh callbacks share the page and
 * total_page fields: a footer pull advances page, a failed load rolls it back, and a header pull
 * resets it to 1.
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

import com.bribetia.weixiaowang.classroom.ClassVideoPlayActivity;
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

public class MyCollectionVldeoFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	private Context mContext;
	private ListView listview_publication;
	private PullToRefreshView  mPullToRefreshView;
	/**
	 * Initial backing list for the first adapter; getUserInfo later reassigns this field to each
	 * freshly parsed page instead of appending to it.
	 */
	private ArrayList<ConllectionVideoBean> arrayList = new ArrayList<ConllectionVideoBean>();
	private MyCollectionActivitysAdapter adapter;
	/**
	 * One-based page number sent as page_number; it is raised before a footer request and lowered
	 * by one when that request fails, never below 1.
	 */
	private int page = 1;
	/**
	 * Page count from the last successful reply; it stays 0 until one arrives, so a footer pull
	 * before then only shows the all-loaded toast.
	 */
	private int total_page;
	/**
	 * Row picked by the last long press; the dialog's positive button reads it later.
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
		adapter = new MyCollectionActivitysAdapter(mContext, arrayList);
		listview_publication.setAdapter(adapter);
		getUserInfo();
		listview_publication.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, ClassVideoPlayActivity.class);
				// The player receives the bean's sid as "videoid", whereas itemDelete sends the
				// bean's id.
				intent.putExtra("videoid", ((ConllectionVideoBean) adapter.getItem(position)).getSid());
				startActivity(intent);
			}
		});
		//长按事件
		listview_publication.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			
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
				// Setting this after show() still works, because the dialog listener reads it only
				// later, when a button is tapped.
				mPosition = position;
				// Returning true consumes the long press, so no item click follows on release.
				return true;
			}
		});
		
	}

	/**
	 * Handles both dialog buttons; each dismisses the dialog, and only BUTTON_POSITIVE goes on to
	 * delete.
	 */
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
	 * Requests removal of the row at position and drops that bean from the adapter only when the
	 * reply's status is "0"; other statuses, network failures and unparseable replies leave the
	 * list as it was.
	 */
	private void itemDelete(final int position) {
		FinalHttp fh = new FinalHttp();
		// The bean is captured now, so a successful reply removes this object rather than whatever
		// sits at position by then.
		final ConllectionVideoBean bean = (ConllectionVideoBean) adapter.getItem(position);
		String url = API.FAV_DEL+"cls=16"+"&_uid="+MyApplication.uid+"&id="+bean.getId();
		fh.get(url, new AjaxCallBack<String>() {

			public void onLoading(long count, long current) {
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			
			public void onStart() {
			}

			public void onSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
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
	private void getUserInfo() {
		FinalHttp fh = new FinalHttp();
		String url = API.FAV_LIST+"cls=16"+"&_uid="+MyApplication.uid+"&page_number="+String.valueOf(page);
		fh.get(url, new AjaxCallBack<String>() {

			public void onLoading(long count, long current) {
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if(page>1){
					page--;
				}
			}

		
			public void onStart() {
			}

			public void onSuccess(String t) {
				arrayList = ConllectionVideoBean.parse(t);
				// status and page are static fields on ConllectionVideoBean, filled by the parse
				// call just above.
				if(ConllectionVideoBean.status.equals("0")){
					total_page = Integer.parseInt(ConllectionVideoBean.page.getTotal_page());
							if(page==1){
						// Page 1 gets a new adapter over the parsed list, which replaces any
						// earlier rows; later pages are appended through addItem.
						adapter = new MyCollectionActivitysAdapter(mContext, arrayList);
						listview_publication.setAdapter(adapter);
					}else{
						adapter.addItem(arrayList);
						adapter.notifyDataSetChanged();
					}
				}else{
					// Undoes the page++ from onFooterRefresh so the next pull asks for the same
					// page again; for example, a failed page 3 leaves page at 2.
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
		// After a 2000 ms delay the header closes first, and then page 1 is reloaded.
		mPullToRefreshView.postDelayed(new Runnable() {

			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
				page = 1;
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
				// Example: with total_page 3, pulls at page 1 and page 2 fetch pages 2 and 3; at
				// page 3 only the toast appears.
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
