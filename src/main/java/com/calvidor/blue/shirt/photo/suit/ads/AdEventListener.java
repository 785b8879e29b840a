package com.calvidor.blue.shirt.photo.suit.ads;

/**
 * Result of a banner or native ad request made through AdmobAdManager, called on the main thread.
 */
public interface AdEventListener {
    /**
     * The AdView of a banner, or the NativeAd of a native request.
     */
    void onAdLoaded(Object object);

    /**
     * Called when the user comes back to the app after opening the ad.
     */
    void onAdClosed();

    /**
     * error is the message of the LoadAdError.
     */
    void onLoadError(String error);
}
