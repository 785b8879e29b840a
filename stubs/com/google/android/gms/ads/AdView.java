/*
 * Stand-in for the Google Mobile Ads SDK (no network): a banner view. loadAd answers "no fill" on
 * the main looper unless a test called AdRequest.fillWith; a fill shows the test's headline.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored here; the SDK requires size and unit id before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(ad -> {
            TextView text = new TextView(getContext());
            text.setText(ad.getHeadline());
            addView(text);
            adListener.onAdLoaded();
        }, adListener::onAdFailedToLoad);
    }
}
