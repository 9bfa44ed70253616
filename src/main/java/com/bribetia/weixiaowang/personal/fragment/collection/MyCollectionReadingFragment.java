/*
 * Gives the base list the class code "2" and, on a tap, opens the book detail screen for the row.
 */
package com.bribetia.weixiaowang.personal.fragment.collection;

import android.content.Intent;

import com.bribetia.weixiaowang.reading.activity.BookDetailsActivity;
import com.bribetia.weixiaowang.personal.bean.ConllectionVideoBean;

/**
 * 我的图书: the books the user has collected (cls 2).
 */
public class MyCollectionReadingFragment extends MyCollectionListFragment {

	@Override
	protected String cls() {
		return "2";
	}

	@Override
	protected Intent open(ConllectionVideoBean bean) {
		Intent intent = new Intent(mContext, BookDetailsActivity.class);
		intent.putExtra("id", bean.getSid());
		// Fixed to "2", the same code that cls() returns.
		intent.putExtra("cls", "2");
		return intent;
	}
}
