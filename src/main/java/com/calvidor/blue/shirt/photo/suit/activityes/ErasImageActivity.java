/*
 * Lets the user erase parts of a face image, or paint parts back, over a suit image, then saves
 * the combined screen and opens EditingActivity. onCreate reads the face and suit bitmaps from
 * static fields on MainActivity and builds an inner EraserView that holds an editable mask copy of
 * the face. It then wires the tool buttons and two seek bars to that view. The view and the
 * activity share erasePaths and redoPaths: each finished stroke is added to erasePaths, and undo,
 * redo and reset rebuild the mask by replaying that list over the source. Saving runs through
 * SaveImgOperation, which grabs the drawing cache of rl_capture and writes it off the UI thread.
 */
package com.calvidor.blue.shirt.photo.suit.activityes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.calvidor.blue.shirt.photo.suit.R;
import com.calvidor.blue.shirt.photo.suit.ads.AdmobAdManager;
import com.calvidor.blue.shirt.photo.suit.model.MyBean;
import com.calvidor.blue.shirt.photo.suit.utils.Constant;

import java.util.ArrayList;

public class ErasImageActivity extends AppCompatActivity {
    private String TAG = "TAG";
    private ImageView image_Erase;
    private ImageView image_redo;
    private ImageView image_repair;
    private ImageView image_undo;
    private ImageView image_zoom;
    private LinearLayout imgErase;
    private LinearLayout imgRedo;
    private LinearLayout imgRepair;
    private LinearLayout imgUndo;
    private LinearLayout imgZoom;
    private SeekBar seek1;
    private SeekBar seek2;
    private TextView txt_erase;
    private TextView txt_redo;
    private TextView txt_repair;
    private TextView txt_undo;
    private TextView txt_zoom;

