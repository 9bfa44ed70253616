/*
 * Stand-in for the SlidingMenu library's SlidingMenu: a left menu lying under the content.
 * Small working replacement, set up in code:
 *   new SlidingMenu(context); setMenu(view); setContent(view);
 * Closed, the content covers the whole width and the menu is hidden. Open (showMenu(), toggle()
 * or a drag), the content is slid right by four fifths of the width, so the menu shows at the
 * left and a strip of content stays at the right. A rightward drag that starts in the left third
 * of the closed content opens the menu; a leftward drag on, or a tap of, the visible content
 * strip closes it (a drag is let go open past half way). A touch that starts on a view given to
 * addIgnoredView(view) never drags the menu. No animation: moves are immediate.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends ViewGroup {

    private View menu;
    private View content;
    private boolean menuShowing;
    private final List<View> ignoredViews = new ArrayList<View>();

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean ignoring;
    private boolean dragging;
    private boolean onStrip;
    private int dragStart;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyOffset(menuShowing ? menuWidth() : 0);
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyOffset(menuShowing ? menuWidth() : 0);
    }

    public void showMenu() {
        menuShowing = true;
        applyOffset(menuWidth());
    }

    public void showContent() {
        menuShowing = false;
        applyOffset(0);
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    /** Touches that start on view never drag the menu. */
    public void addIgnoredView(View view) {
        if (!ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    private int menuWidth() {
        return getWidth() * 4 / 5;
    }

    private void applyOffset(int offset) {
        if (content != null) {
            content.setTranslationX(offset);
        }
        if (menu != null) {
            menu.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
    }

    private int offset() {
        return content != null ? (int) content.getTranslationX() : 0;
    }

    private boolean startsOnIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View v : ignoredViews) {
            if (v.isShown() && v.getGlobalVisibleRect(rect)
                    && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                dragStart = offset();
                onStrip = menuShowing && downX >= offset();
                ignoring = !onStrip && startsOnIgnoredView(ev);
                // A touch on the content strip of the open menu belongs to the menu: it closes it.
                return onStrip;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfNeeded(ev)) {
                    int max = menuWidth();
                    applyOffset(Math.max(0, Math.min(max, dragStart + (int) (ev.getX() - downX))));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (offset() > menuWidth() / 2) {
                        showMenu();
                    } else {
                        showContent();
                    }
                } else if (onStrip) {
                    showContent();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    applyOffset(menuShowing ? menuWidth() : 0);
                }
                return true;
            default:
                return true;
        }
    }

    /** Decides, on a move, whether this gesture drags the menu; true while it does. */
    private boolean startDragIfNeeded(MotionEvent ev) {
        if (dragging) {
            return true;
        }
        if (ignoring) {
            return false;
        }
        float dx = ev.getX() - downX;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
            return false;
        }
        if (menuShowing ? (dx < 0 && onStrip) : (dx > 0 && downX < getWidth() / 3f)) {
            dragging = true;
            if (menu != null) {
                menu.setVisibility(VISIBLE);
            }
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        if (menu != null) {
            menu.measure(MeasureSpec.makeMeasureSpec(w * 4 / 5, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (menu != null) {
            menu.layout(0, 0, menu.getMeasuredWidth(), b - t);
        }
        if (content != null) {
            content.layout(0, 0, r - l, b - t);
        }
        if (!dragging) {
            applyOffset(menuShowing ? menuWidth() : 0);
        }
    }
}
