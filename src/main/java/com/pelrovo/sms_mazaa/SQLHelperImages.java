/*
 * Creates the five tables of the image database on first open; when Constants.DATABASE_VERSION is
 * raised it drops and recreates them, losing the stored images, favourites and e-cards.
 */
package com.pelrovo.sms_mazaa;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The image database: images, their categories, recommended and favourite images and e-cards.
 */
public class SQLHelperImages extends SQLiteOpenHelper {

	/**
	 * Must name every table onCreate makes: a table left out would survive the drop, and its plain
	 * create table would then fail during the upgrade.
	 */
	private static final String[] TABLES = { "image", "category", "recommand", "favourite", "ecards" };

	public SQLHelperImages(Context context) {
		super(context, Constants.IMAGEDB, null, Constants.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table image (img_id integer primary key, cat_id integer, pre_path text, img_path text, uni_path text, server_id integer, download integer, rating integer, lang_id integer)");
		// imgon_top is the only column with a default, 0, for inserts that leave it out.
		db.execSQL("create table category (cat_id integer primary key, cat_name text, lang_id integer, cat_img text, visible integer, cat_type integer, imgon_top integer default 0)");
		db.execSQL("create table recommand (img_id integer primary key, server_id integer, pre_path text, img_path text, uni_path text)");
		db.execSQL("create table favourite (img_id integer primary key, server_id integer, pre_path text, img_path text, uni_path text)");
		db.execSQL("create table ecards (e_id integer primary key, cat_id integer, gif_link text, vid_link text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : TABLES) {
			db.execSQL("drop table if exists " + table);
		}
		onCreate(db);
	}
}
