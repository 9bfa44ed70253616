/*
 * Shows a paged list of baby headlines for the current user, fetched over HTTP. The adapter
 * receives mHandler, and a message 0 from it clears the list and fetches page 1 again, as onResume
 * and pull-down also do. Pull-up fetches the next page while page is below total_page, and each
 * successful response is appended to the adapter. The fields page and total_page are shared by the
 * request callbacks and the refresh handlers.
 */
package com.bribetia.weixiaowang.newbaby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.newbaby.adapter.BabyHomeHeadlinesAdapter;
import com.bribetia.weixiaowang.newbaby.bean.BabyHeadlinesBean;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 宝贝头条
 */
public class NewBabyHeadlineActivity extends Activity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private ImageView iv_baby_headlines_back;
	private ImageButton ib_baby_headlintes_personal;
	private ImageButton ib_baby_headlines_editor;
	/**
	 * Starts empty and backs the adapter; the success callback later points it at each parsed
	 * page, which is then added to the adapter rather than shown through this field.
	 */
	private ArrayList<BabyHeadlinesBean> list=new ArrayList<BabyHeadlinesBean>();
	private ListView listview_headlines;
	private Context mContext;
	private BabyHomeHeadlinesAdapter mAdapter;
	private int page=1;//页数
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Set from every successful response, so it is 0 until the first one arrives, and until then a
	 * pull-up only shows the all-loaded toast.
	 */
	private int total_page;//总的页数
	/**
	 * Message 0 comes from the adapter, which receives this handler. It clears the list and
	 * refetches from page 1.
	 */
	Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mAdapter.clear();
				page=1;
				getBabyHeadline();
				break;

			default:
				break;
			}
		};
	};
	
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.layout_activity_baby_headlines);
		// No request starts here; onResume, which always follows onCreate, loads the first page.
		initView();
		
	}

	private void initView() {
		iv_baby_headlines_back = (ImageView) findViewById(R.id.iv_baby_headlines_back);
		ib_baby_headlintes_personal = (ImageButton) findViewById(R.id.ib_baby_headlintes_personal);
		ib_baby_headlines_editor = (ImageButton) findViewById(R.id.ib_baby_headlines_editor);
		listview_headlines = (ListView) findViewById(R.id.listview_headlines);
		iv_baby_headlines_back.setOnClickListener(this);
		ib_baby_headlintes_personal.setOnClickListener(this);
		ib_baby_headlines_editor.setOnClickListener(this);
		
		//刷新效果
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		// The handler is passed in so the adapter can ask this screen to reload.
		mAdapter=new BabyHomeHeadlinesAdapter(mContext, list, mHandler);
		listview_headlines.setAdapter(mAdapter);
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_baby_headlines_back:
			finish();
			break;
		case R.id.ib_baby_headlintes_personal:
			Intent intent=new Intent(mContext, MyBabyHeadlinesActivity.class);
			startActivity(intent);
			break;
		case R.id.ib_baby_headlines_editor:
			Intent intent2=new Intent(mContext, EditorBabyHeadlinesActivity.class);
			startActivity(intent2);
			break;

		default:
			break;
		}
		
	}
	//获取宝贝头条列表信息
	private void getBabyHeadline() {
		FinalHttp fh=new FinalHttp();
		// Example query tail: cls=6&mobile_id=U&page_number=2, with U taken from
		// MyApplication.uid.
		String url=API.BABY_SERIES_LIST+"cls=6"+"&mobile_id="+MyApplication.uid+"&page_number="+String.valueOf(page);
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Steps back after a failed pull-up so the same page is requested next time; page
				// 1 stays at 1.
				if (page > 1) {
					page--;
				}
				Toast.makeText(mContext, "加载数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String arg0) {
				list=BabyHeadlinesBean.parse(arg0);
				// total_page is refreshed from every page. Items are always appended, so each
				// reload path (onResume, pull-down and message 0) clears the adapter before it
				// fetches page 1.
				total_page=Integer.parseInt(BabyHeadlinesBean.page.getTotal_page());
				mAdapter.addList(list);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onStart() {
			}


		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return, clearing and refetching page 1.
		mAdapter.clear();
		page=1;
		getBabyHeadline();
	}




	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After a 2-second delay the header is closed and page 1 is fetched into the
				// emptied adapter.
				mPullToRefreshView.onHeaderRefreshComplete();
				page=1;
				mAdapter.clear();
				getBabyHeadline();
			}
		}, 2000);
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// With total_page 2, the first pull moves page from 1 to 2 and fetches it; the
				// next pull shows the all-loaded toast.
				mPullToRefreshView.onFooterRefreshComplete();
				if(page<total_page){
					page++;
					getBabyHeadline();
				}else{
					Tools.showToast("已全部加载", mContext);
				}
			}
		}, 2000);
		
	}
	
	
}
