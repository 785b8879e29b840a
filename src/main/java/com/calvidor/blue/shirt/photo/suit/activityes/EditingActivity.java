/*
 * Lets the user compose a picture over the stored photo and save it. onCreate loads the temp image
 * into the photo view and builds a horizontal bottom menu. A menu tap records stickerType and
 * opens BackgroundSelectActivity for request 120. The returned position then either sets the
 * background (type 0) or adds a StickerView (types 1 to 5) to mContentRootView. mCurrentView marks
 * the sticker in edit mode and mViews keeps the stickers in stacking order. The apply button runs
 * SaveImgOperation, which captures mContentRootView as a bitmap, writes it to storage and hands
 * the file path to ShareActivity.
 */
package com.calvidor.blue.shirt.photo.suit.activityes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.calvidor.blue.shirt.photo.suit.view.StickerView;

import java.util.ArrayList;

public class EditingActivity extends AppCompatActivity implements MenuItemClickLister {
    RecyclerView recycler_bottom_menu;
    MenuListAdapter menuListAdapter;
    ImageView tv_applay, iv_police_img;
    /**
     * The photo read from Constant.tempImagePath; Init recycles any earlier one before replacing
     * it.
     */
    Bitmap bitmap;
    ImageView iv_background;
    /**
     * Last position returned by the picker; it indexes the list chosen by stickerType and is 0
     * when the result has no "position" extra.
     */
    public int background_position = 0;
    /**
     * Set in onMenuListClick before the picker opens and read in onActivityResult, so it must
     * still hold the tapped menu entry when the result arrives.
     */
    public int stickerType = 0;
    Context context;
    /**
     * The sticker currently in edit mode; null until the first sticker is added. Every switch
     * clears the old one first, so only one sticker shows edit state.
     */
    private StickerView mCurrentView;
    /**
     * Stickers in the order they were stacked, last one on top; onDeleteClick and onTop keep it in
     * step with mContentRootView's children.
     */
    private ArrayList<View> mViews;
    /**
     * Holds the background, the photo and the stickers; its drawing cache is what gets saved.
     */
    RelativeLayout mContentRootView;
    LottieAnimationView lottieAnimationView;
    AdmobAdManager loadAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_editor);
        context = this;
        mViews = new ArrayList<>();

        // The ad manager comes from getInstance and must be set before Init, which loads the
        // banner with it.
        loadAds = AdmobAdManager.getInstance(this);
        setTollbarData();
        Init();
    }

    private void Init() {

        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        mContentRootView = findViewById(R.id.mContentRootView);
        iv_police_img = findViewById(R.id.iv_police_img);
        iv_background = findViewById(R.id.iv_background);

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        bitmap = new Constant().loadImageFromStorage(Constant.tempImagePath);
        iv_police_img.setImageBitmap(bitmap);
        iv_police_img.setOnTouchListener(new Touch(getApplicationContext()));

        setUpBottomMenu();

        // Touching empty space in the editor takes the current sticker out of edit mode; returning
        // true consumes the gesture so its later events also arrive here.
        mContentRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                } catch (Exception e) {
                }
                return true;
            }
        });
        // Clicking the photo deselects the current sticker as well.
        iv_police_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                } catch (Exception e) {
                }
            }
        });

        FrameLayout adView = findViewById(R.id.adView);
        // Every banner callback is empty, so a failed load leaves the frame as it is.
        loadAds.LoadAdaptiveBanner(this, adView, getString(R.string.banner_id), new AdEventListener() {
            @Override
            public void onAdLoaded(Object object) {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onLoadError(String error) {

            }
        });
    }

    public void setTollbarData() {
        tv_applay = findViewById(R.id.tv_applay);
        TextView tv_tital = findViewById(R.id.tv_tital);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_tital.setText("Editing");

        // Disabling the button after starting the task keeps a second tap from starting another
        // save.
        tv_applay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lottieAnimationView.setVisibility(View.VISIBLE);
                new SaveImgOperation().execute();
                tv_applay.setEnabled(false);
            }
        });
    }

    public void setUpBottomMenu() {
        recycler_bottom_menu = findViewById(R.id.recycler_bottom_menu);
        recycler_bottom_menu.setHasFixedSize(true);
        recycler_bottom_menu.setNestedScrollingEnabled(false);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recycler_bottom_menu.setLayoutManager(horizontalLayoutManager);

        menuListAdapter = new MenuListAdapter(getApplicationContext());
        menuListAdapter.setClickListener(this);
        recycler_bottom_menu.setAdapter(menuListAdapter);
        // onMenuListClick reads menu names from Constant.EditBottomMenuList by adapter position,
        // so the adapter's order must match that list's indexes.
        menuListAdapter.addData(Constant.getEditBottomMenuList(context));
        menuListAdapter.notifyDataSetChanged();
    }

    /**
     * Positions 0 to 5 each set stickerType to the position and pass it, plus the menu name, as
     * "StickerType" and "menuTital". Any other position leaves stickerType unchanged and sends an
     * empty bundle. For example, tapping position 2 sets stickerType to 2, and a returned position
     * 3 then adds getBeardsList().get(3) as a sticker. onActivityResult checks request code 120.
     */
    @Override
    public void onMenuListClick(View view, int position) {
        Intent intent = new Intent(getApplicationContext(), BackgroundSelectActivity.class);
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                stickerType = 0;
                bundle.putInt("StickerType", 0);
                bundle.putString("menuTital", Constant.EditBottomMenuList.get(position).getMenuName());
                break;
            case 1:
                stickerType = 1;
                bundle.putInt("StickerType", 1);
                bundle.putString("menuTital", Constant.EditBottomMenuList.get(position).getMenuName());
                break;
            case 2:
                stickerType = 2;
                bundle.putInt("StickerType", 2);
                bundle.putString("menuTital", Constant.EditBottomMenuList.get(position).getMenuName());
                break;
            case 3:
                stickerType = 3;
                bundle.putInt("StickerType", 3);
                bundle.putString("menuTital", Constant.EditBottomMenuList.get(position).getMenuName());
                break;
            case 4:
                stickerType = 4;
                bundle.putInt("StickerType", 4);
                bundle.putString("menuTital", Constant.EditBottomMenuList.get(position).getMenuName());
                break;
            case 5:
                stickerType = 5;
                bundle.putInt("StickerType", 5);
                bundle.putString("menuTital", Constant.EditBottomMenuList.get(position).getMenuName());
                break;
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, 120);
    }

    /**
     * Wraps a drawable resource in a StickerView that fills mContentRootView, centered. The
     * sticker is added on top of the stack and becomes the one in edit mode.
     */
    private void addStickerView(int res) {
        final StickerView stickerView = new StickerView(this);

        stickerView.setImageResource(res);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removing it from both mViews and the layout keeps the two in step.
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Clears edit state on the previous sticker before switching, so only one sticker
                // stays in edit mode.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of mViews and raises it in mContentRootView, so it
                // draws over the other stickers and gets touches first.
                int position = mViews.indexOf(stickerView);
                // Already last, and so already on top, so nothing moves.
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(stickerTemp);
                stickerTemp.bringToFront();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mContentRootView.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Any previous sticker leaves edit mode first; the null check covers the first sticker added.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (this.mCurrentView != null) {
            this.mCurrentView.setInEdit(false);
        }
        this.mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Acts only on a successful result for request 120 that carries data. The returned "position"
     * indexes a list chosen by stickerType. Type 0 replaces the background image; types 1 to 5 add
     * a sticker from getHairsList, getBeardsList, getMochsList, getGlassList or getCapsList. Any
     * other type does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 120 && data != null) {
            background_position = data.getIntExtra("position", 0);
            if (stickerType == 0) {
                iv_background.setImageResource(Constant.getBackgroundList().get(background_position));
            } else if (stickerType == 1) {
                addStickerView(Constant.getHairsList().get(background_position));
            } else if (stickerType == 2) {
                addStickerView(Constant.getBeardsList().get(background_position));
            } else if (stickerType == 3) {
                addStickerView(Constant.getMochsList().get(background_position));
            } else if (stickerType == 4) {
                addStickerView(Constant.getGlassList().get(background_position));
            } else if (stickerType == 5) {
                addStickerView(Constant.getCapsList().get(background_position));
            }
        }
    }

    /**
     * Saves the composed picture off the UI thread. AsyncTask runs onPreExecute, doInBackground
     * and onPostExecute in that order, so canvasBitmap is set before the background step reads it.
     */
    private class SaveImgOperation extends AsyncTask<String, Void, String> {
        /**
         * Set by doInBackground and read in onPostExecute; null there means the save failed.
         */
        String path = "";
        Bitmap canvasBitmap;

        @Override
        protected String doInBackground(String... strings) {
            // Only the file is written here; the drawing cache is read on the UI thread before and
            // turned off again after saving.
            path = new Constant().saveToInternalStorageFinal(getApplicationContext(), canvasBitmap);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            mContentRootView.setDrawingCacheEnabled(false);
            lottieAnimationView.setVisibility(View.GONE);
            if (path == null) {
                // Nothing was written, so the editor stays open with the picture.
                Toast.makeText(getApplicationContext(), R.string.msg_of_save_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // The saved file path travels under the "prth" key. Finishing afterwards closes the
            // editor, so back from the share screen does not return to it.
            Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
            intent.putExtra("prth", path);
            startActivity(intent);
            finish();
        }

        @Override
        protected void onPreExecute() {
            // Edit mode is turned off first so the capture shows the sticker without its edit
            // state.
            try {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
            } catch (Exception e) {
            }
            // getDrawingCache returns the rendered layout only while the cache is enabled;
            // onPostExecute disables it again.
            mContentRootView.setDrawingCacheEnabled(true);
            canvasBitmap = mContentRootView.getDrawingCache();
        }
    }
}
