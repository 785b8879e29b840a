/*
 * A touch listener that turns one- and two-finger gestures into changes of the view's translation,
 * scale and rotation. On the first touch it records the finger and the view's translation, and
 * later moves add the finger's offset since then once it has passed the touch slop. A second
 * finger records the distance and angle between pointers 0 and 1 along with the view's scale and
 * rotation, and later moves apply the ratio and difference of those to the start values. Every
 * finger position goes through toParent, which fills the shared point array, so each reading must
 * be copied out before the next one.
 */
package com.calvidor.blue.shirt.photo.suit.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Moves a view with one finger and scales and rotates it with two, through the view's own
 * translationX/Y, scaleX/Y and rotation. A tap without movement clicks the view.
 */
public class Touch implements View.OnTouchListener {
    /**
     * Scaled distance in pixels that a lone finger must travel from its down point before the view
     * starts to follow; anything shorter still counts as a tap.
     */
    private final int touchSlop;
    // Finger positions are taken in the parent's coordinates, which do not change as the view
    // moves, scales and turns under them.
    private final float[] point = new float[2];
    /**
     * Values captured when a gesture phase begins; each move sets the view from these start values
     * rather than adding to what the last move set.
     */
    private float startX, startY, startTranslationX, startTranslationY;
    private float startDistance, startAngle, startScaleX, startScaleY, startRotation;
    /**
     * pinching chooses between scaling and dragging on moves; moved, once set, stops the final
     * lift from counting as a click.
     */
    private boolean pinching, moved;

    public Touch(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                toParent(view, event, 0);
                startX = point[0];
                startY = point[1];
                startTranslationX = view.getTranslationX();
                startTranslationY = view.getTranslationY();
                pinching = false;
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third one is ignored, and moves keep
                // using pointers 0 and 1.
                if (event.getPointerCount() == 2) {
                    startDistance = distance(view, event);
                    startAngle = angle(view, event);
                    startScaleX = view.getScaleX();
                    startScaleY = view.getScaleY();
                    startRotation = view.getRotation();
                    // Two fingers on the same spot give distance 0, which the next move would
                    // divide by, so no pinch starts then.
                    pinching = startDistance > 0;
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    // Example: fingers 100 px apart at the start and 150 px now give scale 1.5, so
                    // a view that started at scale 2 goes to 3 on both axes.
                    float scale = distance(view, event) / startDistance;
                    view.setScaleX(startScaleX * scale);
                    view.setScaleY(startScaleY * scale);
                    view.setRotation(startRotation + angle(view, event) - startAngle);
                } else if (!pinching) {
                    toParent(view, event, 0);
                    float dx = point[0] - startX;
                    float dy = point[1] - startY;
                    if (moved || Math.hypot(dx, dy) > touchSlop) {
                        moved = true;
                        view.setTranslationX(startTranslationX + dx);
                        view.setTranslationY(startTranslationY + dy);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    // The finger left on the view drags on from where it is.
                    toParent(view, event, 1 - event.getActionIndex());
                    startX = point[0];
                    startY = point[1];
                    startTranslationX = view.getTranslationX();
                    startTranslationY = view.getTranslationY();
                    pinching = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    view.performClick();
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so the listener receives the rest of each gesture.
        return true;
    }

    /**
     * Maps a pointer from the view's local coordinates through its matrix of translation, scale
     * and rotation, then offsets it by the view's layout position, leaving the result in point.
     */
    private void toParent(View view, MotionEvent event, int index) {
        point[0] = event.getX(index);
        point[1] = event.getY(index);
        Matrix matrix = view.getMatrix();
        matrix.mapPoints(point);
        point[0] += view.getLeft();
        point[1] += view.getTop();
    }

    private float distance(View view, MotionEvent event) {
        toParent(view, event, 0);
        float x = point[0], y = point[1];
        toParent(view, event, 1);
        return (float) Math.hypot(point[0] - x, point[1] - y);
    }

    private float angle(View view, MotionEvent event) {
        toParent(view, event, 0);
        float x = point[0], y = point[1];
        toParent(view, event, 1);
        // Angle in degrees, from -180 to 180, of the line from pointer 0 to pointer 1.
        return (float) Math.toDegrees(Math.atan2(point[1] - y, point[0] - x));
    }
}
