/*
 * Shows a paged, pull-to-refresh list of questions for course_id, with a drop-down popup that
 * filters by grade, subject and reply status, and opens a detail screen for a tapped row. On
 * creation it first fetches the grade/subject types. Their success callback requests the question
 * list, builds the popup and fills its grids from the types stored in the shared Data singleton.
 * Every caller of itemll sets page first and usually saves the old value in mTemp, and a failed
 * request puts page back to mTemp. isLoaded decides whether a failure hides the list behind the
 * retry icon or keeps the rows already shown.
 */
package com.bribetia.weixiaowang.classroom;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.adapter.ClassAskAdapter;
import com.bribetia.weixiaowang.adapter.ClassDisciplinesAdapter;
import com.bribetia.weixiaowang.adapter.ClassGradeAdapter;
import com.bribetia.weixiaowang.bean.ClassCourseListBean;
import com.bribetia.weixiaowang.bean.GradeCourseListItemBean;
import com.bribetia.weixiaowang.bean.GradeCourseTypeBean;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.common.PullToRefreshView.OnFooterRefreshListener;
import com.bribetia.weixiaowang.common.PullToRefreshView.OnHeaderRefreshListener;
import com.bribetia.weixiaowang.common.ScreenUtils;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.data.Data;
import com.bribetia.weixiaowang.fragment.ClassroomFragment;
import com.bribetia.weixiaowang.json.ClassCourseListjson;
import com.bribetia.weixiaowang.json.GradeCourseTypejson;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Implements the click, header/footer refresh and row-click listeners itself, so one instance
 * handles the buttons, both pull gestures and list taps.
 */
public class ClassAskFragment extends Fragment implements OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener, OnItemClickListener {
	MyApplication application;
	private ImageView img_menu;
	private Button btn_ask;
	private ListView lv_ask;
	public ArrayList<ClassCourseListBean> list;
	private ClassAskAdapter adapter;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * 1-based page sent as page_number; a failed request resets it to mTemp.
	 */
	private int page = 1;
	private int mTemp;// 记录前一页
	private Data data = Data.getInstance();
	/**
	 * Stays 0 until a page succeeds, so a footer pull before that only shows the all-loaded toast.
	 */
	private int total_page;
	private String total_row;
	private TextView tv_class;
	private RelativeLayout rl_ask;
	private PopupWindow popupWindow;
	private GridView gv_grade, gv_disciplines, gv_status;
	private ClassGradeAdapter mClassGradeAdapter;
	private ClassDisciplinesAdapter mClassDisciplinesAdapter, mClassStatusAdapter;
	private ArrayList<GradeCourseTypeBean> mCourseTypeBeans;
	private ArrayList<GradeCourseListItemBean> mCourseListItemBeans,
			mStatusItemBeans;
	/**
	 * Sent as the id query parameter and passed on to the detail screen unchanged.
	 */
	private String course_id = "1";
	/**
	 * Empty until the popup's finish button builds it; it is appended to the query as is, so it
	 * must start with &.
	 */
	private String filter = "";// 筛选条件：年级、科目、回答状态
	private String userid;// 用户的ID
	private Animation animIn,animOut;
	private View darkView;
	private ImageView img_refresh;// 刷新

	private ProgressBar progressBar;



	View view;

