/*
 * Message centre screen with four tabs (general, system, comments, experts) and a back button that
 * closes the activity. onCreate stores the context, inflates the layout and calls initView.
 * initView registers one fragment class per tab with TabFragmentIndicator, sets the tab and slider
 * layouts, applies a font from assets to the four tab labels, and links the indicator to the
 * ViewPager. The imported SDK singleton is initialised on resume and flushed on destroy.
 */
package com.bribetia.weixiaowang.personal;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.weixiaowang.common.TabFragmentIndicator;
import com.bribetia.weixiaowang.personal.fragment.message.MyCommentsMessageGeneralFragment;
import com.bribetia.weixiaowang.personal.fragment.message.MyExpertsMessageGeneralFragment;
import com.bribetia.weixiaowang.personal.fragment.message.MyMessageGeneralFragment;
import com.bribetia.weixiaowang.personal.fragment.message.MySystemMessageGeneralFragment;
import com.bribetia.wwwdr.R;
import com.zhuge.analysis.stat.ZhugeSDK;

public class MyMessageFragmentActivity extends FragmentActivity implements View.OnClickListener,TabFragmentIndicator.OnTabClickListener{
	private ViewPager mViewPager;
	private TabFragmentIndicator tabFragmentIndicator;
    private ImageView iv_my_conllection_back;
	private View categoryTab;
	private Context mContext;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before initView, which loads the typeface through mContext.getAssets().
		mContext=MyMessageFragmentActivity.this;
		setContentView(R.layout.layout_activity_personal_my_message);
		iv_my_conllection_back=(ImageView) findViewById(R.id.iv_my_conllection_back);
		iv_my_conllection_back.setOnClickListener(this);
		initView();
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		tabFragmentIndicator = (TabFragmentIndicator) findViewById(R.id.tabFragmentIndicator);
		// The indexes 0–3 set the tab order and must agree with the count of 4 passed to
		// setViewPager below.
		tabFragmentIndicator.addFragment(0, MyMessageGeneralFragment.class);
		tabFragmentIndicator.addFragment(1,MySystemMessageGeneralFragment.class);
		tabFragmentIndicator.addFragment(2, MyCommentsMessageGeneralFragment.class);
		tabFragmentIndicator.addFragment(3, MyExpertsMessageGeneralFragment.class);
		tabFragmentIndicator.setTabContainerView(R.layout.layout_my_message_tabindicator);
		tabFragmentIndicator.setTabSliderView(R.layout.layout_teacher_tab_slider);
		// The tab container layout must contain tab1_text to tab4_text, or setTypeface throws on a
		// null view.
		TextView tab1= (TextView) tabFragmentIndicator.getIndicatorView().findViewById(R.id.tab1_text);
		TextView tab2= (TextView) tabFragmentIndicator.getIndicatorView().findViewById(R.id.tab2_text);
		TextView tab3= (TextView) tabFragmentIndicator.getIndicatorView().findViewById(R.id.tab3_text);
		TextView tab4= (TextView) tabFragmentIndicator.getIndicatorView().findViewById(R.id.tab4_text);
		//设置字体
		Typeface type =Typeface.createFromAsset(mContext.getAssets(), "yuan.ttf");
        tab1.setTypeface(type);
        tab2.setTypeface(type);
        tab3.setTypeface(type);
        tab4.setTypeface(type);
		tabFragmentIndicator.setOnTabClickListener(this);
		tabFragmentIndicator.setViewPager(mViewPager, 4);
	}
	@Override
	public void onResume() {
		super.onResume();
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
		// The tab's tag must be an Integer, or the cast throws. Only the view of the first tab is
		// kept.
		final int position = (Integer) v.getTag();
		if (position == 0) {
			categoryTab = v;
		}
	}

}
