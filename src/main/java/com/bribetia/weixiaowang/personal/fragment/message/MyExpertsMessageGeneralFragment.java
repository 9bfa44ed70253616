package com.bribetia.weixiaowang.personal.fragment.message;

/**
 * 心里专家: the user's messages of cls 7.
 */
public class MyExpertsMessageGeneralFragment extends MyMessageGeneralFragment {

	@Override
	protected String cls() {
		return "&cls=7";
	}
}
