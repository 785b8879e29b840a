/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here; no network. An AdRequest is
 * answered on the main looper, as the SDK calls back on the main thread: "no fill" unless a test
 * called fillWith, then an ad made of the test's values. Only the members the app calls are here.
 */
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdRequest {
    private static NativeAd fill;

    /** Test hook of the stand-in, not of the SDK: later requests fill with these values; a null headline stops filling. */
    public static void fillWith(String headline, String body, String callToAction, Drawable icon) {
        fill = headline == null ? null : new NativeAd(headline, body, callToAction, icon);
    }

    /** Stand-in only: posts filled(ad) or noFill(error) to the main looper. */
    public static void answer(Filled filled, NoFill noFill) {
        NativeAd ad = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                filled.onFill(ad);
            } else {
                noFill.onNoFill(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }

    public interface Filled {
        void onFill(NativeAd ad);
    }

    public interface NoFill {
        void onNoFill(LoadAdError error);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
