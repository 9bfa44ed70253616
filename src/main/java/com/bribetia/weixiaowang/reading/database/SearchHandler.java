/*
 * Stores and reads search keywords in a local SQLite table through a CommonDatabase helper that
 * the constructor opens for writing. inValueExist lets a caller choose between insertHistory for a
 * new keyword and updateHistory, which changes the time on every row with that keyword.
 * getListSearcheData reads back the newest ten rows. All methods share one handle, so close must
 * be the last call made on an instance.
 */
package com.bribetia.weixiaowang.reading.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchHandler {
	
	/**
	 * Each SearchHandler has its own database handle, so close() on one search screen leaves the
	 * others open.
	 */
	private SQLiteDatabase database = null;
	private CommonDatabase commonDatabase = null;
	private static SearchHandler searchHandler = null;
	
	public SearchHandler(Context mContext) {
		//创建数据库
		commonDatabase = new CommonDatabase(mContext, SearchProperty.DB_NAME, new String[] {
				SearchProperty.CREATE_TABLE }, new String[] {
				SearchProperty.TABLE });
		database = commonDatabase.getWritableDatabase();
	}
	
	/**
	 * 释放数据库资源
	 */
	public void close() {
		if (database.isOpen()) {
			database.close();
		}
	}
	
	public List<Search> getListSearcheData() {
		List<Search> listSearchData = null;
		boolean b = true;
		// update_time is a VARCHAR column, so this sort compares text, and rows come out newest
		// first only if the times are written in a format that sorts as text.
		String query = "select * from record  order by update_time desc limit 10;";

		Cursor cur = database.rawQuery(query, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				if (b == true) {
					listSearchData = new ArrayList<Search>();
					b = false;
				} else {
					listSearchData.clear();
				}
				do {

					// Under CREATE_TABLE, column 0 is the autoincrement ID, so Search.userid
					// receives the row id, then the keyword and the update time.
					Search keyvalue = new Search(cur.getString(0),cur.getString(1), cur.getString(2));
					listSearchData.add(keyvalue);
				} while (cur.moveToNext());
			}
			cur.close();
		}
		// Returns null rather than an empty list when the table has no rows.
		return listSearchData;
	}
	
	
	/**
	 * 插入搜索记录
	 * 
	 * @param keyword
	 * @return
	 */
	public long insertHistory(String keyword,String updatetime) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(SearchProperty.KEYWORD, keyword == null ? "" : keyword);
		initialValues.put(SearchProperty.UPDATE_TIME, updatetime == null ? "" : updatetime);
		
		System.out.println("SearchHandler===insertHistory");

		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return database.insert(SearchProperty.TABLE, null, initialValues);
	}
	
	/**
	 * 更新搜索时间
	 * 
	 * @param search
	 * @return
	 */
	public long updateHistory(Search search, String updatetime) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(SearchProperty.UPDATE_TIME, updatetime);

		String where = SearchProperty.KEYWORD + "= ?";
		String[] selectionArgs = new String[] { search.keyword == null ? "" : search.keyword };
		// Returns the number of rows changed; 0 means no row had that keyword.
		return database.update(SearchProperty.TABLE, initialValues, where,selectionArgs);
	}
	
	/**
	 * 清空所有搜索记录
	 * @return
	 */
	public int deleteAllHistory() {
		//删除所有的记录
		return  database.delete(SearchProperty.TABLE, null, null);

	}
	
	public boolean inValueExist(String keyword) {
		Cursor cr = database.query(SearchProperty.TABLE, null,
				SearchProperty.KEYWORD + "=? ", new String[] { keyword == null ? "" : keyword }, null,
				null, null);
		// One matching row is enough to return true; the cursor is closed on both paths.
		if (cr != null && cr.moveToFirst()) {
			cr.close();
			return true;
		}
		if (cr != null) {
			cr.close();
		}
		return false;
	}
}
