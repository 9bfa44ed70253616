/*
 * Shows course videos in a paged grid, with an advert gallery above it and a two-level popup
 * filter of grades and course types. Loading is chained: itemllCourseType fetches the filter
 * categories, then starts itemll for the first video page and rebuilds the popup through initData
 * and initPopup. A successful first page in turn calls itemllAd to fill the gallery. A filter
 * choice sets type_id and restarts paging through handleResult, and pull-down or pull-up refresh
 * changes page before calling itemll. The callbacks share page, mTemp, total_page and isLoaded:
 * mTemp holds the page to fall back to on failure, and isLoaded decides whether a failure swaps
 * the content for the retry icon.
 */
package com.bribetia.weixiaowang.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.adapter.ClassFirstClassAdapter;
import com.bribetia.weixiaowang.adapter.ClassSecondClassAdapter;
import com.bribetia.weixiaowang.adapter.VideoAdapter;
import com.bribetia.weixiaowang.bean.ClassVideoListBean;
import com.bribetia.weixiaowang.bean.FirstClassItem;
import com.bribetia.weixiaowang.bean.GradeCourseTypeBean;
import com.bribetia.weixiaowang.bean.SecondClassItem;
import com.bribetia.weixiaowang.bean.advertisingBean;
import com.bribetia.weixiaowang.classroom.ClassAskFragment;
import com.bribetia.weixiaowang.classroom.ClassVideoPlayActivity;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.common.MyPagerGalleryView;
import com.bribetia.weixiaowang.common.MyPagerGalleryView.MyOnItemClickListener;
import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.common.PullToRefreshView.OnFooterRefreshListener;
import com.bribetia.weixiaowang.common.PullToRefreshView.OnHeaderRefreshListener;
import com.bribetia.weixiaowang.common.ScreenUtils;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.data.Data;
import com.bribetia.weixiaowang.json.ClassVedioListjson;
import com.bribetia.weixiaowang.json.GradeCourseTypejson;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.R;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ClassroomFragment extends Fragment implements OnClickListener,OnHeaderRefreshListener, OnFooterRefreshListener,OnItemClickListener{
	private PopupWindow popupWindow;
	private View darkView;
	View view,viewpopup;
	/**
	 * Replaced wholesale by each advert response; the gallery click handler indexes it with the
	 * gallery's current position.
	 */
	public ArrayList<advertisingBean.advertisingBeanInfo> adList;
	private ListView leftLV, rightLV;
	private GridView gv_goods;
	private VideoAdapter mAdapter;
	private ArrayList<ClassVideoListBean> mArrayList;
	private Animation animIn, animOut;
	private List<FirstClassItem> firstList;
	private List<SecondClassItem> secondList;
	private TextView tv_ask;
	private RelativeLayout rl_select;
	private ImageView img_menu;
	private Data data = Data.getInstance();
	/**
	 * Stays empty until a filter choice, so the first video request sends an empty type_id
	 * parameter.
	 */
	private String type_id="";
	private PullToRefreshView mPullToRefreshView;
	private	ProgressBar progressBar;
	private	ImageView img_refresh;
	private ArrayList<GradeCourseTypeBean> mCourseTypeBeans;
	/**
	 * page is the page last requested; total_page comes from the server and caps pull-up loading;
	 * mTemp is the page restored when a request fails.
	 */
	private int page=1,total_page,mTemp;
	private MyPagerGalleryView gallery;
	private int currentItem=0;
	private LinearLayout ovalLayout;
	private TextView adgallerytxt;
	/**
	 * Caption strings handed to the gallery together with the adverts in itemllAd.
	 */
	private String[] txtViewpager={"1111111111111111111111111111111111","2222222222222222222222222222222222","3333333333333333333333333333333333","4444444444444444444444444444444444"};
	/**
	 * Turns true after the first successful video page; until then a failed request hides the list
	 * and shows the retry icon instead of keeping stale content.
	 */
	private boolean isLoaded=false;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		view =inflater.inflate(R.layout.fragment_clsssroom, container, false);
		img_refresh=(ImageView)view.findViewById(R.id.img_refresh);
		img_refresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Retry restarts the whole chain from the course types, not just the video page,
				// because a failure may have happened before the categories arrived.
				page=1;
				img_refresh.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				itemllCourseType();
			}
		});
		// Created before initPopup runs, since initPopup only configures this existing window and
		// never creates one.
		popupWindow=new PopupWindow(getActivity());
		viewpopup=LayoutInflater.from(getActivity()).inflate(R.layout.classroom_popup_layout, null);
		img_menu=(ImageView)view.findViewById(R.id.img_menu);
		img_menu.setOnClickListener(this);
		mPullToRefreshView = (PullToRefreshView)view.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		progressBar=(ProgressBar) view.findViewById(R.id.fragment_mainTab_item_progressBar);
		tv_ask=(TextView)view.findViewById(R.id.tv_ask);
		tv_ask.setOnClickListener(this);
		adList=new ArrayList<advertisingBean.advertisingBeanInfo>();
		// firstList must exist before initPopup binds the left adapter to it; it stays empty until
		// course types arrive.
		firstList = new ArrayList<FirstClassItem>();
		findView();
		initPopup();// 先建空的筛选框（含关闭监听），课程类型加载后再填充
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // The gallery is sized to a 2:1 box from the screen width, e.g. 1080 pixels wide gives
        // 1080x540.
        int width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width/2);
        gallery = (MyPagerGalleryView) view.findViewById(R.id.adgallery);
        gallery.setLayoutParams(params);
        ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout1);
        adgallerytxt = (TextView) view.findViewById(R.id.adgallerytxt);
        gallery.setMyOnItemClickListener(new MyOnItemClickListener(){
			@Override
			public void onItemClick(int curIndex) {
				Intent intent=new Intent(getActivity(),ClassVideoPlayActivity.class);
				intent.putExtra("videoid",adList.get(curIndex).getSrcid());
				startActivity(intent);
			}
        });        
		MainActivity ra = (MainActivity) getActivity();
		ra.addIgnoredView(gallery);//viewpager加入侧滑边缘检测
		
		rl_select = (RelativeLayout)view.findViewById(R.id.rl_select);
		rl_select.setOnClickListener(this);
		
		mArrayList=new ArrayList<ClassVideoListBean>();
		gv_goods=(GridView)view.findViewById(R.id.gv_video);
		mAdapter=new VideoAdapter(getActivity(), mArrayList,gv_goods);
		gv_goods.setAdapter(mAdapter);
		gv_goods.setOnItemClickListener(this);
		itemllCourseType();
		return view;
	}
	
	private void findView() {
		darkView = view.findViewById(R.id.main_darkview);
		animIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_anim);
		animOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_anim);
	}
	
	/**
	 * Turns each GradeCourseTypeBean into a FirstClassItem whose id is its list index i, with
	 * children built from the server's string ids via Integer.valueOf, so a non-numeric id throws
	 * NumberFormatException. Items are appended to firstList, which the adapters built by
	 * initPopup read.
	 */
	private void initData(){
		for(int i=0;i<mCourseTypeBeans.size();i++){
			List<SecondClassItem> mArrayList=new ArrayList<SecondClassItem>();
			for(int j=0;j<mCourseTypeBeans.get(i).getGradeCourseListItemBean().size();j++){
				mArrayList.add(new SecondClassItem(Integer.valueOf(mCourseTypeBeans.get(i).getGradeCourseListItemBean().get(j).getId()), mCourseTypeBeans.get(i).getGradeCourseListItemBean().get(j).getTitle()));
			}
		firstList.add(new FirstClassItem(i, mCourseTypeBeans.get(i).getGrade_name(),mArrayList));	
		}
	}

	// 显示左侧fragment
	private void showLeftFragment() {
		if (getActivity() != null) {
			MainActivity ra = (MainActivity) getActivity();
			ra.showMenu();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rl_select:
			// Toggles the filter: a showing popup is dismissed, whose listener fades the dark
			// overlay out; otherwise it drops below the top bar and the overlay fades in.
			if(popupWindow==null){
				initPopup();
				popupWindow.showAsDropDown(view.findViewById(R.id.top));
				popupWindow.setAnimationStyle(-1);// 设置动画
				darkView.startAnimation(animIn);
				darkView.setVisibility(View.VISIBLE);
			}else{
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}else{
					popupWindow.showAsDropDown(view.findViewById(R.id.top));
					popupWindow.setAnimationStyle(-1);// 设置动画
					darkView.startAnimation(animIn);
				    darkView.setVisibility(View.VISIBLE);
				}				
			}			
			break;
		case R.id.tv_ask:
			switchFragment(new ClassAskFragment());
			break;
		case R.id.img_menu:
			showLeftFragment();
			break;
		}
	}

	// 筛选框
	private void initPopup() {		
		// Each call creates fresh adapters and listeners on the same popup and list views, so
		// calling it again after initData shows the loaded categories. Height is two thirds of the
		// screen, e.g. 1920 high gives 1280, and width is the full screen.
		leftLV = (ListView) viewpopup.findViewById(R.id.pop_listview_left);
		rightLV = (ListView) viewpopup.findViewById(R.id.pop_listview_right);
		popupWindow.setContentView(viewpopup);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setFocusable(true); // 获取焦点
		popupWindow.setHeight(ScreenUtils.getScreenH(getActivity())*2/3);
		popupWindow.setWidth(ScreenUtils.getScreenW(getActivity()));
		popupWindow.setOnDismissListener(new OnDismissListener() {
			// 在dismiss中恢复透明度
			@Override
			public void onDismiss() {
				darkView.startAnimation(animOut);
				darkView.setVisibility(View.GONE);
				// Both lists scroll back to the top, so the next opening starts from the first
				// rows.
				leftLV.setSelection(0);
				rightLV.setSelection(0);
			}
		});
		final ClassFirstClassAdapter firstAdapter = new ClassFirstClassAdapter(getActivity(), firstList);
		leftLV.setAdapter(firstAdapter);

		// The right pane starts with the children of the first category; with no categories loaded
		// it stays empty.
		secondList = new ArrayList<SecondClassItem>();
		if (firstList.size() > 0) {
			secondList.addAll(firstList.get(0).getSecondList());
		}
		final ClassSecondClassAdapter secondAdapter = new ClassSecondClassAdapter(
				getActivity(), secondList);
		rightLV.setAdapter(secondAdapter);
		leftLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				// A category with no children acts as a leaf: the popup closes and handleResult
				// receives -1 as the second id, so type_id becomes "-1".
				List<SecondClassItem> list = firstList.get(position).getSecondList();
				if (list == null || list.size() == 0) {
					// 表示没有下级分类
					// 当没有子分类时候应该更新数据
					popupWindow.dismiss();
					int firstId = firstList.get(position).getId();
					String selectedName = firstList.get(position).getName();
					handleResult(firstId, -1, selectedName);
				} else {
					ClassFirstClassAdapter adapter = ((ClassFirstClassAdapter) parent.getAdapter());
					// The left list is redrawn and the right list refilled only when the tapped
					// row differs from the current selection.
					if (adapter.getSelectedPosition() != position) {
						adapter.setSelectedPosition(position);
						// 刷新左侧listview
						adapter.notifyDataSetChanged();
						// 更新右侧listview
						updateSecondListView(list, secondAdapter);
					}
				}
			}
		});

		rightLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				popupWindow.dismiss();
				// 记录当前选中左侧分类位置
				int firstPosition = firstAdapter.getSelectedPosition();
				int firstId = firstList.get(firstPosition).getId();
				int secondId = firstList.get(firstPosition).getSecondList()
						.get(position).getId();
				String selectedName = firstList.get(firstPosition)
						.getSecondList().get(position).getName();
				handleResult(firstId, secondId, selectedName);
			}
		});
	}

	private void updateSecondListView(List<SecondClassItem> list,ClassSecondClassAdapter secondAdapter) {
		// Filled in place rather than replaced, because secondAdapter keeps a reference to this
		// same list.
		secondList.clear();
		secondList.addAll(list);
		secondAdapter.notifyDataSetChanged();
	}

	/**
	 * Only sid reaches the request, via type_id; fid and name do not affect it. mTemp=1 makes a
	 * failure fall back to page 1, and total_page=0 makes pull-up refuse further pages until the
	 * new first page reports its count.
	 */
	private void handleResult(int fid, int sid, String name) {
		String tip = "first id:" + fid + ",second id:" + sid;
		type_id = String.valueOf(sid);
		mTemp=1;
		total_page=0;
		page=1;
		itemll();
	}

	// 切换fragment
	private void switchFragment(Fragment fragment) {
		// Nothing happens while the fragment is detached, since the switch goes through the
		// hosting MainActivity.
		if (getActivity() == null) {
			return;
		}
		MainActivity mra = (MainActivity) getActivity();
		mra.switchToolContent(fragment);

	}

	
	public void itemllAd() {
		FinalHttp fh = new FinalHttp();
		String url = HttpUtil.Host+"api/res/advert?cls=16";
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
				// 成功 
				adList=advertisingBean.parse(t).getList();
				// The gallery is started only when the response holds at least one advert.
				if(adList.size()>0){
					gallery.start(getActivity(), null, adList, 3000, ovalLayout,
							R.drawable.dot_focused, R.drawable.dot_normal,adgallerytxt,txtViewpager);
				}
			}
			@Override
			public void onStart() {
			}
		});
	}	
	
	public void itemllCourseType() {
		FinalHttp fh = new FinalHttp();
		String url = HttpUtil.Host+"api/res/get_wei_course_type";
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {

			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Before any video page has loaded, a failure swaps the list and spinner for the
				// retry icon; later failures leave the current content visible.
				if(!isLoaded){
					mPullToRefreshView.setVisibility(View.INVISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
					img_refresh.setVisibility(View.VISIBLE);
				}	
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				// 成功 
				GradeCourseTypejson ju=new GradeCourseTypejson();
				mCourseTypeBeans=ju.getjson_casedata(t);
				// itemll is asynchronous, so initData and initPopup fill and rebuild the filter
				// immediately while the first video page is still loading.
				itemll();
				initData();
				initPopup();
			}

			@Override
			public void onStart() {
			}

		});
	}
	
	/**
	 * Loads one page for the current type_id. Callers put in mTemp the page to go back to before
	 * changing page, so a failed request puts page back to it.
	 */
	public void itemll() {
		FinalHttp fh = new FinalHttp();
		// With the initial values this requests Host +
		// "api/wei_course/list?type_id=&page_number=1".
		String url = HttpUtil.Host+"api/wei_course/list?type_id="+type_id+"&page_number="+String.valueOf(page);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {

			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Undoes the page change made by the caller, so the next pull-up asks for the same
				// page again.
				page=mTemp;
				if(!isLoaded){
					mPullToRefreshView.setVisibility(View.INVISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
					img_refresh.setVisibility(View.VISIBLE);
				}
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				// 成功 
				ClassVedioListjson ju=new ClassVedioListjson();
				// The parsed page is stored in the shared Data singleton and then copied item by
				// item into the adapter.
				data.setClassVideoListBean(ju.getjson_casedata(t));
				// Only status "0" counts as success; any other status restores the page and shows
				// the server's result text as a toast.
				if(ju.status.equals("0")){
					isLoaded=true;
					// Page 1 replaces the grid contents; later pages append to them.
					if(page==1){
						mAdapter.clear();	
					}		
					total_page=Integer.valueOf(ju.total_page);	
					for(int i=0;i<data.getClassVideoListBean().size();i++){
						mAdapter.addItem(data.getClassVideoListBean().get(i));
					}
					mPullToRefreshView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
					mAdapter.notifyDataSetChanged();
					// Adverts are reloaded with every first page, so header refreshes and filter
					// changes refresh the gallery too.
					if(page==1){
						itemllAd();
					}
				}else{
					page=mTemp;
					if(getActivity()!=null)
						Toast.makeText(getActivity(),ju.result , Toast.LENGTH_SHORT).show();
				}				
			}
			@Override
			public void onStart() {
			}

		});
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a two-second delay the header animation is closed, the current page is saved in
		// mTemp, and loading restarts from page 1.
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	mPullToRefreshView.onHeaderRefreshComplete();
            	mTemp=page;
            	page=1;
            	itemll();
            }
        }, 2000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	   mPullToRefreshView.onFooterRefreshComplete();
            	   // For example, page 2 of 3 saves 2 in mTemp and requests page 3; page 3 of 3
            	   // shows the all-loaded toast. While total_page is still 0, pull-up always shows
            	   // the toast.
            	   if(page<total_page){
            		   mTemp=page;
           		    	page++;
           		    	itemll();
            	   }else{
            		   Tools.showToast("已全部加载", getActivity());
            	   }           
            }
        }, 2000);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent=new Intent(getActivity(),ClassVideoPlayActivity.class);
		// The clicked position indexes mArrayList, the list passed to the grid's adapter, and its
		// id goes to the player as "videoid".
		intent.putExtra("videoid",mArrayList.get(arg2).getId());
		startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics page start here pairs with onPageEnd in onPause, and the Zhuge init on
		// resume pairs with the flush on pause.
		MobclickAgent.onPageStart("ClassroomFragment"); // 统计页面，参数自定义
		ZhugeSDK.getInstance().init(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ClassroomFragment");
		ZhugeSDK.getInstance().flush(getActivity());
	}
	
}
