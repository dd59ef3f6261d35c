// Stand-in for the closed video-edit SDK's preview size helper (callers' members only).
package com.jaltabex.zmvideoedit.util;

import android.hardware.Camera;

import java.util.List;

public class PreviewSizeUtil {
    /** The supported size closest in area to width x height, or null. */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            if (best == null || Math.abs(size.width * size.height - width * height)
                    < Math.abs(best.width * best.height - width * height)) {
                best = size;
            }
        }
        return best;
    }
}
