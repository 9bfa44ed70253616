/*
 * Holds one contact record, filled from matching JSON string keys.
 */
package com.bribetia.weixiaowang.set;

public class PhoneModel {
	public String id;
	public String title;
	public String phoneName;
	public String phone;
	public String service_time;
	public String qq;
	public String landline;

}