    ImageView iv_suit;
    RelativeLayout ln1;
    EraserView drawImg;
    private Bitmap bmp;
    private Bitmap bmpSuit;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that same instance,
     * so a newer instance keeps its handle when an older one is destroyed.
     */
    public static Activity activity;
    AdmobAdManager loadAds;
    /**
     * Finished strokes in drawing order: the view appends one on each touch-up, undo moves the
     * newest to redoPaths and redo moves it back. reErase rebuilds the mask from the source and
     * this list alone.
     */
    ArrayList<MyBean> erasePaths = new ArrayList<>();
    ArrayList<MyBean> redoPaths = new ArrayList<>();
    LottieAnimationView lottieAnimationView;
    RelativeLayout rl_capture;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_eraser);
        activity = this;
        loadAds = AdmobAdManager.getInstance(this);

        // init must run before click, because click calls setOnClickListener on the views that
        // init looks up.
        init();
        click();
        setTollbarData();
        // The callback is empty, so nothing on this screen waits for the ad to load.
        loadAds.loadInterstitialAd(this, getString(R.string.interstitial_id),1, b ->  {});
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference would otherwise keep this screen and its bitmaps alive.
        if (activity == this) {
            activity = null;
        }
    }

    /**
     * Back closes the screen without saving, and the apply icon runs the same save sequence as the
     * apply menu item.
     */
    public void setTollbarData(){
        ImageView iv_apply = findViewById(R.id.tv_applay);
        TextView tvTopic = findViewById(R.id.tv_tital);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { finish(); }
        });
        tvTopic.setText("Eraser");
        iv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to zoom mode first makes onDraw skip the brush preview, thumb and
                // finger dot, so the cache built during capture holds only the images.
                drawImg.zoom();
                lottieAnimationView.setVisibility(View.VISIBLE);
                // The drawing cache must be enabled before the task captures it.
                rl_capture.setDrawingCacheEnabled(true);
                new SaveImgOperation().execute();
            }
        });
    }

    /**
     * Each tool button greys every tool with setColor, highlights itself and calls the matching
     * EraserView method. If the view is then in brush mode with a mask, it recomputes
     * inverseMatrix from matrix. Panning and zooming change matrix without touching inverseMatrix,
     * so without this refresh a stroke drawn after a zoom would land on the wrong bitmap pixels.
     */
    private void click() {
        this.imgErase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setColor();
                image_Erase.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_amber));
                txt_erase.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_amber));
                drawImg.eraser();
                if (drawImg.isToggle() && drawImg.maskBitmap != null) {
                    drawImg.matrix.invert(drawImg.inverseMatrix);
                }
            }
        });
        this.imgUndo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setColor();
                image_undo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_amber));
                txt_undo.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_amber));
                drawImg.undo();
                // Undo keeps the current mode, so the inverse is refreshed here only if the view
                // was already in brush mode; redo below works the same way.
                if (drawImg.isToggle() && drawImg.maskBitmap != null) {
                    drawImg.matrix.invert(drawImg.inverseMatrix);
                }
            }
        });
        this.imgRedo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setColor();
                image_redo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_amber));
                txt_redo.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_amber));
                drawImg.redo();
                if (drawImg.isToggle() && drawImg.maskBitmap != null) {
                    drawImg.matrix.invert(drawImg.inverseMatrix);
                }
            }
        });
        this.imgRepair.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setColor();
                image_repair.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_amber));
                txt_repair.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_amber));
                drawImg.repair();
                if (drawImg.isToggle() && drawImg.maskBitmap != null) {
                    drawImg.matrix.invert(drawImg.inverseMatrix);
                }
            }
        });
        this.imgZoom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setColor();
                image_zoom.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_amber));
                txt_zoom.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_amber));
                drawImg.zoom();
                // zoom leaves the view in pan mode, so this check is false here and the inverse is
                // refreshed only once a brush tool is chosen.
                if (drawImg.isToggle() && drawImg.maskBitmap != null) {
                    drawImg.matrix.invert(drawImg.inverseMatrix);
                }
            }
        });
        this.seek1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values of 25 or below are ignored, so the brush keeps the width from the last
                // value above 25. For example, if that value was 40, the width stays 40 and the
                // radius 20.
                if (progress > 25) {
                    // The stroke is drawn into the mask through inverseMatrix and shown through
                    // matrix, so this width in view pixels matches the preview circle's diameter
                    // on screen at any zoom.
                    drawImg.paintA.setStrokeWidth(progress);
                    drawImg.brushRadius = progress / 2.0f;
                }
                drawImg.invalidate();
            }

            public void onStartTrackingTouch(SeekBar seekBar) { }
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        this.seek2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The brush point sits this many view pixels above the finger; the default
                // progress of 70 gives 140, the view's own starting value.
                drawImg.brushOffsetY = progress * 2;
                drawImg.invalidate();
            }

            public void onStartTrackingTouch(SeekBar seekBar) { }
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
    }

    /**
     * Runs before the view is laid out, so the setBitmap call here sees a width and height of
     * zero; onSizeChanged later calls setBitmap again with the real size. The view starts in zoom
     * mode with the zoom tool highlighted. An exception in the try block ends the setup at that
     * step without any message.
     */
    private void init() {

        // If the face bitmap is null, maskBitmap stays null and the view draws the no-image text
        // instead of an image.
        bmp = MainActivity.faceBitmap;
        bmpSuit = MainActivity.suitBitmap;
        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        rl_capture = findViewById(R.id.rl_capture);


        this.imgErase = findViewById(R.id.imgErase);
        this.imgRedo = findViewById(R.id.redo);
        this.imgUndo = findViewById(R.id.undo);
        this.imgRepair = findViewById(R.id.imgRepair);
        this.imgZoom = findViewById(R.id.imgZoom);

        iv_suit = findViewById(R.id.iv_suit);

        this.image_Erase = findViewById(R.id.image_erase);
        this.image_redo = findViewById(R.id.image_redo);
        this.image_undo = findViewById(R.id.image_undo);
        this.image_repair = findViewById(R.id.image_repair);
        this.image_zoom = findViewById(R.id.image_zoom);
        this.txt_erase = findViewById(R.id.txt_erase);
        this.txt_redo = findViewById(R.id.txt_redo);
        this.txt_undo = findViewById(R.id.txt_undo);
        this.txt_repair = findViewById(R.id.txt_repair);
        this.txt_zoom = findViewById(R.id.txt_zoom);
        this.seek1 = findViewById(R.id.seek1);
        this.seek2 = findViewById(R.id.seek2);
        // These run before click attaches the listeners, so they do not reach the view, which
        // keeps its constructor defaults of radius 25 and offset 140.
        this.seek1.setProgress(25);
        this.seek2.setProgress(70);

        ln1 = findViewById(R.id.ln1);
        try {
            drawImg = new EraserView(this, getApplicationContext(), bmp);
            ln1.addView(this.drawImg);

        setColor();
        image_zoom.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_amber));
        txt_zoom.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_amber));

        this.drawImg.zoom();
        this.drawImg.setBitmap(bmp);

            iv_suit.setImageBitmap(bmpSuit);
        }catch (Exception e){

        }
    }

    /**
     * Resets all five icons and labels to the inactive color; each caller then colors one tool, so
     * exactly one tool appears selected.
     */
    public void setColor() {
        Log.d(TAG, "setColor: "+image_Erase);
        this.image_Erase.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_amber2));
        this.image_zoom.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_amber2));
        this.image_repair.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_amber2));
        this.image_redo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_amber2));
        this.image_undo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_amber2));

        this.txt_erase.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_amber2));
        this.txt_undo.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_amber2));
        this.txt_redo.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_amber2));
        this.txt_zoom.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_amber2));
        this.txt_repair.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_amber2));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.eraser_menu, menu);
        return true;
    }

    /**
     * Reset opens a confirmation dialog, and apply repeats the top-bar save sequence. Any other
     * item is reported as handled without doing anything.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.reset) {
            drawImg.reset();
            return true;
        } else if (itemId != R.id.apply) {
            return true;
        } else {
            drawImg.zoom();
            rl_capture.setDrawingCacheEnabled(true);
            lottieAnimationView.setVisibility(View.VISIBLE);
            new SaveImgOperation().execute();
            return true;
        }
    }

    /**
     * Draws the mask through matrix, which maps bitmap pixels to view pixels, and inverseMatrix
     * maps back. When toggle is true, touches become strokes on the mask. When it is false, they
     * pan, pinch-zoom and rotate matrix instead. Strokes are recorded in view coordinates and
     * written into the mask through inverseMatrix.
     */
    public class EraserView extends View {
        /**
         * Brush for the mask. It uses CLEAR mode to erase, or a shader of the source with no
         * transfer mode to paint pixels back. Its stroke width is the brush diameter in view
         * pixels.
         */
        Paint paintA;
        /**
         * Fill paint for the preview circle, the finger dot and the no-image text.
         */
        Paint paintB;
        Canvas maskCanvas;
        /**
         * Same size as the source and filled as a copy of it; erasing and repair draw only into
         * this bitmap, and the source is only read.
         */
        public Bitmap maskBitmap;
        public Matrix matrix;
        Path mPath;
        private Bitmap sourceBitmap;
        /**
         * Recomputed in setBitmap and by the activity's tool buttons, not on each pan or zoom.
         */
        Matrix inverseMatrix;
        private Shader shader;
        private int viewWidth;
        private int viewHeight;
        private float x;
        private float y;
        private Bitmap thumbBitmap;
        private Matrix thumbMatrix;
        /**
         * True for brush mode (erase or repair), false for pan and zoom.
         */
        boolean toggle;
        public Context context1;

        /**
         * 0 idle, 1 one-finger drag, 2 two-finger pinch. It is set on finger-down events and not
         * cleared when fingers lift.
         */
        int touchMode;
        PointF dragStart;
        PointF pinchMidpoint;
        public Matrix savedMatrix;
        float initialDistance;
        /**
         * Filled on each second-finger touch in zoom mode; the move handler only checks whether it
         * is null.
         */
        float[] touchCoords;
        float initialAngle;
        float currentAngle;
        float lastDegree;
        float lastDistance;

        int brushOffsetY = 140;
        float brushRadius = 25;
        private Bitmap bitmap;
        float previewX;
        float previewY;
        float previewScale;
        /**
         * Last finger position, where the small dot is drawn; the stroke point is cursorY minus
         * brushOffsetY.
         */
        float cursorX;
        float cursorY;
        final ErasImageActivity eraserActivity;

        public boolean isToggle() {
            return this.toggle;
        }

        /**
         * Starts in brush mode with erase settings: paintA strokes with CLEAR and a round join at
         * twice brushRadius, which is 50 px. The thumb drawable is decoded once here and rescaled
         * on each frame in onDraw.
         */
        public EraserView(ErasImageActivity eraserActivity, Context context, Bitmap bitmap) {
            super(context);
            this.eraserActivity = eraserActivity;
            toggle = true;
            context1 = context;
            matrix = new Matrix();
            savedMatrix = new Matrix();
            touchMode = 0;
            dragStart = new PointF();
            pinchMidpoint = new PointF();
            initialDistance = 1;
            touchCoords = null;
            initialAngle = 0;
            currentAngle = 0;
            this.brushOffsetY = 140;
            this.brushRadius = 25;
            this.bitmap = bitmap;
            this.previewScale = 0.0f;
            this.cursorX = 50.0f;
            this.cursorY = 100.0f;
            this.paintA = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paintA.setStyle(Paint.Style.STROKE);
            this.paintA.setColor(ContextCompat.getColor(ErasImageActivity.this.getApplicationContext(), R.color.color_eraser1));
            this.paintA.setDither(true);
            this.paintA.setStrokeJoin(Paint.Join.ROUND);
            this.paintA.setStrokeWidth(this.brushRadius * 2.0f);
            this.paintA.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.paintB = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paintB.setStyle(Paint.Style.FILL);
            this.paintB.setStrokeWidth(5.0f);
            this.paintB.setColor(ContextCompat.getColor(ErasImageActivity.this.getApplicationContext(), R.color.color_eraser1));
            this.mPath = new Path();
            this.thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.eraser_thumb);
            this.thumbMatrix = new Matrix();
        }

        /**
         * Every size change rebuilds the mask from the source at a scale fitted to the new size,
         * which also empties both stroke lists, so edits made before a resize are lost.
         */
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            viewWidth = w;
            viewHeight = h;
            setBitmap(bitmap);
        }

        /**
         * Uses the larger of the width and height ratios, so the image covers the view and may
         * overflow one side. For a 1080x1200 view and a 540x800 bitmap the ratios are 2.0 and 1.5,
         * so scale is 2.0 and the image is drawn 1080x1600 from the top left. At zero view size
         * the scale is 0 and invert fails, leaving the identity. A null bitmap throws, the
         * exception is caught, and maskBitmap stays as it was.
         */
        private void setBitmap(Bitmap bitmap) {
            try {

                sourceBitmap = bitmap;
                this.maskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                float scaleX = (float) viewWidth / bitmap.getWidth();
                float scale = (float) viewHeight / bitmap.getHeight();
                if (scaleX > scale) {
                    scale = scaleX;
                }
                this.matrix.setScale(scale, scale);
                this.maskCanvas = new Canvas(this.maskBitmap);
                this.inverseMatrix = new Matrix();
                this.matrix.invert(this.inverseMatrix);
                this.maskCanvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                this.shader.setLocalMatrix(new Matrix(this.matrix));
            }catch (Exception e){

            }

            // The stroke lists are cleared even when the block above threw, because their matrices
            // belong to the previous fit.
            this.eraserActivity.erasePaths.clear();
            this.eraserActivity.redoPaths.clear();
            invalidate();
        }

        /**
         * Draws the mask, and in brush mode also draws the preview. The preview is a filled circle
         * of brushRadius at the stroke point, with the thumb scaled to the circle's diameter and
         * placed at its bounding box. For example, a radius of 25 and a thumb 100 px wide give
         * previewScale 0.5.
         */
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (this.maskBitmap != null) {
                canvas.drawBitmap(this.maskBitmap, this.matrix, null);
                if (this.toggle) {
                    this.previewX = this.cursorX;
                    this.previewY = this.cursorY - this.brushOffsetY;
                    this.previewScale = this.brushRadius * 2.0f / this.thumbBitmap.getWidth();
                    this.thumbMatrix.setScale(this.previewScale, this.previewScale);
                    this.thumbMatrix.postTranslate(this.previewX - this.brushRadius, this.previewY - this.brushRadius);
                    canvas.drawCircle(this.previewX, this.previewY, this.brushRadius, this.paintB);
                    canvas.drawBitmap(this.thumbBitmap, this.thumbMatrix, null);
                    // The dot radius uses integer division, for example 1080 / 40 = 27.
                    canvas.drawCircle(this.cursorX, this.cursorY, this.viewWidth / 40, this.paintB);
                    // The path being drawn is written into the mask through inverseMatrix, so its
                    // view coordinates fall on the matching bitmap pixels.
                    this.maskCanvas.setMatrix(this.inverseMatrix);
                    this.maskCanvas.drawPath(this.mPath, this.paintA);
                    return;
                }
                return;
            }
            // Reached only while maskBitmap is null, for example when no face bitmap was passed
            // in.
            this.paintB.setTextSize(50.0f);
            canvas.drawText(ErasImageActivity.this.getString(R.string.title_no_image), this.viewWidth / 4, this.viewHeight / 2, this.paintB);
        }

        /**
         * The shader samples sourceBitmap through a copy of matrix as it is at this call. Because
         * the mask canvas applies inverseMatrix, each point on screen receives the source pixel
         * that belongs at that bitmap position. The button handler then refreshes inverseMatrix to
         * match.
         */
        public void repair() {
            setToggle(true);
            // With no image loaded there is no source to paint back.
            if (this.sourceBitmap == null) {
                return;
            }
            this.shader = new BitmapShader(this.sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.shader.setLocalMatrix(new Matrix(this.matrix));
            this.paintA.setShader(this.shader);
            // With a shader set, the paint's color supplies only the alpha, and white makes the
            // restored pixels fully opaque.
            this.paintA.setColor(Color.WHITE);
            this.paintA.setXfermode(null);
        }

        /**
         * CLEAR sets mask pixels under the stroke to transparent whatever the color. Dropping the
         * shader stops the repair settings from carrying over.
         */
        public void eraser() {
            setToggle(true);
            this.paintA.setColor(Color.TRANSPARENT);
            this.paintA.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.paintA.setShader(null);
        }

        public void zoom() {
            setToggle(false);
        }

        /**
         * Moves the newest stroke to redoPaths and rebuilds the mask; with no strokes it does
         * nothing and does not redraw.
         */
        public void undo() {
            if (!this.eraserActivity.erasePaths.isEmpty()) {
                this.eraserActivity.redoPaths.add(this.eraserActivity.erasePaths.remove(this.eraserActivity.erasePaths.size() - 1));
                reErase();
                invalidate();
            }
        }

        /**
         * Moves the newest undone stroke back to erasePaths and replays all strokes.
         */
        public void redo() {
            if (this.eraserActivity.redoPaths.isEmpty()) {
                return;
            }
            this.eraserActivity.erasePaths.add(this.eraserActivity.redoPaths.remove(this.eraserActivity.redoPaths.size() - 1));
            reErase();
            invalidate();
        }

        /**
         * On confirmation, both lists are emptied and the mask becomes a plain copy of the source
         * again. Because redoPaths is cleared too, a reset cannot be undone.
         */
        public void reset() {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(this.eraserActivity);
            } else {
                builder = new AlertDialog.Builder(this.eraserActivity);
            }
            builder.setTitle(ErasImageActivity.this.getString(R.string.title_reset));
            builder.setMessage(ErasImageActivity.this.getString(R.string.msg_of_reset));
            builder.setPositiveButton(ErasImageActivity.this.getString(R.string.title_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    ErasImageActivity.this.redoPaths.clear();
                    ErasImageActivity.this.erasePaths.clear();
                    reErase();
                    invalidate();
                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton(ErasImageActivity.this.getString(R.string.title_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        }

        public void setToggle(boolean toggle) {
            this.toggle = toggle;
            invalidate();
        }

        /**
         * The identity matrix makes the source land pixel for pixel at 0,0. Each stroke is then
         * replayed with its stored matrix and paint in list order, so later strokes cover earlier
         * ones.
         */
        public void reErase() {
            // With no image loaded there is no mask to rebuild.
            if (this.maskCanvas == null) {
                return;
            }
            this.maskCanvas.setMatrix(new Matrix());
            this.maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            this.maskCanvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, null);
            for (MyBean myBean : this.eraserActivity.erasePaths) {
                this.maskCanvas.setMatrix(myBean.getMatrix());
                this.maskCanvas.drawPath(myBean.getPath(), myBean.getPaint());
            }
        }

        /**
         * Every event moves the finger dot and redraws. In brush mode, down starts a path
         * brushOffsetY above the finger, move extends it and up records it. In zoom mode, one
         * finger drags matrix, and a second finger switches to pinch scaling and rotation.
         */
        public boolean onTouchEvent(MotionEvent motionEvent) {
            this.cursorX = motionEvent.getX();
            this.cursorY = motionEvent.getY();
            float strokeX = this.cursorX;
            float strokeY = this.cursorY - this.brushOffsetY;
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (!this.toggle) {
                        this.savedMatrix.set(this.matrix);
                        this.dragStart.set(motionEvent.getX(), motionEvent.getY());
                        this.touchMode = 1;
                    } else if (!this.eraserActivity.redoPaths.isEmpty()) {
                        this.eraserActivity.redoPaths.clear();
                        down(strokeX, strokeY);
                    } else {
                        down(strokeX, strokeY);
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    if (this.toggle) {
                        savePath();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!this.toggle) {
                        // The offset is taken from the matrix saved at finger-down on each event,
                        // not added to the previous one, so the image follows the finger without
                        // drift.
                        if (this.touchMode == 1) {
                            this.matrix.set(this.savedMatrix);
                            this.matrix.postTranslate(motionEvent.getX() - this.dragStart.x, motionEvent.getY() - this.dragStart.y);
                        } else if (this.touchMode == 2) {
                            float calcDistance = calcDistance(motionEvent);


                            Log.d(TAG, "onTouchEvent: "+calcDistance);
                            // Scale is the current finger gap divided by the gap when the second
                            // finger went down, for example 300 / 200 = 1.5. It is applied to the
                            // saved matrix about the pinch midpoint, and gaps of 10 px or less
                            // skip it.
                            if (calcDistance > 10.0f) {
                                this.matrix.set(this.savedMatrix);
                                float scale = calcDistance / this.initialDistance;
                                this.matrix.postScale(scale, scale, this.pinchMidpoint.x, this.pinchMidpoint.y);
                            }
                            if (this.touchCoords != null) {
                                // Rotation is the change in angle of the line between the fingers
                                // since the second finger went down. It is applied after scaling,
                                // about the view's center rather than the midpoint.
                                this.currentAngle = calcAngle(motionEvent);
                                this.matrix.postRotate(this.currentAngle - this.initialAngle, (float)getMeasuredWidth() / 2, (float)getMeasuredHeight() / 2);
                            } else {
                                this.matrix.set(this.savedMatrix);
                                this.matrix.postTranslate(motionEvent.getX() - this.dragStart.x, motionEvent.getY() - this.dragStart.y);
                            }
                        } else {
                            this.matrix.set(this.savedMatrix);
                            this.matrix.postTranslate(motionEvent.getX() - this.dragStart.x, motionEvent.getY() - this.dragStart.y);
                        }
                    } else {
                        move(strokeX, strokeY);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (!this.toggle) {
                        // If the second finger lands 10 px or closer, touchMode stays as it was
                        // and moves keep dragging; the start angle is still recorded.
                        this.initialDistance = calcDistance(motionEvent);
                        if (this.initialDistance > 10.0f) {
                            this.savedMatrix.set(this.matrix);
                            midpoint(this.pinchMidpoint, motionEvent);
                            this.touchMode = 2;
                        }
                        this.touchCoords = new float[4];
                        this.touchCoords[0] = motionEvent.getX(0);
                        this.touchCoords[1] = motionEvent.getX(1);
                        this.touchCoords[2] = motionEvent.getY(0);
                        this.touchCoords[3] = motionEvent.getY(1);
                        this.initialAngle = calcAngle(motionEvent);
                    }
                    break;
            }
            invalidate();
            return true;
        }

        /**
         * Resets the single shared path, so only one stroke is in progress at a time.
         */
        private void down(float x, float y) {
            this.mPath.reset();
            this.mPath.moveTo(x, y);
            this.x = x;
            this.y = y;
        }

        /**
         * A point is dropped unless it moves at least 4 px on one axis. Otherwise a curve is added
         * with the last point as control and the midpoint as its end. For example, from (100,100)
         * to (110,100) the curve ends at (105,100).
         */
        private void move(float x, float y) {
            float dx = Math.abs(x - this.x);
            float dy = Math.abs(y - this.y);
            if (dx >= 4.0f || dy >= 4.0f) {
                this.mPath.quadTo(this.x, this.y, (x + this.x) / 2.0f, (y + this.y) / 2.0f);
                this.x = x;
                this.y = y;
            }
        }

        /**
         * The closing lineTo reaches the last kept point, since move ends curves only at
         * midpoints. The path, inverseMatrix and paintA go into a MyBean, and mPath is then reset
         * for the next stroke.
         */
        private void savePath() {
            this.mPath.lineTo(this.x, this.y);
            ErasImageActivity.this.erasePaths.add(new MyBean(this.mPath, this.inverseMatrix, this.paintA));
            this.mPath.reset();
        }

        /**
         * Angle in degrees of the line from the second pointer to the first. A lifted finger does
         * not leave pinch mode, so getY(1) can throw with one pointer left, and the last angle is
         * returned instead.
         */
        private float calcAngle(MotionEvent motionEvent) {
            try
            {
                this.lastDegree = (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
                Log.d(TAG, "calcAngle: " + this.lastDegree);
                return this.lastDegree;
            }catch (Exception e){
                return this.lastDegree;
            }


        }

        /**
         * Straight-line gap between the first two pointers; for example, dx 120 and dy 160 give
         * 200. It falls back to the last value in the same way when the second pointer is gone.
         */
        private float calcDistance(MotionEvent motionEvent) {
            try {
                float x = motionEvent.getX(0) - motionEvent.getX(1);
                float y = motionEvent.getY(0) - motionEvent.getY(1);

                double db = x * x + y * y;
                Log.d(TAG, "calcDistance: " + Math.sqrt(db));
                this.lastDistance = (float) Math.sqrt(db);

                return this.lastDistance;
            }catch (Exception e){
                return this.lastDistance;
            }

        }

        /**
         * Averages the first two pointers; the pinch scales about this point.
         */
        private void midpoint(PointF pointF, MotionEvent motionEvent) {
            pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
        }
    }

    /**
     * Captures the screen in onPreExecute, writes the bitmap in doInBackground, then one second
     * later hides the loading animation and opens EditingActivity.
     */
    private class SaveImgOperation extends AsyncTask<String, Void, String> {
        Bitmap bitmap;

        private SaveImgOperation() {
        }

        protected void onPreExecute() {
            // Captures the whole rl_capture layout on the UI thread, so the suit image and the
            // edited face are saved together as shown at the tap.
            bitmap = rl_capture.getDrawingCache();
        }

        protected String doInBackground(String... strings) {
            // Runs off the UI thread and hands the captured bitmap to saveToInternalStorage.
            new Constant().saveToInternalStorage(getApplicationContext(), bitmap);
            return getString(R.string.title_executed);
        }

        protected void onPostExecute(String result) {

            // Created in onPostExecute on the UI thread, so the runnable runs there after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lottieAnimationView.setVisibility(View.GONE);
                    startActivity(new Intent(getApplicationContext(), EditingActivity.class));
                }
            } , 1000);
        }
    }

}
