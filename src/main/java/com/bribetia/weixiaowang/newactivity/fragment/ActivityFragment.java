/*
 * Builds a four-tab activity home screen. onViewCreated sets the title and back button, fills a
 * TabFragmentIndicator with subject, nearby, hot and newest child fragments on a CustomViewPager,
 * and registers that pager as an ignored view with the main activity's sliding menu. The
 * application-wide activity flag is raised there and cleared in onDestroy. Because application is
 * only assigned in onViewCreated, onDestroy relies on the view having been created. Tapping tab 1
 * switches the nearby tab between list and map mode, and typeImageView's selected state tracks
 * that mode.
 */
package com.bribetia.weixiaowang.newactivity.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.weixiaowang.fragment.HomeFragment;
import com.bribetia.weixiaowang.newactivity.view.CustomViewPager;
import com.bribetia.weixiaowang.newactivity.view.TabFragmentIndicator;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

/**
 * Hosts the four activity tabs. Create it with getInstance: onViewCreated reads the static
 * activityType, or the arguments getInstance sets when the system restores the fragment.
 */
public class ActivityFragment extends Fragment implements View.OnClickListener, TabFragmentIndicator.OnTabClickListener {

	/**
	 * Shared by every instance, so each getInstance call overwrites the type that any existing
	 * instance will read in onViewCreated.
	 */
	public static String activityType;

	private TabFragmentIndicator fragmentTab;
	private ImageButton showLeftImageButton;
	private TextView titleTextView;
	private ImageView typeImageView; // 切换列表和地图按钮的类型图标
	private CustomViewPager fragmentViewPager;
	/**
	 * Kept so onDestroy can clear the same flag that onViewCreated set.
	 */
	private MyApplication application;

	/**
	 * The type goes into a static field and also into the fragment's arguments.
	 */
	public static ActivityFragment getInstance(String activType) {
		ActivityFragment fragment = new ActivityFragment();
		activityType = activType;
		Bundle args = new Bundle();
		args.putString("activityType", activType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_newactivity_home, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		titleTextView = (TextView) view.findViewById(R.id.tv_title);
		// A restored fragment takes the type back from its arguments. Only "TRAIN" changes the
		// title; other types keep the layout's text.
		if (activityType == null && getArguments() != null)
			activityType = getArguments().getString("activityType");
		// equals is called on activityType directly, so a non-null type must have come from
		// getInstance, either through the static field or through the arguments.
		if(activityType.equals("TRAIN"))
			titleTextView.setText("培训");
		fragmentViewPager = (CustomViewPager) view.findViewById(R.id.vp_home);
		fragmentTab = (TabFragmentIndicator) view.findViewById(R.id.tab_home);
		showLeftImageButton = (ImageButton) view.findViewById(R.id.imgbtn_show_left);
		showLeftImageButton.setOnClickListener(this);
		addTabData();
		
		application = (MyApplication) getActivity().getApplication();
		application.setActivityFlag(true);
		
		// The pager is handed to the static sliding menu as a view it ignores, keeping the pager's
		// swipes apart from the menu.
		MainActivity.mSlidingMenu.addIgnoredView(fragmentViewPager);
	}
	
	/**
	 * 添加导航选项卡数据
	 */
	private void addTabData() {
		// Positions 0 to 3 must match the tab1 to tab4 text views and the page count of 4 passed
		// to setViewPager.
		fragmentTab.addFragment(0, new SubjectFragment());
		fragmentTab.addFragment(1, new NearbyAllFragment());
		fragmentTab.addFragment(2, new HotFragment());
		fragmentTab.addFragment(3, new NewestFragment());
		fragmentTab.setContainer(R.layout.layout_fragment_activity_home_tab);
		fragmentTab.setSlider(R.layout.layout_fragment_activity_home_slide);
		// The child fragment manager is used because the tab pages are nested inside this
		// fragment.
		fragmentTab.setViewPager(fragmentViewPager, 4, getChildFragmentManager());
		fragmentTab.setOnTabClickListener(this);
		// The type icon is looked up in the container, so this must run after setContainer.
		typeImageView = (ImageView) fragmentTab.getContainer().findViewById(R.id.iv_type);
		fragmentTab.setTypeImageView(typeImageView);
		// 设置选项卡文字字体
		setCustomTypeface();
	}
	
	/**
	 * 设置选项卡文字样式
	 */
	private void setCustomTypeface() {
		TextView tab1TextView = (TextView) fragmentTab.getContainer().findViewById(R.id.tab1_text);
		TextView tab2TextView = (TextView) fragmentTab.getContainer().findViewById(R.id.tab2_text);
		TextView tab3TextView = (TextView) fragmentTab.getContainer().findViewById(R.id.tab3_text);
		TextView tab4TextView = (TextView) fragmentTab.getContainer().findViewById(R.id.tab4_text);
		// The order of addTextView calls follows the tab positions 0 to 3.
		fragmentTab.addTextView(tab1TextView);
		fragmentTab.addTextView(tab2TextView);
		fragmentTab.addTextView(tab3TextView);
		fragmentTab.addTextView(tab4TextView);
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "yuan.ttf");
		tab1TextView.setTypeface(typeface);
		tab2TextView.setTypeface(typeface);
		tab3TextView.setTypeface(typeface);
		tab4TextView.setTypeface(typeface);
	}
	
	/**
	 * 返回个人首页面
	 */
	private void returnHomeFragment() {
		MainActivity mainActivity = (MainActivity) getActivity();
		Fragment homeFragment = new HomeFragment();
		// The home screen replaces this fragment through the main activity; onDestroy then clears
		// the activity flag.
		mainActivity.switchContent(homeFragment);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NewActivityFragment");
		// The analytics SDK is initialised on every resume, and its data is flushed in onDestroy.
		ZhugeSDK.getInstance().init(getActivity());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewActivityFragment"); 
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ZhugeSDK.getInstance().flush(getActivity());
		// 清除MyApplication中的活动首页标记
		application.setActivityFlag(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_show_left:
			returnHomeFragment();
			break;
		}
	}

	/**
	 * 选项卡点击切换接口回调
	 */
	@Override
	public void onTabClick(View v) {
		// The indicator stores each tab's position as an Integer tag, which is unboxed here.
		int position = (Integer) v.getTag();
		if (position == 1) {
			fragmentTab.changeNearbyType();
			// Paging follows the state before the toggle. Starting unselected, the first tap
			// disables paging and shows the map icon with selected set to true. The next tap
			// enables paging, shows the list icon and clears selected.
			fragmentViewPager.setPagingEnable(typeImageView.isSelected()); 
			if (typeImageView.isSelected()) {
				typeImageView.setImageResource(R.drawable.ic_activity_nearby_list);
				typeImageView.setSelected(false);
			} else {
				typeImageView.setImageResource(R.drawable.ic_activity_nearby_map);
				typeImageView.setSelected(true);
			}
		}
	}
}
