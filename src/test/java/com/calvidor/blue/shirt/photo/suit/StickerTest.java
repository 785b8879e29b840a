/*
 * Builds EditingActivity on a gray photo, adds hair stickers through the real picker screen, and
 * drives them with touch events sent to the content root. Stickers are judged by pixels: draw
 * renders a view into a transparent bitmap, so alpha 0 at a point means nothing is drawn there.
 * open sets the shared fields that the helpers read, so it runs first in each test.
 */
package com.calvidor.blue.shirt.photo.suit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvidor.blue.shirt.photo.suit.activityes.EditingActivity;
import com.calvidor.blue.shirt.photo.suit.activityes.ShareActivity;
import com.calvidor.blue.shirt.photo.suit.utils.Constant;
import com.calvidor.blue.shirt.photo.suit.view.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** A hair sticker is added, dragged, deleted; apply saves the picture and opens sharing. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    EditingActivity editing;
    ViewGroup root;
    /**
     * Centre of the content root, which a new sticker is expected to cover; set in open after
     * layout.
     */
    int cx, cy;

    @Test
    public void addMoveDeleteApply() throws Exception {
        open();
        StickerView sticker = pickHair();
        int before = draw(sticker).getPixel(cx, cy);
        assertNotEquals(0, Color.alpha(before));
        // Moves the sticker by (20, 30); the centre pixel must reappear at the same offset,
        // unscaled.
        drag(cx, cy, cx + 20, cy + 30);
        assertEquals(before, draw(sticker).getPixel(cx + 20, cy + 30));

        Bitmap hair = BitmapFactory.decodeResource(editing.getResources(), R.drawable.hair1);
        // Top-left corner of the hair bitmap centred in the root, shifted by that drag; a tap
        // there must remove the sticker from the root.
        float left = (root.getWidth() - hair.getWidth()) / 2f + 20, top = (root.getHeight() - hair.getHeight()) / 2f + 30;
        drag(left, top, left, top);
        assertNull(sticker.getParent());

        int hairPixel = draw(pickHair()).getPixel(cx, cy - 20);
        editing.findViewById(R.id.tv_applay).performClick();
        Host.settle();
        Intent share = shadowOf(editing).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("prth"));
        // The saved picture keeps the root's coordinates, with the sticker drawn over the photo.
        assertEquals(hairPixel, BitmapFactory.decodeFile(saved.getPath()).getPixel(cx, cy - 20));
        assertTrue(saved.getName().matches("Police_\\d+\\.jpg"));
        assertEquals(editing.getString(R.string.app_name), saved.getParentFile().getName());
        assertEquals("Pictures", saved.getParentFile().getParentFile().getName());
    }

    /**
     * A tap on a sticker out of edit puts it in edit; its top handle brings it over the others;
     * its resize handle scales and turns it about its centre; touches beside the stickers reach
     * the photo.
     */
    @Test
    public void handlesAndTouchesBeside() throws Exception {
        open();
        StickerView first = pickHair();
        pickHair();
        // Both stickers start on the centre; this drag moves the second, newest one 100 px to the
        // right.
        drag(cx, cy, cx + 100, cy);
        // A tap 40 px left of centre now hits only the first, putting it in edit.
        drag(cx - 40, cy, cx - 40, cy);
        // A tap on the first sticker's handle that brings it over the others; it then ends as the
        // root's last child.
        drag(cx - 60, cy + 60, cx - 60, cy + 60);
        assertSame(first, root.getChildAt(root.getChildCount() - 1));

        int red = draw(first).getPixel(cx - 20, cy - 30);
        assertEquals(0, draw(first).getPixel(cx + 50, cy));
        // Drags the resize handle: its offset from the centre goes from (60, 60) to (-90, 90), a
        // quarter turn and 1.5 times the length.
        drag(cx + 60, cy + 60, cx - 90, cy + 90);
        assertEquals(red, draw(first).getPixel(cx + 50, cy));
        assertEquals(0, draw(first).getPixel(cx - 20, cy - 30));

        View photo = editing.findViewById(R.id.iv_police_img);
        // A drag beside the stickers moves the photo itself by the 20 px in x.
        drag(10, 10, 30, 40);
        assertEquals(20f, photo.getTranslationX(), 1f);
    }

    /**
     * Apply with the pictures folder unwritable stays in the editor and says so; apply saves the
     * canvas as it was at the tap, though the task writes it later.
     */
    @Test
    public void applyFailsVisiblyAndSavesCanvasAtTap() throws Exception {
        // open builds the editor directly, so providers must run first to put the public Pictures
        // folder where the test looks.
        Host.providers();
        open();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                editing.getString(R.string.app_name));
        dir.getParentFile().mkdirs();
        // A plain file where the app's folder belongs keeps the folder from being made.
        assertTrue(dir.createNewFile());
        editing.findViewById(R.id.tv_applay).performClick();
        Host.settle();
        assertNull(shadowOf(editing).getNextStartedActivity());
        assertFalse(editing.isFinishing());
        assertEquals(editing.getString(R.string.msg_of_save_failed), ShadowToast.getTextOfLatestToast());

        assertTrue(dir.delete());
        int shown = draw(root).getPixel(cx, cy);
        List<Runnable> held = new ArrayList<>();
        // AsyncTask background work is collected instead of run, so the screen can change between
        // the tap and the write.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        editing.findViewById(R.id.tv_applay).performClick();
        // Hiding the photo after the tap would change the centre pixel if the canvas were read
        // only when the task runs.
        editing.findViewById(R.id.iv_police_img).setVisibility(View.INVISIBLE);
        held.forEach(Runnable::run);
        Host.settle();
        File saved = new File(shadowOf(editing).getNextStartedActivity().getStringExtra("prth"));
        assertEquals(shown, BitmapFactory.decodeFile(saved.getPath()).getPixel(cx, cy));
    }

    private void open() throws Exception {
        Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        File file = new File(Host.app().getFilesDir(), "profile.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before the build so the editor loads this photo when it is created.
        Constant.tempImagePath = file.getPath();
        editing = Robolectric.buildActivity(EditingActivity.class).setup().get();
        root = editing.findViewById(R.id.mContentRootView);
        cx = root.getWidth() / 2;
        cy = root.getHeight() / 2;
    }

    /** Bottom menu row 1 (hair), then the first row of the picker, as a user picks one. */
    private StickerView pickHair() {
        click(editing.findViewById(R.id.recycler_bottom_menu), 1);
        Activity picker = Host.follow(editing);
        click(picker.findViewById(R.id.recycler_select_bg), 0);
        // Delivers the picker's result; the new sticker becomes the root's last child.
        Host.finishWithResult(picker, editing);
        return (StickerView) root.getChildAt(root.getChildCount() - 1);
    }

    private void click(RecyclerView list, int position) {
        // Settles first so the list has bound its rows before one is clicked.
        Host.settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** One finger down at (x, y), moved to (toX, toY) and lifted, as the window hands it on. */
    private void drag(float x, float y, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private Bitmap draw(View view) {
        // A fresh ARGB_8888 bitmap starts fully transparent, so only what the view draws has
        // alpha.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
