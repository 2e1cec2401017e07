/*
 * Creates the t_user table with a single int userid column. onUpgrade just reruns onCreate, and
 * the if not exists clause makes that a no-op when the table already exists, so its rows are kept.
 */
package com.syrerio.mobile.kids.fin.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据帮助类(建表)
 */
public class DataBaseHelper extends SQLiteOpenHelper{
	final String CREATE_TABLE_SQL_0 = "create table if not exists t_user(userid int )";  
	public DataBaseHelper(Context context, String name, int version) {
		super(context, name, null,version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL_0);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVerson, int newVersion) {
		// 升级时建表
		onCreate(db);
	}	
}
