package com.calvidor.blue.shirt.photo.suit.activityes;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calvidor.blue.shirt.photo.suit.R;
import com.calvidor.blue.shirt.photo.suit.utils.Const;

/**
 * Settings rows: language, rate, share and about. Rate and share run OptionActivity's own
 * actions on the instance below this screen.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * Matched in onActivityResult; only this request can restart OptionActivity.
     */
    private static final int LANGUAGE_REQUEST_CODE = 201;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.backButton).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.languageMenu).setOnClickListener(v -> startActivityForResult(
                new Intent(this, LanguageSelectActivity.class).putExtra(Const.IS_FROM_SETTINGS, true), LANGUAGE_REQUEST_CODE));
        // Both rows call the instance stored in OptionActivity.optionActivity, not this screen.
        findViewById(R.id.rateAppMenu).setOnClickListener(v -> OptionActivity.optionActivity.onclickRateUs());
        findViewById(R.id.shareAppMenu).setOnClickListener(v -> OptionActivity.optionActivity.onclickShareUs());
        findViewById(R.id.aboutUsMenu).setOnClickListener(v -> startActivity(new Intent(this, AboutUsActivity.class)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing result or an unchanged language leaves both screens as they
        // are.
        if (requestCode == LANGUAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("languageChanged", false)) {
            // OptionActivity is created again, and its updateLanguage applies the new code before
            // its layout inflates; CLEAR_TOP also closes this screen.
            Intent intent = new Intent(this, OptionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
