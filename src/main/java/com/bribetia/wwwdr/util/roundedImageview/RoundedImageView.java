/*
 * Each draw clips the canvas to a rounded rectangle the size of the view, lets ImageView draw
 * inside it, then restores the canvas.
 */
package com.bribetia.wwwdr.util.roundedImageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is drawn with rounded corners (10dp radius).
 */
public class RoundedImageView extends ImageView {

	private Path mClipPath = new Path();
	private RectF mRect = new RectF();
	private float mCornerRadius;

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is in pixels, taken from 10dp: at density 2.0 it is 20px.
		mCornerRadius = 10 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(0, 0, getWidth(), getHeight());
		mClipPath.reset();
		mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
		// Restoring to the saved count keeps the clip from affecting anything drawn later on the
		// same canvas.
		int save = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
