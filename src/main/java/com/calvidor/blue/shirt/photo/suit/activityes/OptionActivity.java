/*
 * Serves as the home screen. It applies the saved language, records the screen size in static
 * fields, wires the gallery, camera, settings and share buttons once the needed permissions are
 * granted, and loads the interstitial, native and rate ads. A photo picked from the gallery or
 * taken with the camera is decoded to fit within the stored screen width and height and passed to
 * MainActivity.setFaceBitmap, and MainActivity is then started. Camera photos are also turned
 * upright using their EXIF orientation. Back presses go through onExit, which picks between a rate
 * dialog, a native-ad exit dialog and the default back action.
 */
package com.calvidor.blue.shirt.photo.suit.activityes;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.nativead.NativeAd;
import com.calvidor.blue.shirt.photo.suit.R;
import com.calvidor.blue.shirt.photo.suit.ads.AdEventListener;
import com.calvidor.blue.shirt.photo.suit.ads.AdmobAdManager;
import com.calvidor.blue.shirt.photo.suit.ads.ExitDialogNative;
import com.calvidor.blue.shirt.photo.suit.ads.RateBottomDialog;
import com.calvidor.blue.shirt.photo.suit.utils.Const;
import com.calvidor.blue.shirt.photo.suit.utils.Constant;
import com.calvidor.blue.shirt.photo.suit.utils.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OptionActivity extends AppCompatActivity {
    /**
     * Request codes that tell the two picker results apart in onActivityResult.
     */
    private static final int SELECT_PICTURE_FROM_CAMERA = 9062;
    private static final int SELECT_PICTURE_FROM_GALLERY = 9072;
    /**
     * Set to the current instance in onCreate.
     */
    static OptionActivity optionActivity;
    /**
     * Screen size in pixels, filled in onCreate and used as the bounds when decoding picked
     * photos.
     */
    public static int height;
    public static int width;
    /**
     * Set by onclickCamera and read back in onActivityResult, so the camera result can only be
     * decoded while this still points at the capture file.
     */
    File imgFile;
    LinearLayout iv_camrea;
    LinearLayout iv_gallery;
    LinearLayout iv_settings;
    LinearLayout iv_share;
    AdmobAdManager loadAds;
    RelativeLayout relative_root;
    PreferenceUtil preferenceUtil;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated with the chosen locale's resources.
        updateLanguage();
        setContentView(R.layout.activity_option);
        Const.isSplashScreen = false;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        loadAds = AdmobAdManager.getInstance(OptionActivity.this);
        this.relative_root = findViewById(R.id.relative_root);
        optionActivity = this;
        this.preferenceUtil = new PreferenceUtil(this);

        // When permissions are missing, the buttons stay unwired until onRequestPermissionsResult
        // calls Init.
        if (isStoragePermissionGranted()) {
            Init();
        }

        // The callback is empty, so startup does not wait for the interstitial.
        loadAds.loadInterstitialAd(this, getString(R.string.interstitial_id), 1, b -> {
        });
        loadNativeAD();
    }

    private void loadNativeAD() {
        FrameLayout frmAdview = findViewById(R.id.frmAdview);

        // When offline, the ad container is hidden without making any request.
        if (loadAds.isNetworkAvailable(OptionActivity.this)) {
            // Reuses a native ad that is already loaded instead of requesting a new one.
            if (loadAds.mLangNative != null) {
                loadAds.populateUnifiedNativeAdView(OptionActivity.this, frmAdview, loadAds.mLangNative, true, false);
            } else {
                loadAds.LoadNativeAd(OptionActivity.this, getString(R.string.native_id), new AdEventListener() {
                    @Override
                    public void onAdLoaded(Object mNativeAd) {
                        // A null ad counts as no fill, and the container is hidden just as it is
                        // on error or close.
                        if (mNativeAd != null) {
                            loadAds.populateUnifiedNativeAdView(OptionActivity.this, frmAdview, (NativeAd) mNativeAd, true, false);
                        } else {
                            frmAdview.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        frmAdview.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadError(String ErrorString) {
                        Log.e("ADS", "onLoadError: " + ErrorString);
                        frmAdview.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            frmAdview.setVisibility(View.GONE);
        }

        // The callbacks are empty. onExit later checks mNativeRateAd on the ad manager to decide
        // which exit dialog to show.
        loadAds.LoadNativeRateAd(OptionActivity.this, getString(R.string.native_id), new AdEventListener() {
            @Override
            public void onAdLoaded(Object mNativeAd) {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onLoadError(String ErrorString) {

            }
        });

    }

    /**
     * Looks up the four buttons and sets their click handlers. Calling it again just replaces the
     * same handlers.
     */
    private void Init() {
        this.iv_gallery = findViewById(R.id.iv_gallery);
        this.iv_camrea = findViewById(R.id.iv_camrea);
        this.iv_settings = findViewById(R.id.iv_settings);
        this.iv_share = findViewById(R.id.iv_share);
        this.iv_gallery.setOnClickListener(view -> OptionActivity.this.onclickGallery());
        this.iv_camrea.setOnClickListener(view -> OptionActivity.this.onclickCamera());
        this.iv_settings.setOnClickListener(view -> OptionActivity.this.startActivity(new Intent(OptionActivity.this, SettingsActivity.class)));
        this.iv_share.setOnClickListener(view -> OptionActivity.this.onclickShareUs());
    }

    /**
     * Uses the saved language code, or the current configuration's language if none is saved. The
     * code is lowercased before use, so "FR" becomes "fr", and then set as both the default locale
     * and the resources' locale. If both sources are blank, nothing changes.
     */
    public void updateLanguage() {
        this.preferenceUtil = new PreferenceUtil(this);
        String languageCode = this.preferenceUtil.getLanguageCode();
        Configuration configuration = getResources().getConfiguration();
        // A null, empty or whitespace-only saved code all fall back to the system language.
        if (languageCode == null || languageCode.trim().isEmpty()) {
            try {
                languageCode = configuration.locale.getLanguage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (languageCode != null && !languageCode.trim().isEmpty()) {
            String lowerCase = languageCode.toLowerCase();
            Locale locale = new Locale(lowerCase);
            Locale.setDefault(locale);
            Configuration configuration2 = getResources().getConfiguration();
            configuration2.setLocale(locale);
            configuration.setLayoutDirection(locale);
            getResources().updateConfiguration(configuration2, getApplicationContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * Any result other than RESULT_OK, such as a cancelled picker, is ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE_FROM_GALLERY) {
                try {
                    // Any failure in decoding or starting MainActivity, including a null data
                    // intent, is caught and only shows a toast. MainActivity is not opened in that
                    // case.
                    MainActivity.setFaceBitmap(Constant.getBitmapFromUri(this, data.getData(), width, height));
                    startActivity(new Intent(OptionActivity.this, MainActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.title_no_image, Toast.LENGTH_SHORT).show();
                }
            }
            if (requestCode == SELECT_PICTURE_FROM_CAMERA) {
                try {
                    // The camera wrote its photo to imgFile through this provider URI. Decoding
                    // goes through that same URI, limited to the screen size. If the decode fails,
                    // the outer catch only logs it and shows no message.
                    Bitmap myBitmap = Constant.getBitmapFromUri(this, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", this.imgFile), width, height);
                    try {
                        // Rotate the captured photo according to its EXIF orientation
                        int orientation = new ExifInterface(this.imgFile).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                        // Any orientation other than the three rotated ones, including the default
                        // undefined, keeps the bitmap unchanged. If EXIF reading fails, the
                        // unrotated bitmap is used.
                        MainActivity.setFaceBitmap(orientation != ExifInterface.ORIENTATION_ROTATE_180 ? orientation != ExifInterface.ORIENTATION_ROTATE_90 ? orientation != ExifInterface.ORIENTATION_ROTATE_270 ? myBitmap : rotateImage(myBitmap, 270.0f) : rotateImage(myBitmap, 90.0f) : rotateImage(myBitmap, 180.0f));
                    } catch (Exception e) {
                        // A failed EXIF read still delivers the decoded photo, just unrotated.
                        e.printStackTrace();
                        MainActivity.setFaceBitmap(myBitmap);
                    }
                    // Reached whether or not rotation succeeded, so MainActivity always gets a
                    // face bitmap here.
                    startActivity(new Intent(this, MainActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rotates about the origin. createBitmap then sizes the result to the rotated bounds, so a
     * 400×300 photo rotated 90 degrees comes out 300×400.
     */
    public Bitmap rotateImage(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public void onclickCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Uses one fixed file in the app's internal files directory, so each capture overwrites
        // the last one. FileProvider.getUriForFile throws if no provider with this authority
        // covers that directory.
        this.imgFile = new File(getFilesDir(), "temp.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", this.imgFile));
        startActivityForResult(intent, SELECT_PICTURE_FROM_CAMERA);
    }

    public void onclickGallery() {
        Intent intent;
        // Below KitKat it uses GET_CONTENT. Newer versions use OPEN_DOCUMENT, and
        // CATEGORY_OPENABLE limits the list to items that can be opened as streams.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), SELECT_PICTURE_FROM_GALLERY);
    }

    /**
     * Tries a store app first. If no activity handles that URI, it falls back to the web store
     * page in a browser.
     */
    public void onclickRateUs() {
        String packageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public void onclickShareUs() {
        String packageName = getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getResources().getString(R.string.app_name));
        // The shared text is the app name, a blank line, the share message, another blank line and
        // then the store link.
        String str = (getApplicationContext().getResources().getString(R.string.app_name) + "\n\n" +
                getString(R.string.msg_of_share_app)) + "\n\n";
        intent.putExtra(Intent.EXTRA_TEXT, (str + "https://play.google.com/store/apps/details?id=" + packageName));
        startActivity(Intent.createChooser(intent, getString(R.string.share_with_friends)));
    }

    /**
     * The check depends on the API level. From API 33 it needs READ_MEDIA_IMAGES and CAMERA, and
     * from API 23 to 32 it needs WRITE_EXTERNAL_STORAGE and CAMERA. Below 23, permissions are
     * granted at install, so it returns true. A true result also calls Init, and a false one
     * starts a permission request.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Init();
                return true;
            }
            Get_CameraAndStorage_Permission();
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Init();
                return true;
            }
            Get_CameraAndStorage_Permission();
            return false;
        } else {
            Init();
            return true;
        }
    }

    /**
     * Collects the permissions still missing and requests them all at once with request code 1.
     */
    private void Get_CameraAndStorage_Permission() {
        List<String> permissionsNeeded = new ArrayList<>();
        List<String> permissionsList = new ArrayList<>();
        // A false return means the permission is missing and the user has not declined it with
        // rationale. Either way, the missing permission is added to permissionsList. The storage
        // permission is the one that isStoragePermissionGranted checks for this API level.
        if (!addPermission(permissionsList, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsNeeded.add("Read Storage");
        }
        if (!addPermission(permissionsList, Manifest.permission.CAMERA)) {
            permissionsNeeded.add("Camera");
        }
        // If nothing is missing, no request is made.
        if (permissionsList.size() <= 0) {
            return;
        }
        if (permissionsNeeded.size() > 0) {
            for (int i = 0; i < 1; i++) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                }
            }
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
        }
    }

    /**
     * Returns true without adding anything when the permission is already granted or the device is
     * below API 23. Otherwise it adds the permission to the list and returns whether the system
     * advises showing a rationale.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        permissionsList.add(permission);
        return shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Only the first requested permission's result is checked. For example, if storage is granted
     * but camera is denied, the buttons are still wired. If only camera was requested because
     * storage was already granted, the camera result alone decides.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));
        if (permissions.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Init();
        }
    }

    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        onExit();
    }

    /**
     * Until the rate preference is set, back shows the rate dialog. After that, it shows the
     * native exit dialog if a rate ad is loaded, and otherwise it does a normal back.
     */
    public void onExit() {
        if (!this.preferenceUtil.getRate()) {
            RateBottomDialog rateBottomDialog = new RateBottomDialog();
            rateBottomDialog.show(getSupportFragmentManager(), rateBottomDialog.getTag());
        } else if (AdmobAdManager.getInstance(OptionActivity.this).mNativeRateAd != null) {
            ExitDialogNative exitDialogNative = new ExitDialogNative();
            exitDialogNative.show(getSupportFragmentManager(), exitDialogNative.getTag());
        } else {
            super.onBackPressed();
        }
    }
}
