/*
 * An EditText whose right compound slot holds a clear button drawn in code. A text watcher and the
 * focus callback both call updateClearButton, which puts the button in that slot or takes it out.
 * onTouchEvent empties the field when a finger lifts over the button's area, and then hands the
 * event on so normal editing still works.
 */
package com.bribetia.weixiaowang.personal.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button: while it has focus and holds text, a round "x" shows at its right
 * end, and a tap on it empties the field.
 */
public class EmptyEditText extends EditText {

	/**
	 * One instance, made in the constructor; onTouchEvent compares the right slot to it by
	 * identity to tell whether the button is showing.
	 */
	private Drawable mClearDrawable;

	public EmptyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 18 dp in pixels, e.g. density 2.0 gives 36; the cast truncates any fraction.
		int size = (int) (18 * getResources().getDisplayMetrics().density);
		mClearDrawable = new ClearDrawable();
		// setCompoundDrawables uses a drawable's own bounds, so these must be set before it is
		// placed.
		mClearDrawable.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Called on every edit, so typing the first character shows the button and
				// deleting the last one hides it.
				updateClearButton();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Sets the starting state; a view that is still being built has no focus, so the button
		// starts hidden.
		updateClearButton();
	}

	/** Shows the clear button only while the field is focused and not empty. */
	private void updateClearButton() {
		// Only the right slot, index 2, is replaced; the left, top and bottom drawables are passed
		// back unchanged.
		Drawable[] drawables = getCompoundDrawables();
		boolean show = isFocused() && length() > 0;
		setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// super runs first so isFocused() already reports the new focus state.
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearButton();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Acts only on finger lift, and only while the button is in the right slot.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClearDrawable) {
			// The hit area runs from where the button starts to the right edge, e.g. width 300,
			// right padding 12 and size 36 give x from 252 to 300.
			int left = getWidth() - getPaddingRight() - mClearDrawable.getBounds().width();
			if (event.getX() >= left && event.getX() <= getWidth()) {
				// The event still goes to super below, so cursor and focus handling go on as
				// usual.
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	/** A grey disc with a white cross. */
	private static class ClearDrawable extends Drawable {
		private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		@Override
		public void draw(Canvas canvas) {
			Rect bounds = getBounds();
			float cx = bounds.exactCenterX();
			float cy = bounds.exactCenterY();
			// A square 36 px bound gives radius 18, stroke width 4.5 and arm about 8.2.
			float radius = Math.min(bounds.width(), bounds.height()) / 2f;
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(0xffbbbbbb);
			canvas.drawCircle(cx, cy, radius, mPaint);
			mPaint.setColor(0xffffffff);
			mPaint.setStrokeWidth(radius / 4);
			float arm = radius / 2.2f;
			canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, mPaint);
			canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, mPaint);
		}

		@Override
		public void setAlpha(int alpha) {
			mPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			mPaint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			// The corners outside the disc are transparent, so the drawable cannot be opaque.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
