/*
 * Searches books by keyword and keeps a local search history. On start it opens the history store,
 * shows saved keywords as tags and fetches hot keywords from the server, which become a second row
 * of tags. A search can come from the button, a hot tag or a history tag, and every path ends in
 * itemllSearchData. That method reads the keyword from ed_search and, on a non-empty result, swaps
 * the tag panel for a result list. Typing is filtered to letters, digits and one character range,
 * and is capped at mMaxLenth characters, before any search reads the box.
 */
package com.bribetia.weixiaowang.reading.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.reading.CustomView.FlowLayout;
import com.bribetia.weixiaowang.reading.adapter.NewPutawayAdapter;
import com.bribetia.weixiaowang.reading.beans.BookListBean;
import com.bribetia.weixiaowang.reading.beans.HostSearchBean;
import com.bribetia.weixiaowang.reading.database.Search;
import com.bribetia.weixiaowang.reading.database.SearchHandler;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

public class BookSearchActivity extends Activity implements View.OnClickListener{
	private Context mContext;
	/**
	 * Replaced with a fresh parsed list on each successful search response.
	 */
	List<BookListBean.BookListInfo> bookeList = new ArrayList<BookListBean.BookListInfo>();
	private EditText ed_search;
	private ImageButton iv_read_search;
	private TextView txt_read_clean;
	private RelativeLayout rel_two_view;
	private	FlowLayout top_flowLayout;//热门搜索
	
	private	FlowLayout betton_flowLayout;//搜索历史记录
	
	private List<HostSearchBean.HostSearchInfo> arrayList =new ArrayList<HostSearchBean.HostSearchInfo>();
	private NewPutawayAdapter adapter;
	private SearchHandler searchHandler;
	private LinearLayout linear_listview;
	private String keyword;
	/**
	 * Holds the result of inValueExist, which is checked just before a keyword is inserted, so the
	 * same keyword is never stored twice.
	 */
	private boolean status;//判断数据库中是否存在该搜索内容
	
	private	 List<Search> listsearchs = new ArrayList<Search>();
	
