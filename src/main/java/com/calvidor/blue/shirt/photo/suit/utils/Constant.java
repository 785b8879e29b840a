/*
 * Supplies the app's static picture catalogues and file helpers: each list getter clears and
 * refills one shared static list of drawable ids or menu entries and returns that same instance,
 * so every caller of a getter holds one object that the next call rebuilds. getBitmapFromUri turns
 * a content URI into a bitmap no larger than the requested box and turned upright using EXIF data.
 * The save methods write a bitmap as a PNG either to a fixed private file, whose path goes into
 * tempImagePath, or to a new timestamped file in the public Pictures folder. The remaining helpers
 * convert dp to pixels and check the runtime permissions the app needs.
 */
package com.calvidor.blue.shirt.photo.suit.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.calvidor.blue.shirt.photo.suit.R;
import com.calvidor.blue.shirt.photo.suit.model.MenuModel;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Constant {
    /**
     * Set only by saveToInternalStorage to the full path of the private image file, so other
     * screens can read the image back, for example through loadImageFromStorage.
     */
    public static String tempImagePath = "";
    public static boolean stop = true;
    public static boolean viewstop = true;

    public static ArrayList<MenuModel> MainBottomMenuList = new ArrayList<>();
    public static ArrayList<MenuModel> EditBottomMenuList = new ArrayList<>();

    public static ArrayList<Integer> maneSuiteList = new ArrayList<>();
    public static ArrayList<Integer> backgroundList = new ArrayList<>();
    public static ArrayList<Integer> capsList = new ArrayList<>();
    public static ArrayList<Integer> hairsList = new ArrayList<>();
    public static ArrayList<Integer> beardsList = new ArrayList<>();
    public static ArrayList<Integer> mochsList = new ArrayList<>();
    public static ArrayList<Integer> glassList = new ArrayList<>();

    /**
     * Always yields six entries that share one icon and an empty title; the list is cleared first,
     * so repeated calls never add duplicates.
     */
    public static ArrayList<MenuModel> getMainBottomMenuList() {
        MainBottomMenuList.clear();
        MainBottomMenuList.add(new MenuModel(R.drawable.ic_launcher_round, "", false));
        MainBottomMenuList.add(new MenuModel(R.drawable.ic_launcher_round, "", false));
        MainBottomMenuList.add(new MenuModel(R.drawable.ic_launcher_round, "", false));
        MainBottomMenuList.add(new MenuModel(R.drawable.ic_launcher_round, "", false));
        MainBottomMenuList.add(new MenuModel(R.drawable.ic_launcher_round, "", false));
        MainBottomMenuList.add(new MenuModel(R.drawable.ic_launcher_round, "", false));
        return MainBottomMenuList;
    }

    /**
     * Builds the six editor tabs in a fixed order (background, hair, beards, mustache, sunglass,
     * caps) with localized titles from the given context, so a selected position maps to a tab by
     * index.
     */
    public static ArrayList<MenuModel> getEditBottomMenuList(Context context) {
        EditBottomMenuList.clear();
        EditBottomMenuList.add(new MenuModel(R.drawable.icm_background, context.getString(R.string.title_background), false));
        EditBottomMenuList.add(new MenuModel(R.drawable.icm_hair, context.getString(R.string.title_hair), false));
        EditBottomMenuList.add(new MenuModel(R.drawable.icm_beards, context.getString(R.string.title_beards), false));
        EditBottomMenuList.add(new MenuModel(R.drawable.icm_mustache, context.getString(R.string.title_mustache), false));
        EditBottomMenuList.add(new MenuModel(R.drawable.icm_glasses, context.getString(R.string.title_sunglass), false));
        EditBottomMenuList.add(new MenuModel(R.drawable.icm_caps, context.getString(R.string.title_caps), false));
        return EditBottomMenuList;
    }

    /**
     * The 26 suit drawables are added in numeric order, so list index i holds photo_suit(i+1);
     * like every getter here, it clears before adding and returns the shared static list.
     */
    public static ArrayList<Integer> getManeSuitsList() {
        maneSuiteList.clear();
        maneSuiteList.add(R.drawable.photo_suit1);
        maneSuiteList.add(R.drawable.photo_suit2);
        maneSuiteList.add(R.drawable.photo_suit3);
        maneSuiteList.add(R.drawable.photo_suit4);
        maneSuiteList.add(R.drawable.photo_suit5);
        maneSuiteList.add(R.drawable.photo_suit6);
        maneSuiteList.add(R.drawable.photo_suit7);
        maneSuiteList.add(R.drawable.photo_suit8);
        maneSuiteList.add(R.drawable.photo_suit9);
        maneSuiteList.add(R.drawable.photo_suit10);
        maneSuiteList.add(R.drawable.photo_suit11);
        maneSuiteList.add(R.drawable.photo_suit12);
        maneSuiteList.add(R.drawable.photo_suit13);
        maneSuiteList.add(R.drawable.photo_suit14);
        maneSuiteList.add(R.drawable.photo_suit15);
        maneSuiteList.add(R.drawable.photo_suit16);
        maneSuiteList.add(R.drawable.photo_suit17);
        maneSuiteList.add(R.drawable.photo_suit18);
        maneSuiteList.add(R.drawable.photo_suit19);
        maneSuiteList.add(R.drawable.photo_suit20);
        maneSuiteList.add(R.drawable.photo_suit21);
        maneSuiteList.add(R.drawable.photo_suit22);
        maneSuiteList.add(R.drawable.photo_suit23);
        maneSuiteList.add(R.drawable.photo_suit24);
        maneSuiteList.add(R.drawable.photo_suit25);
        maneSuiteList.add(R.drawable.photo_suit26);
        return maneSuiteList;
    }

    /**
     * 12 background drawables in numeric order; index 0 is bg_1.
     */
    public static ArrayList<Integer> getBackgroundList() {
        backgroundList.clear();
        backgroundList.add(R.drawable.bg_1);
        backgroundList.add(R.drawable.bg_2);
        backgroundList.add(R.drawable.bg_3);
        backgroundList.add(R.drawable.bg_4);
        backgroundList.add(R.drawable.bg_5);
        backgroundList.add(R.drawable.bg_6);
        backgroundList.add(R.drawable.bg_7);
        backgroundList.add(R.drawable.bg_8);
        backgroundList.add(R.drawable.bg_9);
        backgroundList.add(R.drawable.bg_10);
        backgroundList.add(R.drawable.bg_11);
        backgroundList.add(R.drawable.bg_12);
        return backgroundList;
    }

    /**
     * 11 cap drawables in numeric order.
     */
    public static ArrayList<Integer> getCapsList() {
        capsList.clear();
        capsList.add(R.drawable.cap1);
        capsList.add(R.drawable.cap2);
        capsList.add(R.drawable.cap3);
        capsList.add(R.drawable.cap4);
        capsList.add(R.drawable.cap5);
        capsList.add(R.drawable.cap6);
        capsList.add(R.drawable.cap7);
        capsList.add(R.drawable.cap8);
        capsList.add(R.drawable.cap9);
        capsList.add(R.drawable.cap10);
        capsList.add(R.drawable.cap11);
        return capsList;
    }

    /**
     * 16 hair drawables in numeric order.
     */
    public static ArrayList<Integer> getHairsList() {
        hairsList.clear();
        hairsList.add(R.drawable.hair1);
        hairsList.add(R.drawable.hair2);
        hairsList.add(R.drawable.hair3);
        hairsList.add(R.drawable.hair4);
        hairsList.add(R.drawable.hair5);
        hairsList.add(R.drawable.hair6);
        hairsList.add(R.drawable.hair7);
        hairsList.add(R.drawable.hair8);
        hairsList.add(R.drawable.hair9);
        hairsList.add(R.drawable.hair10);
        hairsList.add(R.drawable.hair11);
        hairsList.add(R.drawable.hair12);
        hairsList.add(R.drawable.hair13);
        hairsList.add(R.drawable.hair14);
        hairsList.add(R.drawable.hair15);
        hairsList.add(R.drawable.hair16);
        return hairsList;
    }

    /**
     * 10 beard drawables in numeric order.
     */
    public static ArrayList<Integer> getBeardsList() {
        beardsList.clear();
        beardsList.add(R.drawable.beard_1);
        beardsList.add(R.drawable.beard_2);
        beardsList.add(R.drawable.beard_3);
        beardsList.add(R.drawable.beard_4);
        beardsList.add(R.drawable.beard_5);
        beardsList.add(R.drawable.beard_6);
        beardsList.add(R.drawable.beard_7);
        beardsList.add(R.drawable.beard_8);
        beardsList.add(R.drawable.beard_9);
        beardsList.add(R.drawable.beard_10);
        return beardsList;
    }

    /**
     * 10 drawables named moch_1 to moch_10, in numeric order.
     */
    public static ArrayList<Integer> getMochsList() {
        mochsList.clear();
        mochsList.add(R.drawable.moch_1);
        mochsList.add(R.drawable.moch_2);
        mochsList.add(R.drawable.moch_3);
        mochsList.add(R.drawable.moch_4);
        mochsList.add(R.drawable.moch_5);
        mochsList.add(R.drawable.moch_6);
        mochsList.add(R.drawable.moch_7);
        mochsList.add(R.drawable.moch_8);
        mochsList.add(R.drawable.moch_9);
        mochsList.add(R.drawable.moch_10);
        return mochsList;
    }

    /**
     * 8 glasses drawables in numeric order.
     */
    public static ArrayList<Integer> getGlassList() {
        glassList.clear();
        glassList.add(R.drawable.glass_1);
        glassList.add(R.drawable.glass_2);
        glassList.add(R.drawable.glass_3);
        glassList.add(R.drawable.glass_4);
        glassList.add(R.drawable.glass_5);
        glassList.add(R.drawable.glass_6);
        glassList.add(R.drawable.glass_7);
        glassList.add(R.drawable.glass_8);
        return glassList;
    }

    /**
     * Returns null if decoding runs out of memory, because that error is caught; IOException from
     * opening the descriptor is passed on to the caller. The larger of the two desired sizes
     * serves as one square limit, so the result keeps its aspect ratio and fits that limit on both
     * sides.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri selectedFileUri, float desiredWidth, float desiredHeight) throws IOException {
        Bitmap image = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {

            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(selectedFileUri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // For example, a 1080 by 1920 request gives a limit of 1920 for both width and height.
            int resampling_size = (int) (desiredWidth <= desiredHeight ? desiredHeight : desiredWidth);
            // The first decode reads only the stored width and height into options, so the sample
            // size can be chosen without loading the pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

            BitmapFactory.Options resampleOptions = new BitmapFactory.Options();
            // inSampleSize drops whole rows and columns while decoding and can only shrink by
            // whole factors, so the result may still exceed the limit; the matrix below trims the
            // rest.
            resampleOptions.inSampleSize = ImageUtils.getClosestResampleSize(options.outWidth, options.outHeight, resampling_size);
            Bitmap resample = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, resampleOptions);
            Matrix resampleMatrix = new Matrix();
            // Scaling happens only when either side is over the limit; smaller images keep their
            // size.
            if (resample.getWidth() > resampling_size || resample.getHeight() > resampling_size) {
                options = ImageUtils.getResampling(resample.getWidth(), resample.getHeight(), resampling_size);
                // Each factor is the target size divided by the current size; for example, a
                // target width of 1920 against a decoded width of 2400 gives 0.8.
                float scaleWidth = ((float) options.outWidth) / resample.getWidth();
                float scaleHeight = ((float) options.outHeight) / resample.getHeight();
                resampleMatrix.postScale(scaleWidth, scaleHeight);
            }
            String picturePath = ImageUtils.getRealPathFromURI(selectedFileUri, context);
            // Rotation is added after scaling, so createBitmap applies the scale first and then
            // turns the image by the EXIF angle; a value of 0 means no turn.
            if (new Integer(Build.VERSION.SDK).intValue() > 4) {
                int orientationDegree = ExifUtils.getExifRotation(picturePath);
                if (orientationDegree != 0) {
                    resampleMatrix.postRotate(orientationDegree);
                }
            }
            // Scaling and rotation are applied in one pass with filtering, which makes a new
            // bitmap instead of changing resample in place.
            image = Bitmap.createBitmap(resample, 0, 0, resample.getWidth(), resample.getHeight(), resampleMatrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // The descriptor is closed on success and when an error is thrown.
            if (parcelFileDescriptor != null) {
                parcelFileDescriptor.close();
            }
        }
        return image;
    }

    /**
     * Writes to one fixed file name in the app's private files folder, so every call replaces the
     * previous image. The return value is the folder path, not the file path; the file path is
     * stored in tempImagePath.
     */
    public String saveToInternalStorage(Context context, Bitmap bitmapImage) {
        File directory = context.getFilesDir();
        directory.mkdirs();
        File myPath = new File(directory, "profile.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myPath);
            // Quality 100 still applies to the call, although PNG output is lossless.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Log.e("TAG", "saveToInternalStorage: " + myPath.getAbsolutePath());
        // This runs after the finally block, so tempImagePath is updated even when the write
        // threw.
        tempImagePath = myPath.getAbsolutePath();
        return directory.getAbsolutePath();
    }

    /**
     * An instance method like the save helpers, so it needs a Constant object; it returns null
     * when the file cannot be opened.
     */
    public Bitmap loadImageFromStorage(String path) {
        Bitmap bitmap = null;
        try {
            File f = new File(path);
            // The stream is closed after decoding. If decoding fails, the result is null.
            try (FileInputStream stream = new FileInputStream(f)) {
                bitmap = BitmapFactory.decodeStream(stream);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public String saveToInternalStorageFinal(Context context, Bitmap bitmapImage) {
        // The target is a folder named after the app under the shared Pictures directory; mkdirs
        // creates it on first use and does nothing if it already exists.
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + "/" + context.getResources().getString(R.string.app_name) + "/");
        directory.mkdirs();
        // The name uses whole seconds, so two saves within the same second reuse one name and the
        // second overwrites the first; for example, 12345678 ms gives "12345".
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        File myPath = new File(directory, "Police_" + ts + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myPath);
            // A false result from compress ends the method with null before the path is logged,
            // and the finally block still closes the stream.
            if (!bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Log.e("TAG", "saveToInternalStorage: " + myPath.getAbsolutePath());
        // Unlike saveToInternalStorage, this returns the full file path, or null when the picture
        // could not be written, and leaves tempImagePath unchanged.
        return myPath.getAbsolutePath();
    }


    /**
     * The result is truncated, not rounded: 10 dp at a density of 2.625 gives 26.25, which becomes
     * 26 px. Density comes from the system resources, not from the passed context.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Returns true only when every permission checked for the running API level is granted. From
     * API 33 (TIRAMISU), the checks are image media access and camera; on older levels, read and
     * write external storage plus camera. A single denied permission makes the result false.
     */
    public static boolean isAllPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return !(ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED);
        } else {
            return !(ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED);
        }

    }
}
