/*
 * Shows a list of languages, stores the chosen code and applies it to the app's resources before
 * moving on. onCreate marks the saved language as selected, falling back to English. It then moves
 * the entry for the default locale's language, or English when nothing matched, to the top. The
 * check button saves the adapter's selection, then calls updateLanguage and gotoFinalActivity. On
 * first run that opens the permission or main screen; from settings it finishes with a
 * "languageChanged" result when the code differs from the one saved at start. A native ad fills
 * adContainer when the network is available.
 */
package com.calvidor.blue.shirt.photo.suit.activityes;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.calvidor.blue.shirt.photo.suit.R;
import com.calvidor.blue.shirt.photo.suit.adapters.LanguageSelectionAdapter;
import com.calvidor.blue.shirt.photo.suit.ads.AdEventListener;
import com.calvidor.blue.shirt.photo.suit.ads.AdmobAdManager;
import com.calvidor.blue.shirt.photo.suit.model.Language;
import com.calvidor.blue.shirt.photo.suit.utils.Const;
import com.calvidor.blue.shirt.photo.suit.utils.Constant;
import com.calvidor.blue.shirt.photo.suit.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageSelectActivity extends AppCompatActivity {

    private FrameLayout adContainer;
    /**
     * True when opened with Const.IS_FROM_SETTINGS set. It shows the back button, skips the
     * interstitial and makes gotoFinalActivity finish instead of launching the next screen.
     */
    private boolean isFromSetting = false;
    private PreferenceUtil preferenceUtil;
    private AdmobAdManager admobAdManager;
    /**
     * The code saved before this screen opened; gotoFinalActivity compares the newly saved code
     * with it to report a change. The local of the same name in onCreate shadows it.
     */
    private String languageCode = "";
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_select);

        Window window = this.getWindow();
        // The status bar gets a solid accent color, and clearing the light-status flag makes its
        // icons draw light.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorAccent));
        }
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(flags);

        isFromSetting = getIntent().getBooleanExtra(Const.IS_FROM_SETTINGS, false);

        admobAdManager = AdmobAdManager.getInstance(this);
        if (!isFromSetting)
            admobAdManager.loadInterstitialAd(this, getString(R.string.interstitial_id), 1, isSuccess -> {

            });
        adContainer = findViewById(R.id.adContainer);

        backButton = findViewById(R.id.backButton);
        loadNativeAD();
        if (!isFromSetting) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
        backButton.setOnClickListener(v -> onBackPressed());

        preferenceUtil = new PreferenceUtil(this);
        languageCode =preferenceUtil.getLanguageCode();
        // This local copy gets the locale fallback below, while the field keeps the raw saved
        // value.
        String languageCode = preferenceUtil.getLanguageCode();
        // The JVM default language, which updateLanguage also changes; the matching row is moved
        // to the top of the list.
        String defaultLanguagecode = Locale.getDefault().getLanguage();

        // With nothing saved, the current resource locale's language preselects a row.
        if (languageCode == null || languageCode.trim().isEmpty()) {
            try {
                languageCode = getResources().getConfiguration().locale.getLanguage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<Language> languages = new ArrayList<>();
        languages.add(new Language("English", "en", R.drawable.ic_language_english));
        languages.add(new Language("Hindi", "hi", R.drawable.ic_india_flag));
        languages.add(new Language("Indonesia", "in", R.drawable.ic_indonesia));
        languages.add(new Language("French", "fr", R.drawable.ic_france));
        languages.add(new Language("Spanish", "es", R.drawable.ic_spain__flag));
        Language languageDefault = null;
        boolean isSelected = false;
        // Marks only the row whose code equals languageCode and remembers the row matching the
        // default language. Example: a saved "fr" on a device whose default is "hi" selects French
        // and later moves Hindi to the top.
        if (languageCode != null && !languageCode.trim().isEmpty()) {
            for (Language language : languages) {
                if (languageCode.equals(language.getLanguageCode())) {
                    language.setSelected(true);
                    isSelected = true;
                } else language.setSelected(false);

                if (defaultLanguagecode != null && !defaultLanguagecode.trim().isEmpty() && defaultLanguagecode.equals(language.getLanguageCode())) {
                    languageDefault = language;
                }
            }
        }
        // No row matched, for example with a code of "de". English is then selected and becomes
        // the entry moved to the top, replacing any default-language match.
        if(!isSelected)
        {
            for (Language language : languages) {
                if(language.getLanguageCode().equals("en"))
                {
                    language.setSelected(true);
                    languageDefault = language;
                    break;
                }
            }
        }
        // Removing the entry before reinserting it at index 0 keeps it from appearing twice.
        if (languageDefault != null) {
            languages.remove(languageDefault);
            languages.add(0, languageDefault);
        }
        RecyclerView listView = findViewById(R.id.listLanguages);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        LanguageSelectionAdapter adapter = new LanguageSelectionAdapter(this, languages);
        listView.setAdapter(adapter);
        findViewById(R.id.imgRight).setOnClickListener(v -> {
            Language language = adapter.getSelectedItem();
            // With no selection an empty code is saved, and updateLanguage then falls back to the
            // current resource locale.
            if (language != null) {
                preferenceUtil.setLanguageCode(language.getLanguageCode());
            } else {
                preferenceUtil.setLanguageCode("");
            }
            updateLanguage();
            gotoFinalActivity();
        });
    }

    /**
     * Reads the saved code, or the current resource locale's language when it is blank. It applies
     * that code as the default Locale and as the resources' locale and layout direction. If the
     * code is still blank after the fallback, nothing changes. Resources loaded after this call
     * use the new language.
     */
    public void updateLanguage() {

        String languageCode = preferenceUtil.getLanguageCode();
        Configuration config = getResources().getConfiguration();


        if (languageCode == null || languageCode.trim().isEmpty()) {

            try {
                languageCode = config.locale.getLanguage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (languageCode != null && !languageCode.trim().isEmpty()) {
            languageCode = languageCode.toLowerCase();
            Locale locale = new Locale(languageCode);
            Locale.setDefault(locale);
            Configuration config1 = getResources().getConfiguration();

            config1.setLocale(locale);

            config.setLayoutDirection(locale);

            getResources().updateConfiguration(config1, getApplicationContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * First run goes on to the permission or main screen. From settings, the result is RESULT_OK
     * with "languageChanged" only when the saved code is non-null and now differs from
     * languageCode; otherwise no result is set before finishing.
     */
    private void gotoFinalActivity() {
        if (!isFromSetting) {
            launchNextScreen();
        } else {
            String currentLanguage=preferenceUtil.getLanguageCode();
            if (currentLanguage!=null&& !currentLanguage.equals(languageCode)) {
                Intent intent = new Intent();
                intent.putExtra("languageChanged", true);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    /**
     * Back takes the same route as the check button but saves nothing. From settings the saved
     * code is then unchanged, so no change is reported; on first run the next screen opens with no
     * language saved here.
     */
    @Override
    public void onBackPressed() {
        gotoFinalActivity();
    }

    /**
     * Reuses the ad manager's cached mLangNative when present, otherwise loads a new native ad.
     * The container is hidden when offline, when the loaded object is null, on close and on load
     * errors.
     */
    private void loadNativeAD() {
        if (admobAdManager.isNetworkAvailable(this)) {
            if (admobAdManager.mLangNative != null) {
                admobAdManager.populateUnifiedNativeAdView(this, adContainer, admobAdManager.mLangNative, true, false);
            } else {
                admobAdManager.LoadNativeAd(this, getString(R.string.native_id), new AdEventListener() {
                    @Override
                    public void onAdLoaded(Object object) {
                        if (object != null)
                            admobAdManager.populateUnifiedNativeAdView(LanguageSelectActivity.this, adContainer, (NativeAd) object, true, false);
                        else adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClosed() {
                        adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadError(String error) {
                        adContainer.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    public void launchMainScreen() {
        Intent intent = new Intent(this, OptionActivity.class);
        // clear the activities above the main screen
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Ads are turned off for the main screen on this path, unlike the splash screen's route.
        intent.putExtra(Const.SHOW_ADS, false);
        startActivity(intent);
        finish();
    }

    private void launchPermissionScreen() {
        startActivity(new Intent(this, PermissionActivity.class).putExtra(Const.SHOW_ADS, false));
        finish();
    }

    /**
     * Opens the main screen only when Constant.isAllPermissionGranted passes; otherwise the
     * permission screen comes first.
     */
    private void launchNextScreen() {
        if (Constant.isAllPermissionGranted(this)) {
            launchMainScreen();
        } else {
            launchPermissionScreen();
        }
    }


}
