/*
 * Declares an empty public class with no fields or methods.
 */
package com.bribetia.weixiaowang.bean;

public class DetailTypeListBean {
}
