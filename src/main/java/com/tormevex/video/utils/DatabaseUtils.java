/*
 * Appends one Record as a row in the record table of the app-private tormevex.db database,
 * creating the table on first use.
 */
package com.tormevex.video.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseUtils {

	/** 保存一条下载记录 */
	public static synchronized void insertRecord(Context context, Record record) {
		// The database is opened and closed on every call, and synchronized keeps concurrent
		// inserts from overlapping.
		SQLiteDatabase db = context.openOrCreateDatabase("tormevex.db", Context.MODE_PRIVATE, null);
		try {
			// Because the table is created inside each call, no separate setup step is needed
			// before the first insert.
			db.execSQL("CREATE TABLE IF NOT EXISTS record (url TEXT, pkgname TEXT, downsucc TEXT,"
					+ " installsucc TEXT, appactive TEXT, notify INTEGER, appname TEXT, owner TEXT, dayofyear INTEGER)");
			ContentValues values = new ContentValues();
			values.put("url", record.url);
			values.put("pkgname", record.pkgName);
			values.put("downsucc", record.downsucc);
			values.put("installsucc", record.installsucc);
			values.put("appactive", record.appactive);
			values.put("notify", record.notify);
			values.put("appname", record.appname);
			values.put("owner", record.owner);
			values.put("dayofyear", record.dayofyear);
			db.insert("record", null, values);
		} finally {
			db.close();
		}
	}

}
