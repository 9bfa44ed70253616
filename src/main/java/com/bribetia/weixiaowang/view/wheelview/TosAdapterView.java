package com.bribetia.weixiaowang.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of views that show the rows of an Adapter and keep one of them selected. The selected
 * position is -1 while there is nothing to select. Subclasses call checkSelectionChanged once the
 * selection has settled; it tells the OnItemSelectedListener when the selected row changed.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

	protected static final int INVALID_POSITION = -1;

	/** The selected row, or INVALID_POSITION. */
	protected int mSelectedPosition = INVALID_POSITION;

	/** The row last reported to the listener; reset when the data changes. */
	protected int mOldSelectedPosition = INVALID_POSITION;

	private OnItemSelectedListener mOnItemSelectedListener;

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	public abstract void setSelection(int position);

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	protected View getSelectedView() {
		if (mSelectedPosition < 0 || mSelectedPosition >= getChildCount()) {
			return null;
		}
		return getChildAt(mSelectedPosition);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	/**
	 * Reports the selection if it differs from the one last reported: onItemSelected for a row,
	 * onNothingSelected when the selection became empty.
	 */
	protected void checkSelectionChanged() {
		if (mSelectedPosition == mOldSelectedPosition) {
			return;
		}
		mOldSelectedPosition = mSelectedPosition;
		if (mOnItemSelectedListener == null) {
			return;
		}
		if (mSelectedPosition >= 0) {
			mOnItemSelectedListener.onItemSelected(this, getSelectedView(), mSelectedPosition,
					getAdapter().getItemId(mSelectedPosition));
		} else {
			mOnItemSelectedListener.onNothingSelected(this);
		}
	}

	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}
}
