/*
 * Gives the base list the class code "1" and, on a tap, opens the magazine detail screen for the
 * row.
 */
package com.bribetia.weixiaowang.personal.fragment.collection;

import android.content.Intent;

import com.bribetia.weixiaowang.magazine.MagazineDetailActivity;
import com.bribetia.weixiaowang.personal.bean.ConllectionVideoBean;

/**
 * 我的刊物: the magazines the user has collected (cls 1).
 */
public class MyCollectionPublicationFragment extends MyCollectionListFragment {

	@Override
	protected String cls() {
		return "1";
	}

	@Override
	protected Intent open(ConllectionVideoBean bean) {
		Intent intent = new Intent(mContext, MagazineDetailActivity.class);
		// The row's sid and logo travel under goods_ keys, with cls fixed to "1" as in cls().
		intent.putExtra("goods_id", bean.getSid());
		intent.putExtra("goods_logo", bean.getLogo());
		intent.putExtra("cls", "1");
		return intent;
	}
}
