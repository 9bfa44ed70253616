package com.bribetia.weixiaowang.reading;

import android.support.v4.app.Fragment;

/**
 * Base of the pages of the book tabs screen. The ViewPager tells each page when it becomes the one
 * the user sees (setUserVisibleHint), so a page can load its data only then (lazyLoad).
 */
public abstract class LoadingFragment extends Fragment {
	/**
	 * True while this page is the one shown in the ViewPager.
	 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This may come before onCreateView, so lazyLoad must check that its views exist.
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	/**
	 * Loads what the page shows once it is visible.
	 */
	protected abstract void lazyLoad();
}
