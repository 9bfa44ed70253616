package com.bribetia.weixiaowang.common;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Tab row above a ViewPager of fragments. Every direct child of the tab layout is one tab, tagged
 * with its Integer index; a tap pages there and is reported to the OnTabClickListener. An optional
 * slider (one tab wide) sits under the row and follows the pager as it scrolls, and the current
 * tab is marked selected.
 *
 * Order of use: addFragment for each page, setTabContainerView, setTabSliderView, then
 * setViewPager (the hosting context must be a FragmentActivity).
 */
public class TabFragmentIndicator extends LinearLayout implements
		OnPageChangeListener, OnClickListener {
	Context mContext;

	SectionsPagerAdapter mSectionsPagerAdapter;

	ViewPager mViewPager;

	private int selectedPage = 0;

	View container;

	View slider;

	OnTabClickListener onTabClickListener;

	private ArrayList<Class<?>> fragmentList = new ArrayList<Class<?>>();

	private int tabNum;

	public TabFragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The tab row on top, the slider under it.
		setOrientation(VERTICAL);
	}

	public void setViewPager(final ViewPager viewPager, int fragmentLimit) {
		mViewPager = viewPager;
		mViewPager.setOffscreenPageLimit(fragmentLimit);
		mViewPager.addOnPageChangeListener(this);
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				((FragmentActivity) mContext).getSupportFragmentManager());
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.setCurrentItem(0, false);
		selectTab(0);
		moveSlider(0);
	}

	/**
	 * 添加界面
	 */
	public void addFragment(int location, Class<?> clazz) {
		fragmentList.add(location, clazz);
		if (mSectionsPagerAdapter != null) {
			mSectionsPagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 传入tab布局: each direct child of the layout's root is one tab.
	 */
	public void setTabContainerView(int layoutId) {
		container = LayoutInflater.from(mContext).inflate(layoutId, this, false);
		addView(container, 0);
		if (container instanceof ViewGroup) {
			tabNum = ((ViewGroup) container).getChildCount();
			for (int i = 0; i < tabNum; i++) {
				View tab = ((ViewGroup) container).getChildAt(i);
				tab.setTag(Integer.valueOf(i));
				tab.setOnClickListener(this);
			}
		}
	}

	/**
	 * 传入滑块布局: the slider is laid under the tab row, one tab wide.
	 */
	public void setTabSliderView(int layoutId) {
		slider = LayoutInflater.from(mContext).inflate(layoutId, this, false);
		addView(slider, indexOfChild(container) + 1);
	}

	public View getIndicatorView() {
		return container;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (slider != null && tabNum > 0) {
			int tabWidth = (MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()) / tabNum;
			LayoutParams params = (LayoutParams) slider.getLayoutParams();
			params.width = tabWidth;
			params.gravity = Gravity.LEFT;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		moveSlider(selectedPage);
	}

	/** Puts the slider under the given (possibly fractional) tab position. */
	private void moveSlider(float position) {
		if (slider != null) {
			slider.setTranslationX(position * slider.getLayoutParams().width);
		}
	}

	/** Marks the tab of the given page selected and the others not. */
	private void selectTab(int position) {
		if (container instanceof ViewGroup) {
			for (int i = 0; i < tabNum; i++) {
				((ViewGroup) container).getChildAt(i).setSelected(i == position);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		moveSlider(position + positionOffset);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		selectedPage = position;
		selectTab(position);
	}

	@Override
	public void onClick(View v) {
		int index = ((Integer) v.getTag()).intValue();
		mViewPager.setCurrentItem(index, true);
		if (onTabClickListener != null) {
			onTabClickListener.onTabClick(v);
		}
	}

	/**
	 * 位置选择，与点击事件一致
	 */
	public void setCurrentTab(int index) {
		mViewPager.setCurrentItem(index, true);
	}

	public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
		this.onTabClickListener = onTabClickListener;
	}

	public interface OnTabClickListener {
		void onTabClick(View v);
	}

	private class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return Fragment.instantiate(mContext, fragmentList.get(position).getName(), null);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}
}
