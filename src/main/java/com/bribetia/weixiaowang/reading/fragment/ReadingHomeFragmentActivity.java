/*
 * Builds the reading home screen: a ViewPager driven by a tab indicator with five fragment pages,
 * a title, a back button and a search button. onCreate runs setViewPageA first because it sets the
 * content view that the later findViewById calls depend on. The indicator and title view sit in
 * public static fields shared across instances. onResume rebinds them to this instance, and
 * onDestroy clears them only while they still belong to it.
 */
package com.bribetia.weixiaowang.reading.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.weixiaowang.reading.CustomView.TabFragmentIndicator;
import com.bribetia.weixiaowang.reading.SwipeBakFragmentActivity;
import com.bribetia.weixiaowang.reading.activity.BookClassifyFragment;
import com.bribetia.weixiaowang.reading.activity.BookRecommendFragment;
import com.bribetia.weixiaowang.reading.activity.BookSearchActivity;
import com.bribetia.weixiaowang.reading.activity.NewPutawayFragment;
import com.bribetia.weixiaowang.reading.activity.TodayFavorableFragment;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;

public class ReadingHomeFragmentActivity extends SwipeBakFragmentActivity
		implements View.OnClickListener, TabFragmentIndicator.OnTabClickListener {
	private View categoryTab;
	public static int category = 0;
	public static TabFragmentIndicator tabFragmentIndicator;
	private ViewPager mViewPager;
	private ImageView img_back;
	private ImageButton btn_search;
	public static TextView txt_read_home_title;
	private Context mContext;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so onClick can build the search intent from this activity.
		mContext=this;
		setViewPageA();
		
		txt_read_home_title = (TextView) findViewById(R.id.txt_read_home_title);

		img_back = (ImageView) findViewById(R.id.img_back);
		btn_search = (ImageButton) findViewById(R.id.btn_search);
		img_back.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another instance may have taken or cleared the static views; this screen takes them back.
		tabFragmentIndicator = (TabFragmentIndicator) findViewById(R.id.tabFragmentIndicator);
		txt_read_home_title = (TextView) findViewById(R.id.txt_read_home_title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The context check stops a dying instance from clearing views that another live instance
		// has already rebound in onResume.
		if (tabFragmentIndicator != null && tabFragmentIndicator.getContext() == this)
			tabFragmentIndicator = null;
		if (txt_read_home_title != null && txt_read_home_title.getContext() == this)
			txt_read_home_title = null;
	}

	public void onTabClick(View v) {
		// The tag is unboxed as an Integer, so every tab view needs an Integer tag, or this
		// throws. Only the tab 0 view is remembered.
		int position = (Integer) v.getTag();
		if (position == 0)
			categoryTab = v;
	}

	public void onClick(View v) {
		if (v == img_back) {
			// A fresh ReadingFragment is handed to the main screen only when MyApplication.isRead
			// is set. The activity finishes either way.
			if(MyApplication.isRead){
				switchFragment(new ReadingFragment());
			}
			finish();
			
		}
		if (v==btn_search) {
			startActivity(new Intent(mContext, BookSearchActivity.class));
			
		}
	}
	private void switchFragment(Fragment toFragment) {
		// The switch is skipped when no MainActivity context is held. Otherwise that context is
		// cast, so it must be a MainActivity.
		if (MainActivity.context != null) {

			MainActivity ra = (MainActivity) MainActivity.context;
			ra.switchContent(toFragment);
		}
	}
	/** 设置 选项卡固定时的viewpage */
	private void setViewPageA() {
		setContentView(R.layout.layout_fragment_reading_home);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		tabFragmentIndicator = (TabFragmentIndicator) findViewById(R.id.tabFragmentIndicator);
		// Positions 0 and 4 both use BookRecommendFragment.
		tabFragmentIndicator.addFragment(0, BookRecommendFragment.class);
		tabFragmentIndicator.addFragment(1, BookClassifyFragment.class);
		tabFragmentIndicator.addFragment(2, TodayFavorableFragment.class);
		tabFragmentIndicator.addFragment(3, NewPutawayFragment.class);
		tabFragmentIndicator
				.addFragment(4, BookRecommendFragment.class);
		tabFragmentIndicator
				.setTabContainerView(R.layout.layout_fragment_reading_home_tab);
		tabFragmentIndicator.setOnTabClickListener(this);
		
		tabFragmentIndicator.setViewPager(mViewPager, 4);
		// The category extra picks the starting tab: 2 selects TodayFavorableFragment. Values
		// outside 0–3 leave whichever tab setViewPager chose.
		category =  getIntent().getExtras().getInt("category");
		switch (category) {
		case 0:
			tabFragmentIndicator.setCurrentTab(0);
			break;
		case 1:
			tabFragmentIndicator.setCurrentTab(1);
			break;
		case 2:
			tabFragmentIndicator.setCurrentTab(2);
			break;
		case 3:
			tabFragmentIndicator.setCurrentTab(3);
			break;

		default:
			break;
		}

	}

}
