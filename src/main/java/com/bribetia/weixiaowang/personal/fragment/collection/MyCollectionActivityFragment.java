/*
 * Gives the base list the class code "14" for fetching and deleting favourites, and on a tap opens
 * the activity detail screen with the row's sid as "id".
 */
package com.bribetia.weixiaowang.personal.fragment.collection;

import android.content.Intent;

import com.bribetia.weixiaowang.newactivity.activity.ActivityDetailActivity;
import com.bribetia.weixiaowang.newactivity.fragment.ActivityFragment;
import com.bribetia.weixiaowang.personal.bean.ConllectionVideoBean;

/**
 * 我的活动: the activities the user has collected (cls 14).
 */
public class MyCollectionActivityFragment extends MyCollectionListFragment {

	@Override
	protected String cls() {
		return "14";
	}

	@Override
	protected Intent open(ConllectionVideoBean bean) {
		// This static field is set before every open, so it stays "ACTIVITY" afterwards.
		ActivityFragment.activityType = "ACTIVITY";
		Intent intent = new Intent(mContext, ActivityDetailActivity.class);
		intent.putExtra("id", bean.getSid());
		return intent;
	}
}
