/*
 * Shows a list of baby reading items fetched page by page over HTTP, with a keyword search box
 * above it. onCreate only wires the views and scrolls to the top. onResume resets paging and
 * requests page 1. Pull-down and pull-up gestures wait 2000 ms, then reload page 1 or fetch the
 * next page. The page, page_total and firstLoad fields are shared between those handlers and the
 * response callback, which either builds a new adapter or appends to the existing one. Tapping an
 * item opens NewBabyWebActivity with the comment area turned off.
 */
package com.bribetia.weixiaowang.newbaby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.newbaby.adapter.NewBabyReadingGoodsAdapter;
import com.bribetia.weixiaowang.newbaby.bean.NewBabyReadingBean;
import com.bribetia.weixiaowang.reading.CustomView.CustomListView;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.ToolUtils;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

/**
 * 宝贝阅读
 */
public class NewBabyReadingActivity extends Activity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private static final String TAG = "NewBabyReadingActivity";
	
	private ScrollView scrollview_main;
	private ImageButton imgbtn_return;
	private EditText et_search;
	private ImageButton imgbtn_search;
	
	private PullToRefreshView pullToRefreshView;
	private CustomListView lv_reading_goods;
	private NewBabyReadingGoodsAdapter adapter;
	/**
	 * Holds only the rows of the latest paged or search response. The rows on screen are kept by
	 * the adapter.
	 */
	private List<NewBabyReadingBean.NewBabyReadingInfo> reading_list = new ArrayList<NewBabyReadingBean.NewBabyReadingInfo>();
	
	private Context context;
	/**
	 * The 1-based page number sent as page_number. It is advanced by footer refresh, reset to 1 by
	 * header refresh and onResume, and stepped back when a paged request fails.
	 */
	private int page=1;
	private int page_total;
	
	/**
	 * Tells the paged response handler to build a new adapter and read page_total (true), or to
	 * append to the existing adapter (false).
	 */
	private boolean firstLoad = true;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newbaby_reading);
        context=this;
        
        initView();
        loadData();
    }
    
    private void initView(){
    	scrollview_main = (ScrollView) findViewById(R.id.scollview_main);
    	lv_reading_goods = (CustomListView) findViewById(R.id.lv_newbaby_reading_goods);
    	lv_reading_goods.setOnItemClickListener(this);
    	
    	pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
    	pullToRefreshView.setOnHeaderRefreshListener(this);
    	pullToRefreshView.setOnFooterRefreshListener(this);
    	imgbtn_return =(ImageButton) findViewById(R.id.btn_return);
        imgbtn_return.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        imgbtn_search = (ImageButton) findViewById(R.id.imgbtn_search);
        imgbtn_search.setOnClickListener(this);
        
     // 添加监听
        et_search.addTextChangedListener(new TextWatcher() {
            // Records the latest text length in afterTextChanged.
            private int cou = 0;
            int mMaxLenth=10;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // 过滤输入内容，有变化时回写到输入框
                String s1 = et_search.getText().toString();
                // The filtered text is written back only when stringFilter changed it. The cursor
                // then moves to the end, because setText would otherwise reset the selection.
                final String s2 = ToolUtils.stringFilter(s1.toString());
                if (!s1.equals(s2)) {
                    et_search.setText(s2);
                    et_search.setSelection(s2.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                cou = s.length();
                if (cou > mMaxLenth) {
                    // Keeps the first mMaxLenth characters; e.g. 12 typed characters are cut to
                    // the first 10. The delete fires the watcher again, but the length is then 10
                    // and nothing more is removed.
                    s.delete(mMaxLenth, s.length());

                }
            }

        });

    }
    
    /**
     * Requests nothing. It only queues a scroll to the top after layout, because the list is
     * requested from onResume.
     */
    private void loadData(){
    	scrollview_main.post(new Runnable() {
			
			@Override
			public void run() {
				scrollview_main.scrollTo(0, 0);
				
			}
		});
    	
    }
    
    private void loadReadingData(){
    	FinalHttp fh = new FinalHttp();
    	// Sends only the page number, e.g. page 3 gives BABY_BOOK_LIST + "page_number=3".
    	String url = API.BABY_BOOK_LIST+"page_number="+String.valueOf(page);
    	fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Undoes the page++ made by a footer refresh, so pulling again retries the same
				// page; e.g. a failed page 4 leaves page at 3.
				if (page > 1) {
					page--;
				}
				Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String t) {
				Log.d(TAG, t);
				try {
					reading_list = NewBabyReadingBean.parse(t);
					// status and page are read as static members of NewBabyReadingBean right after
					// this parse, and "0" counts as success.
					if(NewBabyReadingBean.status.equals("0")){
						if(firstLoad){
							// Read only on the first load after onResume, so footer refresh uses
							// the total from that page 1 response.
							page_total = Integer.parseInt(NewBabyReadingBean.page.getTotal_page());
							adapter = new NewBabyReadingGoodsAdapter(context,reading_list);
							lv_reading_goods.setAdapter(adapter);
							firstLoad = false;
						}else{
							// Reached for later pages and for a header refresh. firstLoad is false
							// then, so page 1 is appended to the cleared adapter.
							adapter.addItem(reading_list);
							adapter.notifyDataSetChanged();
						}
					}else{
						Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
    }
    
    private void searchData(){
		FinalHttp fh = new FinalHttp();
		// Sends the keyword in place of a page number, so one request returns the whole search
		// result.
		String url = API.BABY_BOOK_LIST+"keyword="+et_search.getText().toString();
		
		Log.d(TAG, url);
		fh.get(url, new AjaxCallBack<String>() {

			// A failed search is ignored and the current list stays on screen.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String t) {
				Log.d(TAG, t);
				try {
					reading_list = NewBabyReadingBean.parse(t);
					if(NewBabyReadingBean.status.equals("0")){
						// An empty result keeps the old list and only shows "not found". A
						// non-empty result replaces the adapter's contents, or creates the adapter
						// if none exists yet.
						if(reading_list.size()!=0){
							if(adapter==null){
								adapter = new NewBabyReadingGoodsAdapter(context,reading_list);
								lv_reading_goods.setAdapter(adapter);
							}else{
								adapter.clear();
								adapter.addItem(reading_list);
								adapter.notifyDataSetChanged();
							}
						}else{
							Toast.makeText(context, "未找到该信息", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After 2000 ms the footer spinner closes, and the next page is loaded only while page is
		// below page_total. E.g. page 5 of 5 shows "all loaded" instead.
		pullToRefreshView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				pullToRefreshView.onFooterRefreshComplete();
				if(page<page_total){
					page++;
					loadReadingData();
				}else{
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
				// The list is emptied and page reset before reloading. firstLoad stays false, so
				// the page 1 rows are appended to the now-empty adapter.
				if(adapter!=null){
					adapter.clear();
				}
				page = 1;
				loadReadingData();
			}
		}, 2000);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Rows come from either a paged or a search response; both fill the adapter with
		// NewBabyReadingInfo items.
		NewBabyReadingBean.NewBabyReadingInfo readingInfo=(NewBabyReadingBean.NewBabyReadingInfo)parent.getItemAtPosition(position);
		Intent intent = new Intent(this,NewBabyWebActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra("url", readingInfo.getHtml_url());
		intent.putExtra("title", readingInfo.getName());
		intent.putExtra("content", readingInfo.getContent());
		intent.putExtra("logo", readingInfo.getLogo());
		// Reading items open without comments, pass no id or cls, and use startActivity, so
		// nothing reacts when the web page closes.
		intent.putExtra("show_comment", false);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_return:
			finish();
			break;
		case R.id.imgbtn_search:
			String sKeoword = et_search.getText().toString();
			// A keyword of only spaces counts as empty and shows a prompt instead of searching.
			if(sKeoword.trim().equals("")){
				Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
			}else{
				searchData();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		// onResume runs after onCreate and on every return to this screen, so each return discards
		// any search result and reloads page 1.
		super.onResume();
		firstLoad=true;
		page=1;
		// The first list request comes from here, not onCreate. firstLoad and page are set first so
		// the page 1 response builds a new adapter and re-reads page_total.
		loadReadingData();
	}
	
	
}
