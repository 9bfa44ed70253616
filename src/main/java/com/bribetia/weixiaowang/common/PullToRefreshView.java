package com.bribetia.weixiaowang.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * Vertical container around one list or scroll view. Pulling down while that child is at its top
 * shows a header and, once released past the header's height, calls the header listener. Pulling
 * up while it is at its bottom does the same with a footer and the footer listener. The indicator
 * stays open until onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private static final int STATE_IDLE = 0;
	private static final int STATE_RELEASE = 1;
	private static final int STATE_REFRESHING = 2;

	private TextView mHeaderView;
	private TextView mFooterView;
	private int mIndicatorHeight;
	private int mTouchSlop;

	private int mLastY;
	private int mPullState = PULL_NONE;
	private int mHeaderState = STATE_IDLE;
	private int mFooterState = STATE_IDLE;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mIndicatorHeight = (int) (50 * getResources().getDisplayMetrics().density);
		// The header goes in first, so the children from the layout follow it.
		mHeaderView = newIndicator(context, "下拉刷新");
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mIndicatorHeight);
		// It takes no room: it lies above the top edge and shows only while the view is scrolled
		// down by a pull.
		params.topMargin = -mIndicatorHeight;
		addView(mHeaderView, params);
		mFooterView = newIndicator(context, "上拉加载更多");
	}

	private TextView newIndicator(Context context, String text) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(14);
		view.setTextColor(0xff666666);
		view.setText(text);
		return view;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer follows the content, just past the bottom edge.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mIndicatorHeight));
	}

	/** The first AdapterView or ScrollView among the content children, searched breadth first. */
	private View findContentView() {
		LinkedList<View> queue = new LinkedList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView && child != mFooterView) {
				queue.add(child);
			}
		}
		while (!queue.isEmpty()) {
			View view = queue.removeFirst();
			if (view instanceof AdapterView || view instanceof ScrollView) {
				return view;
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					queue.add(group.getChildAt(i));
				}
			}
		}
		return null;
	}

	private boolean isContentAtTop() {
		View content = findContentView();
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			if (list.getChildCount() == 0) {
				return true;
			}
			return list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		if (content instanceof ScrollView) {
			return content.getScrollY() <= 0;
		}
		return true;
	}

	private boolean isContentAtBottom() {
		View content = findContentView();
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			int count = list.getChildCount();
			if (count == 0) {
				return true;
			}
			View last = list.getChildAt(count - 1);
			return list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		if (content instanceof ScrollView) {
			ScrollView scroll = (ScrollView) content;
			if (scroll.getChildCount() == 0) {
				return true;
			}
			return scroll.getChildAt(0).getMeasuredHeight() <= scroll.getScrollY() + scroll.getHeight();
		}
		return true;
	}

	/** Whether a vertical move of dy (positive = down) should start a pull. */
	private boolean shouldPull(int dy) {
		if (mHeaderState == STATE_REFRESHING || mFooterState == STATE_REFRESHING) {
			return false;
		}
		if (dy > mTouchSlop && mOnHeaderRefreshListener != null && isContentAtTop()) {
			mPullState = PULL_DOWN;
			return true;
		}
		if (dy < -mTouchSlop && mOnFooterRefreshListener != null && isContentAtBottom()) {
			mPullState = PULL_UP;
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (shouldPull(y - mLastY)) {
				mLastY = y;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			mPullState = PULL_NONE;
			// Keep receiving the gesture even when no child took the down event.
			return true;
		case MotionEvent.ACTION_MOVE:
			int dy = y - mLastY;
			if (mPullState == PULL_NONE) {
				if (!shouldPull(dy)) {
					return true;
				}
			}
			mLastY = y;
			// Half the finger distance, so the pull feels resisted. A negative scroll shows the
			// header above the top edge, a positive one the footer below the bottom edge.
			int offset = getScrollY() - dy / 2;
			if (mPullState == PULL_DOWN) {
				offset = Math.min(offset, 0);
				scrollTo(0, offset);
				boolean past = offset <= -mIndicatorHeight;
				mHeaderState = past ? STATE_RELEASE : STATE_IDLE;
				mHeaderView.setText(past ? "松开后刷新" : "下拉刷新");
			} else if (mPullState == PULL_UP) {
				offset = Math.max(offset, 0);
				scrollTo(0, offset);
				boolean past = offset >= mIndicatorHeight;
				mFooterState = past ? STATE_RELEASE : STATE_IDLE;
				mFooterView.setText(past ? "松开后加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullState == PULL_DOWN) {
				if (mHeaderState == STATE_RELEASE) {
					headerRefreshing();
				} else {
					scrollTo(0, 0);
				}
			} else if (mPullState == PULL_UP) {
				if (mFooterState == STATE_RELEASE) {
					footerRefreshing();
				} else {
					scrollTo(0, 0);
				}
			}
			mPullState = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void headerRefreshing() {
		mHeaderState = STATE_REFRESHING;
		scrollTo(0, -mIndicatorHeight);
		mHeaderView.setText("正在刷新...");
		mOnHeaderRefreshListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		mFooterState = STATE_REFRESHING;
		scrollTo(0, mIndicatorHeight);
		mFooterView.setText("正在加载...");
		mOnFooterRefreshListener.onFooterRefresh(this);
	}

	/** Closes the header indicator after a header refresh. */
	public void onHeaderRefreshComplete() {
		scrollTo(0, 0);
		mHeaderView.setText("下拉刷新");
		mHeaderState = STATE_IDLE;
	}

	/** Closes the footer indicator after a footer load. */
	public void onFooterRefreshComplete() {
		scrollTo(0, 0);
		mFooterView.setText("上拉加载更多");
		mFooterState = STATE_IDLE;
	}

	/** Background colour of the footer indicator. */
	public void setFooterbg(int color) {
		mFooterView.setBackgroundColor(color);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
