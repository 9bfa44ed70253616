/*
 * Groups fixed string keys and int phase values into nested classes by topic.
 */
package com.bribetia.weixiaowang.newactivity.util;

public class ActivityKey {
	
	/**
	 * Two values differ from their constant names: ORDER_ID holds "ID" and ORDER_FEE holds
	 * "PRICE".
	 */
	public static class Order {
		public final static String ORDER_ID = "ID";
		public static final String ORDER_FEE = "PRICE";
		public static final String ORDER_ORIGIN_FEE = "ORDER_ORIGIN_FEE";
		public static final String ORDER_ANONYMOUS = "ANONYMOUS";
		public static final String ORDER_REALNAME = "REALNAME";
		
	}
	
	public static class ActivityData{
		public static final String ACTIVITY_DETAIL = "ACTIVITY_DETAIL";
	}
	
	public static class ActivityType{
		public static final String ACTIVITY = "ACTIVITY";
		public static final String TRAIN = "TRAIN";
	}
	
	/**
	 * Sign-up steps, with choosing a set (1) coming before filling in info (2).
	 */
	public static class SignUpPhase{
		public static final int CHOOSE_SET = 1;
		public static final int FILL_INFO = 2;
	}

}
