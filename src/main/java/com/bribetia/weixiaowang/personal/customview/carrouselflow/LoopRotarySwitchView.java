package com.bribetia.weixiaowang.personal.customview.carrouselflow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Shows its children on a horizontal ring seen from slightly above: the front item is full size,
 * items further back are smaller, fainter, higher and drawn behind. Dragging sideways turns the
 * ring; on release it settles with one item in front. Tapping an item turns it to the front.
 */
public class LoopRotarySwitchView extends RelativeLayout {

    /** Ring radius in pixels. */
    private float r = 200;
    /** Tilt divisor: the back of the ring rises by r / multiple, the front drops as much. */
    private float multiple = 2f;
    /** Rotation of the ring in degrees; item i sits at angle + 360 * i / n. */
    private float angle = 0;
    private float downX, lastX;
    private int touchSlop;
    private ValueAnimator animator;

    public LoopRotarySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setChildrenDrawingOrderEnabled(true);
    }

    public void setR(float r) {
        this.r = r;
        requestLayout();
    }

    public void setMultiple(float multiple) {
        this.multiple = multiple;
        requestLayout();
    }

    @Override
    public void addView(final View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnTo(-360f * indexOfChild(v) / getChildCount());
            }
        });
    }

    private float itemAngle(int i) {
        return angle + 360f * i / getChildCount();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int right, int b) {
        int cx = (right - l) / 2;
        int cy = (b - t) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            double a = Math.toRadians(itemAngle(i));
            // depth runs from 1 at the front of the ring to 0 at the back
            float depth = (float) (Math.cos(a) + 1) / 2;
            int x = cx + (int) (r * Math.sin(a));
            int y = cy + (int) (r * Math.cos(a) / multiple);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
            child.setScaleX(0.5f + depth / 2);
            child.setScaleY(0.5f + depth / 2);
            child.setAlpha(0.4f + depth * 0.6f);
        }
    }

    /** Draws the items from the back of the ring to the front. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        Integer[] order = new Integer[childCount];
        for (int k = 0; k < childCount; k++) {
            order[k] = k;
        }
        java.util.Arrays.sort(order, new java.util.Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Double.compare(Math.cos(Math.toRadians(itemAngle(a))),
                        Math.cos(Math.toRadians(itemAngle(b))));
            }
        });
        return order[i];
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = ev.getX();
            if (animator != null) {
                animator.cancel();
            }
            return true;
        case MotionEvent.ACTION_MOVE:
            if (getChildCount() > 0) {
                // an arc of one radius length turns the ring by one radian
                angle += Math.toDegrees((ev.getX() - lastX) / r);
                lastX = ev.getX();
                requestLayout();
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (getChildCount() > 0) {
                float step = 360f / getChildCount();
                turnTo(Math.round(angle / step) * step);
            }
            return true;
        default:
            return super.onTouchEvent(ev);
        }
    }

    /** Animates the ring to the given angle. */
    private void turnTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // take the short way round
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
    }
}
