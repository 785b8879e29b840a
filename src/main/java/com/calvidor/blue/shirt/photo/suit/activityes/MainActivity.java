/*
 * Lets the user lay a face picture over a chosen suit image, step through the suits, mirror either
 * layer, and then bake both layers into bitmaps before opening ErasImageActivity. State is shared
 * with other screens through static fields: OptionActivity stores the picked face with
 * setFaceBitmap before it starts this activity, and Init reads faceBitmap once. The suit is picked
 * by indexing Constant.maneSuiteList with frameNo. The flip handlers and SaveImgOperation
 * overwrite suitBitmap and faceBitmap, and the saved pair is left there when the next activity
 * starts.
 */
package com.calvidor.blue.shirt.photo.suit.activityes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.calvidor.blue.shirt.photo.suit.R;
import com.calvidor.blue.shirt.photo.suit.adapters.MenuItemClickLister;
import com.calvidor.blue.shirt.photo.suit.adapters.MenuListAdapter;
import com.calvidor.blue.shirt.photo.suit.ads.AdEventListener;
import com.calvidor.blue.shirt.photo.suit.ads.AdmobAdManager;
import com.calvidor.blue.shirt.photo.suit.utils.Constant;
import com.calvidor.blue.shirt.photo.suit.utils.Touch;

