/*
 * Keeps the sticker's placement in a single matrix from bitmap to view coordinates, which drawing,
 * hit tests and gestures all read and change. A touch down decides the gesture. In edit mode, a
 * tap on a handle deletes, flips, raises or starts a resize, and a touch inside the sticker starts
 * a drag; the choice is kept in mode for the moves that follow. Dragging posts each move's delta
 * onto the matrix, while resizing rebuilds the matrix from the copy taken at touch down. The
 * listener is told of delete, of top, and of a touch on a sticker not in edit mode.
 */
package com.calvidor.blue.shirt.photo.suit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.calvidor.blue.shirt.photo.suit.R;

/**
 * A sticker drawn through its own matrix over the whole area of its parent. In edit mode it shows
 * a frame with four handles at its corners: delete (top left), flip (top right), top (bottom left)
 * and resize (bottom right). Touches that miss the sticker and its handles are not consumed, so
 * they reach the views below.
 */
public class StickerView extends View {

    /**
     * Callbacks for the delete and top handles and for a touch on the sticker outside edit mode; a
     * null listener is simply skipped.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * The gesture chosen at touch down: moves drag only in DRAG, resize only in RESIZE, and are
     * left unconsumed in NONE.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int RESIZE = 2;

    private Bitmap mBitmap;
    /**
     * Maps bitmap coordinates to view coordinates; startMatrix is its copy, taken when a resize
     * begins.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    private final Bitmap deleteBitmap;
    private final Bitmap resizeBitmap;
    private final Bitmap flipBitmap;
    private final Bitmap topBitmap;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isInEdit;
    /**
     * Set once the sticker has been centred, so later size changes keep its position; loading a
     * new image clears it.
     */
    private boolean placed;
    private OperationListener operationListener;

    private int mode = NONE;
    private float lastX;
    private float lastY;
    /**
     * The resize pivot, plus the finger's distance and angle from it at touch down.
     */
    private float centerX;
    private float centerY;
    private float startDistance;
    private float startAngle;

