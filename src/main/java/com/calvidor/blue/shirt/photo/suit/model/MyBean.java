/*
 * Keeps a snapshot of a drawn path together with the matrix and paint it was drawn with.
 */
package com.calvidor.blue.shirt.photo.suit.model;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class MyBean {

    Path path;
    Matrix matrix;
    Paint paint;

    /**
     * Copies each argument, so later edits to the caller's objects don't change this one, while
     * the getters hand out the stored copies themselves.
     */
    public MyBean(Path path, Matrix matrix, Paint paint) {
        this.path = new Path(path);
        this.matrix = new Matrix(matrix);
        this.paint = new Paint(paint);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Paint getPaint() {
        return paint;
    }

    public Path getPath() {
        return path;
    }

}
