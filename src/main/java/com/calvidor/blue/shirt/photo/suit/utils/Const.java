/*
 * Holds process-wide static state that any class can read or write directly: flags, shared
 * bitmaps, text styling defaults, and the string keys used for preferences and intent extras.
 */
package com.calvidor.blue.shirt.photo.suit.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

public class Const {

    public static boolean SHOW_OPEN_ADS;

    public static boolean isSplashScreen;

    public static String ALLSUIT_FACE = "allsuit face";

    /**
     * Preference and intent extra keys; changing a string makes values saved under the old key
     * unreadable.
     */
    public static final String PREFERENCE_RATE = "appRate";
    public static final String SHOW_ADS = "isShowAds";
    public static final String IS_FROM_SETTINGS = "isFromSetting";
    public static final String PREFERENCE_REPORT_BUG_ID = "reportBugId";

    public static final String PREFERENCE_AGREE_POLICY = "agreePolicy";

    /**
     * Starts true, while the other boolean flags here default to false until something sets them.
     */
    public static boolean stop = true;
    public static boolean mBmppress;
    public static boolean mBoolrise;
    public static Bitmap mBitmap;
    public static Bitmap mBitmap2;
    public static Bitmap mbmp1;
    public static Bitmap mBmperaseview;

    public static boolean viewstop = true;

    public static Bitmap erase_bmp_view;

    public static String mBmp2;

    public static int HEIGHT;

    public static Typeface tface;

    public static int r;

    /**
     * Starting text size and colour, kept until another class overwrites them.
     */
    public static float tsize = 24;

    public static int tcolor = Color.BLACK;

    protected static Bitmap frame;

    public static Bitmap cropimg;

    public static Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Same effect as setBitmap; the bitmap stays referenced by the static field until it is
     * replaced or set to null.
     */
    public static void insertBitmap(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public static void setBitmap(Bitmap mBitmap) {
        Const.mBitmap = mBitmap;
    }
}
