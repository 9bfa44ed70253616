package com.bribetia.weixiaowang.bean;

/** 宝贝读物列表中的一项 (Data 只用它作列表元素类型) */
public class BabyReadBean {

}
