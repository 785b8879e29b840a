/*
 * Checks ads against AdRequest's static fill. With no fill, the native ad frame on the screen from
 * Host.start stays gone and MainActivity's banner container stays empty. With a fill, that frame
 * shows the test's headline and call to action, and suit changes five and ten show an
 * interstitial.
 */
package com.calvidor.blue.shirt.photo.suit.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvidor.blue.shirt.photo.suit.Host;
import com.calvidor.blue.shirt.photo.suit.R;
import com.calvidor.blue.shirt.photo.suit.activityes.MainActivity;
import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ads on the SDK stand-in, with no fill and with a fill the test makes. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void noFill() {
        AdRequest.fillWith(null, null, null, null);
    }

    private static MainActivity main() {
        MainActivity.setFaceBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        return main;
    }

    @Test
    public void noFillLeavesContainersEmptyAndAFillShowsTheNativeAd() {
        Host.saveLanguage("en");
        Host.grantAll();
        Activity option = Host.start();
        assertEquals(View.GONE, option.findViewById(R.id.frmAdview).getVisibility());
        assertEquals(0, ((FrameLayout) main().findViewById(R.id.adView)).getChildCount());

        // A fill only changes later requests, so a fresh screen is started to read it.
        AdRequest.fillWith("Blue tie sale", "Ties for every suit", "Shop", null);
        option = Host.start();
        View ad = option.findViewById(R.id.frmAdview);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Blue tie sale", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Shop", ((TextView) ad.findViewById(R.id.ad_call_to_action)).getText().toString());
    }

    /** MainActivity asks on every suit change and shows an interstitial on every fifth. */
    @Test
    public void suitChangesShowEveryFifthInterstitial() {
        AdRequest.fillWith("Blue tie sale", null, null, null);
        MainActivity main = main();
        AdmobAdManager ads = AdmobAdManager.getInstance(main);
        StringBuilder shown = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            boolean loaded = ads.isAdLoad;
            main.findViewById(R.id.iv_next).performClick();
            // A loaded flag that drops from true to false across one click counts as a shown
            // interstitial. Host.settle runs between clicks because both the load answer and the
            // dismissal arrive as main-looper posts.
            if (loaded && !ads.isAdLoad) {
                shown.append(i).append(' ');
            }
            Host.settle();
        }
        assertEquals("5 10 ", shown.toString());
    }
}
