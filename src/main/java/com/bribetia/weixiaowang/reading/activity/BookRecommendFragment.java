/*
 * Fragment for a book catalogue. A left list holds categories loaded from the server, and a paged
 * right list holds books filtered by the chosen category and by an optional detail filter picked
 * from a popup grid. A badge shows the cart count, and the cart and personal-center buttons first
 * check for a stored user id. The root view is cached, and onCreateView wires it and runs lazyLoad
 * for the cart count. onActivityCreated loads the categories, and their response starts the first
 * book fetch. The fields type_id, datail_type_id, page, total_page and isFrist are changed by the
 * click and refresh handlers; getClassifyData reads them to build its URL and to choose between
 * replacing and appending the book list.
 */
package com.bribetia.weixiaowang.reading.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.personal.fragment.PersonalCenterFragment;
import com.bribetia.weixiaowang.reading.LoadingFragment;
import com.bribetia.weixiaowang.reading.adapter.BookClassItemGridViewAdapter;
import com.bribetia.weixiaowang.reading.adapter.BookClassifyAdapter;
import com.bribetia.weixiaowang.reading.adapter.BookRecommendAdapter;
import com.bribetia.weixiaowang.reading.beans.BookClassifyBean;
import com.bribetia.weixiaowang.reading.beans.BookListBean;
import com.bribetia.weixiaowang.reading.beans.HostSearchBean;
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
 * The fragment is its own click and pull-to-refresh listener; these are registered in initViews
 * and setListener.
 */
