package com.bribetia.weixiaowang.newactivity.fragment;

import com.bribetia.wwwdr.MyApplication;

/**
 * 附近（列表）：the activities in the city the app located at start (MyApplication.locateAddress),
 * or all of them while no city is known.
 */
public class NearbyListFragment extends SubjectFragment {

	@Override
	protected String listFilter() {
		if (MyApplication.locateAddress == null) {
			return "";
		}
		return "&city_name=" + MyApplication.locateAddress;
	}
}
