/*
 * Stand-in for the Google Mobile Ads SDK (no network): an anchored adaptive banner size, the given
 * width in dp by the SDK's smallest banner height.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Always 50 high here; the SDK's adaptive height varies.
        return new AdSize(width, 50);
    }
}
