package com.calvidor.blue.shirt.photo.suit.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvidor.blue.shirt.photo.suit.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * The one ad manager of the app: banners, native ads and one interstitial kept loaded between
 * screens. Every callback arrives on the main thread.
 */
public class AdmobAdManager {
    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static AdmobAdManager mInstance;
    private final Context appContext;
    /**
     * Outcome of the last interstitial request; LoadingAdsActivity polls both from a worker thread.
     */
    public volatile boolean isAdLoad = false;
    public volatile boolean isAdLoadFailed = false;
    /**
     * The last native ad of LoadNativeAd, which the language and option screens show again
     * instead of asking for another.
     */
    public NativeAd mLangNative;
    /**
     * The native ad for ExitDialogNative; each LoadNativeRateAd replaces it, null without a fill.
     */
    public NativeAd mNativeRateAd;
    private InterstitialAd mInterstitialAd;
    /**
     * Keeps a second request from starting while one is still pending.
     */
    private boolean isInterstitialLoading;
    /**
     * Paced interstitial requests since the last one shown.
     */
    private int interstitialCount = 0;

    public interface InterstitialListener {
        /**
         * isShown is true once a shown interstitial is closed, false at once when none showed.
         */
        void onAdDone(boolean isShown);
    }

    private AdmobAdManager(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * One instance per application, that is one per process (and one per test under Robolectric,
     * which makes a new application for each).
     */
    public static synchronized AdmobAdManager getInstance(Context context) {
        // Holds the application context, not the activity passed in, so the shared instance keeps
        // no activity alive.
        if (mInstance == null || mInstance.appContext != context.getApplicationContext()) {
            mInstance = new AdmobAdManager(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Requests an interstitial unless one is loaded or on its way.
     */
    public void loadInterstitialAd(Activity activity, String interstitialId) {
        // Repeat calls while loading are no-ops and leave both flags as they are.
        if (mInterstitialAd != null || isInterstitialLoading) {
            return;
        }
        isInterstitialLoading = true;
        // Both flags are cleared before the request, so a poller sees neither set until a callback
        // fires.
        isAdLoad = false;
        isAdLoadFailed = false;
        InterstitialAd.load(activity, interstitialId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                isInterstitialLoading = false;
                mInterstitialAd = interstitialAd;
                isAdLoad = true;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                isInterstitialLoading = false;
                // mInterstitialAd stays null, so the next paced call requests again.
                isAdLoadFailed = true;
            }
        });
    }

    /**
     * Shows the loaded interstitial on the showEvery-th call since the last one shown (every call
     * for 1), or on the first call after that when none was loaded yet; otherwise requests one.
     */
    public void loadInterstitialAd(Activity activity, String interstitialId, int showEvery, InterstitialListener listener) {
        // Example with showEvery 3: calls 1 and 2 pass; call 3 shows the ad if one is loaded. If
        // none is loaded yet, the count is past 3, so call 4 shows as soon as one is. A showEvery
        // of 1 or less shows on every call that finds an ad loaded.
        interstitialCount++;
        if (interstitialCount < showEvery || mInterstitialAd == null) {
            // The listener is told before the new request starts, so the caller is never held
            // waiting for a load.
            listener.onAdDone(false);
            loadInterstitialAd(activity, interstitialId);
            return;
        }
        interstitialCount = 0;
        // Cleared before showing so the same ad is never shown twice and the next request can
        // start after dismissal.
        InterstitialAd ad = mInterstitialAd;
        mInterstitialAd = null;
        isAdLoad = false;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onAdDone(true);
                // The next interstitial is requested only after this one closes.
                loadInterstitialAd(activity, interstitialId);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                listener.onAdDone(false);
                loadInterstitialAd(activity, interstitialId);
            }
        });
        // The listener is called only on dismissal or on a failure to show, not here.
        ad.show(activity);
    }

    /**
     * Puts an adaptive banner as wide as the container into it once one loads; the container
     * stays empty when none does.
     */
    public void LoadAdaptiveBanner(Activity activity, FrameLayout container, String bannerId, AdEventListener listener) {
        AdView adView = new AdView(activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // A container not laid out yet has width 0, so the screen width is used. Example: 1080 px
        // at density 2.75 gives a 392 dp banner, with the fraction cut off.
        int width = container.getWidth() > 0 ? container.getWidth() : metrics.widthPixels;
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (width / metrics.density)));
        adView.setAdUnitId(bannerId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Clears the container first so that a later load replaces the old banner instead
                // of stacking under it.
                container.removeAllViews();
                container.addView(adView);
                listener.onAdLoaded(adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // On failure nothing is added and the container keeps whatever it held.
                listener.onLoadError(error.getMessage());
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void LoadNativeAd(Activity activity, String nativeId, AdEventListener listener) {
        loadNative(activity, nativeId, listener, false);
    }

    public void LoadNativeRateAd(Activity activity, String nativeId, AdEventListener listener) {
        loadNative(activity, nativeId, listener, true);
    }

    private void loadNative(Activity activity, String nativeId, AdEventListener listener, boolean isRate) {
        AdLoader adLoader = new AdLoader.Builder(activity, nativeId)
                .forNativeAd(nativeAd -> {
                    // The rate ad and the language ad are kept in separate fields, so one request
                    // never replaces the other.
                    if (isRate) {
                        mNativeRateAd = nativeAd;
                    } else {
                        mLangNative = nativeAd;
                    }
                    listener.onAdLoaded(nativeAd);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        if (isRate) {
                            // Only the rate ad is cleared on failure; mLangNative keeps the last
                            // ad that loaded.
                            mNativeRateAd = null;
                        }
                        listener.onLoadError(error.getMessage());
                    }

                    @Override
                    public void onAdClosed() {
                        listener.onAdClosed();
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows nativeAd in the container through layout ad_unified: headline, body (left out when
     * isSmall), icon (when isShowIcon) and call to action; parts the ad lacks are hidden.
     */
    public void populateUnifiedNativeAdView(Activity activity, FrameLayout container, NativeAd nativeAd, boolean isShowIcon, boolean isSmall) {
        // Inflated without attaching so that every asset is bound before it is added to the
        // container.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, container, false);
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        ImageView icon = adView.findViewById(R.id.ad_app_icon);
        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);

        headline.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headline);
        // A hidden body is never registered with the NativeAdView, so it takes no clicks.
        if (isSmall || nativeAd.getBody() == null) {
            body.setVisibility(View.GONE);
        } else {
            body.setText(nativeAd.getBody());
            adView.setBodyView(body);
        }
        if (!isShowIcon || nativeAd.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.setIconView(icon);
        }
        if (nativeAd.getCallToAction() == null) {
            callToAction.setVisibility(View.GONE);
        } else {
            callToAction.setText(nativeAd.getCallToAction());
            adView.setCallToActionView(callToAction);
        }
        // Called after the asset views are registered so the SDK tracks them for clicks and
        // impressions.
        adView.setNativeAd(nativeAd);

        // Replaces whatever the container showed before.
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * True only when there is an active network that is connected; with no default network
     * getActiveNetworkInfo returns null.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
