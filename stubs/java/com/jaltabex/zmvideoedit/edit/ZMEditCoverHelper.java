// Stand-in for the closed video-edit SDK's frame/cover blending (callers' members only): overlays
// are blended into the session's frames, and a cover is a frame with an overlay drawn on it.
package com.jaltabex.zmvideoedit.edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.jaltabex.zmvideoedit.inter.BitmapBlendCallback;
import com.jaltabex.zmvideoedit.inter.CoverCallback;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

public class ZMEditCoverHelper {
    static final Handler handler = new Handler(Looper.getMainLooper());
    static BitmapBlendCallback blendCallback;
    static CoverCallback coverCallback;

    /** Blends overlay into each of frames; start, each index and finish are reported on the main thread. */
    public static void editFrame(final Bitmap overlay, final int[] frames, BitmapBlendCallback callback) {
        blendCallback = callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (blendCallback != null) {
                    blendCallback.onBlendStart();
                }
                if (frames != null) {
                    for (int index : frames) {
                        MediaEditClient.blendFrame(index, overlay);
                        if (blendCallback != null) {
                            blendCallback.onBlendFinishInIndex(index);
                        }
                    }
                }
                if (blendCallback != null) {
                    blendCallback.onBlendFinish();
                }
            }
        });
    }

    /** Frame frameIndex at the video size with overlay drawn over it, reported on the main thread. */
    public static void getEdittedCover(final int frameIndex, final Bitmap overlay, CoverCallback callback) {
        coverCallback = callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                int width = MediaEditClient.getVideoWidth();
                int height = MediaEditClient.getVideoHeight();
                if ((width == 0 || height == 0) && overlay != null) {
                    width = overlay.getWidth();
                    height = overlay.getHeight();
                }
                Bitmap cover = MediaEditClient.getThumbImage(frameIndex, width, height);
                if (cover == null && width > 0 && height > 0) {
                    cover = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                }
                if (cover != null && overlay != null && !overlay.isRecycled()) {
                    new Canvas(cover).drawBitmap(overlay, null, new Rect(0, 0, width, height),
                            new Paint(Paint.FILTER_BITMAP_FLAG));
                }
                if (coverCallback != null) {
                    coverCallback.onCoverBlendFinish(cover);
                }
            }
        });
    }

    public static void destroyBlendListener() {
        blendCallback = null;
    }

    public static void destroyCoverListener() {
        coverCallback = null;
    }
}
