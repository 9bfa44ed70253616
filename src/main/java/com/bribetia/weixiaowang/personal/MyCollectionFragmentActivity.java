/*
 * Screen with five swipeable tabs of collection lists and a back button. onCreate inflates the
 * layout, finds the ViewPager and hands off to initTabView. initTabView fills fragmentList with
 * one fragment class per tab and attaches a FragmentPagerAdapter and a TabPageIndicator. The
 * adapter pairs position i with TITLE[i] and fragmentList.get(i), so those two must keep the same
 * order and length. initView is a second setup that uses TabFragmentIndicator and a custom
 * typeface.
 */
package com.bribetia.weixiaowang.personal;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.weixiaowang.common.TabFragmentIndicator;
import com.bribetia.weixiaowang.personal.fragment.collection.MyCollectionActivityFragment;
import com.bribetia.weixiaowang.personal.fragment.collection.MyCollectionBabyFragment;
import com.bribetia.weixiaowang.personal.fragment.collection.MyCollectionPublicationFragment;
import com.bribetia.weixiaowang.personal.fragment.collection.MyCollectionReadingFragment;
import com.bribetia.weixiaowang.personal.fragment.collection.MyCollectionVldeoFragment;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.tabpageindicator.TabPageIndicator;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

public class MyCollectionFragmentActivity extends FragmentActivity implements
		View.OnClickListener, TabFragmentIndicator.OnTabClickListener {

	private ViewPager mViewPager;
	private TabFragmentIndicator tabFragmentIndicator;
	private ImageView iv_my_conllection_back;
	private View categoryTab;
	private Context mContext;
	final String[] TITLE = new String[] { "我的刊物", "我的图书", "我的活动", "我的视频",
			"宝贝去哪儿"};
	private ArrayList<Class<?>> fragmentList=new ArrayList<Class<?>>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initTabView, because the adapter's getItem passes mContext to
		// Fragment.instantiate.
		mContext = MyCollectionFragmentActivity.this;
		setContentView(R.layout.layout_activity_personal_my_collection);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		iv_my_conllection_back = (ImageView) findViewById(R.id.iv_my_conllection_back);
		iv_my_conllection_back.setOnClickListener(this);
		initTabView();
	}

	private void initTabView() {
		// Positions 0–4 follow TITLE's order. getCount returns TITLE.length, so a missing entry
		// here makes getItem throw for that position.
		fragmentList.add(0,MyCollectionPublicationFragment.class);
		fragmentList.add(1,MyCollectionReadingFragment.class);
		fragmentList.add(2,MyCollectionActivityFragment.class);
		fragmentList.add(3,MyCollectionVldeoFragment.class);
		fragmentList.add(4,MyCollectionBabyFragment.class);
		FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mViewPager);
	}
	
	
	private void initView() {
		// The ViewPager must already have been found, since it is handed to setViewPager at the
		// end. The tab container layout must hold the tab1_text to tab5_text views, and the count
		// of 5 matches the five registered classes.
		tabFragmentIndicator = (TabFragmentIndicator) findViewById(R.id.tabFragmentIndicator);
		tabFragmentIndicator.addFragment(0, MyCollectionPublicationFragment.class);
		tabFragmentIndicator.addFragment(1, MyCollectionReadingFragment.class);
		tabFragmentIndicator.addFragment(2, MyCollectionActivityFragment.class);
		tabFragmentIndicator.addFragment(3, MyCollectionVldeoFragment.class);
		tabFragmentIndicator.addFragment(4, MyCollectionBabyFragment.class);
		tabFragmentIndicator.setTabContainerView(R.layout.layout_my_collection_tabindicator);
		tabFragmentIndicator.setTabSliderView(R.layout.layout_teacher_tab_slider);
		TextView tab1= (TextView) tabFragmentIndicator.getIndicatorView().findViewById(R.id.tab1_text);
		TextView tab2= (TextView) tabFragmentIndicator.getIndicatorView().findViewById(R.id.tab2_text);
		TextView tab3= (TextView) tabFragmentIndicator.getIndicatorView().findViewById(R.id.tab3_text);
		TextView tab4= (TextView) tabFragmentIndicator.getIndicatorView().findViewById(R.id.tab4_text);
		TextView tab5= (TextView) tabFragmentIndicator.getIndicatorView().findViewById(R.id.tab5_text);
		//设置字体
		Typeface type =Typeface.createFromAsset(mContext.getAssets(), "yuan.ttf");
        tab1.setTypeface(type);
        tab2.setTypeface(type);
        tab3.setTypeface(type);
        tab4.setTypeface(type);
        tab5.setTypeface(type);
		tabFragmentIndicator.setOnTabClickListener(this);
		tabFragmentIndicator.setViewPager(mViewPager, 5);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The imported SDK singleton is initialised on each resume and flushed in onDestroy.
		ZhugeSDK.getInstance().init(getApplicationContext());
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		ZhugeSDK.getInstance().flush(getApplicationContext());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_my_conllection_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onTabClick(View v) {
		// The tag must be an Integer, or this cast throws. Only the view of the tab at position 0
		// is kept.
		final int position = (Integer) v.getTag();
		if (position == 0) {
			categoryTab = v;
		}
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The fragment is created by class name with no arguments. FragmentPagerAdapter asks
			// for it only when no fragment for that position is already in the FragmentManager.
			return Fragment.instantiate(mContext,
					fragmentList.get(position).getName(), null);

		}

		@Override
		public CharSequence getPageTitle(int position) {
			int size = TITLE.length;
			// The modulo keeps the index inside TITLE; for example, position 6 gives 6 % 5 = 1,
			// the second title.
			return TITLE[position % size];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	}

}