public class MainActivity extends AppCompatActivity implements MenuItemClickLister, View.OnClickListener {
    private static final boolean DEBUG = true;
    private static final String TAG = "TAG";
    /**
     * Index into Constant.maneSuiteList. Being static, it keeps the last chosen suit across
     * instances of this activity, and the wraparound in onClick keeps it within 0 to size-1.
     */
    public static int frameNo;
    /**
     * Both bitmaps are replaced by the flip handlers and by SaveImgOperation, so they always hold
     * the latest mirrored or baked image rather than the original.
     */
    public static Bitmap suitBitmap;
    public static Bitmap faceBitmap;
    public Context mContext;
    AdmobAdManager loadAds;
    ImageView iv_previus, iv_next, iv_suit, iv_flip_face, iv_flip_suit;
    ImageView iv_face;
    LottieAnimationView lottieAnimationView;
    MenuListAdapter menuListAdapter;
    ImageView mainView;
    RecyclerView recycler_main_menu;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        loadAds = AdmobAdManager.getInstance(MainActivity.this);
        Init();
        setTollbarData();
    }

    private void Init() {
        // Called before maneSuiteList is indexed with frameNo further down.
        Constant.getManeSuitsList();
        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        // Stays hidden until apply is pressed. onPostExecute hides it again.
        lottieAnimationView.setVisibility(View.GONE);

        iv_previus = findViewById(R.id.iv_previus);
        iv_next = findViewById(R.id.iv_next);
        iv_suit = findViewById(R.id.iv_suit);

        iv_flip_face = findViewById(R.id.iv_flip_face);
        iv_flip_suit = findViewById(R.id.iv_flip_suit);


        iv_face = findViewById(R.id.iv_face);

        iv_face.setOnTouchListener(new Touch(getApplicationContext()));

        // With no face set, the layout's own drawable is kept. getImageToBitmap below then relies
        // on that drawable being a BitmapDrawable.
        if (faceBitmap != null) {
            iv_face.setImageBitmap(faceBitmap);
        }
        mainView = iv_face;
        // Clears any leftover Y rotation so the face starts unmirrored on screen.
        mainView.setRotationY(0);

        iv_suit.setImageResource(Constant.maneSuiteList.get(frameNo));


        iv_previus.setOnClickListener(this);
        iv_next.setOnClickListener(this);

        iv_flip_face.setOnClickListener(this);
        iv_flip_suit.setOnClickListener(this);

        // Captures both layers right away, so the static fields already hold the current images
        // even if the user never flips or applies.
        suitBitmap = getImageToBitmap(iv_suit);
        faceBitmap = getImageToBitmap(iv_face);

        FrameLayout frmAdview = findViewById(R.id.adView);
        // All three banner callbacks are empty, so the screen behaves the same whether the banner
        // loads or fails.
        loadAds.LoadAdaptiveBanner(MainActivity.this, frmAdview,
                getString(R.string.banner_id), new AdEventListener() {
                    @Override
                    public void onAdLoaded(Object mAdView) {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onLoadError(String ErrorString) {

                    }
                });
    }

    public void setTollbarData() {
        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView iv_appply = findViewById(R.id.tv_applay);
        TextView tv_title = findViewById(R.id.tv_tital);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title.setText(getResources().getString(R.string.app_name));

        iv_appply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows progress while the bake runs off the UI thread.
                lottieAnimationView.setVisibility(View.VISIBLE);
                iv_face.setDrawingCacheEnabled(true);
                new SaveImgOperation().execute();
            }
        });
    }

    /**
     * Must be called before MainActivity starts, because Init reads faceBitmap only once. The
     * value is stored before it is logged, so a null argument is stored and then throws on
     * getHeight.
     */
    public static void setFaceBitmap(Bitmap faceBitmap) {
        System.gc();
        MainActivity.faceBitmap = faceBitmap;
        Log.e(TAG, "setFaceBitmap: " + faceBitmap.getHeight());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_previus:

                // Steps back with wraparound. For example, with 5 suits, frameNo 0 becomes -1 and
                // is reset to 4.
                frameNo--;
                if (frameNo < 0) {
                    frameNo = Constant.maneSuiteList.size() - 1;
                }

                iv_suit.setImageResource(Constant.maneSuiteList.get(frameNo));

                // The callback is empty, so the suit change never waits on the ad.
                loadAds.loadInterstitialAd(MainActivity.this, getString(R.string.interstitial_id), 5, b -> {
                });

                break;
            case R.id.iv_next:

                // Steps forward with wraparound. For example, with 5 suits, frameNo 4 becomes 5
                // and is reset to 0.
                frameNo++;
                if (frameNo > Constant.maneSuiteList.size() - 1) {
                    frameNo = 0;
                }

                iv_suit.setImageResource(Constant.maneSuiteList.get(frameNo));

                loadAds.loadInterstitialAd(MainActivity.this, getString(R.string.interstitial_id), 5, b -> {
                });

                break;

            case R.id.iv_flip_face:
                iv_face.setDrawingCacheEnabled(true);
                Bitmap bm = getImageToBitmap(iv_face);
                int w = bm.getWidth();
                int h = bm.getHeight();
                Matrix mtx = new Matrix();
                // A -1 X scale mirrors horizontally. createBitmap then makes a new w by h bitmap,
                // and a pixel at x=0 ends up at x=w-1. Since the result replaces the drawable, a
                // second press mirrors it back.
                mtx.postScale(-1, 1);
                faceBitmap = Bitmap.createBitmap(bm, 0, 0, w, h, mtx, true);
                iv_face.setImageBitmap(faceBitmap);

                break;
            case R.id.iv_flip_suit:
                iv_suit.setDrawingCacheEnabled(true);
                Bitmap bm2 = getImageToBitmap(iv_suit);
                int w2 = bm2.getWidth();
                int h2 = bm2.getHeight();
                // Unlike the face flip, this starts from the suit view's own transform matrix and
                // adds the mirror to it, so any transform already on that view is baked into
                // suitBitmap too.
                Matrix mtx2 = iv_suit.getMatrix();
                mtx2.postScale(-1, 1);
                suitBitmap = Bitmap.createBitmap(bm2, 0, 0, w2, h2, mtx2, true);
                iv_suit.setImageBitmap(suitBitmap);

                break;
            default:
                return;
        }
    }

    /**
     * The cast requires a BitmapDrawable. Any other drawable type throws ClassCastException, and a
     * view with no drawable throws NullPointerException.
     */
    private Bitmap getImageToBitmap(ImageView imageView) {
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    /**
     * Builds a horizontal, fixed-size menu list. This activity is its click listener, so taps
     * reach onMenuListClick.
     */
    public void setUpBottomMenu() {
        recycler_main_menu = findViewById(R.id.recycler_main_menu);
        recycler_main_menu.setHasFixedSize(true);
        recycler_main_menu.setNestedScrollingEnabled(false);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recycler_main_menu.setLayoutManager(horizontalLayoutManager);

        menuListAdapter = new MenuListAdapter(getApplicationContext());
        menuListAdapter.setClickListener(this);
        recycler_main_menu.setAdapter(menuListAdapter);
        menuListAdapter.addData(Constant.getMainBottomMenuList());
        menuListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMenuListClick(View view, int position) {
        // A tap only moves the adapter's selection to that position.
        menuListAdapter.setSelected(position);
    }

    /**
     * Runs in three steps. It reads both views on the UI thread, applies their matrices on a
     * background thread, and then returns to the UI thread to hide the progress and open
     * ErasImageActivity.
     */
    private class SaveImgOperation extends AsyncTask<String, Void, String> {
        Bitmap face, suit;
        Matrix faceMatrix, suitMatrix;

        @Override
        protected void onPreExecute() {
            // The views are read here on the UI thread, so a drag or a suit change while the task
            // runs does not reach what is baked.
            face = getImageToBitmap(iv_face);
            // The face's view matrix already holds its scale and its rotation about the view
            // pivot, so the saved face matches the rotation shown on screen.
            faceMatrix = new Matrix(iv_face.getMatrix());
            iv_suit.setDrawingCacheEnabled(true);
            suit = getImageToBitmap(iv_suit);
            suitMatrix = new Matrix(iv_suit.getMatrix());
        }

        @Override
        protected String doInBackground(String... arg0) {
            // createBitmap with a matrix returns a bitmap sized to the transformed bounds. For
            // example, a 200×100 face rotated 90 degrees comes out 100×200. Passing true filters
            // the pixels when scaling or rotating.
            faceBitmap = Bitmap.createBitmap(face, 0, 0, face.getWidth(), face.getHeight(), faceMatrix, true);
            suitBitmap = Bitmap.createBitmap(suit, 0, 0, suit.getWidth(), suit.getHeight(), suitMatrix, true);

            return getString(R.string.title_executed);
        }

        @Override
        protected void onPostExecute(String result) {
            // AsyncTask runs this after doInBackground, so suitBitmap already holds the baked suit
            // here.
            Log.e(TAG, "onPostExecute: " + suitBitmap.getHeight());
            lottieAnimationView.setVisibility(View.GONE);
            startActivity(new Intent(getApplicationContext(), ErasImageActivity.class));
        }
    }
}
