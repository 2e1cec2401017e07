package com.syrerio.mobile.kids.fin.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the phone app's database, which holds the local favourites table collectlist. Its columns
 * keep the order id, videoId, userId, videoImagePath, name, which CollectListDao reads by index.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "syrerio_collect.db";
	/**
	 * Raising this runs onUpgrade, which drops every saved favourite.
	 */
	private static final int DB_VERSION = 1;
	/**
	 * "if not exists" lets onCreate run against a file that already has the table without failing.
	 */
	private static final String CREATE_COLLECT_LIST = "create table if not exists collectlist ("
			+ "id integer primary key autoincrement, videoId integer, userId integer, "
			+ "videoImagePath text, name text)";

	private static DBOpenHelper instance;

	private DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * One helper for the whole app, made on the application context.
	 */
	public static synchronized DBOpenHelper getInstance(Context context) {
		// Synchronized, so two threads can never make two helpers. The application context keeps
		// no activity alive.
		if (instance == null) {
			instance = new DBOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_COLLECT_LIST);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rows are not migrated. The table comes back empty.
		db.execSQL("drop table if exists collectlist");
		onCreate(db);
	}
}
