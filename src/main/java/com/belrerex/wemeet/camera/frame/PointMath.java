/*
 * Computes the angle and Euclidean distance between two points given as {x, y} arrays.
 */
package com.belrerex.wemeet.camera.frame;

public final class PointMath {
    public static double angleBetween(float[] point1, float[] point2) {
        float x1 = point1[0];
        float y1 = point1[1];

        float x2 = point2[0];
        float y2 = point2[1];

        if (x1 == x2 && y1 == y2) {
            return 0;
        } else {
            // atan2 takes the x difference first, so angles run in degrees from the +y axis toward
            // +x. Against (0, 0), point1 (1, 0) gives 90 and (0, 1) gives 0. Point (-1, 0) gives
            // -90, which the next step turns into 270.
            double angle = Math.atan2(x1 - x2, y1 - y2) * (180 / Math.PI);

            // normalize to [0, 360)
            if (angle < 0) {
                angle = angle % -360 + 360;
            } else {
                angle = angle % 360;
            }

            return angle;
        }
    }

    public static double distanceBetween(float[] point1, float[] point2) {
        float x1 = point1[0];
        float y1 = point1[1];

        float x2 = point2[0];
        float y2 = point2[1];
        return Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2));
    }
}
