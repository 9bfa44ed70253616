package com.bribetia.weixiaowang.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

/**
 * A column of adapter rows, all as tall as the tallest, that the user drags or flings up and down.
 * The row that comes to rest in the middle of the view is the selected one. Whenever the column
 * settles (after a drag or fling, and after setSelection) the selection is reported through
 * checkSelectionChanged and then onEndFling; both reports are posted, so they arrive after the
 * code that caused them has finished, as with Android's AdapterView.
 */
public class TosGallery extends TosAdapterView<SpinnerAdapter> {

	/** Rows shown when the height is not fixed by the layout. */
	private static final int VISIBLE_ROWS = 5;

	private SpinnerAdapter mAdapter;
	private int mItemHeight;
	private int mLastCentre = INVALID_POSITION;

	private Scroller mScroller;
	private boolean mSettling = false;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mMinimumVelocity;
	private int mMaximumVelocity;
	private float mDownY;
	private float mLastY;
	private boolean mBeingDragged = false;

	private OnEndFlingListener mOnEndFlingListener;

	private Handler mHandler = new Handler(Looper.getMainLooper());

	private Runnable mSettledReport = new Runnable() {
		@Override
		public void run() {
			checkSelectionChanged();
			if (mOnEndFlingListener != null) {
				mOnEndFlingListener.onEndFling(TosGallery.this);
			}
		}
	};

	private DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reloadRows();
		}

		@Override
		public void onInvalidated() {
			reloadRows();
		}
	};

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		setWillNotDraw(false);
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		mSelectedPosition = INVALID_POSITION;
		reloadRows();
	}

	private int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	/** Rebuilds every row from the adapter and keeps the selection inside the new count. */
	private void reloadRows() {
		removeAllViewsInLayout();
		int count = getCount();
		for (int i = 0; i < count; i++) {
			View row = mAdapter.getView(i, null, this);
			addViewInLayout(row, -1, generateDefaultLayoutParams(), true);
		}
		if (count == 0) {
			mSelectedPosition = INVALID_POSITION;
		} else if (mSelectedPosition < 0) {
			mSelectedPosition = 0;
		} else if (mSelectedPosition >= count) {
			mSelectedPosition = count - 1;
		}
		// New rows: the next settled selection is reported even at the same position. With no
		// rows the old report is kept, so the loss of the selection is reported.
		if (count > 0) {
			mOldSelectedPosition = INVALID_POSITION;
		}
		mLastCentre = mSelectedPosition;
		mScroller.forceFinished(true);
		mSettling = false;
		requestLayout();
		invalidate();
	}

	@Override
	public void setSelection(int position) {
		int count = getCount();
		if (count == 0) {
			mSelectedPosition = INVALID_POSITION;
		} else {
			mSelectedPosition = Math.max(0, Math.min(position, count - 1));
		}
		mLastCentre = mSelectedPosition;
		mScroller.forceFinished(true);
		mSettling = false;
		scrollToSelection();
		reportSettled();
	}

	public void setOnEndFlingListener(OnEndFlingListener listener) {
		mOnEndFlingListener = listener;
	}

	private void reportSettled() {
		mHandler.removeCallbacks(mSettledReport);
		mHandler.post(mSettledReport);
	}

	private void scrollToSelection() {
		scrollTo(0, Math.max(mSelectedPosition, 0) * mItemHeight);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int paddingH = getPaddingLeft() + getPaddingRight();
		int childWidthSpec = widthMode == MeasureSpec.EXACTLY
				? MeasureSpec.makeMeasureSpec(widthSize - paddingH, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		mItemHeight = maxHeight;
		int width = resolveSize(maxWidth + paddingH, widthMeasureSpec);
		int height = resolveSize(maxHeight * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		// Every row gets the same box, the width of the view and the height of the tallest row.
		int rowWidthSpec = MeasureSpec.makeMeasureSpec(width - paddingH, MeasureSpec.EXACTLY);
		int rowHeightSpec = MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(rowWidthSpec, rowHeightSpec);
		}
		setMeasuredDimension(width, height);
	}

	/** Top of the middle row's box when the column is not scrolled. */
	protected int getCentreTop() {
		int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		return getPaddingTop() + (contentHeight - mItemHeight) / 2;
	}

	protected int getItemHeight() {
		return mItemHeight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = getCentreTop();
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, top, left + child.getMeasuredWidth(), top + mItemHeight);
			top += mItemHeight;
		}
		if (!mBeingDragged && !mSettling) {
			scrollToSelection();
		}
	}

	private int getMaxScroll() {
		return Math.max(getCount() - 1, 0) * mItemHeight;
	}

	/** Row whose box is nearest the middle for the current scroll. */
	private int getCentrePosition() {
		if (mItemHeight == 0) {
			return mSelectedPosition;
		}
		int position = Math.round((float) getScrollY() / mItemHeight);
		return Math.max(0, Math.min(position, getCount() - 1));
	}

	/** Clicks (if sound effects are on) each time another row passes the middle. */
	private void trackCentre() {
		int centre = getCentrePosition();
		if (centre != mLastCentre) {
			mLastCentre = centre;
			playSoundEffect(SoundEffectConstants.CLICK);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mLastY = mDownY;
			mBeingDragged = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mBeingDragged = true;
				mLastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCount() == 0 || mItemHeight == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
				mSettling = false;
				mBeingDragged = true;
			}
			mDownY = event.getY();
			mLastY = mDownY;
			return true;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			if (!mBeingDragged && Math.abs(y - mDownY) > mTouchSlop) {
				mBeingDragged = true;
			}
			if (mBeingDragged) {
				getParent().requestDisallowInterceptTouchEvent(true);
				int scroll = getScrollY() + (int) (mLastY - y);
				scrollTo(0, Math.max(0, Math.min(scroll, getMaxScroll())));
				trackCentre();
			}
			mLastY = y;
			return true;
		case MotionEvent.ACTION_UP:
			if (mBeingDragged) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocity = (int) mVelocityTracker.getYVelocity();
				if (Math.abs(velocity) > mMinimumVelocity) {
					mScroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, getMaxScroll());
					// The fling ends on a row boundary.
					int finalY = Math.round((float) mScroller.getFinalY() / mItemHeight) * mItemHeight;
					mScroller.setFinalY(Math.max(0, Math.min(finalY, getMaxScroll())));
					mSettling = true;
					invalidate();
				} else {
					snapToCentre();
				}
			}
			endTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mBeingDragged) {
				snapToCentre();
			}
			endTouch();
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void endTouch() {
		mBeingDragged = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/** Scrolls the nearest row into the middle, then settles. */
	private void snapToCentre() {
		int target = getCentrePosition() * mItemHeight;
		int dy = target - getScrollY();
		if (dy == 0) {
			settle();
		} else {
			mScroller.startScroll(0, getScrollY(), 0, dy, 200);
			mSettling = true;
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			trackCentre();
			invalidate();
		} else if (mSettling) {
			mSettling = false;
			settle();
		}
	}

	/** Takes the middle row as the selection and reports it. */
	private void settle() {
		mSelectedPosition = getCentrePosition();
		mLastCentre = mSelectedPosition;
		scrollToSelection();
		reportSettled();
	}

	public interface OnEndFlingListener {
		void onEndFling(TosGallery v);
	}
}
