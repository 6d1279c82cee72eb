/*
 * Wraps one SQLite database, opened through SQLHelper, that holds category, SMS and favourite
 * tables, and offers insert, query, update and delete methods over them. openDatabse must be
 * called before the data methods, since each of them reads the database field that it sets, and
 * closeDatabse closes the helper. Each list query walks its cursor from the first row to past the
 * last, turning every row into an SMS, Category or Favourites object through the private cursorTo
 * helpers. Deleting a category also deletes the SMS rows with the same cat_id.
 */
package com.pelrovo.sms_mazaa;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ConnectionMonitor {

	/**
	 * Null until openDatabse runs; every query and write in this class goes through it.
	 */
	private SQLiteDatabase database;
	private SQLHelper dbhelper;
	/**
	 * Columns that addtoSMS asks for when it reads back the row it has just inserted; cursorToSMS
	 * looks up each of these four names.
	 */
	private String[] sms_cols = { "lang_id", "sms_id", "sms", "cat_id" };

	private String[] cat_cols = { "lang_id", "cat_id", "category" };
	Context context;

	public ConnectionMonitor(Context context) {
		dbhelper = new SQLHelper(context);
		this.context=context;
	}

	
	/**
	 * Call this before any data method; until then database is null.
	 */
	public void openDatabse() throws SQLException {
		database = dbhelper.getWritableDatabase();
	}

	public void closeDatabse() throws SQLException {
		dbhelper.close();
	}

	/**
	 * Removes category 194 and its SMS rows. Returns false when both deletes run, and true only
	 * when one of them throws, for example when the database has not been opened.
	 */
	public boolean checkCopy() {

		try {
			database.delete("category_table", "cat_id=194", null);
			database.delete("sms_table", "cat_id=194", null);

			return false;

		} catch (Exception e) {

			return true;

		}

	}

	/**
	 * Deletes the category row first and then its SMS rows. An exception is printed and swallowed,
	 * so a failure in the second delete leaves the first one in effect.
	 */
	public void checkCategory(int cat_id) {

		try {
			database.delete("category_table", "cat_id=" + cat_id, null);
			database.delete("sms_table", "cat_id=" + cat_id, null);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Any exception from the delete is printed and not passed to the caller.
	 */
	public void checkSMS(int sms_id) {

		try {
			database.delete("sms_table", "sms_id=" + sms_id, null);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * An aggregate without GROUP BY always yields exactly one row, so moveToFirst has a row to
	 * land on even when the table is empty.
	 */
	public int getLastSMS() {

		Cursor cursor = database.rawQuery("select max(sms_id) from sms_table",
				null);
		cursor.moveToFirst();
		int lindex = cursor.getInt(0);
		cursor.close();
		System.out.println(lindex);
		return lindex;
	}

	/**
	 * Same single-row max query as getLastSMS, run over category_table instead.
	 */
	public int getLastCategory() {

		Cursor cursor = database.rawQuery(
				"select max(cat_id) from category_table", null);
		cursor.moveToFirst();
		int lindex = cursor.getInt(0);
		cursor.close();
		System.out.println(lindex);
		return lindex;
	}

	/**
	 * fav_id is given the sms_id value, so deleteFavourite, which matches on fav_id, removes a
	 * favourite by its SMS id.
	 */
	public void addtoFavourites(String fav, int sms_id, int lang, int cat_id) {

		ContentValues values = new ContentValues();

		values.put("fav_lang", lang);
		values.put("fav_sms", fav);
		values.put("sms_id", sms_id);
		values.put("cat_id", cat_id);
		values.put("fav_id", sms_id);

		try {

			// insert returns -1 when the row cannot be written; both that result and a thrown
			// exception are shown to the user as an existing favourite.
			if (database.insert("fav_table", null, values) != -1) {
				Toast.makeText(context, "Added to Favourites", Toast.LENGTH_LONG).show();
			} else
				Toast.makeText(context, " Already added to Favourites", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(context, " Already added to Favourites", Toast.LENGTH_LONG).show();
		}

		System.out.println("Added to favourites !");

	}

	public SMS addtoSMS(int lang_id, String sms, int cat_id, int sms_id) {

		ContentValues values = new ContentValues();

		values.put("lang_id", lang_id);
		values.put("sms_id", sms_id);
		values.put("cat_id", cat_id);
		values.put("sms", sms);

		// The filter for the read-back uses the row ID that insert returns, not the sms_id
		// argument.
		long newid = database.insert("sms_table", null, values);

		Cursor cursor = database.query("sms_table", sms_cols, "sms_id="
				+ newid, null, null, null, null);
		cursor.moveToFirst();
		SMS newfav = cursorToSMS(cursor);
		cursor.close();

		System.out.println("Added to SMS !");
		return newfav;
	}

	/**
	 * For example, s = "eid" gives the pattern "%eid%", which matches SMS rows whose text contains
	 * it and also every SMS in a category whose name contains it.
	 */
	public List<SMS> getSearch(String s) {

		List<SMS> searchlist = new ArrayList<SMS>();
		// search text is bound as an argument, not concatenated into the SQL
		String pattern = "%" + s + "%";
		Cursor cursor = database.rawQuery(
				"select * from sms_table where sms like ? or cat_id in (select cat_id from category_table where category like ?)",
				new String[] { pattern, pattern });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			SMS quote = cursorToSMS(cursor);

			searchlist.add(quote);
			cursor.moveToNext();
		}
		cursor.close();

		return searchlist;

	}

	/**
	 * on_top and visible decide where a category is listed: getAllCategory takes visible=1 with
	 * on_top below 2, getHeaderCategory takes on_top equal to 2, and getTopCat takes on_top equal
	 * to 1.
	 */
	public void addtoCategory(int lang_id, String catname, int cat_id,
			int on_top, int visible) {

		ContentValues values = new ContentValues();

		values.put("lang_id", lang_id);
		values.put("cat_id", cat_id);
		values.put("category", catname);
		values.put("on_top", on_top);
		values.put("visible", visible);

		database.insert("category_table", null, values);

		System.out.println("Added to Category !");

	}

	public List<Favourites> getAllFavourites() {
		List<Favourites> favlist = new ArrayList<Favourites>();

		Cursor cursor = database
				.rawQuery(
						"select fav_lang,fav_id,fav_sms,sms_id,cat_id from fav_table",
						null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			Favourites fav = cursorToFavourites(cursor);

			favlist.add(fav);
			cursor.moveToNext();
		}
		cursor.close();
		return favlist;

	}

	/**
	 * on_top descending puts the 1 rows before the 0 rows, newest cat_id first within each group.
	 * For example, ids 5 (on_top 0), 3 (on_top 1) and 7 (on_top 0) come back as 3, 7, 5.
	 */
	public List<Category> getAllCategory(int lang_id) {
		List<Category> catlist = new ArrayList<Category>();

		Cursor cursor = database
				.rawQuery(
						"select * from category_table where lang_id="
								+ lang_id
								+ " and visible=1 and on_top < 2 order by on_top desc,cat_id desc",
						null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			Category cat = cursorToCategory(cursor);

			catlist.add(cat);
			cursor.moveToNext();
		}
		cursor.close();
		return catlist;

	}

	/**
	 * Every row here has on_top 2, so the effective order is cat_id descending.
	 */
	public List<Category> getHeaderCategory(int lang_id) {
		List<Category> catlist = new ArrayList<Category>();

		Cursor cursor = database
				.rawQuery(
						"select * from category_table where lang_id="
								+ lang_id
								+ " and on_top =2 and visible=1 order by on_top desc,cat_id desc",
						null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			Category cat = cursorToCategory(cursor);

			catlist.add(cat);
			cursor.moveToNext();
		}
		cursor.close();
		return catlist;

	}

	public List<SMS> getAllSms(int cat_id) {
		List<SMS> smslist = new ArrayList<SMS>();

		Cursor cursor = database.rawQuery("select * from sms_table where cat_id="
				+ cat_id + " order by sms_id desc", null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			SMS sms = cursorToSMS(cursor);

			smslist.add(sms);
			cursor.moveToNext();
		}
		cursor.close();
		return smslist;

	}

	/**
	 * Keeps only ids at or below sms_id. For example, category 4 holding ids 10, 8 and 3, with
	 * sms_id 8, gives 8 then 3.
	 */
	public List<SMS> getAllSms(int cat_id, int sms_id) {
		List<SMS> smslist = new ArrayList<SMS>();

		Cursor cursor = database.rawQuery("select * from sms_table where cat_id="
				+ cat_id + " and sms_id <= " + sms_id + " order by sms_id desc", null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			SMS sms = cursorToSMS(cursor);

			smslist.add(sms);
			cursor.moveToNext();
		}
		cursor.close();
		return smslist;

	}

	/**
	 * Unfiltered and unordered; rows come back in whatever order SQLite returns them.
	 */
	public List<SMS> getAllSms() {
		List<SMS> smslist = new ArrayList<SMS>();

		Cursor cursor = database.rawQuery("select * from sms_table", null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			SMS sms = cursorToSMS(cursor);

			smslist.add(sms);
			cursor.moveToNext();
		}
		cursor.close();
		return smslist;

	}

	/**
	 * If several rows share the cat_id, the name is taken from the first row returned.
	 */
	public String getCat(int cat_id) {
		System.out.println("Cat id in connection monitor " + cat_id);

		String catname;
		try {
			Cursor cursor = database.rawQuery(
					"select category from category_table where cat_id="
							+ cat_id, null);

			// With no matching row the name is "", as it is when the catch returns.
			catname = cursor.moveToFirst() ? cursor.getString(0) : "";
			cursor.close();
		} catch (Exception e) {
			catname = "";
		}
		return catname;
	}

	/**
	 * update returns the number of rows changed. i stays 0 when update throws, so 0 means either
	 * that no category has this id or that the update failed.
	 */
	public long updateOnTop(int cat_id, int on_top, int visible) {

		ContentValues values = new ContentValues();
		values.put("on_top", on_top);
		values.put("visible", visible);
		long i = 0;
		try {
			i = database.update("category_table", values, "cat_id=" + cat_id,
					null);

			System.out.println("Category " + cat_id + " updated");
		} catch (Exception e) {
			System.out.println("Cannot update category table");

		}
		return i;

	}

	/**
	 * Ignores lang_id and visible. On an exception the error is printed and the ids read so far
	 * are returned.
	 */
	public List<Integer> getTopCat() {

		List<Integer> catlist = new ArrayList<Integer>();
		try {
			String sql = "select cat_id from category_table where on_top=1";

			Cursor cursor = database.rawQuery(sql, null);

			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {

				int cat = cursor.getInt(0);
				catlist.add(cat);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return catlist;

	}

	/**
	 * Columns are found by name, so this works both for select * cursors and for the sms_cols
	 * projection.
	 */
	private SMS cursorToSMS(Cursor cursor) {
		SMS sms = new SMS();

		sms.setSms_id(cursor.getInt(cursor.getColumnIndex("sms_id")));
		sms.setCat_id(cursor.getInt(cursor.getColumnIndex("cat_id")));
		sms.setLang_id(cursor.getInt(cursor.getColumnIndex("lang_id")));
		sms.setSms(cursor.getString(cursor.getColumnIndex("sms")));

		return sms;

	}

	private Category cursorToCategory(Cursor cursor) {
		Category cat = new Category();

		cat.setCat_id(cursor.getInt(cursor.getColumnIndex("cat_id")));
		cat.setCategory(cursor.getString(cursor.getColumnIndex("category")));
		cat.setLang_id(cursor.getInt(cursor.getColumnIndex("lang_id")));
		cat.setOn_top(cursor.getInt(cursor.getColumnIndex("on_top")));
		cat.setVisible(cursor.getInt(cursor.getColumnIndex("visible")));

		return cat;

	}

	/**
	 * The fav_sms text is stored through setFav_joke.
	 */
	private Favourites cursorToFavourites(Cursor cursor) {
		Favourites fav = new Favourites();
		fav.setLang(cursor.getInt(cursor.getColumnIndex("fav_lang")));
		fav.setFav_id(cursor.getInt(cursor.getColumnIndex("fav_id")));
		fav.setFav_joke(cursor.getString(cursor.getColumnIndex("fav_sms")));
		fav.setSms_id(cursor.getInt(cursor.getColumnIndex("sms_id")));
		fav.setCat_id(cursor.getInt(cursor.getColumnIndex("cat_id")));

		return fav;

	}

	/**
	 * Returns true whatever the delete removes, including no rows.
	 */
	public boolean deleteFavourite(Integer index) {

		database.delete("fav_table", "fav_id=" + index, null);
		return true;
	}

	/**
	 * The same pair of deletes as checkCategory, but exceptions reach the caller here.
	 */
	public boolean deleteCategory(Integer index) {

		database.delete("category_table", "cat_id=" + index, null);
		database.delete("sms_table", "cat_id=" + index, null);

		return true;
	}

	/**
	 * Rewrites the name, on_top and visible; lang_id is left unchanged.
	 */
	public boolean updateCategory(int cat_id, String cat_name, int on_top,
			int visible) {

		ContentValues values = new ContentValues();
		values.put("category", cat_name);
		values.put("on_top", on_top);
		values.put("visible", visible);

		database.update("category_table", values, "cat_id=" + cat_id, null);
		return true;

	}

	/**
	 * Same delete as checkSMS, except that an exception reaches the caller.
	 */
	public boolean deleteSMS(int sms_id) {

		database.delete("sms_table", "sms_id=" + sms_id, null);
		return true;
	}

}
