package com.bribetia.weixiaowang.personal.fragment.collection;

import android.content.Intent;

import com.bribetia.weixiaowang.newbaby.activity.NewBabyWebActivity;
import com.bribetia.weixiaowang.personal.bean.ConllectionVideoBean;

/**
 * 宝贝去哪儿: the places the user has collected, cls 10 (fairground), 11 (food) and 12 (movie)
 * in one request.
 */
public class MyCollectionBabyFragment extends MyCollectionListFragment {

	@Override
	protected String cls() {
		return "10,11,12";
	}

	@Override
	protected Intent open(ConllectionVideoBean bean) {
		// type 1: the page fetches its url by id and cls.
		Intent intent = new Intent(mContext, NewBabyWebActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("id", bean.getSid());
		intent.putExtra("cls", bean.getCls());
		intent.putExtra("title", bean.getName());
		intent.putExtra("logo", bean.getLogo());
		intent.putExtra("is_fav", "1");
		return intent;
	}
}
