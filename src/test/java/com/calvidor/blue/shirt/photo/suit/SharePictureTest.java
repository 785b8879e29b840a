/*
 * Writes a known picture into the app's folder under Pictures and opens ShareActivity on its path.
 * It checks three things: the shown bitmap equals the picture, the shared content uri resolves
 * through the FileProvider back to the same pixels, and the home button returns to OptionActivity.
 */
package com.calvidor.blue.shirt.photo.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.calvidor.blue.shirt.photo.suit.activityes.OptionActivity;
import com.calvidor.blue.shirt.photo.suit.activityes.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** ShareActivity shows the saved picture, shares its content uri, and home goes back. */
@RunWith(RobolectricTestRunner.class)
public class SharePictureTest {

    @Test
    public void showsSharesAndReturnsHome() throws Exception {
        Host.saveLanguage("en");
        Host.grantAll();
        Activity option = Host.start();
        // Host.start has already set up FileProvider and put the public Pictures folder under
        // external storage, which the provider's root covers.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                option.getString(R.string.app_name));
        dir.mkdirs();
        File file = new File(dir, "Police_1.jpg");
        // PNG keeps pixels exact so sameAs can compare them; the one blue pixel makes a mirrored
        // or shifted copy differ from the original.
        Bitmap picture = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        picture.setPixel(3, 2, Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The prth extra carries the absolute path of the file to show.
        Intent intent = new Intent(option, ShareActivity.class).putExtra("prth", file.getAbsolutePath());
        Activity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        ImageView image = share.findViewById(R.id.image);
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(picture));

        share.findViewById(R.id.ib_share).performClick();
        // The chooser is read from the queue, not followed, since it targets no activity of the
        // app.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.calvidor.blue.shirt.photo.suit.provider", uri.getAuthority());
        // The uri resolves, through the app's FileProvider, to that very file.
        assertTrue(BitmapFactory.decodeStream(share.getContentResolver().openInputStream(uri)).sameAs(picture));

        share.findViewById(R.id.home).performClick();
        // The home button starts OptionActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this
        // screen.
        Activity home = Host.follow(share);
        assertTrue(home instanceof OptionActivity);
        assertTrue((home.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(share.isFinishing());
    }
}
