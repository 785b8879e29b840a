/*
 * Holds a splash screen while an interstitial loads, then routes the user onward. If the ad
 * manager already reports a loaded ad, the next screen opens after 500 ms. Otherwise a load starts
 * and a background thread polls until the ad loads, fails or a 5 second timer expires.
 * openNextScreen then runs on the UI thread. It sends the user to language selection when no
 * language is saved, else to the main or permission screen; each target gets SHOW_ADS true and
 * this activity finishes.
 */
package com.calvidor.blue.shirt.photo.suit.activityes;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calvidor.blue.shirt.photo.suit.R;
import com.calvidor.blue.shirt.photo.suit.ads.AdmobAdManager;
import com.calvidor.blue.shirt.photo.suit.utils.Const;
import com.calvidor.blue.shirt.photo.suit.utils.Constant;
import com.calvidor.blue.shirt.photo.suit.utils.PreferenceUtil;

public class LoadingAdsActivity extends AppCompatActivity {
    private AdmobAdManager admobAdManager;
    private PreferenceUtil preferenceUtil;
    /**
     * Written by the main-thread timer and read by the polling thread; volatile makes that write
     * visible to the loop.
     */
    private volatile boolean isAdLoadTimeLimitExceeded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor();

        setContentView(R.layout.activity_loading_ads);
        admobAdManager = AdmobAdManager.getInstance(this);

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }
        preferenceUtil = new PreferenceUtil(this);
        // An ad loaded earlier needs only a short delay before moving on.
        if (admobAdManager.isAdLoad)
            new Handler(Looper.myLooper()).postDelayed(this::openNextScreen, 500);
        else {
            admobAdManager.loadInterstitialAd(this, getResources().getString(R.string.interstitial_id));
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                isAdLoadTimeLimitExceeded = true;
            }, 5000);
            new Thread(() -> {
                // Spins without sleeping until one of the three flags turns true; the 5000 ms
                // timer bounds the wait even if the ad neither loads nor fails.
                while (!admobAdManager.isAdLoadFailed && !admobAdManager.isAdLoad && !isAdLoadTimeLimitExceeded) {
                    Log.d("check ad loading", String.valueOf(false));
                }
                // Screen changes must happen on the UI thread, so the next step is posted back
                // there.
                runOnUiThread(this::openNextScreen);
            }).start();
        }
    }

    private void setStatusBarColor() {
        // lollipop and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            // The light status and navigation bar flags make the system icons dark so they show on
            // the white bars.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

    }

    /**
     * A blank or whitespace-only code counts as unset, sending the user to language selection.
     */
    private boolean isLanguageSet() {
        String languageCode = preferenceUtil.getLanguageCode();
        return languageCode != null && !languageCode.trim().isEmpty();
    }

    private void openNextScreen() {
        // The user may have left with back during the wait.
        if (isFinishing()) {
            return;
        }
        if (isLanguageSet()) {
            if (Constant.isAllPermissionGranted(this)) {
                launchMainScreen();
            } else {
                launchPermissionScreen();
            }
        } else {
            launchLanguageSelectionScreen();
        }
    }

    public void launchMainScreen() {
        Intent intent = new Intent(this, OptionActivity.class);
        intent.putExtra(Const.SHOW_ADS, true);
        startActivity(intent);
        finish();
    }

    public void launchLanguageSelectionScreen() {
        Intent intent = new Intent(this, LanguageSelectActivity.class);
        intent.putExtra(Const.IS_FROM_SETTINGS, false);
        intent.putExtra(Const.SHOW_ADS, true);
        startActivity(intent);
        finish();
    }


    private void launchPermissionScreen() {
        startActivity(new Intent(this, PermissionActivity.class).putExtra(Const.SHOW_ADS, true));
        finish();
    }
}
