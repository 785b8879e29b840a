/*
 * Starts into OptionActivity with a language and permissions set, taps iv_share and reads the
 * chooser from the queue of started activities, checking subject, type and text.
 */
package com.calvidor.blue.shirt.photo.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calvidor.blue.shirt.photo.suit.activityes.OptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OptionActivity's iv_share sends a chooser with the app name, message and store link. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {

    @Test
    public void shareSendsAppNameMessageAndStoreLink() {
        Host.saveLanguage("en");
        Host.grantAll();
        Activity option = Host.start();
        assertTrue(option instanceof OptionActivity);
        option.findViewById(R.id.iv_share).performClick();

        // Host.start returned before the tap, so the chooser waits in the queue.
        Intent chooser = shadowOf(option).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String name = option.getString(R.string.app_name);
        assertEquals(name, send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text joins three parts with a blank line between each: app name, share message and
        // store link.
        assertEquals(name + "\n\n" + option.getString(R.string.msg_of_share_app) + "\n\n"
                        + "https://play.google.com/store/apps/details?id=com.calvidor.blue.shirt.photo.suit",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
