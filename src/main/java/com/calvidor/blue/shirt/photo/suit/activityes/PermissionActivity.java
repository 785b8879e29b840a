package com.calvidor.blue.shirt.photo.suit.activityes;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.calvidor.blue.shirt.photo.suit.R;
import com.calvidor.blue.shirt.photo.suit.utils.Constant;

/**
 * Explains camera and storage access and asks for the permissions Constant.isAllPermissionGranted
 * checks. Once all are held it opens OptionActivity; a refusal keeps this screen.
 */
public class PermissionActivity extends AppCompatActivity {
    /**
     * Matched in onRequestPermissionsResult, which ignores results carrying any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        findViewById(R.id.permissionButton).setOnClickListener(v ->
                ActivityCompat.requestPermissions(this, getPermissions(), PERMISSION_REQUEST_CODE));
    }

    /**
     * The same sets Constant.isAllPermissionGranted checks: from API 33 on READ_MEDIA_IMAGES, below
     * it the storage pair, and CAMERA on both.
     */
    private String[] getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results of other requests, such as a fragment's, pass through here untouched.
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // Decides by the permissions held now, not by grantResults, so a request cancelled with
        // empty arrays only shows the toast.
        if (Constant.isAllPermissionGranted(this)) {
            startActivity(new Intent(this, OptionActivity.class));
            // Finished so that Back from OptionActivity does not return to this screen.
            finish();
        } else {
            Toast.makeText(this, R.string.permission_from_setting_toast, Toast.LENGTH_SHORT).show();
        }
    }
}