	/**
	 * 用于标记是否已经加载过
	 */
	private boolean isLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_ask_questions, container,false);
		img_refresh = (ImageView) view.findViewById(R.id.img_refresh);
		// The retry icon is shown only after a failure before any page succeeded; it restarts from
		// the course types, whose success then loads page 1.
		img_refresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				page=1;
				img_refresh.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				itemllCourseType();
			}
		});
		
		
		// setToolFlag(true) here is paired with setToolFlag(false) in onDestroy.
		application = (MyApplication) getActivity().getApplication();
		application.setToolFlag(true);
		mCourseTypeBeans = new ArrayList<GradeCourseTypeBean>();
		img_menu = (ImageView) view.findViewById(R.id.img_menu);
		img_menu.setOnClickListener(this);
		tv_class = (TextView) view.findViewById(R.id.tv_class);
		tv_class.setOnClickListener(this);
		btn_ask = (Button) view.findViewById(R.id.btn_ask);
		btn_ask.setOnClickListener(this);
		lv_ask = (ListView) view.findViewById(R.id.lv_ask);
		list = new ArrayList<ClassCourseListBean>();
		// The adapter is built over list, and onItemClick reads rows from list by position.
		adapter = new ClassAskAdapter(getActivity(), list, lv_ask);
		lv_ask.setAdapter(adapter);
		lv_ask.setOnItemClickListener(this);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// progressBar
		progressBar = (ProgressBar) view.findViewById(R.id.fragment_mainTab_item_progressBar);

		rl_ask = (RelativeLayout) view.findViewById(R.id.rl_ask);
		rl_ask.setOnClickListener(this);
		
		darkView = view.findViewById(R.id.main_darkview);
		animIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_anim);
		animOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_anim);
		
		// Read from the "WeiXiaoWang" preferences and sent as the _uid parameter on each list
		// request.
		userid = getActivity().getSharedPreferences("WeiXiaoWang",
				Context.MODE_PRIVATE).getString("userid", "");

		
		// The first load fetches the course types; their success callback then requests the
		// question list and builds the popup.
		itemllCourseType();
		return view;
	}

	/**
	 * Each call replaces the popup window and all three grid adapters; it runs on course-type
	 * success and from rl_ask when popupWindow is null.
	 */
	private void initPopup() {
		popupWindow = new PopupWindow(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.class_popup_ask_select, null);
		Button btn_finish = (Button) view.findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Confirming the filters reloads the list from the first page with the chosen grade,
				// subject (grade-subject relation id) and status (全部 / 未回答 0 / 未采纳 1).
				popupWindow.dismiss();
				int g = mClassGradeAdapter.getSelectIndex(), s = mClassDisciplinesAdapter.getSelectIndex();
				// Example: grade index 1, subject index 0 and status index 2 give "&grade_id=" +
				// id of grade 1 + "&type_id=" + id of subject 0 + "&reply_status=1". A negative
				// grade index or an out-of-range subject index leaves that value empty, and status
				// index 0 sends an empty reply_status.
				filter = "&grade_id=" + (g < 0 ? "" : mCourseTypeBeans.get(g).getGrade_id())
						+ "&type_id=" + (s < 0 || s >= mClassDisciplinesAdapter.getCount() ? "" : ((GradeCourseListItemBean) mClassDisciplinesAdapter.getItem(s)).getId())
						+ "&reply_status=" + new String[] { "", "0", "1" }[mClassStatusAdapter.getSelectIndex()];
				// mTemp is set to 1 so a failed filtered request falls back to page 1; total_page
				// is zeroed until the new result arrives.
				mTemp = 1;
				total_page = 0;
				page=1;
				itemll();
			}
		});

		// 年级选择
		gv_grade = (GridView) view.findViewById(R.id.gv_grade);

		gv_grade.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				mClassGradeAdapter.setSelectIndex(arg2);
				mClassGradeAdapter.notifyDataSetChanged();
				// Refills the subjects from the tapped grade's list in Data and selects the first
				// one, so the subject selection follows the chosen grade.
				mClassDisciplinesAdapter.clear();

				for (int i = 0; i < data.getGradeCourseTypeBean().get(arg2)
						.getGradeCourseListItemBean().size(); i++) {
					mClassDisciplinesAdapter.addItem(data
							.getGradeCourseTypeBean().get(arg2)
							.getGradeCourseListItemBean().get(i));
				}
				mClassDisciplinesAdapter.setSelectIndex(0);
				mClassDisciplinesAdapter.notifyDataSetChanged();
			}
		});

		// 科目选择
		gv_disciplines = (GridView) view.findViewById(R.id.gv_disciplines);
		gv_disciplines.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				mClassDisciplinesAdapter.setSelectIndex(arg2);
				mClassDisciplinesAdapter.notifyDataSetChanged();
			}
		});

		// 状态选择
		gv_status = (GridView) view.findViewById(R.id.gv_status);
		mStatusItemBeans = new ArrayList<GradeCourseListItemBean>();
		// Positions 0–2 of these labels index the reply_status array in the finish handler, so
		// their order must match it.
		mStatusItemBeans.add(new GradeCourseListItemBean("1", "全部"));
		mStatusItemBeans.add(new GradeCourseListItemBean("2", "未回答"));
		mStatusItemBeans.add(new GradeCourseListItemBean("3", "未采纳"));
		mClassStatusAdapter = new ClassDisciplinesAdapter(getActivity(),
				mStatusItemBeans, gv_status);
		mClassStatusAdapter.setSelectIndex(0);
		gv_status.setAdapter(mClassStatusAdapter);
		gv_status.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				mClassStatusAdapter.setSelectIndex(arg2);
				mClassStatusAdapter.notifyDataSetChanged();
			}
		});

		// When this runs from the course-type callback, mCourseTypeBeans still holds the list from
		// before that response; the callback then replaces this adapter with one over the parsed
		// types.
		mClassGradeAdapter = new ClassGradeAdapter(getActivity(),
				mCourseTypeBeans, gv_grade);
		gv_grade.setAdapter(mClassGradeAdapter);

		mCourseListItemBeans = new ArrayList<GradeCourseListItemBean>();

		// Subjects start from the first grade's list when any grades are present, otherwise from
		// an empty list.
		if (mCourseTypeBeans.size() > 0) {
			mCourseListItemBeans = mCourseTypeBeans.get(0)
					.getGradeCourseListItemBean();
		}

		mClassDisciplinesAdapter = new ClassDisciplinesAdapter(getActivity(),
				mCourseListItemBeans, gv_disciplines);
		gv_disciplines.setAdapter(mClassDisciplinesAdapter);

		popupWindow.setContentView(view);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		// 获取焦点
		popupWindow.setFocusable(true);
		// 设置窗口大小
		popupWindow.setHeight(ScreenUtils.getScreenH(getActivity()) * 2 / 3);
		popupWindow.setWidth(ScreenUtils.getScreenW(getActivity()));
		
		// Fades out and hides the dark overlay whenever the popup closes, whether through the
		// finish button, rl_ask or an outside tap.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				darkView.startAnimation(animOut);
				darkView.setVisibility(View.GONE);
				
			}
		});
	}

	/**
	 * The null check skips the menu call while the fragment is detached.
	 */
	private void showLeftFragment() {
		if (getActivity() != null) {
			MainActivity ra = (MainActivity) getActivity();
			ra.showMenu();
		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_ask:
			Intent intent = new Intent(getActivity(), AskQuestionActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_class:
			switchFragment(new ClassroomFragment());
			break;
		case R.id.img_menu:
			showLeftFragment();
			break;
		case R.id.rl_ask:
			// Toggles the popup: it is built on the first tap, then dismissed if showing or shown
			// again below R.id.top, and the overlay fades in on each show.
			if (popupWindow == null) {
				initPopup();
				popupWindow.showAsDropDown(view.findViewById(R.id.top));
				popupWindow.setAnimationStyle(-1);

				darkView.startAnimation(animIn);
				darkView.setVisibility(View.VISIBLE);
				
			} else {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					popupWindow.showAsDropDown(view.findViewById(R.id.top));
					popupWindow.setAnimationStyle(-1);

					darkView.startAnimation(animIn);
					darkView.setVisibility(View.VISIBLE);
				}
			}

			break;
		}
	}

	/**
	 * 切换Fragment
	 */
	private void switchFragment(Fragment fragment) {
		// Only delegates to MainActivity.switchContent while attached.
		if (getActivity() != null) {
			MainActivity ra = (MainActivity) getActivity();
			ra.switchContent();
		}
	}

	/**
	 * Requests one page of questions for course_id, the confirmed filter and the current page.
	 */
	public void itemll() {
		FinalHttp fh = new FinalHttp();
		// Example: page 2 with no filter requests "...question_list?id=1&_uid=" + userid +
		// "&page_number=2".
		String url = HttpUtil.Host
				+ "api/wei_course/question_list?id=" + course_id + "&_uid="+userid+filter+"&page_number="+String.valueOf(page);
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String t) {
				ClassCourseListjson ju = new ClassCourseListjson();
				data.setClassCourseListBean(ju.getjson_casedata(t));
				// The parsed rows go into the Data singleton before the status check; only status
				// "0" counts as success.
				if (ju.status.equals("0")) {
					isLoaded = true;
					// Page 1 clears the adapter so a reload replaces the rows, while later pages
					// are appended.
					if (page == 1) {
						adapter.clear();
					}
					// Integer.valueOf throws NumberFormatException if total_page is not numeric.
					total_page = Integer.valueOf(ju.total_page);

					for (int i = 0; i < data.getClassCourseListBean().size(); i++) {
						adapter.addItem(data.getClassCourseListBean().get(i));
					}
					mPullToRefreshView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
					adapter.notifyDataSetChanged();

				} else {
					// On a non-success status, page rolls back to mTemp and the server's result
					// text is toasted while attached; the list is hidden only if nothing has
					// loaded yet.
					page = mTemp;
					if (!isLoaded) {
						mPullToRefreshView.setVisibility(View.INVISIBLE);
						progressBar.setVisibility(View.INVISIBLE);
						img_refresh.setVisibility(View.VISIBLE);
					}
					if (getActivity() != null)
						Toast.makeText(getActivity(), ju.result,
								Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				// A network failure gets the same rollback and retry-icon handling, without a
				// toast.
				page = mTemp;
				if (!isLoaded) {
					mPullToRefreshView.setVisibility(View.INVISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
					img_refresh.setVisibility(View.VISIBLE);
				}
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		// After a 2000 ms delay, saves the current page as the fallback, ends the header animation
		// and reloads page 1.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mTemp = page;
				mPullToRefreshView.onHeaderRefreshComplete();
				page = 1;
				itemll();

			}
		}, 2000);
	}

	// 上拉刷新
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				// Example: with page 2 and total_page 3, mTemp becomes 2 and page becomes 3; if
				// that request fails, page returns to 2. At page 3 the "已全部加载" toast is shown
				// instead.
				if (page < total_page) {
					mTemp = page;
					page++;

					itemll();
				} else {
					Tools.showToast("已全部加载", getActivity());
				}
			}
		}, 2000);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 indexes list directly; the detail screen gets course_id and that row's fields under
		// these keys.
		Intent intent = new Intent(getActivity(), ClassCourseDetailActivity.class);
		intent.putExtra("course_id", course_id);
		intent.putExtra("id", list.get(arg2).getId());
		intent.putExtra("imgs", list.get(arg2).getImgs());
		intent.putExtra("created_time", list.get(arg2).getCreated_at());
		intent.putExtra("reply_quantity", list.get(arg2).getReply_quantity());
		intent.putExtra("logo", list.get(arg2).getAvatar());
		intent.putExtra("name", list.get(arg2).getGrade_name());
		intent.putExtra("content", list.get(arg2).getContent());
		startActivity(intent);

	}

	/**
	 * Fetches the grade/subject types. On success it installs adapters over the parsed types, with
	 * the first grade and its first subject selected; a failure before any page has loaded shows
	 * the retry icon.
	 */
	public void itemllCourseType() {
		FinalHttp fh = new FinalHttp();
		String url = HttpUtil.Host
				+ "api/res/get_wei_course_type";

		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String t) {

				// itemll runs before the types are parsed, so this question request uses the
				// current filter, which is empty on first load.
				itemll();
				initPopup();
				GradeCourseTypejson ju = new GradeCourseTypejson();
				data.setGradeCourseTypeBean(ju.getjson_casedata(t));
				mCourseTypeBeans = data.getGradeCourseTypeBean();
				mClassGradeAdapter = new ClassGradeAdapter(getActivity(),
						mCourseTypeBeans, gv_grade);
				if (mCourseTypeBeans.size() > 0) {
					mClassGradeAdapter.setSelectIndex(0);
				}
				gv_grade.setAdapter(mClassGradeAdapter);

				mCourseListItemBeans = new ArrayList<GradeCourseListItemBean>();
				// The subject adapter is rebuilt and filled from grade 0 only when types came
				// back; otherwise the one from initPopup stays.
				if (mCourseTypeBeans.size() > 0) {
					mClassDisciplinesAdapter = new ClassDisciplinesAdapter(
							getActivity(), mCourseListItemBeans, gv_disciplines);
					gv_disciplines.setAdapter(mClassDisciplinesAdapter);

					mClassDisciplinesAdapter.clear();
					for (int i = 0; i < data.getGradeCourseTypeBean().get(0)
							.getGradeCourseListItemBean().size(); i++) {
						mClassDisciplinesAdapter.addItem(data
								.getGradeCourseTypeBean().get(0)
								.getGradeCourseListItemBean().get(i));
					}

					if (mCourseListItemBeans.size() > 0) {
						mClassDisciplinesAdapter.setSelectIndex(0);
					}
					mClassDisciplinesAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				if (!isLoaded) {
					mPullToRefreshView.setVisibility(View.INVISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
					img_refresh.setVisibility(View.VISIBLE);
				}
				super.onFailure(t, errorNo, strMsg);
			}

		});

	}

	@Override
	public void onDestroy() {
		// Clears the flag set in onCreateView, then flushes ZhugeSDK after the superclass
		// teardown.
		application.setToolFlag(false);
		super.onDestroy();
		ZhugeSDK.getInstance().flush(getActivity());
	}
	@Override
	public void onResume() { 
		super.onResume();
		// Runs on every resume from page 1, so returning from a question does not append a page
		// twice. On first display this adds to the call made after the course types load.
		mTemp = page;
		page = 1;
		itemll();
		// ZhugeSDK is initialised on each resume; onDestroy flushes it.
		ZhugeSDK.getInstance().init(getActivity());
	
	}


}
