package com.bribetia.weixiaowang.personal.customview.carrousel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.Comparator;

/**
 * A 3-D carousel: the adapter's items stand on a ring seen from slightly above, the front one full
 * size and the others smaller and fainter towards the back. Dragging or flinging turns the ring,
 * which then settles with one item in front (the selected one). A tap reports the front-most item
 * under the finger, a long press likewise.
 */
public class Carousel extends CarouselAdapter<CarouselBaseAdapter<?>> {

	private CarouselBaseAdapter<?> adapter;
	/** Rotation in degrees; item i sits at angle + 360 * i / n, 0 being the front. */
	private float angle = 0;
	private int gravity = Gravity.CENTER_VERTICAL;
	private int selected = -1;
	private ValueAnimator animator;
	private boolean flinging;
	private final GestureDetector detector;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public Carousel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChildrenDrawingOrderEnabled(true);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				if (animator != null) {
					animator.cancel();
				}
				flinging = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				angle -= Math.toDegrees(distanceX / radius());
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				flinging = true;
				// travel about a third of a second's worth of the fling, then settle
				turnTo(snap(angle + (float) Math.toDegrees(velocityX / 3 / radius())));
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int position = childAt(e.getX(), e.getY());
				if (position >= 0) {
					performItemClick(getChildAt(position), position);
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int position = childAt(e.getX(), e.getY());
				if (position >= 0) {
					performItemLongClick(getChildAt(position), position);
				}
			}
		});
	}

	@Override
	public CarouselBaseAdapter<?> getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(CarouselBaseAdapter<?> adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fill();
	}

	/** Where the ring sits vertically: Gravity.TOP, BOTTOM or CENTER(_VERTICAL). */
	public void setGravity(int gravity) {
		this.gravity = gravity;
		requestLayout();
	}

	/** Turns the ring until the item at position is in front. */
	public void scrollToChild(int position) {
		if (getChildCount() > 0) {
			turnTo(-360f * position / getChildCount());
		}
	}

	private void fill() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
		selected = -1;
		if (getChildCount() > 0) {
			turnTo(snap(angle));
		} else {
			fireSelected(null, -1);
		}
	}

	private float radius() {
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			widest = Math.max(widest, getChildAt(i).getMeasuredWidth());
		}
		return Math.max(1, (getWidth() - widest) / 2f);
	}

	private float itemAngle(int i) {
		return angle + 360f * i / getChildCount();
	}

	private float snap(float a) {
		float step = 360f / getChildCount();
		return Math.round(a / step) * step;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		float radius = radius();
		int cx = (r - l) / 2;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int cy;
			switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.TOP:
				cy = h / 2 + (int) (radius / 4);
				break;
			case Gravity.BOTTOM:
				cy = (b - t) - h / 2 - (int) (radius / 4);
				break;
			default:
				cy = (b - t) / 2;
				break;
			}
			double a = Math.toRadians(itemAngle(i));
			// depth runs from 1 at the front of the ring to 0 at the back
			float depth = (float) (Math.cos(a) + 1) / 2;
			int x = cx + (int) (radius * Math.sin(a));
			int y = cy + (int) (radius / 4 * Math.cos(a));
			child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
			child.setScaleX(0.5f + depth / 2);
			child.setScaleY(0.5f + depth / 2);
			child.setAlpha(0.4f + depth * 0.6f);
		}
	}

	/** Child indexes from the back of the ring to the front. */
	private Integer[] backToFront() {
		Integer[] order = new Integer[getChildCount()];
		for (int k = 0; k < order.length; k++) {
			order[k] = k;
		}
		Arrays.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return Double.compare(Math.cos(Math.toRadians(itemAngle(a))), Math.cos(Math.toRadians(itemAngle(b))));
			}
		});
		return order;
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		return backToFront()[i];
	}

	/** The front-most item whose (scaled) box holds the point, or -1. */
	private int childAt(float x, float y) {
		Integer[] order = backToFront();
		Rect box = new Rect();
		for (int k = order.length - 1; k >= 0; k--) {
			View child = getChildAt(order[k]);
			float s = child.getScaleX();
			int hw = (int) (child.getWidth() * s / 2);
			int hh = (int) (child.getHeight() * s / 2);
			int cx = (child.getLeft() + child.getRight()) / 2;
			int cy = (child.getTop() + child.getBottom()) / 2;
			box.set(cx - hw, cy - hh, cx + hw, cy + hh);
			if (box.contains((int) x, (int) y)) {
				return order[k];
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getChildCount() == 0) {
			return false;
		}
		boolean handled = detector.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
			turnTo(snap(angle));
		}
		return handled;
	}

	/** Animates the ring to target and reports the item that ends up in front. */
	private void turnTo(float target) {
		if (animator != null) {
			animator.cancel();
		}
		int n = getChildCount();
		while (target - angle > 180) {
			target -= 360;
		}
		while (angle - target > 180) {
			target += 360;
		}
		animator = ValueAnimator.ofFloat(angle, target);
		animator.setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				angle = (Float) animation.getAnimatedValue();
				requestLayout();
			}
		});
		animator.start();
		int front = ((Math.round(-target * n / 360f) % n) + n) % n;
		if (front != selected) {
			selected = front;
			fireSelected(getChildAt(front), front);
		}
	}
}
