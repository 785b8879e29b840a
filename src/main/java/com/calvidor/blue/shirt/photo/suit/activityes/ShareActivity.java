package com.calvidor.blue.shirt.photo.suit.activityes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.calvidor.blue.shirt.photo.suit.R;
import com.calvidor.blue.shirt.photo.suit.utils.Constant;

import java.io.File;

/**
 * Shows the picture EditingActivity saved (its path in extra "prth"), shares it through a chooser
 * and leads back to OptionActivity.
 */
public class ShareActivity extends AppCompatActivity {
    /**
     * Null when the starting intent has no "prth" extra.
     */
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharenew);
        // The key must match the one EditingActivity writes, spelled exactly as here.
        path = getIntent().getStringExtra("prth");
        ImageView image = findViewById(R.id.image);
        image.setImageBitmap(new Constant().loadImageFromStorage(path));
        findViewById(R.id.ib_share).setOnClickListener(v -> shareImage());
        findViewById(R.id.home).setOnClickListener(v -> {
            // Clears the screens between OptionActivity and this one.
            Intent intent = new Intent(this, OptionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
    }

    /**
     * Hands out a content uri, not a file uri, because from API 24 a file uri passed to another
     * app throws FileUriExposedException.
     */
    private void shareImage() {
        // The same authority as the camera's FileProvider uri in OptionActivity.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app cannot open the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share_with_friends)));
    }
}
