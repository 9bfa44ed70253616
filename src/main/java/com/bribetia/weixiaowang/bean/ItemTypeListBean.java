/*
 * Holds an id and a name as public string fields, without accessors.
 */
package com.bribetia.weixiaowang.bean;

public class ItemTypeListBean {
	public String id;
	public String name;
}
