package com.calvidor.blue.shirt.photo.suit.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Sizes for decoding pictures within a bound, and the file path behind a picked uri.
 */
public class ImageUtils {

    /**
     * The largest power-of-two inSampleSize whose decoded image still has its longer side at
     * least max; 1 when the image is no larger than max. For example, 4000x3000 with max 1280
     * gives 2 (2000x1500).
     */
    public static int getClosestResampleSize(int width, int height, int max) {
        int longer = Math.max(width, height);
        int sample = 1;
        // A max of 0 or less ends the loop at once and gives 1. Integer division rounds down: 2559
        // with max 1280 gives 2559 / 2 = 1279, below max, so the result stays 1.
        while (max > 0 && longer / (sample * 2) >= max) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Options whose outWidth and outHeight are the given size scaled so that the longer side is
     * max, keeping the aspect ratio.
     */
    public static BitmapFactory.Options getResampling(int width, int height, int max) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Scale may exceed 1, so a small size is enlarged: 640x480 with max 1280 gives 1280x960.
        float scale = (float) max / Math.max(width, height);
        // A very thin image can round a side to 0, so each side is kept at least 1: 3000x10 with
        // max 100 gives 100x1, since 0.33 rounds to 0.
        options.outWidth = Math.max(1, Math.round(width * scale));
        options.outHeight = Math.max(1, Math.round(height * scale));
        return options;
    }

    /**
     * The path of a file: uri, or the MediaStore DATA column of a content: uri; null when the uri
     * has no file path.
     */
    public static String getRealPathFromURI(Uri uri, Context context) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            // A provider that returns no cursor and an empty result both mean the uri has no path.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // A provider without the DATA column gives -1 here.
            return column < 0 ? null : cursor.getString(column);
        } catch (RuntimeException e) {
            // A provider that refuses the query (e.g. a document without a file) has no path.
            return null;
        } finally {
            // This runs on every return and after the caught exception, so the cursor is closed on
            // each path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
