/*
 * Shows a paged grid of books for the activity_id passed in the intent, with title_name as its
 * title. itemllData fetches the page held in page and appends it to the adapter. Pull-down resets
 * to page 1 and reloads, while pull-up advances one page until total_page is reached. The cart
 * badge is refreshed in onResume when MyApplication.uid is set, and again when the adapter posts
 * message 0 to handler. The personal and cart buttons send users with no stored "userid" to the
 * login screen.
 */
package com.bribetia.weixiaowang.reading.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.personal.fragment.PersonalCenterFragment;
import com.bribetia.weixiaowang.reading.adapter.MoreBookAdapte;
import com.bribetia.weixiaowang.reading.beans.BookListBean;
import com.bribetia.weixiaowang.shopping.activity.ShoppingCartActivity;
import com.bribetia.weixiaowang.shopping.bean.ShoppingCartBean;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

/**
 * 更多热点推荐等
 *
 */
public class MoreRecommendActivity extends Activity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private MoreBookAdapte adapter;
	private GridView myGridView;
	private ImageButton btnReturnLastActivity ;
	private ImageButton btn_search,ib_read_home_shopping,ib_read_home_personal;
	private TextView tv_title;
	private String activity_id;
	private Context mContext;
	private String title_name;
	private	PullToRefreshView mPullToRefreshView;
	private List<BookListBean.BookListInfo> bookeList = new ArrayList<BookListBean.BookListInfo>();
	private String userid;
	
	private ShoppingCartBean shoppingBean;
	private TextView txt_read_book_shopping_number;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = MoreRecommendActivity.this;
		// getExtras() returns null for an intent with no extras, so callers must supply both
		// "activity_id" and "title_name".
		activity_id = getIntent().getExtras().getString("activity_id");
		title_name =  getIntent().getExtras().getString("title_name");
		
		setContentView(R.layout.read_morebookrecommend);
		initViews();
		setListeners();
		itemllData();	
	}
	
	private void initViews() {
		myGridView = (GridView) findViewById(R.id.gridviewx);
		btnReturnLastActivity = (ImageButton) findViewById(R.id.btn_return);
		btn_search = (ImageButton) findViewById(R.id.btn_search);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title_name);
		
		ib_read_home_shopping = (ImageButton) findViewById(R.id.ib_read_home_shopping);
		ib_read_home_personal = (ImageButton) findViewById(R.id.ib_read_home_personal);
		txt_read_book_shopping_number = (TextView) findViewById(R.id.txt_read_book_shopping_number);
		
		// 下拉刷新加载更多
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		// Starts from an empty list; every loaded page is added to it with addItem.
		adapter = new MoreBookAdapte(mContext, bookeList,handler);
		myGridView.setAdapter(adapter);
		
	}

	private void setListeners() {
		ib_read_home_shopping.setOnClickListener(this);
		ib_read_home_personal.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btnReturnLastActivity.setOnClickListener(this);
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(mContext, BookDetailsActivity.class);
				// Unlike the search screen, no "cls" extra is sent to BookDetailsActivity.
				intent.putExtra("id", adapter.getId(position));
				startActivity(intent);
				
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_read_home_personal:
			// 个人
			changeisGotoLogin();
			userid = getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE).getString("userid",
					"");
			if (userid.equals("")) {
				gotoLogin();
			} else {
				// switchFragment sets readNumber to 2 afterwards, so the value left in place after
				// this branch is 2.
				MyApplication.readNumber=5;
				MyApplication.isRead=true;
				Fragment  fragment=new PersonalCenterFragment();
				switchFragment(fragment);
			}

			break;
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_search:
			Intent intent = new Intent(mContext,BookSearchActivity.class);
			startActivity(intent);
			
			break;
		case R.id.ib_read_home_shopping:
			changeisGotoLogin();
			userid = getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE).getString("userid", "");
			if (userid.equals("")) {
				// 购物车
				//未登录时跳转登录界面
				gotoLogin();
			} else {
				Intent intent1 = new Intent(mContext, ShoppingCartActivity.class);
				startActivity(intent1);
			}
			
			break;
		default:
			break;
		}
	}
	
	

	/**
	 * 切换Fragment
	 * 
	 * @param newContent
	 */
	private void switchFragment(Fragment newContent) {
		if (mContext != null) {
			// Relies on the static MainActivity.context holding a live MainActivity; the cast
			// fails for any other Activity.
			MainActivity ra = (MainActivity) MainActivity.context;
			ra.switchContent(newContent);
			finish();
			MyApplication.isRead=true;
			MyApplication.readNumber=2;
		}
	}
	
	private void gotoLogin() {
		Intent intent3 = new Intent(mContext,NewLoginActivity.class);
		startActivity(intent3);
	}
	private void changeisGotoLogin() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"WeiXiaoWang", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("isGotoLogin", "0");
		editor.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The badge depends on MyApplication.uid, while the buttons check "userid" in
		// SharedPreferences.
		if(!MyApplication.uid.equals("")){
		itemllShoppingNumber();
		}
	}
	/**
	 * 刷新购物车商品数量显示
	 */
	private void itemllShoppingNumber() {
		FinalHttp fh = new FinalHttp();
		String url = API.SHOP_CART_LIST + "_uid=" + MyApplication.uid	;
		
		fh.get(url.toString(), new AjaxCallBack<String>() {
			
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
			public void onSuccess(String t) {
				shoppingBean = ShoppingCartBean.parse(t);
				// The badge shows only when fee data exists and its quantity is not "0"; a
				// quantity of "3" shows "3".
				if (shoppingBean.getFeeDataInfo() != null&&!shoppingBean.getFeeDataInfo().getItem_sum_quantity().equals("0")) {
					txt_read_book_shopping_number.setVisibility(View.VISIBLE);
					txt_read_book_shopping_number.setText(shoppingBean.getFeeDataInfo().getItem_sum_quantity()+"");
				}else{
					txt_read_book_shopping_number.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * total_page stays 0 until a page loads, so a pull-up before then shows "已全部加载" because 1 < 0
	 * is false.
	 */
	private int page = 1,total_page;
	public void itemllData() {
		FinalHttp fh = new FinalHttp();
		String url = API.BOOK_HOMEPAGEMORE+"activity_id="+activity_id+"&page_number="+String.valueOf(page);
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
				// Undoes the increment from onFooterRefresh so the next pull-up retries the same
				// page. On page 2 of 3 a pull moves to 3, a failure returns to 2, and the next
				// pull asks for 3 again. Page 1 is never decremented.
				if (page > 1) page--;
			}

			@Override
			public void onSuccess(String arg0) {
				
				try {
					bookeList = BookListBean.parse(arg0);
					// status and page are static fields on BookListBean, filled in by the parse
					// call just above.
					if (BookListBean.status.equals("0")) {
						total_page = Integer.parseInt(BookListBean.page.getTotal_page());
						adapter.addItem(bookeList);
						adapter.notifyDataSetChanged();
					} else {
						if (page > 1) page--;
						Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (page > 1) page--;
					Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
	}
			/**
			 * Message 0 from the adapter refreshes the cart badge; all other codes are ignored.
			 */
			private Handler handler=new Handler(){
				
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					
						case 0:
							itemllShoppingNumber();
						break;	
						default:
						break;
					}
				}
			};
			
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// After 2000 ms, the header is marked complete, the grid is cleared and page 1 is
				// fetched again.
				mPullToRefreshView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mPullToRefreshView.onHeaderRefreshComplete();
						page=1;
						adapter.clear();
						itemllData();
					}
				}, 2000);			
			}

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				
				mPullToRefreshView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mPullToRefreshView.onFooterRefreshComplete();
						
						// page moves forward only while it is below total_page; when the last page
						// is already loaded, a toast is shown and nothing is fetched.
						if(page<total_page){
							page++;
							itemllData();
						}else{
							Tools.showToast("已全部加载", mContext);
						}
					}

				}, 2000);
			}
		
		
}
