/*
 * Drives ErasImageActivity through its EraserView with synthetic touches and reads the results
 * straight from the view's mask bitmap and matrix. Each test sets MainActivity's static face and
 * suit bitmaps and then builds the activity. touch dispatches one event and then draws a frame,
 * because the live stroke reaches the mask only in onDraw. alpha maps a screen point back through
 * the view's matrix to read the mask pixel under it: 0 where erased and 255 where kept. The tests
 * cover erase, undo, redo and repair; reset behind a confirmation dialog; a stroke after panning
 * with the sliders set; and saving the screen on apply.
 */
package com.calvidor.blue.shirt.photo.suit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.calvidor.blue.shirt.photo.suit.activityes.EditingActivity;
import com.calvidor.blue.shirt.photo.suit.activityes.ErasImageActivity;
import com.calvidor.blue.shirt.photo.suit.activityes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Erase, undo, redo, repair, reset with confirmation, apply into EditingActivity. */
@RunWith(RobolectricTestRunner.class)
public class EraseTest {
    /**
     * The screen under test and its EraserView, which is the first child of ln1; maskBitmap and
     * matrix are read from the view directly.
     */
    ErasImageActivity eraser;
    ErasImageActivity.EraserView view;

    @Test
    public void eraseUndoRedoRepairResetApply() {
        open();
        click(R.id.imgErase);
        // The finger runs 140 px below the middle, so a brush working 140 px above the finger
        // passes over the pixel that alpha(0) reads.
        stroke(140);
        assertEquals(0, alpha(0));
        click(R.id.undo);
        assertEquals(255, alpha(0));
        click(R.id.redo);
        assertEquals(0, alpha(0));
        // Repair paints the erased pixel back, so the middle is opaque again without an undo.
        click(R.id.imgRepair);
        stroke(140);
        assertEquals(255, alpha(0));

        click(R.id.imgErase);
        stroke(140);
        // The pixel is erased again and reset opens a dialog. It stays erased until the positive
        // button is pressed and the main looper has run the pending work.
        shadowOf(eraser).clickMenuItem(R.id.reset);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, alpha(0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(255, alpha(0));

        // The applied picture must be the size of the rl_capture area, and profile.jpg must exist
        // once EditingActivity is shown.
        View capture = eraser.findViewById(R.id.rl_capture);
        click(R.id.tv_applay);
        EditingActivity editing = (EditingActivity) Host.follow(eraser);
        assertTrue(new File(eraser.getFilesDir(), "profile.jpg").isFile());
        Bitmap shown = ((BitmapDrawable) ((ImageView) editing.findViewById(R.id.iv_police_img)).getDrawable()).getBitmap();
        assertEquals(capture.getWidth(), shown.getWidth());
        assertEquals(capture.getHeight(), shown.getHeight());
    }

    /**
     * After a pan in zoom mode, with the offset slider at 0 and the size slider at 80, a stroke
     * clears a band 80 px wide right under the finger.
     */
    @Test
    public void strokeFollowsPanAndSliders() {
        open();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Before any tool is chosen, in zoom mode, this drag pans the view by (40, 20); alpha
        // reads through the view's matrix, so later checks still see the pixel under the screen's
        // middle.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 40, y + 20);
        touch(MotionEvent.ACTION_UP, x + 40, y + 20);
        ((SeekBar) eraser.findViewById(R.id.seek2)).setProgress(0);
        ((SeekBar) eraser.findViewById(R.id.seek1)).setProgress(80);
        click(R.id.imgErase);
        // With offset 0 the brush sits under the finger. An 80 px band reaches 40 px to either
        // side of the stroke, so the pixel 35 px below is erased and the one 50 px below is not.
        stroke(0);
        assertEquals(0, alpha(0));
        assertEquals(0, alpha(35));
        assertEquals(255, alpha(50));
    }

    /** The picture applied is the screen as it was at the tap, though the task writes it later. */
    @Test
    public void applySavesScreenAtTap() {
        open();
        View capture = eraser.findViewById(R.id.rl_capture);
        Bitmap shown = Bitmap.createBitmap(capture.getWidth(), capture.getHeight(), Bitmap.Config.ARGB_8888);
        capture.draw(new Canvas(shown));
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is collected into held instead of being run, so the screen can change
        // between the tap and the write.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        click(R.id.tv_applay);
        // Hiding the suit after the tap changes what the screen shows, yet the saved middle pixel
        // must still match the one drawn before the tap.
        eraser.findViewById(R.id.iv_suit).setVisibility(View.INVISIBLE);
        held.forEach(Runnable::run);
        Bitmap saved = BitmapFactory.decodeFile(new File(eraser.getFilesDir(), "profile.jpg").getPath());
        assertEquals(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    /** With no face (a screen restored without it), the tools leave the screen working. */
    @Test
    public void toolsWithoutFace() {
        // Passes if none of the tools throws with a null face and the confirmed dialog closes.
        open(null);
        click(R.id.imgErase);
        stroke(140);
        click(R.id.undo);
        click(R.id.imgRepair);
        shadowOf(eraser).clickMenuItem(R.id.reset);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private void click(int id) {
        eraser.findViewById(id).performClick();
    }

    private void open() {
        Bitmap face = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.RED);
        open(face);
    }

    private void open(Bitmap face) {
        // Static pictures for the activity, set before it is built: a solid red 200x200 face
        // unless null is passed, and a blue 200x300 suit.
        MainActivity.faceBitmap = face;
        MainActivity.suitBitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        MainActivity.suitBitmap.eraseColor(Color.BLUE);
        eraser = Robolectric.buildActivity(ErasImageActivity.class).setup().get();
        view = (ErasImageActivity.EraserView) ((RelativeLayout) eraser.findViewById(R.id.ln1)).getChildAt(0);
    }

    /** A finger stroke across the middle of the view; the brush works offset px above the finger. */
    private void stroke(int offset) {
        float y = view.getHeight() / 2f + offset;
        float x = view.getWidth() / 2f;
        touch(MotionEvent.ACTION_DOWN, x - 30, y);
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 30, y);
        touch(MotionEvent.ACTION_UP, x + 30, y);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; the event goes straight to
        // the view rather than through the activity.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // The screen draws a frame after each event; onDraw paints the live stroke into the mask.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Alpha of the mask pixel shown dy px below the middle of the view. */
    private int alpha(int dy) {
        float[] p = {view.getWidth() / 2f, view.getHeight() / 2f + dy};
        Matrix inverse = new Matrix();
        view.matrix.invert(inverse);
        inverse.mapPoints(p);
        // The mapped point is truncated to whole pixels before the mask is read.
        return Color.alpha(view.maskBitmap.getPixel((int) p[0], (int) p[1]));
    }
}
