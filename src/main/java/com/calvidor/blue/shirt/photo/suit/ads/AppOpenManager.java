package com.calvidor.blue.shirt.photo.suit.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calvidor.blue.shirt.photo.suit.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Keeps one app-open ad loaded and shows it over the activity in front when AppController reports
 * the app back in the foreground. Activity callbacks track which activity that is.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /**
     * True from the moment the ad shows until it is dismissed.
     */
    public static boolean isShowingAd = false;
    /**
     * Ads load with the application context so that a pending request holds no activity.
     */
    private final Application application;
    private AppOpenAd appOpenAd;
    /**
     * Keeps fetchAd from starting a second request while one is pending.
     */
    private boolean isLoading;
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        // Registered before the first fetch so that currentActivity is tracked from the first
        // activity on.
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    private void fetchAd() {
        if (isLoading || appOpenAd != null) {
            return;
        }
        isLoading = true;
        AppOpenAd.load(application, application.getString(R.string.appOpen_id), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        isLoading = false;
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // No retry here; the next return to the foreground requests again.
                        isLoading = false;
                    }
                });
    }

    /**
     * Shows the loaded ad; with none loaded yet (or no activity in front) it only requests one
     * for the next time.
     */
    public void appInForeground() {
        // isShowingAd keeps a second ad from being shown over the one already on screen.
        if (isShowingAd || appOpenAd == null || currentActivity == null) {
            fetchAd();
            return;
        }
        AppOpenAd ad = appOpenAd;
        // Cleared before showing because an app-open ad is shown only once.
        appOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Set when the ad is actually on screen, not when show is called.
                isShowingAd = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                isShowingAd = false;
                fetchAd();
            }
        });
        ad.show(currentActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Recorded at start and again at resume, so the activity in front is known before it
        // resumes.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the recorded activity is the one destroyed, so a newer front activity
        // is kept and no destroyed one is held.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
