package com.bribetia.weixiaowang.personal.fragment.message;

/**
 * 我的评论: the user's messages of cls 17.
 */
public class MyCommentsMessageGeneralFragment extends MyMessageGeneralFragment {

	@Override
	protected String cls() {
		return "&cls=17";
	}
}
