/*
 * Holds application-wide constants plus mutable static lists and values shared by every class that
 * reads or reassigns them at runtime.
 */
package com.pelrovo.sms_mazaa;

import java.util.ArrayList;

/**
 * Various configuration data
 */
public final class Constants {

    public static class Config {
        public static final boolean DEVELOPER_MODE = false;
    }


    public static class Extra {
        public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
        public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
    }


    /**
     * static final, so a compile-time constant, unlike the non-final names below.
     */
    public static final int DATABASE_VERSION = 4;
    /**
     * Database names and path are non-final statics, so any code may reassign them.
     */
    public static String SMSDB = "sms.db";
    public static String IMAGEDB = "images.db";
    public static String DATABASE_PATH = "/data/data/com.pelrovo.sms_mazaa/databases";

    /**
     * Shared mutable lists; every class sees the same instances, so changes made anywhere are
     * visible everywhere.
     */
    public static ArrayList<OnlineImages> list = new ArrayList<>();
    public static ArrayList<CategoryImages> cat_list = new ArrayList<>();
    public static ArrayList<String> delList =new ArrayList<>();
    public static ArrayList<Favourites> fav_list = new ArrayList<>();
    /**
     * Plain mutable static int starting at 312.
     */
    public static int lastid = 312;

}
