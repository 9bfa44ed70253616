/*
 * Stand-in for the SlideAndDragListView library's list: a ListView whose rows slide open a strip
 * of Menu buttons. Small working replacement (no dragging to reorder):
 * - each adapter row is wrapped in a row view that holds the Menu's buttons just outside its
 *   right edge (direction -1) and left edge (direction 1);
 * - a horizontal swipe on a row slides it to reveal them (it snaps open past half the strip);
 *   one row is open at a time, and a touch anywhere but on the open row's buttons closes it;
 * - a button click calls OnMenuItemClickListener.onMenuItemClick(rowView, itemPosition,
 *   buttonPosition, direction), buttonPosition counting that side's buttons in addItem order;
 *   a result of 1 closes the row, 2 (delete) closes and hides the row until the adapter's data
 *   changes, 0 leaves it open;
 * - a plain tap on a row calls OnListItemClickListener.onListItemClick(rowView, position).
 * rowView is the view the caller's adapter returned.
 */
package com.yydcdut.sdlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * Touches are handled in dispatchTouchEvent before the ListView sees them. A horizontal move past
 * the touch slop on a row that has buttons becomes a slide: the list's own gesture gets a cancel
 * event, and the Row scrolls by its offset. RowAdapter wraps each view from the caller's adapter
 * in a Row. Row positions that were deleted are hidden until the wrapped adapter reports a change.
 * Every slide, snap and close happens at once, with no animation, unlike the library, which
 * animates rows sliding open and back.
 */
public class SlideAndDragListView extends ListView {

    public interface OnMenuItemClickListener {
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    public interface OnListItemClickListener {
        void onListItemClick(View v, int position);
    }

    private Menu menu;
    private OnMenuItemClickListener menuItemClickListener;
    private OnListItemClickListener listItemClickListener;
    private ListAdapter userAdapter;
    private final Set<Integer> deleted = new HashSet<Integer>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            deleted.clear();
            closeOpenRow();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final int touchSlop;
    private Row openRow;
    private Row touchRow;
    private float downX;
    private float downY;
    private int startOffset;
    private boolean sliding;
    private boolean swallowing;

