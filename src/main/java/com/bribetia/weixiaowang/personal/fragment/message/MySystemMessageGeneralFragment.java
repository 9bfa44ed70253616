package com.bribetia.weixiaowang.personal.fragment.message;

/**
 * 系统消息: the user's messages of cls 15.
 */
public class MySystemMessageGeneralFragment extends MyMessageGeneralFragment {

	@Override
	protected String cls() {
		return "&cls=15";
	}
}
