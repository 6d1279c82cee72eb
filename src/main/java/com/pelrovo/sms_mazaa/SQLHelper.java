/*
 * Creates the three tables of the SMS database on first open; it shares Constants.DATABASE_VERSION
 * with the image database, so raising that value rebuilds both.
 */
package com.pelrovo.sms_mazaa;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SMS database: messages, their categories and the favourites.
 */
public class SQLHelper extends SQLiteOpenHelper {

	public SQLHelper(Context context) {
		super(context, Constants.SMSDB, null, Constants.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table sms_table (sms_id integer primary key, cat_id integer, lang_id integer, sms text)");
		db.execSQL("create table category_table (cat_id integer primary key, lang_id integer, category text, on_top integer, visible integer)");
		// fav_table stores its own copy of the text next to sms_id and cat_id.
		db.execSQL("create table fav_table (fav_id integer primary key, fav_lang integer, fav_sms text, sms_id integer, cat_id integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops every table, favourites included, and recreates them empty; nothing is
		// migrated.
		db.execSQL("drop table if exists sms_table");
		db.execSQL("drop table if exists category_table");
		db.execSQL("drop table if exists fav_table");
		onCreate(db);
	}
}
