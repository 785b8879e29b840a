package com.calvidor.blue.shirt.photo.suit.utils;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads the rotation that turns a photo upright from its EXIF orientation tag.
 */
public class ExifUtils {

    /**
     * Returns 90, 180 or 270 for the rotated orientations and 0 otherwise, also when the path is
     * null or the file cannot be read.
     */
    public static int getExifRotation(String path) {
        if (path == null) {
            return 0;
        }
        try {
            // An untagged file reads as ORIENTATION_NORMAL and so gives 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed orientations land here as well, so only a pure rotation
                // is ever reported and a mirror is never undone.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
