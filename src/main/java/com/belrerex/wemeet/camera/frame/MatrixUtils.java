package com.belrerex.wemeet.camera.frame;

import android.graphics.Matrix;

public final class MatrixUtils {
    /**
     * Maps two points (x1, y1, x2, y2) using only the scale and translation of the matrix.
     */
    public static void mapPoints(Matrix matrix, float[] points) {
        float[] mValues = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
        matrix.getValues(mValues);
        // Indices 0/2 and 4/5 are the x and y scale/translate entries. Example: scale 2 with
        // translate 10 maps x=5 to 20.
        points[0] = points[0] * mValues[0] + mValues[2];
        points[1] = points[1] * mValues[4] + mValues[5];
        points[2] = points[2] * mValues[0] + mValues[2];
        points[3] = points[3] * mValues[4] + mValues[5];
    }
}
