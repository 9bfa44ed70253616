/*
 * Shows a paged list of books from API.BOOK_LIST, with a cart-count badge and two header buttons
 * for the cart and the personal center. The first request starts when the adapter is first built
 * in initViews. Header pull-to-refresh resets page to 1, empties the adapter and fetches again.
 * Footer pull requests the next page while page is below total_page, and a failed or unparsable
 * response steps page back. The cart badge is fetched when MyApplication.uid is non-empty: on
 * resume, from lazyLoad, and when the adapter sends message 0 to handler.
 */
package com.bribetia.weixiaowang.reading.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.personal.fragment.PersonalCenterFragment;
import com.bribetia.weixiaowang.reading.LoadingFragment;
import com.bribetia.weixiaowang.reading.adapter.NewPutawayAdapter;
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

public class NewPutawayFragment extends LoadingFragment implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Kept across onCreateView calls, so the inflated layout, its adapter and the loaded items
	 * survive when the fragment's view is recreated.
	 */
	private View rootView;

	private TextView txt_read_book_shopping_number;
	private ImageButton ib_read_home_shopping, ib_read_home_personal;
	private ShoppingCartBean shoppingBean;
	private NewPutawayAdapter adapter;
	private Context mContext;
	private String userid;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView myGridView;
	/**
	 * Given to the adapter when it is built; each successful response reassigns this field to the
	 * newly parsed page before passing it to adapter.addItem.
	 */
	List<BookListBean.BookListInfo> bookeList = new ArrayList<BookListBean.BookListInfo>();
	private PullToRefreshView mPullToRefreshView;
	/**
	 * 1-based number of the last requested page: onFooterRefresh raises it, onHeaderRefresh resets
	 * it to 1, and a failed request lowers it again, never below 1.
	 */
	private int page = 1;
	/**
	 * Page count from the last successful response; it stays 0 until then, so a footer pull before
	 * any success takes the "all loaded" branch.
	 */
	private int total_page;
	/**
	 * Set once onCreateView has bound the views, so lazyLoad does nothing before the badge view
	 * exists.
	 */
	private boolean isPrepared;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.read_activity_newestputaway,
					null);
		}
		// A view can have only one parent, and Android throws when a view that still has one is
		// added, so the reused root is detached from its old container first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		initViews(rootView);
		setListener();
		isPrepared = true;
		// Here lazyLoad only refreshes the cart badge; the book list was already requested in
		// initViews.
		lazyLoad();
		return rootView;
	}

	private void initViews(View view) {
		myGridView = (ListView) view.findViewById(R.id.view_listview_1);
		txt_read_book_shopping_number = (TextView) view
				.findViewById(R.id.txt_read_book_shopping_number);
		ib_read_home_shopping = (ImageButton) view
				.findViewById(R.id.ib_read_home_shopping);
		ib_read_home_personal = (ImageButton) view
				.findViewById(R.id.ib_read_home_personal);
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeRefreshLayout);

		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// The first call to initViews sends a request for the current page and builds the adapter
		// over bookeList. The kept root view keeps that adapter afterwards.
		if (adapter == null) {
			itemllData();
			adapter = new NewPutawayAdapter(mContext, bookeList, handler);
			myGridView.setAdapter(adapter);
		}
	}

	private void setListener() {
		ib_read_home_shopping.setOnClickListener(this);
		ib_read_home_personal.setOnClickListener(this);
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(mContext, BookDetailsActivity.class);
				// The id comes from the adapter's item at the clicked position, so it also covers
				// items appended by later pages.
				intent.putExtra("id", adapter.getId(position));
				startActivity(intent);

			}
		});

	}

	public void itemllData() {
		FinalHttp fh = new FinalHttp();
		// For example, page 3 gives a URL ending in "&page_number=3".
		String url = API.BOOK_LIST + "&page_number=" + String.valueOf(page);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Undoes the increment from onFooterRefresh so the same page is requested again
				// next time; for example, 3 goes back to 2, while page 1 stays 1.
				if (page > 1) {
					page -= 1;
				}
			}

			@Override
			public void onSuccess(String arg0) {
				try {
					bookeList = BookListBean.parse(arg0);
					// Only status "0" counts as success; the total page count and this page's
					// items are then read from BookListBean's static fields, and the items are
					// appended to the adapter, which redraws.
					if (BookListBean.status.equals("0")) {
						total_page = Integer.parseInt(BookListBean.page
								.getTotal_page());
						adapter.addItem(bookeList);
						adapter.notifyDataSetChanged();
					} else {
						// Any other status shows a failure toast and leaves page as it was.
						Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed body steps page back just as a network failure does.
					if (page > 1) {
						page -= 1;
					}
				}

			}

			@Override
			public void onStart() {
			}
		});
	}

	// 访问网络获取购物车图书数目信息
	private void itemllShoppingNumber() {
		FinalHttp fh = new FinalHttp();
		// The request is keyed by MyApplication.uid; every caller in this class checks first that
		// it is non-empty.
		String url = API.SHOP_CART_LIST + "_uid=" + MyApplication.uid;
		System.out.println("url==" + url);
		fh.get(url, new AjaxCallBack<String>() {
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
				// The badge is shown only when fee data exists and its total quantity is not "0";
				// for example "5" shows 5, while "0" or missing data hides the badge.
				if (shoppingBean.getFeeDataInfo() != null
						&& !shoppingBean.getFeeDataInfo().getItem_sum_quantity()
								.equals("0")) {
					txt_read_book_shopping_number.setVisibility(View.VISIBLE);
					txt_read_book_shopping_number.setText(""
							+ shoppingBean.getFeeDataInfo()
									.getItem_sum_quantity());
				} else {
					txt_read_book_shopping_number.setVisibility(View.GONE);
				}
			}

			@Override
			public void onStart() {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the badge each time the fragment resumes, such as after returning from the
		// cart activity, but only for a non-empty uid.
		if (!MyApplication.uid.equals("")) {
			itemllShoppingNumber();
		}
	}

	private void gotoLogin() {
		// 跳转到登录界面
		Intent intent3 = new Intent(getActivity(), NewLoginActivity.class);
		startActivity(intent3);
	}

	private void changeisGotoLogin() {
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("WeiXiaoWang",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Resets the isGotoLogin flag in the "WeiXiaoWang" preferences; commit writes it
		// synchronously before onClick continues.
		editor.putString("isGotoLogin", "0");
		editor.commit();
	}

	private void switchFragment(Fragment fragment) {
		// Without a host activity there is nothing to finish, so it returns and nothing is
		// switched.
		if (getActivity() == null) {
			return;
		}
		// Switches content through MainActivity's static context, then finishes the host activity
		// and records isRead and readNumber 4 in MyApplication.
		MainActivity ra = (MainActivity) MainActivity.context;
		ra.switchContent(fragment);
		getActivity().finish();
		MyApplication.isRead = true;
		MyApplication.readNumber = 4;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_read_home_shopping:
			// 进入购物车页面（要先判断用户是否登录）
			changeisGotoLogin();
			// Login is checked through the stored userid preference rather than MyApplication.uid;
			// an empty string, also the default when the key is absent, means not logged in.
			userid = getActivity().getSharedPreferences(
					"WeiXiaoWang", Context.MODE_PRIVATE)
					.getString("userid", "");
			if (userid.equals("")) {// 如果没有登录
				gotoLogin();
			} else {// 跳转至购物车页面
				Intent intent = new Intent(mContext, ShoppingCartActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ib_read_home_personal:
			changeisGotoLogin();
			userid = getActivity().getSharedPreferences(
					"WeiXiaoWang", Context.MODE_PRIVATE)
					.getString("userid", "");
			if (userid.equals("")) {// 如果没有登录
				gotoLogin();
			} else {// 跳转至个人中心页面
				switchFragment(new PersonalCenterFragment());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Passed to the adapter; a message with what 0 reloads the cart badge, and any other value is
	 * ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				itemllShoppingNumber();
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a 2000 ms delay this ends the header animation, resets page to 1, empties the
		// adapter and fetches page 1, so the list stays empty until the response arrives.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
				page = 1;
				adapter.clear();
				itemllData();
			}
		}, 2000); // 加个缓冲吧
	}

	/**
	 * 加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				// Requests the next page only while page is below total_page; for example, at page
				// 3 of 3 it shows the "all loaded" toast and sends no request.
				if (page < total_page) {
					page += 1;
					itemllData();
				} else {
					Tools.showToast("已全部加载", getActivity());
				}
			}
		}, 2000);
	}

	@Override
	protected void lazyLoad() {
		// Proceeds only after onCreateView has set isPrepared and the inherited isVisible flag is
		// true.
		if (!isPrepared || !isVisible) {
			return;
		}
		// 填充各控件的数据
		
		if (!MyApplication.uid.equals("")) {
			itemllShoppingNumber();
		}
	}
}