public class BookRecommendFragment extends LoadingFragment implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	/**
	 * Id of the selected left category, or null when no category filter applies.
	 */
	private String type_id;
	/**
	 * Id of the detail filter picked in the popup, or null when "全部" is in effect.
	 */
	private String datail_type_id;
	private ListView list_type,list_book;
	private BookClassItemGridViewAdapter bookClassItemGridViewAdapter;
	private BookRecommendAdapter adapter;
	private BookClassifyAdapter adapter_bookClassify;
	/**
	 * Replaced by the parsed list on each successful book fetch; the first adapter wraps this
	 * initially empty list.
	 */
	private List<BookListBean.BookListInfo> bookeList=new ArrayList<BookListBean.BookListInfo>();
	private List<BookClassifyBean.BookClassifyInfo> bookClassifyInfo=new ArrayList<BookClassifyBean.BookClassifyInfo>();
	
	private PopupWindow popupWindow;
	private ShoppingCartBean shoppingBean;
	//是否加载首页的书籍
	private boolean isFrist=true;
	/**
	 * Set once the views exist so lazyLoad may call the network.
	 */
	private boolean isPrepared;
	private String userid;
	/**
	 * Index of the highlighted left row; it starts at 0, so the first row counts as already
	 * selected.
	 */
	private int positionId;
	private ImageButton ib_read_home_shopping, ib_read_home_personal;
	private TextView txt_read_book_shopping_number, txt_read_home_click_name;
	private RelativeLayout linear_right;
	private ImageView iv_read_home_right;
	private GridView grid_textview;
	private PullToRefreshView mPullToRefreshView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private Context mContext;

	/**
	 * One-based page requested next; total_page comes from the last successful response and bounds
	 * load-more.
	 */
	private int page = 1;
	private int total_page;
	/**
	 * Detail filter entries for the popup; each filter fetch replaces this list.
	 */
	private List<HostSearchBean.HostSearchInfo> arrayList = new ArrayList<HostSearchBean.HostSearchInfo>();
	/**
	 * Kept across onCreateView calls so the inflated layout and its lists are reused.
	 */
	private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){// 每次切换都会重新执行onCreateView()
		mContext=getActivity();
		// Inflate only once; later calls reuse the same view tree.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.read_bookrecommend, null);
		}
		// A view can have only one parent, so the cached view is detached from its old container
		// before it is returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();  
	    if (parent != null) {  
	      parent.removeView(rootView);  
	    }  
		initViews(rootView);
		setListener();
		// Must be true before lazyLoad, whose guard returns early otherwise.
		isPrepared = true;
		lazyLoad();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Categories load here; their success handler issues the first book request.
		itemllData();
	}

	private void initViews(View view) {
		// 左边的listview
		list_type = (ListView) view.findViewById(R.id.list_type);
		// 右边的listview
		list_book = (ListView) view.findViewById(R.id.list_book);
		//筛选类型的按钮
		linear_right = (RelativeLayout) view.findViewById(R.id.linear_right);
		//设置所点击的筛选名称
		txt_read_home_click_name = (TextView) view.findViewById(R.id.txt_read_home_click_name);
		//筛选图标的显示隐藏
		iv_read_home_right = (ImageView) view.findViewById(R.id.iv_read_home_right);
		//购物车数量
		txt_read_book_shopping_number = (TextView) view.findViewById(R.id.txt_read_book_shopping_number);
		//进入购物车
		ib_read_home_shopping = (ImageButton) view.findViewById(R.id.ib_read_home_shopping);
		//进入个人中心
		ib_read_home_personal = (ImageButton) view.findViewById(R.id.ib_read_home_personal);
		//刷新控件
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeRefreshLayout);
		//下拉刷新和加载更多
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	private void setListener() {
		// The adapter outlives view recreation, so the book list shown before survives
		// re-attachment.
		if (adapter == null) {
			adapter = new BookRecommendAdapter(mContext,bookeList,handler);
		}
		list_book.setAdapter(adapter);
		
		ib_read_home_shopping.setOnClickListener(this);
		ib_read_home_personal.setOnClickListener(this);
		
		// Each tap on the filter bar fetches the filter list again, then shows the popup.
		linear_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemllBookHostSearch();
			}
		});

		list_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				//判断点击的是否是同一个item
				if (positionId != position) {
					((ImageView) ((ViewGroup) view).getChildAt(1)).setVisibility(View.VISIBLE);
					//把上一条的内容改为隐藏
					if (positionId != -1) {
						// getChildAt takes an index among visible rows, so the first visible
						// position is subtracted; e.g. positionId 5 with first visible 3 gives
						// child 2. A row scrolled off screen yields null and is skipped.
						RelativeLayout rl = (RelativeLayout) list_type.getChildAt(positionId - list_type.getFirstVisiblePosition());
						if (rl != null) {
							((ImageView) (rl.getChildAt(1))).setVisibility(View.INVISIBLE);
						}
					}
					//点击其他的type，筛选类型进行初始化
					type_id = adapter_bookClassify.getId(position);
					// A new category restarts at page 1 with an empty list, and the next response
					// replaces the adapter.
					page = 1;
					isFrist = true;
					adapter.clear();
					positionId = position;
					txt_read_home_click_name.setText("全部");
					// Switching category drops any detail filter and resets its label to "全部".
					datail_type_id = null;
					// 当type_id改变时，加载book list列表
					getClassifyData();
				} else {
					//判断点击的是否是全部
					if (position == 0&& adapter_bookClassify.getName(position).equals("全部")) {
						// Re-tapping the current row reloads only when it is row 0 named "全部";
						// both filters are cleared, and isFrist makes the response replace the
						// list.
						type_id = null;
						datail_type_id = null;
						page = 1;
						isFrist = true;
						getClassifyData();
					}
				}
			}
		});
		//book的点击事件
		list_book.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The book id from the adapter is passed to the detail screen under the key "id".
				Intent intent = new Intent();
				intent.setClass(mContext, BookDetailsActivity.class);
				// 传递点击的id
				intent.putExtra("id",adapter.getId(position));
				startActivity(intent);
			}
		});
	}

	/*
	 * 该接口加载左边的classify
	 */
	private void itemllData() {
		// Fetches the category list for the left column.
		FinalHttp fh = new FinalHttp();
		String url = API.ITEM_TYPE_ITEMTYPELIST;
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String result) {
				try {
					// Each success rebuilds the category adapter from the fresh list.
					bookClassifyInfo = BookClassifyBean.parse(result);
					adapter_bookClassify = new BookClassifyAdapter(mContext,bookClassifyInfo);
					list_type.setAdapter(adapter_bookClassify);
					// isFrist is cleared right after the book request is issued, before its
					// response arrives, so that first page is added to the existing adapter
					// through addItem.
					if (isFrist) {
						getClassifyData();
						isFrist=false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
			}

		});
	}
	
	/*
	 *显示popupwindow
	 */
	private void showPopupWindowGridView() {
		// The popup is built only on the first show and reused after that.
		// The grid adapter is rebuilt on every show from the current arrayList instance.
		if (popupWindow == null) {
			// The popup and its grid are built on the first show only; later shows reuse them.
			View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_read_fragment_popwindow, null);
			grid_textview = (GridView) view.findViewById(R.id.grid_textview);
			// Popup width is taken from the filter bar's width at the moment of first creation.
			popupWindow = new PopupWindow(view,linear_right.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
			
			grid_textview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@SuppressLint("ResourceAsColor")
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					popupWindow.dismiss();
					// The id is turned into a String so that it can be used in the book URL.
					datail_type_id = bookClassItemGridViewAdapter.getId(position)+"";
					txt_read_home_click_name.setText(bookClassItemGridViewAdapter.getName(position));
					// Restores the collapsed icon that itemllBookHostSearch switched when opening.
					iv_read_home_right.setBackgroundResource(R.drawable.ic_read_home_right);
					
					page = 1;
					isFrist = true;
					// 当全部时把datail_type_id设为空
					if (bookClassItemGridViewAdapter.getName(position).toString().contains("全部")) {
						datail_type_id = null;
					}
					// 当datail_type_id改变时，加载book list列表
					getClassifyData();
				}
			});
		}
		// Rebuilt on each show because arrayList is a new list after every filter fetch.
		bookClassItemGridViewAdapter = new BookClassItemGridViewAdapter(mContext,arrayList);
		grid_textview.setAdapter(bookClassItemGridViewAdapter);
		// Focusable plus outside-touchable lets a tap outside the popup dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 必须调用该方法，PopupWindow 对象才能响应用户单击事件
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 设置活动的区域
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int xPos = -popupWindow.getWidth() / 2;
		// 设置位置
		popupWindow.showAsDropDown(linear_right, 0, 0);
	}

	/**
	 * 获取书籍列表
	 */
	private void getClassifyData() {
		FinalHttp fh = new FinalHttp();
		// The URL depends on which filters are set; an unset filter is sent empty or left out. For
		// example, type_id "3", no detail filter and page 2 give BOOK_LIST +
		// "type_id=3&datail_type_id=&page_number=2".
		String url = null;
		//全部
		if (type_id == null && datail_type_id == null) {
			url = API.BOOK_LIST+"&type_id="+"&datail_type_id="+"&page_number="+String.valueOf(page);
			//只选了右边的条目
		} else if (type_id == null && datail_type_id != null) {
			url = API.BOOK_LIST+"&datail_type_id="+datail_type_id+"&page_number="+String.valueOf(page);
			//只选了左边的条目
		} else if (type_id != null && datail_type_id == null) {
			url = API.BOOK_LIST+"type_id="+type_id+"&datail_type_id="+"&page_number="+String.valueOf(page);
			//左边条目和右边条目都选
		} else if (type_id != null && datail_type_id != null) {
			url = API.BOOK_LIST+"type_id="+type_id+"&datail_type_id="+datail_type_id+"&page_number="+String.valueOf(page);
			//左边条目没选,右边条目选择了
		}else if(type_id == null && datail_type_id != null){
			url=API.BOOK_LIST+"&datail_type_id="+datail_type_id+"&page_number="+String.valueOf(page);
		}
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Rolls back the increment made by load-more so that the same page is retried;
				// e.g. a failed page 3 leaves page at 2, while page 1 stays 1.
				if (page > 1) {
					page = page - 1;
				}
			}

			@Override
			public void onSuccess(String result) {
				try {
					// The status and paging info are read from static fields of BookListBean after
					// parsing.
					bookeList = BookListBean.parse(result);
					// Only status "0" is treated as success; any other value shows a toast and
					// leaves page unchanged.
					if (BookListBean.status.equals("0")) {
						total_page = Integer.parseInt(BookListBean.page.getTotal_page());
						//判断是否是第一次加载，若是，则直接用adapter加载，若否，则用adapter来addItem
						if (isFrist) {
							// First load after a filter change: a new adapter replaces whatever
							// the list showed.
							adapter = new BookRecommendAdapter(mContext,
									bookeList,handler);
							list_book.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							isFrist = false;
						} else {
							// Later pages are appended to the current adapter.
							adapter.addItem(bookeList);
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
			}

		});
	}

	/*
	 * 这里加载右边的筛选条件
	 */
	private void itemllBookHostSearch() {
		// Fetches the detail filters shown in the popup grid.
		FinalHttp fh = new FinalHttp();
		String url = API.ITEM_TYPE_DETAILTYPELIST;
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
				arrayList = HostSearchBean.parse(t).getList();
				// An empty result shows no popup and leaves the icon as it was.
				if (arrayList.size() != 0) {
					showPopupWindowGridView();
					// Switches to the expanded icon; picking an item restores the collapsed one.
					iv_read_home_right.setBackgroundResource(R.drawable.ic_read_home_betton);
				}
			}

			@Override
			public void onStart() {
			}

		});
	}
	
	/**
	 * 获取购物车数量
	 */
	private void itemllShoppingNumber(){
		FinalHttp fh = new FinalHttp();
		// The cart list is requested for the current user id kept in MyApplication.
		String url = API.SHOP_CART_LIST +"_uid="+ MyApplication.uid;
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
				// The badge is hidden when no fee info comes back or the summed quantity is "0";
				// otherwise it shows that quantity.
				if (shoppingBean.getFeeDataInfo()==null||shoppingBean.getFeeDataInfo().getItem_sum_quantity().equals("0")) {
					txt_read_book_shopping_number.setVisibility(View.GONE);
				}else {
					txt_read_book_shopping_number.setVisibility(View.VISIBLE);
					txt_read_book_shopping_number.setText(shoppingBean.getFeeDataInfo().getItem_sum_quantity()+"");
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
		// An empty uid means no user, so the cart count is not requested.
		if (!MyApplication.uid.equals("")) {
			itemllShoppingNumber();
		}
	}
	
	private void gotoLogin() {
		Intent intent = new Intent(getActivity(), NewLoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Stores "0" under isGotoLogin; both header buttons do this before checking login.
	 */
	private void changeisGotoLogin() {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE); // 实例化SharedPreferences对象
		SharedPreferences.Editor editor = sharedPreferences.edit(); // 实例化SharedPreferences.Editor对象
		editor.putString("isGotoLogin", "0");
		editor.commit();
	}

	private void switchFragment(Fragment fragment) {
		// Returns when the fragment is no longer attached to an activity.
		if (getActivity() == null) {
			return;
		}
		// Switches content through MainActivity's static context, then finishes the hosting
		// activity and sets the isRead and readNumber flags.
		MainActivity ra = (MainActivity) MainActivity.context;
		ra.switchContent((fragment));
		getActivity().finish();
		MyApplication.isRead = true;
		MyApplication.readNumber = 1;
	}

	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		//进入购物车
		case R.id.ib_read_home_shopping:
			changeisGotoLogin();
			SharedPreferences sp = getActivity().getSharedPreferences("WeiXiaoWang",Context.MODE_PRIVATE);
			// An empty stored userid sends the user to the login screen instead of the cart.
			userid = sp.getString("userid", "");
			if (userid.equals("")) {
				gotoLogin();
			} else {
				intent=new Intent(mContext, ShoppingCartActivity.class);
				startActivity(intent);
			}
			break;
			//进入个人中心
		case R.id.ib_read_home_personal:
			changeisGotoLogin();
			SharedPreferences sp2 = getActivity()
					.getSharedPreferences("WeiXiaoWang",Context.MODE_PRIVATE);
			userid = sp2.getString("userid", "");
			if (userid.equals("")) {
				gotoLogin();
			} else {
				((FragmentActivity) mContext).getSupportFragmentManager()
						.popBackStack();
				switchFragment(new PersonalCenterFragment());
			}
			break;
		default:
			break;
		}

	}
	
	/*
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a two-second delay the header is closed and page 1 is reloaded into a cleared
		// list.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
				// 下拉刷新时把page设为1，清空列表。
				page = 1;
				// isFrist is not reset here, so the response is added to the cleared adapter.
				adapter.clear();
				getClassifyData();
			}
		}, 2000);
	}

	/*
	 * 上拉加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				// More pages are loaded only while page is below total_page; e.g. page 2 of 3
				// fetches page 3, page 3 of 3 shows the toast, and total_page 0 before any
				// response also shows the toast.
				if (page < total_page) {
					page = page + 1;
					getClassifyData();
				} else {
					Tools.showToast("已全部加载", getActivity());
				}
			}
		}, 2000);
	}
	
	/**
	 * 定义一个Handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is given to every BookRecommendAdapter; message 0 refreshes the cart
			// badge, and other codes are ignored.
			switch (msg.what) {
			// 更新购物车数目
			case 0:
				itemllShoppingNumber();
				break;
			}

		}

	};

	@Override
	protected void lazyLoad() {
		// Runs only after the views exist, while the visibility flag is set and a user id is
		// present.
		if (!isPrepared || !isVisible || MyApplication.uid.equals("")) {
			return;
		}
		itemllShoppingNumber();
	}
}