    public StickerView(Context context) {
        super(context);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_delete);
        resizeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_resize);
        flipBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_flip);
        topBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_top_enable);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageResource(int resId) {
        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
        placed = false;
        placeInCenter();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeInCenter();
    }

    /** Centres the sticker once, as soon as the view knows its size. */
    private void placeInCenter() {
        if (placed || mBitmap == null || getWidth() == 0) {
            return;
        }
        // Example: a 300x200 sticker in a 1080x1920 view is placed at (390, 860). While the width
        // is still 0, the early return leaves this work to onSizeChanged.
        matrix.setTranslate((getWidth() - mBitmap.getWidth()) / 2f, (getHeight() - mBitmap.getHeight()) / 2f);
        placed = true;
    }

    /** The sticker's corners on screen: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        float w = mBitmap.getWidth();
        float h = mBitmap.getHeight();
        // Corners in bitmap coordinates, mapped in place so they follow any translation, scale or
        // rotation on the matrix.
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, null);
        if (!isInEdit) {
            return;
        }
        float[] p = corners();
        // i steps through 0, 2, 4 and 6 over the corners, and the modulo wraps the last edge from
        // bottom left back to top left.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], framePaint);
        }
        drawHandle(canvas, deleteBitmap, p[0], p[1]);
        drawHandle(canvas, flipBitmap, p[2], p[3]);
        drawHandle(canvas, resizeBitmap, p[4], p[5]);
        drawHandle(canvas, topBitmap, p[6], p[7]);
    }

    private void drawHandle(Canvas canvas, Bitmap handle, float x, float y) {
        // Each handle is centred on its corner and drawn unrotated, whatever the sticker's
        // rotation.
        canvas.drawBitmap(handle, x - handle.getWidth() / 2f, y - handle.getHeight() / 2f, null);
    }

    /**
     * The hit box is the handle's unrotated rectangle centred on (hx, hy).
     */
    private boolean onHandle(Bitmap handle, float hx, float hy, float x, float y) {
        return Math.abs(x - hx) <= handle.getWidth() / 2f && Math.abs(y - hy) <= handle.getHeight() / 2f;
    }

    private boolean onSticker(float x, float y) {
        // Mapping the touch back through the inverse matrix lets it be tested against the plain
        // bitmap rectangle, which works for a rotated or scaled sticker too.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= mBitmap.getWidth() && point[1] >= 0 && point[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            // Without a picture nothing is consumed, so touches pass to the views below.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return touchDown(x, y);
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == RESIZE) {
                    resizeTo(x, y);
                }
                return mode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the gesture resets the mode, so moves that arrive without a new down do
                // nothing.
                mode = NONE;
                return true;
        }
        return mode != NONE;
    }

    private boolean touchDown(float x, float y) {
        // Resetting first means that after a tap on delete, flip or top, the moves that follow are
        // left unconsumed.
        mode = NONE;
        float[] p = corners();
        if (isInEdit) {
            // Handles are tested in this order and the first match wins, which matters when a
            // small sticker brings them close together; outside edit mode they are not tested at
            // all.
            if (onHandle(deleteBitmap, p[0], p[1], x, y)) {
                if (operationListener != null) {
                    operationListener.onDeleteClick();
                }
                return true;
            }
            if (onHandle(flipBitmap, p[2], p[3], x, y)) {
                // The picture itself is mirrored, so the handles keep their corners.
                Matrix mirror = new Matrix();
                mirror.setScale(-1, 1);
                // createBitmap returns a new bitmap of the same size and the matrix is left alone,
                // so position, scale and rotation are kept.
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), mirror, true);
                invalidate();
                return true;
            }
            if (onHandle(topBitmap, p[6], p[7], x, y)) {
                if (operationListener != null) {
                    operationListener.onTop(this);
                }
                return true;
            }
            if (onHandle(resizeBitmap, p[4], p[5], x, y)) {
                // The midpoint of the top-left to bottom-right diagonal is the sticker's centre
                // under any matrix here, because the mapped corners form a parallelogram whose
                // diagonals bisect each other.
                centerX = (p[0] + p[4]) / 2;
                centerY = (p[1] + p[5]) / 2;
                startDistance = (float) Math.hypot(x - centerX, y - centerY);
                startAngle = angle(x, y);
                startMatrix.set(matrix);
                mode = RESIZE;
                return true;
            }
        }
        // A miss returns false, so the down and the rest of its gesture go to the views below.
        if (!onSticker(x, y)) {
            return false;
        }
        // A touch on a sticker not in edit mode reports onEdit and also starts a drag straight
        // away.
        if (!isInEdit && operationListener != null) {
            operationListener.onEdit(this);
        }
        lastX = x;
        lastY = y;
        mode = DRAG;
        return true;
    }

    /**
     * Scales by the finger's distance from the centre over its distance at touch down, and turns
     * by the change of its angle, both about the sticker's centre. A finger closer to the centre
     * than half a handle is ignored, so the sticker never shrinks below its handles.
     */
    private void resizeTo(float x, float y) {
        float distance = (float) Math.hypot(x - centerX, y - centerY);
        if (startDistance == 0 || distance < resizeBitmap.getWidth() / 2f) {
            return;
        }
        float scale = distance / startDistance;
        // Starting again from the touch-down matrix stops moves from compounding: a finger 100 px
        // from the centre at touch down and 150 px now gives 1.5 times the sticker as it was then,
        // not 1.5 times the last frame.
        matrix.set(startMatrix);
        matrix.postScale(scale, scale, centerX, centerY);
        // Turns by the change in the finger's angle; moving from 0 to 30 degrees turns the sticker
        // 30 degrees clockwise on screen, since y grows downward.
        matrix.postRotate(angle(x, y) - startAngle, centerX, centerY);
        invalidate();
    }

    private float angle(float x, float y) {
        // The finger's angle in degrees around the resize pivot, from -180 to 180.
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }
}