    public SlideAndDragListView(Context context) {
        this(context, null);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listItemClickListener != null) {
                    listItemClickListener.onListItemClick(
                            view instanceof Row ? ((Row) view).content : view, position);
                }
            }
        });
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
        closeOpenRow();
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        listItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (userAdapter != null) {
            userAdapter.unregisterDataSetObserver(observer);
        }
        userAdapter = adapter;
        deleted.clear();
        openRow = null;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                sliding = false;
                swallowing = false;
                touchRow = rowAt((int) downX, (int) downY);
                if (openRow != null
                        && !(openRow == touchRow && openRow.isOnButton(downX - openRow.getLeft()))) {
                    closeOpenRow();
                    swallowing = true;
                    return true;
                }
                startOffset = touchRow != null ? touchRow.offset : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (swallowing) {
                    return true;
                }
                float dx = ev.getX() - downX;
                if (!sliding && touchRow != null && touchRow.canSlide()
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    sliding = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (sliding) {
                    touchRow.setOffset((int) (startOffset - dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swallowing) {
                    swallowing = false;
                    return true;
                }
                if (sliding) {
                    sliding = false;
                    // The row jumps straight to fully open or closed, where the library scrolls it
                    // there with an animation.
                    touchRow.snap();
                    openRow = touchRow.offset != 0 ? touchRow : null;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private Row rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof Row ? (Row) child : null;
    }

    private void closeOpenRow() {
        if (openRow != null) {
            openRow.setOffset(0);
            openRow = null;
        }
    }

    void onButtonClick(Row row, int buttonPosition, int direction) {
        int result = menuItemClickListener == null ? 0
                : menuItemClickListener.onMenuItemClick(row.content, row.position, buttonPosition,
                        direction);
        if (result == 2) {
            deleted.add(row.position);
            row.collapsed = true;
            row.requestLayout();
        }
        if (result != 0) {
            row.setOffset(0);
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    private static Drawable copy(Drawable d) {
        if (d == null) {
            return null;
        }
        Drawable.ConstantState state = d.getConstantState();
        return state != null ? state.newDrawable().mutate() : d;
    }

    /** Wraps the caller's adapter: each row view becomes the content of a Row. */
    private class RowAdapter implements WrapperListAdapter {

        private final ListAdapter inner;

        RowAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return inner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            if (row == openRow) {
                openRow = null;
            }
            View content = inner.getView(position, row.content, SlideAndDragListView.this);
            row.bind(content, menu, position, deleted.contains(position));
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver o) {
            inner.registerDataSetObserver(o);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver o) {
            inner.unregisterDataSetObserver(o);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }
    }

    /**
     * One list row: the caller's view at full width, the right-side buttons just past its right
     * edge and the left-side ones just before its left edge; the row scrolls by offset to show
     * them (offset > 0: right buttons, offset < 0: left buttons).
     */
    private class Row extends ViewGroup {

        View content;
        int position;
        boolean collapsed;
        int offset;
        private Menu builtFor;
        private final LinearLayout left;
        private final LinearLayout right;

        Row(Context context) {
            super(context);
            left = new LinearLayout(context);
            right = new LinearLayout(context);
            left.setGravity(Gravity.CENTER_VERTICAL);
            right.setGravity(Gravity.CENTER_VERTICAL);
            addView(left);
            addView(right);
        }

        void bind(View newContent, Menu menu, int position, boolean collapsed) {
            if (newContent != content) {
                if (content != null) {
                    removeView(content);
                }
                content = newContent;
                addView(content, 0);
            }
            if (menu != builtFor) {
                buildButtons(menu);
            }
            this.position = position;
            this.collapsed = collapsed;
            setOffset(0);
        }

        private void buildButtons(Menu menu) {
            builtFor = menu;
            left.removeAllViews();
            right.removeAllViews();
            if (menu == null) {
                return;
            }
            left.setBackground(copy(menu.itemBackground));
            right.setBackground(copy(menu.itemBackground));
            int leftCount = 0;
            int rightCount = 0;
            for (MenuItem item : menu.items) {
                TextView button = new TextView(getContext());
                button.setText(item.text);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
                button.setTextColor(item.textColor);
                button.setGravity(Gravity.CENTER);
                button.setBackground(copy(item.background));
                button.setCompoundDrawablesWithIntrinsicBounds(null, copy(item.icon), null, null);
                button.setFocusable(false);
                final int direction = item.direction;
                final int buttonPosition = direction == 1 ? leftCount++ : rightCount++;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onButtonClick(Row.this, buttonPosition, direction);
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(item.width,
                        menu.itemHeight);
                (direction == 1 ? left : right).addView(button, lp);
            }
        }

        boolean canSlide() {
            return builtFor != null && !builtFor.items.isEmpty() && !collapsed;
        }

        boolean isOnButton(float x) {
            int w = getWidth();
            return offset > 0 ? x >= w - offset : offset < 0 && x <= -offset;
        }

        void setOffset(int value) {
            offset = Math.max(-left.getMeasuredWidth(), Math.min(right.getMeasuredWidth(), value));
            scrollTo(offset, 0);
        }

        void snap() {
            int rw = right.getMeasuredWidth();
            int lw = left.getMeasuredWidth();
            if (rw > 0 && offset > rw / 2) {
                setOffset(rw);
            } else if (lw > 0 && offset < -lw / 2) {
                setOffset(-lw);
            } else {
                setOffset(0);
            }
        }

        @Override
        protected LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int exactW = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            LayoutParams lp = content.getLayoutParams();
            content.measure(exactW, getChildMeasureSpec(heightMeasureSpec, 0,
                    lp != null ? lp.height : LayoutParams.WRAP_CONTENT));
            int h = content.getMeasuredHeight();
            if (builtFor != null && builtFor.itemHeight > h) {
                h = builtFor.itemHeight;
                content.measure(exactW, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
            int exactH = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            left.measure(unspecified, exactH);
            right.measure(unspecified, exactH);
            setMeasuredDimension(w, collapsed ? 0 : h);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int w = r - l;
            int h = content.getMeasuredHeight();
            content.layout(0, 0, w, h);
            right.layout(w, 0, w + right.getMeasuredWidth(), h);
            left.layout(-left.getMeasuredWidth(), 0, 0, h);
            setOffset(offset);
        }
    }
}
