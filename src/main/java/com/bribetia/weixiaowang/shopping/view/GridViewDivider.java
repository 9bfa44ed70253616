package com.bribetia.weixiaowang.shopping.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows (for use inside lists and scrolling parents) and draws
 * thin lines between its cells: between neighbours in a row and between rows.
 */
public class GridViewDivider extends GridView {

	private Paint mDividerPaint = new Paint();

	public GridViewDivider(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDividerPaint.setColor(0xffe5e5e5);
		mDividerPaint.setStrokeWidth(1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size makes the grid measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int childCount = getChildCount();
		int columns = getNumColumns();
		if (childCount == 0 || columns <= 0) {
			return;
		}
		int rows = (childCount + columns - 1) / columns;
		for (int i = 0; i < childCount; i++) {
			View cell = getChildAt(i);
			// A line on the right of every cell but the last in its row.
			if ((i + 1) % columns != 0 && i + 1 < childCount) {
				canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), mDividerPaint);
			}
			// A line under every cell above the last row.
			if (i / columns < rows - 1) {
				canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), mDividerPaint);
			}
		}
	}
}
