/*
 * Returns a blurred copy of a bitmap at one eighth of its size per side, not the source size. The
 * pixels pass through three rounds of a horizontal then a vertical box blur over their ARGB
 * channels. Repeating the box blur smooths it toward a softer falloff.
 */
package com.belrerex.wemeet.comm.blurredview;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap for use as a backdrop: scaled down, box-blurred in both directions, three passes.
 */
public final class BitmapBlurHelper {

    private static final int SCALE = 8;
    private static final int RADIUS = 4;

    public static Bitmap blurBitmap(Bitmap source) {
        // Each side is at least 1 pixel, so tiny sources still work; for example 1080x1920 becomes
        // 135x240.
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        // The copy yields a mutable ARGB_8888 bitmap, which setPixels below requires.
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            // Horizontal goes pixels to buffer and vertical goes buffer back to pixels, so each
            // round's result ends in pixels.
            boxBlur(pixels, buffer, w, h, true);
            boxBlur(buffer, pixels, w, h, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, and n counts the real samples (up to 9 for
                // radius 4), so edge averages aren't darkened.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha from sign-extending.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                out[index] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
