package com.bribetia.weixiaowang.common;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.weixiaowang.bean.advertisingBean;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * Banner that pages through advert images and moves on by itself every interval. Each page shows
 * one ad's logo; a dot per ad marks the current page and an optional caption line shows the
 * current page's caption. A tap reports the index of the ad in the list given to start.
 */
public class MyPagerGalleryView extends ViewPager {

	private Context mContext;
	private FinalBitmap mFinalBitmap;
	private ArrayList<advertisingBean.advertisingBeanInfo> mAds = new ArrayList<advertisingBean.advertisingBeanInfo>();
	private String[] mImageUrls;
	private int mInterval;
	private LinearLayout mDotLayout;
	private int mFocusedDot;
	private int mNormalDot;
	private TextView mCaptionView;
	private String[] mCaptions;
	private MyOnItemClickListener mMyOnItemClickListener;
	private boolean mStarted = false;

	private Handler mHandler = new Handler();

	private Runnable mNextPage = new Runnable() {
		@Override
		public void run() {
			int count = mAds.size();
			if (count > 1) {
				setCurrentItem((getCurrentItem() + 1) % count, true);
			}
			mHandler.postDelayed(this, mInterval);
		}
	};

	public MyPagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
	}

	/**
	 * Shows ads with dots only.
	 */
	public void start(Context context, String[] imageUrls,
			ArrayList<advertisingBean.advertisingBeanInfo> ads, int switchTime,
			LinearLayout ovalLayout, int focusedId, int normalId) {
		start(context, imageUrls, ads, switchTime, ovalLayout, focusedId, normalId, null, null);
	}

	/**
	 * Starts (or restarts) the banner. Its views are made with the banner's own context, since a
	 * reply can arrive after the caller's fragment has left (context null).
	 *
	 * @param imageUrls   image addresses to show instead of the ads' logos; null uses the logos
	 * @param ads         the ads, one page each; click indexes refer to this list
	 * @param switchTime  milliseconds between automatic page changes
	 * @param ovalLayout  holder for the dots, emptied and refilled here
	 * @param focusedId   drawable of the current page's dot
	 * @param normalId    drawable of the other dots
	 * @param adgallerytxt caption line, or null
	 * @param txtViewpager captions by page; pages past its end show no caption
	 */
	public void start(Context context, String[] imageUrls,
			ArrayList<advertisingBean.advertisingBeanInfo> ads, int switchTime,
			LinearLayout ovalLayout, int focusedId, int normalId, TextView adgallerytxt,
			String[] txtViewpager) {
		mHandler.removeCallbacks(mNextPage);
		if (mFinalBitmap == null) {
			mFinalBitmap = FinalBitmap.create(mContext);
		}
		mAds = new ArrayList<advertisingBean.advertisingBeanInfo>(ads);
		mImageUrls = imageUrls;
		mInterval = switchTime;
		mDotLayout = ovalLayout;
		mFocusedDot = focusedId;
		mNormalDot = normalId;
		mCaptionView = adgallerytxt;
		mCaptions = txtViewpager;

		mDotLayout.removeAllViews();
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mAds.size(); i++) {
			ImageView dot = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = margin;
			params.rightMargin = margin;
			dot.setImageResource(mNormalDot);
			mDotLayout.addView(dot, params);
		}

		setAdapter(new GalleryAdapter());
		setCurrentItem(0, false);
		showPage(0);
		mStarted = true;
		mHandler.postDelayed(mNextPage, mInterval);
	}

	/** Marks the page's dot and shows its caption. */
	private void showPage(int position) {
		for (int i = 0; i < mDotLayout.getChildCount(); i++) {
			((ImageView) mDotLayout.getChildAt(i)).setImageResource(i == position ? mFocusedDot : mNormalDot);
		}
		if (mCaptionView != null && mCaptions != null) {
			mCaptionView.setText(position < mCaptions.length ? mCaptions[position] : "");
		}
	}

	private String imageUrl(int position) {
		if (mImageUrls != null && position < mImageUrls.length) {
			return mImageUrls[position];
		}
		return mAds.get(position).getLogo();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The banner holds still while a finger is on it.
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			mHandler.removeCallbacks(mNextPage);
		} else if (mStarted && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			mHandler.removeCallbacks(mNextPage);
			mHandler.postDelayed(mNextPage, mInterval);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mStarted) {
			mHandler.removeCallbacks(mNextPage);
			mHandler.postDelayed(mNextPage, mInterval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mNextPage);
		super.onDetachedFromWindow();
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		mMyOnItemClickListener = listener;
	}

	public interface MyOnItemClickListener {
		/**
		 * @param curIndex index of the tapped ad in the list given to start
		 */
		void onItemClick(int curIndex);
	}

	private class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mAds.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView image = new ImageView(mContext);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			String url = imageUrl(position);
			if (url != null && url.length() > 0) {
				mFinalBitmap.display(image, url);
			}
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mMyOnItemClickListener != null) {
						mMyOnItemClickListener.onItemClick(position);
					}
				}
			});
			container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
