/*
 * Names the database, table, columns and SQL for the search-history store. CREATE_TABLE builds the
 * record table with an autoincrement ID and keyword and update_time text columns, each up to 60
 * characters.
 */
package com.bribetia.weixiaowang.reading.database;

public class SearchProperty {
	//数据库名
	public static final String  DB_NAME = "search_history.db";
	//表格名
	public static final String  TABLE = "record";
	//用户id
	public static final String  ID = "user_id";
	//专辑id
	public static final String  RAD_ID = "rad_id";
	//名字
	public static final String  KEYWORD= "keyword";

	public static final String UPDATE_TIME = "update_time";
	
	//创建数据库
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE+ " (" + 
											"ID INTEGER PRIMARY KEY AUTOINCREMENT,"+  //创建ID自增
											KEYWORD + " VARCHAR(60)," + UPDATE_TIME+ " VARCHAR(60)" + ")";
	
	
	/**
	 * "limit 0,10" skips no rows and returns at most ten, latest update_time first.
	 */
	public static final String QUERY = "select * from "+ TABLE +" order by "+UPDATE_TIME+" DESC limit 0,10";
}
