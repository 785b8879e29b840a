/*
 * Shows an about screen with the app version and a back button. onCreate first styles the status
 * bar and then fills in the version text. The back button behaves like the system back key.
 */
package com.calvidor.blue.shirt.photo.suit.activityes;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calvidor.blue.shirt.photo.suit.BuildConfig;
import com.calvidor.blue.shirt.photo.suit.R;

public class AboutUsActivity extends AppCompatActivity {

    TextView appVersion;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        appVersion = findViewById(R.id.appVersion);
        backButton = findViewById(R.id.backButton);


        Window w = getWindow();
        // The status bar becomes opaque, and the window paints the bar background itself, so the
        // colour set below is visible.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = w.getDecorView().getSystemUiVisibility();
        // Clearing this bit keeps the status bar icons light against the accent colour.
        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        w.getDecorView().setSystemUiVisibility(flags);
        // setStatusBarColor only exists from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.setStatusBarColor(getResources().getColor(R.color.colorAccent));
        }

        // With VERSION_NAME "1.9" this shows the version_name_text string followed by " 1.9".
        appVersion.setText(getString(R.string.version_name_text) + " " + BuildConfig.VERSION_NAME);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
