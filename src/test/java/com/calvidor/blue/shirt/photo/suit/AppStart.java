package com.calvidor.blue.shirt.photo.suit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (README): runs the app as Android would, under Robolectric, from the manifest's
 * launcher intent, printing each screen that comes to front and saving it as target/screens/N-Name.png.
 * Not a test: the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private int shown;

    @Test
    public void run() {
        // Each screen that comes to front is passed to show.
        Host.start(this::show);
    }

    private void show(Activity activity) {
        String name = activity.getClass().getSimpleName();
        System.out.println("front: " + name);
        View screen = activity.getWindow().getDecorView();
        // The decor view must have a size by now. createBitmap throws when width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to user.dir, the working directory of the run.
        File dir = new File(System.getProperty("user.dir"), "target/screens");
        dir.mkdirs();
        // ++shown numbers the files from 1 in the order shown, so an activity shown twice gives
        // two files.
        try (FileOutputStream out = new FileOutputStream(new File(dir, ++shown + "-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Rethrown unchecked, so a failed write stops the run.
            throw new IllegalStateException(e);
        }
    }
}
