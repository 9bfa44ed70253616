/*
 * A LinearLayout that places an inflated row of tab views at its top and keeps it in step with a
 * ViewPager whose pages are fragments built from registered classes. Callers register classes with
 * addFragment, inflate the tab row with setTabContainerView, and then attach the pager with
 * setViewPager. Tab clicks move the pager, and page changes recolour and animate the tabs and set
 * a static title TextView in ReadingHomeFragmentActivity. The inner adapter reads fragmentList
 * directly. manimationSet and mAnimatedView remember the last enlarged tab so that the next
 * animation can shrink it.
 */
package com.bribetia.weixiaowang.reading.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.weixiaowang.reading.fragment.ReadingHomeFragmentActivity;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

/**
 * 自定义布局tab
 * 
 * 规范：必须分配viewpager
 * 
 */
@SuppressLint("NewApi")
public class TabFragmentIndicator extends LinearLayout implements
		OnPageChangeListener, OnClickListener {
	/**
	 * setViewPager casts this to FragmentActivity, so the view must be inflated with such an
	 * activity as its context.
	 */
	Context					mContext;

	SectionsPagerAdapter	mSectionsPagerAdapter;

	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	ViewPager				mViewPager;
	/**
	 * Holds the last position reported by onPageScrolled or onPageSelected.
	 */
	public int				selectedPage		= 0;

	/**
	 * The inflated tab row. Each of its direct children is tagged with its own index.
	 */
	View					container;

	OnTabClickListener		onTabClickListener;

	/**
	 * Fragment classes in page order. The adapter's getCount and getItem read this list directly.
	 */
	private ArrayList< Class< ? >>	fragmentList		= new ArrayList< Class< ? >>();

	private int				tabNum;

	/**
	 * Shrinks from 1.2 to 0.8 around the view centre and is applied to the previously enlarged
	 * tab.
	 */
	private ScaleAnimation	scaleAnimation		= new ScaleAnimation(1.2f, 0.8f, 1.2f, 0.8f,
														Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

	/**
	 * Grows from 1.0 to 1.2 around the view centre and is applied to the newly chosen tab.
	 */
	private ScaleAnimation	scaleAnimation1		= new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
														Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

	/**
	 * The set that startAnimation last ran. It has fill-after set, so its tab stays enlarged.
	 */
	private AnimationSet	manimationSet;

	/**
	 * The view the last grow set was started on.
	 */
	private View			mAnimatedView;

	public TabFragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Fragments should be added before this call, because the final offscreen limit replaces
	 * fragmentLimit with the list size minus one. For example, five classes give a limit of 4, so
	 * every page stays alive.
	 */
	public void setViewPager(final ViewPager viewPager, int fragmentLimit) {
		viewPager.setOffscreenPageLimit(fragmentLimit);
		mViewPager = viewPager;
		mViewPager.setOnPageChangeListener(this);

		mSectionsPagerAdapter = new SectionsPagerAdapter(
				((FragmentActivity) mContext).getSupportFragmentManager());
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Opens on page 1 with no scroll animation.
		mViewPager.setCurrentItem(1, false);

		mViewPager.setOffscreenPageLimit(fragmentList.size() - 1);
	}

	/**
	 * 添加界面
	 * 
	 * @param location
	 * @param clazz
	 */
	public void addFragment(int location, Class< ? > clazz) {
		// Later entries shift right, and location must be between 0 and size or List.add throws.
		// Notifying the adapter lets an attached pager pick up the new count.
		fragmentList.add(location, clazz);
		if (mSectionsPagerAdapter != null) {
			mSectionsPagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 传入tab布局
	 * 
	 * @param paramInt
	 */
	public void setTabContainerView(int paramInt) {
		// Inflated with no parent, so the view has no layout params until addView gives it
		// LinearLayout defaults. The params read below depend on that order.
		container = LayoutInflater.from(mContext).inflate(paramInt, null);
		addView(container, 0);
		// Fixes the tab row height from a dimension resource.
		int height = (int) getResources().getDimension(R.dimen.tab_heights);
		ViewGroup.LayoutParams params = container.getLayoutParams();
		params.height = height;
		container.setLayoutParams(params);
		// A root that is not a ViewGroup leaves tabNum at 0 and no tab clickable.
		if (container instanceof ViewGroup) {
			tabNum = ((ViewGroup) container).getChildCount();
			for (int i = 0; i < tabNum; i++) {
				((ViewGroup) container).getChildAt(i).setTag(Integer.valueOf(i));
				((ViewGroup) container).getChildAt(i).setOnClickListener(this);
			}

		}
	}

	public View getIndicatorView() {
		return container;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Sets the title for the left-hand page during a scroll. Pages 0 and 4 share a title, and
		// any other position leaves it unchanged.
		selectedPage = position;
		switch (position) {
		case 0:
			ReadingHomeFragmentActivity.txt_read_home_title.setText("必读书目");
			break;
		case 1:
			ReadingHomeFragmentActivity.txt_read_home_title.setText("图书分类");
			break;
		case 2:
			ReadingHomeFragmentActivity.txt_read_home_title.setText("今日优惠");
			break;
		case 3:
			ReadingHomeFragmentActivity.txt_read_home_title.setText("最新上架");
			break;
		case 4:
			ReadingHomeFragmentActivity.txt_read_home_title.setText("必读书目");
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int position) {
		selectedPage = position;
		// With fewer than two pages, no tab is restyled.
		int size = fragmentList.size();
		if (size > 1) {
			// 第5页与第1页相同，跳回第1页
			if (position == 4) {
				mViewPager.setCurrentItem(0, false);
			}
			// Every case casts the first four children to TextView, so the tab row needs at least
			// four TextView children. The chosen tab turns orange and the rest take
			// tab_top_text_1. Page 4 styles tab 0, the same as page 0.
			switch (position) {
			case 0:
				startAnimation(((ViewGroup) container).getChildAt(0));
				((TextView) ((ViewGroup) container).getChildAt(0))
						.setTextColor(getResources().getColor(R.color.orange));
				((TextView) ((ViewGroup) container).getChildAt(1))
						.setTextColor(getResources().getColor(
								R.color.tab_top_text_1));
				((TextView) ((ViewGroup) container).getChildAt(2))
						.setTextColor(getResources().getColor(
								R.color.tab_top_text_1));
				((TextView) ((ViewGroup) container).getChildAt(3))
						.setTextColor(getResources().getColor(
								R.color.tab_top_text_1));
				break;
			case 1:
				startAnimation(((ViewGroup) container).getChildAt(1));
				((TextView) ((ViewGroup) container).getChildAt(0))
						.setTextColor(getResources().getColor(
								R.color.tab_top_text_1));
				((TextView) ((ViewGroup) container).getChildAt(1))
						.setTextColor(getResources().getColor(R.color.orange));
				((TextView) ((ViewGroup) container).getChildAt(2))
						.setTextColor(getResources().getColor(
								R.color.tab_top_text_1));
				((TextView) ((ViewGroup) container).getChildAt(3))
						.setTextColor(getResources().getColor(
								R.color.tab_top_text_1));
				break;
			case 2:
				startAnimation(((ViewGroup) container).getChildAt(2));
				((TextView) ((ViewGroup) container).getChildAt(0))
						.setTextColor(getResources().getColor(
								R.color.tab_top_text_1));
				((TextView) ((ViewGroup) container).getChildAt(1))
						.setTextColor(getResources().getColor(
								R.color.tab_top_text_1));
				((TextView) ((ViewGroup) container).getChildAt(2))
						.setTextColor(getResources().getColor(R.color.orange));
				((TextView) ((ViewGroup) container).getChildAt(3))
						.setTextColor(getResources().getColor(
								R.color.tab_top_text_1));

				break;
			case 3:
				startAnimation(((ViewGroup) container).getChildAt(3));
				((TextView) ((ViewGroup) container).getChildAt(0))
						.setTextColor(getResources().getColor(
								R.color.tab_top_text_1));
				((TextView) ((ViewGroup) container).getChildAt(1))
						.setTextColor(getResources().getColor(
								R.color.tab_top_text_1));
				((TextView) ((ViewGroup) container).getChildAt(2))
						.setTextColor(getResources().getColor(
								R.color.tab_top_text_1));
				((TextView) ((ViewGroup) container).getChildAt(3))
						.setTextColor(getResources().getColor(R.color.orange));
				break;
			case 4:
				startAnimation(((ViewGroup) container).getChildAt(0));
				((TextView) ((ViewGroup) container).getChildAt(0))
						.setTextColor(getResources().getColor(R.color.orange));
				((TextView) ((ViewGroup) container).getChildAt(1))
						.setTextColor(getResources().getColor(
								R.color.tab_top_text_1));
				((TextView) ((ViewGroup) container).getChildAt(2))
						.setTextColor(getResources().getColor(
								R.color.tab_top_text_1));
				((TextView) ((ViewGroup) container).getChildAt(3))
						.setTextColor(getResources().getColor(
								R.color.tab_top_text_1));
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Reads the index tag set in setTabContainerView. Indices above 3 match no case and do
		// nothing.
		int index = ((Integer) v.getTag()).intValue();
		System.out.println("index===" + index);
		switch (index) {
		case 0:
			// Scrolls smoothly to the page. The pager then reports it to onPageSelected, which
			// recolours the tabs.
			mViewPager.setCurrentItem(0, true);
			startAnimation(((ViewGroup) container).getChildAt(0));
			break;
		case 1:
			mViewPager.setCurrentItem(1, true);
			startAnimation(((ViewGroup) container).getChildAt(1));

			break;
		case 2:
			mViewPager.setCurrentItem(2, true);
			startAnimation(((ViewGroup) container).getChildAt(2));
			break;
		case 3:
			mViewPager.setCurrentItem(3, true);
			startAnimation(((ViewGroup) container).getChildAt(3));
			break;
		}
	}

	/**
	 * 位置选择，与点击事件一致
	 * 
	 * @param paramInt
	 */
	public void setCurrentTab(int paramInt) {
		// Accepts 0 to 4. Position 4 animates tab 0, matching the styling in onPageSelected.
		mViewPager.setCurrentItem(paramInt, true);

		switch (paramInt) {
		case 0:
			startAnimation(((ViewGroup) container).getChildAt(0));
			break;
		case 1:
			startAnimation(((ViewGroup) container).getChildAt(1));
			break;
		case 2:
			startAnimation(((ViewGroup) container).getChildAt(2));
			break;
		case 3:
			startAnimation(((ViewGroup) container).getChildAt(3));
			break;
		case 4:
			startAnimation(((ViewGroup) container).getChildAt(0));
			break;

		}

	}

	public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
		this.onTabClickListener = onTabClickListener;
	}

	public interface OnTabClickListener {
		void onTabClick(View preParent);
	}

	/**
	 * Each page is built anew from its class name with Fragment.instantiate and no arguments.
	 * FragmentPagerAdapter calls getItem only when the manager holds no fragment for that
	 * position.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		FragmentManager	fragmentManager;

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fragmentManager = fm;
		}

		@Override
		public Fragment getItem(int position) {
			return Fragment.instantiate(mContext, fragmentList.get(position)
					.getName(), null);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		/**
		 * Empties the shared list without notifying the pager.
		 */
		public void clear() {
			fragmentList.clear();
		}
	}

	/**
	 * Grows the given view and shrinks the one grown before it. For example, moving from tab 1 to
	 * tab 2 adds the 1.2-to-0.8 shrink to tab 1's old set and replays that set without fill-after,
	 * so tab 1 ends at its normal size. Tab 2 then grows from 1.0 to 1.2 over 500 ms and stays at
	 * 1.2.
	 */
	private void startAnimation(View view) {
		AnimationSet animationSet = new AnimationSet(true);
		if (manimationSet != null && manimationSet != animationSet) {
			scaleAnimation.setDuration(500);
			manimationSet.addAnimation(scaleAnimation);
			manimationSet.setFillAfter(false);
			mAnimatedView.startAnimation(manimationSet);
		}
		scaleAnimation1.setDuration(500);
		animationSet.addAnimation(scaleAnimation1);

		animationSet.setFillAfter(true);
		view.startAnimation(animationSet);
		// Remembers this set and view so the next call can shrink them.
		manimationSet = animationSet;
		mAnimatedView = view;
	}

}
