/*
 * Tab bar for a CustomViewPager, made of a container layout whose children act as tabs, a slider
 * view under the current tab, and text views that are recoloured on selection. Call setContainer
 * before setSlider, because the slider width comes from the tab count, and call setViewPager
 * before clearFragment or changeNearbyType, which use the adapter. During a drag,
 * onPageScrollStateChanged records a start position that onPageScrolled then moves the slider
 * from. A tab click plays a TranslateAnimation instead and sets tabClicked so the scroll callbacks
 * stay still. The inner adapter serves fragments from list_fragment and keeps the one at position
 * 1 for map and list switching.
 */
package com.bribetia.weixiaowang.newactivity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.weixiaowang.newactivity.fragment.NearbyAllFragment;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

@SuppressLint("NewApi") public class TabFragmentIndicator extends LinearLayout implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	
	private Context context;
	private View container;
	private View slider;
	private ImageView typeImageView;
	private CustomViewPager viewPager;
	/**
	 * Number of children in the container, used as the divisor for the slider width and the drag
	 * offsets.
	 */
	private int tab_num;
	private int current_position = 0;
	private int preSelectedPage = 0;
	/**
	 * Slider step per tab: for a 1080 px window with 3 tabs, 360.0.
	 */
	private float move_distance;
	/**
	 * Slider translation taken at the last scroll-state change, used as the base for drag
	 * movement.
	 */
	private float currentPositionPix;
	/**
	 * Last ViewPager scroll state; the constants 1 and 2 match ViewPager's SCROLL_STATE_DRAGGING
	 * and SCROLL_STATE_SETTLING values.
	 */
	private int scrollState;
	private final int SCROLL_STATE_PRESS = 1;
	private final int SCROLL_STATE_UP = 2;
	/**
	 * Stays true from a tab click until its animation ends, so page callbacks do not also move the
	 * slider.
	 */
	private boolean tabClicked = false;
	private OnTabClickListener onTabClickListener;

	/**
	 * Shared with the inner adapter, which reads pages from it by position.
	 */
	private ArrayList<Fragment> list_fragment = new ArrayList<Fragment>();
	private ArrayList<TextView> textList = new ArrayList<TextView>();
	private MyFragmentPagerAdapter adapter;

	public TabFragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setViewPager(CustomViewPager viewPager, int offScreenPageLimit, 
	                          FragmentManager fm) {
		viewPager.setOffscreenPageLimit(offScreenPageLimit);
		this.viewPager = viewPager;
		this.viewPager.addOnPageChangeListener(this);
		adapter = new MyFragmentPagerAdapter(fm);
		this.viewPager.setAdapter(adapter);
	}

	/**
	 * Inserting shifts later fragments up by one; the adapter is notified only if setViewPager has
	 * already created it.
	 */
	public void addFragment(int position, Fragment fragment) {
		list_fragment.add(position, fragment);
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each child is tagged with its index so onClick can read which tab was pressed.
	 */
	public void setContainer(int resId) {
		container = LayoutInflater.from(context).inflate(resId, null);
		this.addView(container, 0);
		if (container instanceof ViewGroup) {
			tab_num = ((ViewGroup) container).getChildCount();
			for (int i = 0; i < tab_num; i++) {
				((ViewGroup) container).getChildAt(i).setTag(i);
				((ViewGroup) container).getChildAt(i).setOnClickListener(this);
			}
		}
	}
	
	public View getContainer() {
		return container;
	}

	/**
	 * Must follow setContainer: tab_num is still 0 before that, and the slider is inserted at
	 * child index 1, after the container.
	 */
	public void setSlider(int resId) {
		slider = LayoutInflater.from(context).inflate(resId, null);
		this.addView(slider, 1);
		setSliderParams();
	}
	
	public void clearFragment(){
		adapter.detach();
	}
	
	/**
	 * 附近模块用于改变地图列表模式显示
	 */
	public void changeNearbyType(){
		adapter.change();
	}

	@Override
	public void onPageSelected(int position) {
		// textList entries have to line up with page positions, because pages index directly into
		// it.
		textList.get(current_position).setTextColor(
				getResources().getColor(R.color.activity_slider_normal));
		textList.get(position).setTextColor(
				getResources().getColor(R.color.activity_slider_selected));
		current_position = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
		if (tabClicked) {
			return;
		}
		// A zero pixel offset means the page is at rest, so the slider is left where it is.
		if (positionOffsetPixels == 0) {
			return;
		} else {
			if (scrollState == SCROLL_STATE_PRESS) {
				// When position equals the start page, the drag goes toward the next page. With
				// 1080 px and 3 tabs, an offset of 540 adds 540/3 = 180 (integer division) to the
				// start.
				if (current_position == position) {
					slider.setTranslationX(currentPositionPix
							+ positionOffsetPixels / tab_num);
				} else {
					// Otherwise position is the page to the left. From start 360, position 0 with
					// offset 810 gives 360 - (360 - 270) = 270.
					slider.setTranslationX(currentPositionPix
							- (move_distance - positionOffsetPixels
									/ tab_num));
				}
			} else if (scrollState == SCROLL_STATE_UP) {
				// While settling, onPageSelected may already have changed current_position, so the
				// page saved when the drag began is compared instead.
				if (preSelectedPage == position) {
					slider.setTranslationX(currentPositionPix
							+ positionOffsetPixels / tab_num);
				} else {
					slider.setTranslationX(currentPositionPix
							- (move_distance - positionOffsetPixels
									/ tab_num));
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (tabClicked) {
			return;
		} else {
			// Each state change saves the slider's resting position and the page it started from.
			currentPositionPix = current_position * move_distance;
			scrollState = state;
			preSelectedPage = current_position;
		}
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		/**
		 * 再次点击当前标签时回调监听，否则切换标签
		 */
		if(current_position == index && onTabClickListener != null){
			onTabClickListener.onTabClick(v);
		}else{
			setCurrentTab(index);
		}
	}
	public void setTypeImageView(ImageView typeImageView) {
		this.typeImageView = typeImageView;
	}

	/**
	 * The animation uses absolute from and to positions, so the translation is reset to 0 before
	 * it starts. When it ends, the real translation is set from current_position, which
	 * onPageSelected has by then updated, and tabClicked is cleared.
	 */
	public void setCurrentTab(final int index) {
		tabClicked = true;
		TranslateAnimation mTranslateAnimation;
		mTranslateAnimation = new TranslateAnimation(current_position * move_distance,
				index * move_distance, 0.0f, 0.0f);
		mTranslateAnimation.setInterpolator(new AccelerateInterpolator());
		mTranslateAnimation.setDuration(100);
		mTranslateAnimation.setFillEnabled(true);
		mTranslateAnimation.setFillAfter(true);
		mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The page switch starts together with the slider animation, so both move at the
				// same time.
				viewPager.setCurrentItem(index, true);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				slider.clearAnimation();
				slider.setTranslationX(current_position * move_distance);
				tabClicked = false;
			}
		});
		slider.setTranslationX(0);
		slider.startAnimation(mTranslateAnimation);
	}

	public void addTextView(TextView tv) {
		textList.add(tv);
	}

	public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

		private NearbyAllFragment nearbyFragment = null;
		private boolean showList = true;
		private FragmentManager fm;
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment resultFragment;
			// Position 1 must hold a NearbyAllFragment. It is kept on first request so change and
			// allowLocation can reach it, and they need getItem(1) to have run first.
			if(position == 1){
				if(nearbyFragment == null){
					nearbyFragment = (NearbyAllFragment) list_fragment.get(position);
				}
				resultFragment = nearbyFragment;
			}else{
				resultFragment = list_fragment.get(position);
			}
			return resultFragment;
		}

		@Override
		public int getCount() {
			return list_fragment.size();
		}
		
        /**
         * Removes each fragment in its own committed transaction and leaves list_fragment
         * unchanged.
         */
        public void detach(){
            for(int i = 0;i<list_fragment.size();i++){
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(list_fragment.get(i)).commit();
            }
        }
        
        public void clear(){
        	list_fragment.clear();
        }
        
        /**
         * 地图列表模式转换
         */
        public void change(){
        	// showList starts true, so the first call switches to the map, and each later call
        	// toggles between map and list.
        	if(showList){
        		nearbyFragment.showMap();
        		showList = !showList;
        	}else{
        		nearbyFragment.showList();
        		showList = !showList;
        	}
        }
        
        public boolean getShowList(){
        	return showList;
        }
        
        public void allowLocation(boolean allow){
        	nearbyFragment.setMapLocation(allow);
        }
	}

	private void setSliderParams() {
		// The step is kept as a float for smooth translation, while the width is rounded down to
		// whole pixels.
		move_distance = (float) getWindowWidth() / tab_num;
		int cursor_width = getWindowWidth() / tab_num;
		int cursor_height = (int) getResources().getDimension(
				R.dimen.activity_slider_height);
		// addView has already given the slider layout params, so this is non-null.
		ViewGroup.LayoutParams params = slider.getLayoutParams();
		params.height = cursor_height;
		params.width = cursor_width;
		slider.setLayoutParams(params);
	}

	private int getWindowWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		return dm.widthPixels;
	}
	
	public void setOnTabClickListener(OnTabClickListener listener){
		this.onTabClickListener = listener;
	}
	/**
	 * 当前标签被再次点击时的回调
	 */
	public interface OnTabClickListener{
		public void onTabClick(View v);
	}
}