	private ListView listview_search;
	private TextView rel_close;
	/**
	 * Input length cap enforced in afterTextChanged; a 12-character paste is cut back to its first
	 * 10 characters.
	 */
	int mMaxLenth = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_activity_search);
		mContext=this;
		// Must be created before initView, which reads the saved history through it.
		searchHandler= new SearchHandler(mContext);
		
		initView();
		itemllBookHostSearch();
	}
	private void initView() {
		top_flowLayout = (FlowLayout) findViewById(R.id.top_flowlayout);
		betton_flowLayout = (FlowLayout) findViewById(R.id.betton_flowLayout);
		ed_search = (EditText) findViewById(R.id.ed_search);
		iv_read_search = (ImageButton) findViewById(R.id.iv_read_search);
		txt_read_clean= (TextView) findViewById(R.id.txt_read_clean);
		rel_two_view = (RelativeLayout) findViewById(R.id.rel_two_view);
		linear_listview = (LinearLayout) findViewById(R.id.linear_listview);
		listview_search = (ListView) findViewById(R.id.listview_search);
		rel_close = (TextView) findViewById(R.id.rel_close);
		
		txt_read_clean.setOnClickListener(this);
		iv_read_search.setOnClickListener(this);
		rel_close.setOnClickListener(this);
		listview_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(BookSearchActivity.this,BookDetailsActivity.class);
				// adapter is only assigned after a search returns results, and the list is made
				// visible at the same moment, so items can only be tapped once it exists.
				intent.putExtra("id", adapter.getId(position));
				intent.putExtra("cls", "2");
				startActivity(intent);		
			}
		});
		
		  
		//绑定数据库取历史记录
		listsearchs = searchHandler.getListSearcheData();
		// With no stored history, the history row gets no tags and no click callback.
		if (listsearchs!=null&&listsearchs.size()!=0) {
			 initViewBetton();
		}
		
		ed_search.addTextChangedListener(new TextWatcher() {
			private int cou=0;
			@Override
			public void onTextChanged(CharSequence ss, int start, int before,
					int count) {
				// setText below fires this watcher again, but the filtered text is unchanged on
				// that pass, so it does not loop; "ab c!" becomes "abc" on the first pass and
				// stays so.
				String editable = ed_search.getText().toString();  
				String str = stringFilter(editable.toString());  
				if(!editable.equals(str)){  
					
					// Any setText on this box, including those in the tag callbacks, passes
					// through this filter and the length cap.
					ed_search.setText(str);  
					//设置新的光标所在位置  
					ed_search.setSelection(str.length());  
				}  
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			
			@Override
			public void afterTextChanged(Editable s) {
				cou = s.length();
				if (cou>mMaxLenth) {  
				       // The delete fires the watcher again; the length is then 10, so nothing
				       // more is removed.
				       s.delete(mMaxLenth,s.length());  
				      
				  }  
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.txt_read_clean://返回键
			finish();
			break;
		case R.id.iv_read_search://搜索
			// A box that is empty or only spaces does not search and leaves history untouched.
			if (ed_search.getText().toString().trim().equals("")) {
				
				Toast.makeText(mContext, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				
			} else {
				InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //隐藏键盘   
			    m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
			    keyword = ed_search.getText().toString().trim();  
			    Date da = new Date();  
		        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		        // Only new keywords are stored, each with a timestamp formatted as "yyyy-MM-dd
		        // HH:mm:ss".
		        status = searchHandler.inValueExist(keyword);
		        if (!status) {
		        	 searchHandler.insertHistory(keyword,df.format(da).toString().trim());
				}
		       
		        // Reads the box again rather than keyword; both hold the same trimmed text here.
		        itemllSearchData();
			}
			break;
		case R.id.rel_close://清空历史记录
			//删除数据库内容并隐藏历史记录
			searchHandler.deleteAllHistory();
			// The tags stay as children of the hidden layout; this screen never makes it visible
			// again.
			betton_flowLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Adds one tag per hot search and keeps the name in the view's tag for the click callback.
	 * Each call appends to the existing children. Entry 0 is the "全部" that HostSearchBean puts
	 * first, which is no keyword, so it gets no tag.
	 */
	private void initViewTop() {
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 5;
		lp.rightMargin = 5;
		lp.topMargin = 5;
		lp.bottomMargin = 5;
		for (int i = 1; i < arrayList.size(); i++) {
			TextView tv = new TextView(this);
			
			tv.setText(arrayList.get(i).getName());
			tv.setTag(arrayList.get(i).getName());
			tv.setTextSize(16);
			tv.setTextColor(getResources().getColor(R.color.search_textbg));
			tv.setBackgroundResource(R.drawable.textview_bg);
			top_flowLayout.addView(tv, lp);

		}

		top_flowLayout.setonClick(new FlowLayout.ICoallBack() {
			
			@Override
			public void onTagClickButton(View view) {
				// Same steps as the search button, but without the blank check or hiding the
				// keyboard; the tag text is filtered by the watcher before keyword is read.
				ed_search.setText(view.getTag().toString().trim());
				keyword = ed_search.getText().toString().trim();  
			    Date da = new Date();  
		        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		        status = searchHandler.inValueExist(keyword);
		        if (!status) {
		        	 searchHandler.insertHistory(keyword,df.format(da).toString().trim());
				}
		        itemllSearchData();
			}
		});
		
	}
	
	private void initViewBetton() {
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 5;
		lp.rightMargin = 5;
		lp.topMargin = 5;
		lp.bottomMargin = 5;
		for (int i = 0; i < listsearchs.size(); i++) {
			TextView tv = new TextView(this);
			
			tv.setText(listsearchs.get(i).keyword);
			tv.setTag(listsearchs.get(i).keyword);
			tv.setTextColor(getResources().getColor(R.color.search_textbg));
			tv.setTextSize(16);
			
			tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
			betton_flowLayout.addView(tv, lp);
		}

		betton_flowLayout.setonClick(new FlowLayout.ICoallBack() {
			
			@Override
			public void onTagClickButton(View view) {
				// History tags search directly without touching the store, since their keyword is
				// already saved.
				ed_search.setText(view.getTag().toString().trim());
				itemllSearchData();
			}
		});
	}
	
	private void itemllSearchData() {
		FinalHttp fh = new FinalHttp();
		// The keyword is appended as it stands after trimming, limited to the characters
		// stringFilter lets through.
		String url= API.BOOK_LIST+"keyword="+ed_search.getText().toString().trim();
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String data) {
				try {
					bookeList = new ArrayList<BookListBean.BookListInfo>();
					bookeList = BookListBean.parse(data);
					// An empty result only shows a toast and keeps the current view and any
					// earlier results; a non-empty one gets a new adapter each time.
					if (bookeList.size()!=0) {
						rel_two_view.setVisibility(View.GONE);
						linear_listview.setVisibility(View.VISIBLE);
						
						adapter = new NewPutawayAdapter(mContext, bookeList, handler);
						listview_search.setAdapter(adapter);
					} else {
						Toast.makeText(mContext, "未找到该信息", Toast.LENGTH_SHORT).show();
					}
						
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 获取热门搜索
	 */
	private void itemllBookHostSearch() {
		FinalHttp fh = new FinalHttp();
		String url= API.BOOK_HOTSEARCH;
		fh.get(url, new AjaxCallBack<String>() {
			
			@Override
			public void onStart() {
				
				
			}

			@Override
			public void onLoading(long count, long current) {
				
				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String data) {
					// Runs once per activity, from onCreate; initViewTop appends to the
					// hot-keyword row, so calling it again would add the tags twice.
					arrayList = HostSearchBean.parse(data).getList();
					initViewTop();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the history store opened in onCreate.
		searchHandler.close();
	}
	
		/**
		 * Passed to NewPutawayAdapter; every message it receives is read and ignored.
		 */
		private Handler handler=new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
			}
		};
	
	public static String stringFilter(String str) throws PatternSyntaxException {        
		            //只允许字母、数字和汉字          
	        String   regEx  =  "[^a-zA-Z0-9\u4E00-\u9FA5]";                    
	        Pattern   p   =   Pattern.compile(regEx);      
	        Matcher   m   =   p.matcher(str);     
	        return   m.replaceAll("").trim();    
	}  
}
