package com.bribetia.weixiaowang.bean;

/**
 * 积分记录中的一项: score 带符号 (扣除时含 "-"), time 是记录时间. Nothing in the tree creates one;
 * only IntergralAllRecordAdapter reads it.
 */
public class IntergralListBean {

	private String score;

	private String time;

	private String title;

	public String getScore() {
		return score;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

}
