package com.bribetia.weixiaowang.reading.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens (and creates on first use) a local SQLite file whose tables are made by the given CREATE
 * statements. An upgrade drops the named tables and creates them again.
 */
public class CommonDatabase extends SQLiteOpenHelper {
	private static final int VERSION = 1;

	private String[] createSql;
	private String[] tableNames;

	public CommonDatabase(Context context, String dbName, String[] createSql, String[] tableNames) {
		super(context, dbName, null, VERSION);
		this.createSql = createSql;
		this.tableNames = tableNames;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : createSql) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : tableNames) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		onCreate(db);
	}
}
