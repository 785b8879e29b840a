/*
 * Exercises back on OptionActivity. The first press opens a rating dialog whose button starts the
 * store page, and with no fill the next press finishes the activity. With a native fill, back
 * opens an exit dialog that shows the ad; its close button leaves the activity running and its
 * exit view finishes it.
 */
package com.calvidor.blue.shirt.photo.suit.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.calvidor.blue.shirt.photo.suit.Host;
import com.calvidor.blue.shirt.photo.suit.R;
import com.calvidor.blue.shirt.photo.suit.activityes.OptionActivity;
import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Back on OptionActivity asks for a rating first, then exits or shows the exit ad. */
@RunWith(RobolectricTestRunner.class)
public class LeaveAppTest {

    @After
    public void noFill() {
        AdRequest.fillWith(null, null, null, null);
    }

    /** Presses back and returns the dialog that came up, or null. */
    private static Dialog back(OptionActivity option) {
        option.onBackPressed();
        Host.settle();
        // Returns the first fragment whose dialog is showing, so a dismissed dialog still held by
        // the manager is skipped.
        for (Object f : option.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog();
            }
        }
        return null;
    }

    @Test
    public void rateFirstThenExitAdOrClose() {
        Host.saveLanguage("en");
        Host.grantAll();
        OptionActivity option = (OptionActivity) Host.start();
        back(option).findViewById(R.id.btnRateUs).performClick();
        // The rating button must start a market URI built from the app's own package name.
        assertEquals("market://details?id=" + option.getPackageName(),
                shadowOf(option).getNextStartedActivity().getDataString());
        Host.settle();
        assertEquals(null, back(option));
        assertTrue(option.isFinishing());

        AdRequest.fillWith("Blue tie sale", "Ties for every suit", "Shop", null);
        option = (OptionActivity) Host.start();
        Dialog exit = back(option);
        assertEquals("Blue tie sale", ((TextView) exit.findViewById(R.id.ad_headline)).getText().toString());
        // Closing the exit dialog does not finish the activity. The next back brings a dialog up
        // again, and its exit view finishes the activity.
        exit.findViewById(R.id.btn_close).performClick();
        Host.settle();
        assertFalse(option.isFinishing());
        back(option).findViewById(R.id.tv_exit).performClick();
        assertTrue(option.isFinishing());
    }
}
