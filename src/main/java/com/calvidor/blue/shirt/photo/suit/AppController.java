/*
 * Sets up process-wide state when the app starts. onCreate stores the application context in a
 * static field for getContext, creates one AppOpenManager and registers a process lifecycle
 * observer that asks it to show an app-open ad whenever the app returns to the foreground. It then
 * sets a default font and activates analytics with a key read from string resources. Android calls
 * attachBaseContext before onCreate, so MultiDex is installed before any of this runs.
 */
package com.calvidor.blue.shirt.photo.suit;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.calvidor.blue.shirt.photo.suit.ads.AppLifecycleObserver;
import com.calvidor.blue.shirt.photo.suit.ads.AppOpenLifeCycleChange;
import com.calvidor.blue.shirt.photo.suit.ads.AppOpenManager;
import com.calvidor.blue.shirt.photo.suit.utils.Const;
import com.calvidor.blue.shirt.photo.suit.utils.TypefaceUtil;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class AppController extends Application{


    private static AppController mInstance;
    private static Context context;
    AppOpenManager appOpenManager;
    /**
     * Returns null until onCreate has run, since the static field is only set there.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        context = getApplicationContext();

        appOpenManager = new AppOpenManager(this);
        AppLifecycleObserver appLifecycleObserver = new AppLifecycleObserver(
                new AppOpenLifeCycleChange() {
                    @Override
                    public void onForeground() {
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) { // only on versions above Android 10
                            // Skipped while an app-open ad is already on screen or the splash
                            // screen is active, so two ads never stack and the splash is not
                            // covered.
                            if (!AppOpenManager.isShowingAd && !Const.isSplashScreen) {
                                appOpenManager.appInForeground();
                            }
                        }
                    }
                    // Nothing is done when the app goes to the background.
                    @Override
                    public void onBackground() {

                    }

                });
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleObserver);
        TypefaceUtil.setDefaultFont(getApplicationContext(), "SERIF", "fonts/proxima_regular.otf");
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(getResources().getString(R.string.appMetrica_API_key)).build();
        YandexMetrica.activate(getApplicationContext(), config);
        // Registers with this Application so activity starts and stops are reported to analytics
        // without per-activity calls.
        YandexMetrica.enableActivityAutoTracking(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in the earliest application callback so classes from secondary dex files can load
        // before onCreate.
        MultiDex.install(base);
    }
}
