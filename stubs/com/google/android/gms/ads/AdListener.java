/*
 * Stand-in for the Google Mobile Ads SDK (no network): the banner and native load listener,
 * called on the main looper when the stand-in answers a request.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClosed() {
    }
}
