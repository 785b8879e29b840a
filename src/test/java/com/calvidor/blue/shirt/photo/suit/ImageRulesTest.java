/*
 * Checks three image helpers against fixed numbers: the sample size chosen for decoding, the size
 * fitted inside a maximum side, and the rotation in degrees read from a JPEG's EXIF orientation,
 * including null and missing paths.
 */
package com.calvidor.blue.shirt.photo.suit;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import org.robolectric.RuntimeEnvironment;

import com.calvidor.blue.shirt.photo.suit.utils.ExifUtils;
import com.calvidor.blue.shirt.photo.suit.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The decode-size and EXIF rules that the face pictures rest on. */
@RunWith(RobolectricTestRunner.class)
public class ImageRulesTest {

    @Test
    public void sampleSizeKeepsTheLongerSideAtLeastMax() {
        // With 4000 the longer side, a factor of 2 leaves 2000, still at least 1280, while 4 would
        // leave 1000; 5120 over 4 is exactly 1280, and 1000 is already below 1280, so 1.
        assertEquals(2, ImageUtils.getClosestResampleSize(4000, 3000, 1280));
        assertEquals(4, ImageUtils.getClosestResampleSize(100, 5120, 1280));
        assertEquals(1, ImageUtils.getClosestResampleSize(1000, 500, 1280));
    }

    @Test
    public void resamplingFitsWithinMaxKeepingAspect() {
        // The longer side 1200 shrinks to 470, so the width follows at 600 × 470 / 1200 = 235.
        BitmapFactory.Options o = ImageUtils.getResampling(600, 1200, 470);
        assertEquals(235, o.outWidth);
        assertEquals(470, o.outHeight);
    }

    @Test
    public void exifOrientationGivesDegrees() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        int[][] cases = {{ExifInterface.ORIENTATION_NORMAL, 0}, {ExifInterface.ORIENTATION_ROTATE_180, 180},
                {ExifInterface.ORIENTATION_ROTATE_270, 270}};
        for (int[] c : cases) {
            File f = FaceSourceTest.jpeg(new File(dir, "o" + c[0] + ".jpg"), c[0]);
            assertEquals(c[1], ExifUtils.getExifRotation(f.getPath()));
        }
        assertEquals(0, ExifUtils.getExifRotation(null));
        assertEquals(0, ExifUtils.getExifRotation(new File(dir, "missing.jpg").getPath()));
    }
}
