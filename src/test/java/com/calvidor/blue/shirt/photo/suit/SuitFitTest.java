/*
 * Drives MainActivity through its buttons and raw touch events: the static frame counter wraps
 * both ways, the flip buttons mirror the suit and face bitmaps, and a drag and then a pinch on the
 * face view set its translation, scale and rotation. The apply click must then open
 * ErasImageActivity, with MainActivity.faceBitmap resized by that scale and turn.
 */
package com.calvidor.blue.shirt.photo.suit;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calvidor.blue.shirt.photo.suit.activityes.ErasImageActivity;
import com.calvidor.blue.shirt.photo.suit.activityes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Suits wrap around, flips mirror, a dragged and pinched face is baked by apply. */
@RunWith(RobolectricTestRunner.class)
public class SuitFitTest {

    /**
     * Checks only the middle row, comparing pixel x of a with pixel w-1-x of b, and then requires
     * equal sizes. For the 100x60 face that row is y=30, so the blue pixel at (0,30) must land at
     * (99,30) after a flip.
     */
    private static boolean mirrored(Bitmap a, Bitmap b) {
        int y = a.getHeight() / 2, w = a.getWidth();
        for (int x = 0; x < w; x++) {
            if (a.getPixel(x, y) != b.getPixel(w - 1 - x, y)) return false;
        }
        return a.getWidth() == b.getWidth() && a.getHeight() == b.getHeight();
    }

    /** One touch event to the window; xy holds an (x, y) pair per finger. */
    private static void touch(View root, int action, float... xy) {
        // An odd count of values drops the last one. Pointer ids run 0..n-1. The event goes to the
        // decor view, so it is hit-tested down the hierarchy like a real touch and its coordinates
        // are in window space.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void suitsFlipsAndTouchedFaceReachTheEraser() {
        Bitmap face = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.RED);
        face.setPixel(0, 30, Color.BLUE);
        MainActivity.setFaceBitmap(face);
        // The counter is static, so it is reset before the build. From 0, previous wraps to 25,
        // which shows photo_suit26, and next wraps back to 0.
        MainActivity.frameNo = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        ImageView suit = main.findViewById(R.id.iv_suit);

        main.findViewById(R.id.iv_previus).performClick();
        assertEquals(25, MainActivity.frameNo);
        Bitmap last = ((BitmapDrawable) suit.getDrawable()).getBitmap();
        assertTrue(last.sameAs(BitmapFactory.decodeResource(main.getResources(), R.drawable.photo_suit26)));
        main.findViewById(R.id.iv_next).performClick();
        assertEquals(0, MainActivity.frameNo);
        Bitmap first = ((BitmapDrawable) suit.getDrawable()).getBitmap();
        main.findViewById(R.id.iv_flip_suit).performClick();
        assertTrue(mirrored(first, MainActivity.suitBitmap));
        main.findViewById(R.id.iv_flip_face).performClick();
        assertTrue(mirrored(face, MainActivity.faceBitmap));

        ImageView iv = main.findViewById(R.id.iv_face);
        View root = main.getWindow().getDecorView();
        int[] at = new int[2];
        iv.getLocationInWindow(at);
        // Gives the centre of the face view in window coordinates, the same space that touch
        // dispatches in.
        float x = at[0] + iv.getWidth() / 2f, y = at[1] + iv.getHeight() / 2f;
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_MOVE, x + 40, y + 30);
        touch(root, MotionEvent.ACTION_UP, x + 40, y + 30);
        assertEquals(40f, iv.getTranslationX(), 0.5f);
        assertEquals(30f, iv.getTranslationY(), 0.5f);
        x += 40;
        y += 30;
        touch(root, MotionEvent.ACTION_DOWN, x - 10, y);
        touch(root, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 10, y, x + 10, y);
        touch(root, MotionEvent.ACTION_MOVE, x, y - 20, x, y + 20);
        touch(root, MotionEvent.ACTION_UP, x, y - 20);
        assertEquals(2f, iv.getScaleX(), 0.01f);
        assertEquals(90f, Math.abs(iv.getRotation()), 0.5f);

        // Baked as shown: twice the size, turned a quarter (not twice that).
        main.findViewById(R.id.tv_applay).performClick();
        assertTrue(Host.follow(main) instanceof ErasImageActivity);
        // The flipped 100x60 face, doubled, is 200x120. A quarter turn swaps that to 120x200,
        // while a half turn would leave 200x120. One pixel of slack covers rounding.
        assertEquals(120, MainActivity.faceBitmap.getWidth(), 1);
        assertEquals(200, MainActivity.faceBitmap.getHeight(), 1);
    }
}
