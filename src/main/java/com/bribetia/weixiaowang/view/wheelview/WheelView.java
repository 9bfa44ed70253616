package com.bribetia.weixiaowang.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Vertical picker wheel: a TosGallery whose middle row is framed by two lines, marking the row
 * that will be selected when the wheel comes to rest.
 */
public class WheelView extends TosGallery {

	private Paint mLinePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(0xffcccccc);
		mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The canvas is already shifted by the scroll, so the frame is drawn at scroll + offset to
		// stay fixed in the middle.
		float top = getScrollY() + getCentreTop();
		float bottom = top + getItemHeight();
		canvas.drawLine(0, top, getWidth(), top, mLinePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, mLinePaint);
	}
}
