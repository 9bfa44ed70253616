/*
 * Plain holder for one search-history row; SearchHandler fills the three fields, in order, from
 * the first three columns of the record table.
 */
package com.bribetia.weixiaowang.reading.database;

public class Search {
	
	//用户id

	public String userid = "";
	//名称
	public String keyword = "";
	
	public String updateTime = "";
	
	public Search(String userid,String keyword,String updateTime){
		this.userid = userid;
		this.keyword = keyword;
		this.updateTime = updateTime;
	}
}
