/*
 * Wraps a SQLite database obtained from SQLHelperImages and exposes reads and writes over the
 * image, category, recommand, favourite and ecards tables. A caller constructs it with a Context,
 * calls openDatabse to set the shared database field, runs queries, then calls closeDatabse. Every
 * query method dereferences database, so calling one before openDatabse throws a
 * NullPointerException. List queries build SQL by concatenating int arguments, walk the cursor
 * from the first row until past the last, map each row through a private mapper and close the
 * cursor before returning.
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

public class ConnectionMonitorImages{

	/**
	 * Supplies the connection; closeDatabse closes through this helper rather than through
	 * database.
	 */
	SQLHelperImages dbhelper;

	/**
	 * Used only to show Toast messages from addFav and deteleFav.
	 */
	Context context;
	/**
	 * Null until openDatabse runs; every query, insert, update and delete goes through it.
	 */
	SQLiteDatabase database;

    private String[] img_cols = { "cat_id", "cat_name", "img_path", "priority", "img_id",};

	
	public ConnectionMonitorImages(Context context) {
		dbhelper = new SQLHelperImages(context);
		this.context = context;
	}

    public void openDatabse() throws SQLException {
        database = dbhelper.getWritableDatabase();
    }

    public void closeDatabse() throws SQLException {
        dbhelper.close();
    }

    /**
     * Returns every image row of one category, newest first by img_id; an unknown category yields
     * an empty list.
     */
    public ArrayList<OnlineImages> getImages(int category_id) {
        ArrayList<OnlineImages> list = new ArrayList<OnlineImages>();
        String query = "select * from image where cat_id=" + category_id + " order by img_id desc";
        Cursor cursor = database.rawQuery(query, null);
        // On an empty result moveToFirst leaves the cursor past the last row, so isAfterLast is
        // true at once and the loop never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            OnlineImages image = cursorImages(cursor);
            list.add(image);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Like the one-argument form but skips images newer than lastDownloaded; with ids 5, 7 and 9
     * and lastDownloaded 7 it returns 7 then 5.
     */
    public ArrayList<OnlineImages> getImages(int category_id, int lastDownloaded) {
        ArrayList<OnlineImages> list = new ArrayList<OnlineImages>();
        String query = "select * from image where cat_id=" + category_id + " and img_id <=" + lastDownloaded + " order by img_id desc";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            OnlineImages image = cursorImages(cursor);
            list.add(image);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Keeps only rows with priority above zero, ordered by ascending cat_id and, within a
     * category, highest priority first.
     */
    public ArrayList<OnlineImages> getAllImages() {
        ArrayList<OnlineImages> list = new ArrayList<OnlineImages>();

        String query = "select * from images where priority >0 order by cat_id,priority desc";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            OnlineImages image = cursorImages(cursor);
            list.add(image);
            cursor.moveToNext();
        }
        cursor.close();
        return list;

    }

    /**
     * Inserts a new image with download and rating both starting at 0; the value insert returns is
     * ignored here.
     */
    public void addImage(int image_id, int category_id, String preview_path, String image_path, String uni_path, int server_id, int language) {
        ContentValues values = new ContentValues();
        values.put("img_id", image_id);
        values.put("cat_id", category_id);
        values.put("pre_path", preview_path);
        values.put("img_path", image_path);
        values.put("uni_path", uni_path);
        values.put("server_id", server_id);
        values.put("download", 0);
        values.put("rating", 0);
        values.put("lang_id", language);
        database.insert("image", null, values);
    }

    /**
     * imgon_top is not set here; updateOnTop sets it later together with visibility, image and
     * type.
     */
    public void addCategory(int category_id, String category_name, int lang_id, int visible, String cat_img, int cat_type) {
        ContentValues values = new ContentValues();
        values.put("cat_id", category_id);
        values.put("cat_name", category_name);
        values.put("lang_id", lang_id);
        values.put("cat_img",cat_img);
        values.put("visible",visible);
        values.put("cat_type",cat_type);
        database.insert("category", null, values);
    }

    /**
     * The aggregate without GROUP BY always yields exactly one row, so moveToFirst succeeds even
     * when category is empty.
     */
    public int getLastCat() {
        int catId;
        String sql = "select max(cat_id) from category";
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        catId = cursor.getInt(0);
        cursor.close();
        return catId;
    }

    /**
     * Returns the largest img_id through the same single-row aggregate as getLastCat.
     */
    public int getLastImage() {
        int imageId;
        String sql = "select max(img_id) from image";
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        imageId = cursor.getInt(0);
        cursor.close();
        return imageId;
    }


    /**
     * Any exception from the query or the read, such as a missing table, makes this return 0
     * instead of propagating.
     */
    public int getCount() {
        int count = 0;
        String sql = "select count(img_id) from image";
        try {
            Cursor cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }

    /**
     * Lists visible categories of one language and type, flagged imgon_top rows first, then newest
     * cat_id; rows (on_top 1, id 3), (0, 8), (0, 5) come back as 3, 8, 5.
     */
    public ArrayList<CategoryImages> getCategory(int lang_id, int cat_type) {
        ArrayList<CategoryImages> catlist = new ArrayList<CategoryImages>();
        String query = "select * from category where lang_id=" + lang_id + " and cat_type=" + cat_type + " and visible=1 order by imgon_top desc ,cat_id desc";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CategoryImages cat = cursorCategory(cursor);
            catlist.add(cat);
            cursor.moveToNext();
        }
        cursor.close();
        return catlist;
    }


    /**
     * Requires an existing cat_id: with no match the cursor has no first row and getString throws
     * rather than returning null.
     */
    public String getCategoryName(int cat_id) {
        String category;
        String cmd = "select cat_name from category where cat_id"
                + "=" + cat_id;
        Cursor cursor = database.rawQuery(cmd, null);
        cursor.moveToFirst();
        category = cursor.getString(0);
        cursor.close();

        return category;
    }

    /**
     * Collects only pre_path for each image of a category, newest first, without building
     * OnlineImages objects.
     */
    public ArrayList<String> getCatPreview(int category) {
        ArrayList<String> list = new ArrayList<String>();
        String query = "select pre_path from image where cat_id=" + category + " order by img_id desc";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String pre = cursor.getString(0);
            list.add(pre);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Returns at most three preview paths, those of the language's highest img_id values.
     */
    public ArrayList<String> getPreview(int language) {
        ArrayList<String> list = new ArrayList<String>();
        String query = "select pre_path from image where lang_id=" + language + " order by img_id desc limit 3";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String img = cursor.getString(0);
            list.add(img);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Same ordering as getImages but filtered by lang_id instead of cat_id, returning full rows.
     */
    public List<OnlineImages> langPreview(int lang) {
        List<OnlineImages> list = new ArrayList<OnlineImages>();
        String query = "select * from image where lang_id=" + lang + " order by img_id desc";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            OnlineImages images = cursorImages(cursor);
            list.add(images);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Returns up to three newest rows of a category; advancing before add is harmless because the
     * row is already copied into image.
     */
    public ArrayList<OnlineImages> getCatImages(int cat_id) {
        ArrayList<OnlineImages> list = new ArrayList<OnlineImages>();
        String query = "select * from image where cat_id=" + cat_id + " order by img_id desc limit 3";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            OnlineImages image = cursorImages(cursor);
            cursor.moveToNext();
            list.add(image);
        }

        cursor.close();
        return list;
    }

    /**
     * Stores one recommended image; any exception is printed and dropped so the caller keeps
     * going.
     */
    public void addReccommendImages(int index, int server_id, String pre, String img, String uni) {
        try {
            ContentValues values = new ContentValues();
            values.put("img_id", index);
            values.put("server_id", server_id);
            values.put("img_path", img);
            values.put("pre_path", pre);
            values.put("uni_path", uni);
            database.insert("recommand", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rows are mapped with cursorReccommendImage, which fills only the five columns stored by
     * addReccommendImages.
     */
    public ArrayList<OnlineImages> getReccommend() {
        ArrayList<OnlineImages> list = new ArrayList<OnlineImages>();
        String query = "select * from recommand order by img_id desc";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            OnlineImages image = cursorReccommendImage(cursor);
            list.add(image);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Reads only pre_path from recommand, in the same img_id order as getReccommend.
     */
    public List<String> getReccPreview() {
        List<String> list = new ArrayList<String>();
        String query = "select pre_path from recommand order by img_id desc";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String img = cursor.getString(0);
            list.add(img);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }


    /**
     * Returns 0 when the count query throws, as getCount does for image.
     */
    public int getReccomendedCount() {

        int count = 0;
        String sql = "select count(img_id) from recommand";
        try {
            Cursor cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            count = 0;
        }

        return count;
    }

    /**
     * Deletes all recommended rows and returns how many were removed.
     */
    public int clearReccommend() {
        int count = database.delete("recommand", null, null);

        return count;
    }


    /**
     * Returns the row id from insert, or 0 if an exception reaches the catch, in which case a
     * short toast is shown.
     */
    public long addFav(int server_id, int index, String pre, String img, String uni) {
        ContentValues values = new ContentValues();
        long rowId = 0;
        values.put("server_id", server_id);
        values.put("img_id", index);
        values.put("pre_path", pre);
        values.put("img_path", img);
        values.put("uni_path", uni);
        try {
            rowId = database.insert("favourite", null, values);

        } catch (Exception e) {
            Toast.makeText(context, "Already in favourite", Toast.LENGTH_SHORT).show();
        }
        return rowId;
    }

    /**
     * Favourites are ordered by server_id descending, whereas image lists order by img_id.
     */
    public ArrayList<OnlineImages> getFav() {
        ArrayList<OnlineImages> list = new ArrayList<OnlineImages>();
        String query = "select * from favourite order by server_id desc";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            OnlineImages image = cursorFav(cursor);
            list.add(image);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }


    /**
     * Keeps favourites whose server_id is at least the argument; with 10 it returns 12 and 10 but
     * not 9.
     */
    public ArrayList<OnlineImages> getFav(int server_id) {
        ArrayList<OnlineImages> list = new ArrayList<OnlineImages>();
        String query = "select * from favourite where server_id >= " + server_id + " order by server_id desc";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            OnlineImages image = cursorFav(cursor);
            list.add(image);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Removes every favourite with that server_id and shows the toast even when nothing matched.
     */
    public void deteleFav(int server_id) {
        database.delete("favourite", "server_id=" + server_id, null);
        Toast.makeText(context, "Deleted Successfully", Toast.LENGTH_LONG).show();
    }


    /**
     * Rewrites the flags of one category; an unknown id updates no rows without error, and
     * exceptions are printed and swallowed.
     */
    public void updateOnTop(int category_id,int on_top,int visible,String category_image,int cat_type)
    {
        try {
            ContentValues values= new ContentValues();
            values.put("imgon_top",on_top);
            values.put("visible",visible);
            values.put("cat_img",category_image);
            values.put("cat_type",cat_type);
            database.update("category",values,"cat_id="+category_id,null);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Inserts one ecard row keyed by e_id under a category.
     */
    public void addECard(int e_id,int cat_id,String gif_link,String vid_link)
    {
        ContentValues values = new ContentValues();
        values.put("e_id",e_id);
        values.put("cat_id",cat_id);
        values.put("gif_link",gif_link);
        values.put("vid_link",vid_link);
        database.insert("ecards",null,values);
    }

    /**
     * The getCount check skips the loop for empty results; cards come back newest first by e_id.
     */
    public List<Ecard> getECards(int cat_id) {

        List<Ecard> ecardList = new ArrayList<Ecard>();

        String sql = "select * from ecards where cat_id="+cat_id+" order by e_id desc";

        Cursor cursor = database.rawQuery(sql, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Ecard ecard = cursorToECard(cursor);
                ecardList.add(ecard);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return ecardList;
    }

    /**
     * Returns the category's ecards with e_id at or below the given one, newest first, mirroring
     * the two-argument getImages.
     */
    public List<Ecard> getECatPreview(int cat_id,int e_id) {
        List<Ecard> list = new ArrayList<Ecard>();
        String sql = "select * from ecards where cat_id="+cat_id+" and e_id <="+e_id+" order by e_id desc";
        try {
            Cursor cursor = database.rawQuery(sql, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Ecard ecard = cursorToECard(cursor);
                    list.add(ecard);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            // errors yield whatever was read so far
        }
        return list;
    }

    /**
     * Looks up columns by name, so the column order of select * does not matter.
     */
    private Ecard cursorToECard(Cursor cursor) {


        Ecard ecard = new Ecard();

        ecard.setEcard_id(cursor.getInt(cursor.getColumnIndex("e_id")));
        ecard.setCat_id(cursor.getInt(cursor.getColumnIndex("cat_id")));

        ecard.setEcard_gif(cursor.getString(cursor.getColumnIndex("gif_link")));
        ecard.setEcard_vid(cursor.getString(cursor.getColumnIndex("vid_link")));

        return ecard;
    }

    /**
     * Returns the largest e_id through a single-row aggregate, like getLastImage.
     */
    public int getLastECard() {
        int ecardId;
        String sql = "select max(e_id) from ecards";
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        ecardId = cursor.getInt(0);
        cursor.close();
        return ecardId;
    }




    /**
     * img_id uses getColumnIndexOrThrow so a result lacking it fails with an exception naming the
     * column; the others use getColumnIndex.
     */
    private OnlineImages cursorImages(Cursor cursor) {
        OnlineImages image = new OnlineImages();
        image.setImg_id(cursor.getInt(cursor.getColumnIndexOrThrow("img_id")));
        image.setCat_id(cursor.getInt(cursor.getColumnIndex("cat_id")));
        image.setImage(cursor.getString(cursor.getColumnIndex("img_path")));
        image.setDownload(cursor.getInt(cursor.getColumnIndex("download")));
        image.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
        image.setPreview(cursor.getString(cursor.getColumnIndex("pre_path")));
        image.setUni_image(cursor.getString(cursor.getColumnIndex("uni_path")));
        image.setLang_id(cursor.getInt(cursor.getColumnIndex("lang_id")));
        image.setServer_id(cursor.getInt(cursor.getColumnIndex("server_id")));
        return image;
    }

    /**
     * Maps the columns read by getCategory; imgon_top is used only for ordering and is not copied.
     */
    private CategoryImages cursorCategory(Cursor cursor) {
        CategoryImages category = new CategoryImages();
        category.setCat_id(cursor.getInt(cursor.getColumnIndex("cat_id")));
        category.setCat_name(cursor.getString(cursor.getColumnIndex("cat_name")));
        category.setLang_id(cursor.getInt(cursor.getColumnIndex("lang_id")));
        category.setCat_img(cursor.getString(cursor.getColumnIndex("cat_img")));
        category.setVisible(cursor.getInt(cursor.getColumnIndex("visible")));
        category.setCat_type(cursor.getInt(cursor.getColumnIndexOrThrow("cat_type")));
        return category;
    }

    /**
     * recommand rows carry no category, language, download or rating, so only these five fields
     * are set.
     */
    private OnlineImages cursorReccommendImage(Cursor cursor) {
        OnlineImages images = new OnlineImages();
        images.setImg_id(cursor.getInt(cursor.getColumnIndex("img_id")));
        images.setServer_id(cursor.getInt(cursor.getColumnIndex("server_id")));
        images.setPreview(cursor.getString(cursor.getColumnIndex("pre_path")));
        images.setImage(cursor.getString(cursor.getColumnIndex("img_path")));
        images.setUni_image(cursor.getString(cursor.getColumnIndex("uni_path")));
        return images;
    }

    /**
     * favourite rows store the same five columns as recommand, so this maps identically to
     * cursorReccommendImage.
     */
    private OnlineImages cursorFav(Cursor cursor) {
        OnlineImages img = new OnlineImages();
        img.setImg_id(cursor.getInt(cursor.getColumnIndex("img_id")));
        img.setServer_id(cursor.getInt(cursor.getColumnIndex("server_id")));
        img.setPreview(cursor.getString(cursor.getColumnIndex("pre_path")));
        img.setImage(cursor.getString(cursor.getColumnIndex("img_path")));
        img.setUni_image(cursor.getString(cursor.getColumnIndex("uni_path")));
        return img;
    }

}
