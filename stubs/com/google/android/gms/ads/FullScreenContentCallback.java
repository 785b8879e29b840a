/*
 * Stand-in for the Google Mobile Ads SDK (no network): told by a stand-in full-screen ad's show()
 * that it was shown and then, on the main looper, dismissed; the stand-in never fails to show.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
