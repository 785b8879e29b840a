/*
 * Drives OptionActivity's gallery and camera paths with a generated JPEG tagged as rotated 90
 * degrees, then follows to MainActivity and checks the face bitmap it ended up with. jpeg builds a
 * picture whose halves have different colours, so the orientation can be read from the pixels.
 * assertUprightOnSuit checks that the bitmap is portrait, no longer than the larger screen side,
 * and red above blue. The gallery path returns a file uri as the picked data, while the camera
 * path returns no data and relies on the file written beforehand.
 */
package com.calvidor.blue.shirt.photo.suit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.calvidor.blue.shirt.photo.suit.activityes.MainActivity;
import com.calvidor.blue.shirt.photo.suit.activityes.OptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

/** A photo tagged "rotate 90" reaches MainActivity upright and within the screen. */
@RunWith(RobolectricTestRunner.class)
public class FaceSourceTest {

    /** A 1200x800 JPEG, left half red, right half blue, with the given EXIF orientation. */
    static File jpeg(File file, int orientation) throws Exception {
        // Landscape 1200x800, so that a correct 90 degree turn makes it portrait, which the
        // upright check tests.
        Bitmap b = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        Canvas c = new Canvas(b);
        // Clipping to the right half makes drawColor fill only that half with blue.
        c.clipRect(600, 0, 1200, 800);
        c.drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The orientation tag is added after compressing, through ExifInterface; saveAttributes
        // rewrites the file with the tag in it.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    private static OptionActivity option() {
        // A language is saved and all permissions are granted before the launcher start; the first
        // screen must be OptionActivity or the cast throws.
        Host.saveLanguage("en");
        Host.grantAll();
        return (OptionActivity) Host.start();
    }

    /** Upright: the photo's left (red) side is on top, its right (blue) side below. */
    private static void assertUprightOnSuit(OptionActivity option) {
        Activity main = Host.follow(option);
        assertTrue(main instanceof MainActivity);
        Bitmap face = MainActivity.faceBitmap;
        // A 1200x800 photo turned by 90 degrees is taller than it is wide; an unturned one fails
        // here.
        assertTrue(face.getHeight() > face.getWidth());
        assertTrue(face.getHeight() <= Math.max(OptionActivity.width, OptionActivity.height));
        // Samples are taken on the middle column at a quarter and at three quarters of the height;
        // the loose bounds allow for colours shifted by JPEG compression.
        int top = face.getPixel(face.getWidth() / 2, face.getHeight() / 4);
        int bottom = face.getPixel(face.getWidth() / 2, face.getHeight() * 3 / 4);
        assertTrue(Color.red(top) > 200 && Color.blue(top) < 60);
        assertTrue(Color.blue(bottom) > 200 && Color.red(bottom) < 60);
    }

    @Test
    public void galleryPhotoArrivesUpright() throws Exception {
        OptionActivity option = option();
        option.findViewById(R.id.iv_gallery).performClick();
        IntentForResult chooser = shadowOf(option).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        File photo = jpeg(new File(option.getCacheDir(), "picked.jpg"), ExifInterface.ORIENTATION_ROTATE_90);
        // The picked photo comes back as a file: uri in the result data, answering the chooser
        // intent.
        shadowOf(option).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertUprightOnSuit(option);
    }

    @Test
    public void cameraPhotoArrivesUpright() throws Exception {
        OptionActivity option = option();
        option.findViewById(R.id.iv_camrea).performClick();
        IntentForResult capture = shadowOf(option).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera result carries no data here, so the photo is written first to temp.jpg in the
        // files directory, where the activity has to read it.
        jpeg(new File(option.getFilesDir(), "temp.jpg"), ExifInterface.ORIENTATION_ROTATE_90);
        shadowOf(option).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertUprightOnSuit(option);
    }
}
