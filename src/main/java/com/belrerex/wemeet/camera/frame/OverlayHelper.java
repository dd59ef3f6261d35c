/*
 * Creates movable, selectable overlay items (image stickers and text) on an
 * ImageViewDrawableOverlay and rasterizes them back into bitmaps. Each create method builds
 * content from an Addon, wraps it in a DrawableHighlightView configured from OptInfo and a
 * Listener, and sizes and centers it in view coordinates. It then maps that rectangle through the
 * inverse of the overlay's image matrix and registers and selects the view. The render methods
 * draw each view's content, rotated about its own center, into a transparent bitmap the size of
 * the overlay.
 */
package com.belrerex.wemeet.camera.frame;

import com.belrerex.wemeet.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.belrerex.wemeet.camera.entity.Addon;
import com.belrerex.wemeet.camera.entity.OptInfo;
import com.belrerex.wemeet.camera.widget.DrawableHighlightView;
import com.belrerex.wemeet.camera.widget.ImageViewDrawableOverlay;
import com.belrerex.wemeet.camera.widget.content.BitmapContent;
import com.belrerex.wemeet.camera.widget.content.HighlightContent;
import com.belrerex.wemeet.camera.widget.content.TextContent;
import com.belrerex.wemeet.camera.widget.content.TextEditable;
import com.belrerex.wemeet.comm.ScreenUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.List;

public final class OverlayHelper {
    /**
     * Draws one view at its drawRect, which is treated as overlay view coordinates because the
     * target bitmap has the overlay's size. The float rect is truncated to int bounds for the
     * content.
     */
    private static void drawView(Canvas canvas, ImageViewTouch imageView, DrawableHighlightView view) {
        if (view == null) {
            return;
        }
        if (!(view.content instanceof HighlightContent)) {
            return;
        }

        RectF r = view.drawRect;
        Rect newR = new Rect((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);

        Matrix outMatrix = new Matrix();
        float cx = view.drawRect.centerX();
        float cy = view.drawRect.centerY();
        // Rotates about the rect's center: move the center to the origin, rotate by view.rotation
        // degrees, then move it back, so the content turns in place.
        outMatrix.postTranslate(-cx, -cy);
        outMatrix.postRotate(view.rotation);
        outMatrix.postTranslate(cx, cy);

        Matrix m2_ = new Matrix(imageView.getImageMatrix());
        m2_.invert(m2_);

        // Saving first and restoring to this count afterwards keeps one view's rotation from
        // carrying over to the next view drawn on the same canvas.
        int c = canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.concat(outMatrix);
        if (view.content instanceof TextEditable) {
            TextEditable textEditable = (TextEditable) view.content;
            // The background is painted before the content so the text lands on top of it; it is
            // drawn with whatever bounds it already holds.
            if (textEditable.getBackground() != null) {
                textEditable.getBackground().draw(canvas);
            }
        }
        view.content.setBounds(newR);
        view.content.draw(canvas);
        canvas.restoreToCount(c);
    }


    /**
     * Bitmap.createBitmap rejects a zero size, so this needs a laid-out overlay; a null view
     * yields a fully transparent bitmap.
     */
    public static Bitmap renderView(ImageViewDrawableOverlay imageViewDrawableOverlay, DrawableHighlightView drawableHighlightView) {
        Bitmap bitmap = Bitmap.createBitmap(imageViewDrawableOverlay.getWidth(), imageViewDrawableOverlay.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawView(canvas, imageViewDrawableOverlay, drawableHighlightView);
        return bitmap;
    }

    public static Bitmap renderViews(ImageViewDrawableOverlay imageViewDrawableOverlay, List<DrawableHighlightView> drawableHighlightView) {
        Bitmap bitmap = Bitmap.createBitmap(imageViewDrawableOverlay.getWidth(), imageViewDrawableOverlay.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Views are drawn in list order, so later ones paint over earlier ones.
        for (DrawableHighlightView drawableHighlightView1 : drawableHighlightView) {
            drawView(canvas, imageViewDrawableOverlay, drawableHighlightView1);
        }
        return bitmap;
    }

    public static DrawableHighlightView createImageView(final ImageViewDrawableOverlay imageViewDrawableOverlay, final Context context, Addon addon, final OptInfo optInfo, final Listener listener) {

        int res = addon.getDrawableId();
        Bitmap bitmap;
        // Color labels have no image, so a 300x60 bitmap is filled with the stickerBg color.
        // Stickers decode drawableId instead, which gives null for resources that are not
        // decodable bitmaps and leaves the overlay untouched.
        if (Addon.TYEP_COLOR == addon.getType()) {
            bitmap = Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(ContextCompat.getColor(context, addon.getStickerBg()));
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), res);
        }

        if (null == bitmap) {
            return null;
        }

        BitmapContent c = new BitmapContent(context.getResources(), bitmap);

        int wi = c.getIntrinsicWidth();
        int he = c.getIntrinsicHeight();


        c.setAntiAlias(true);
        c.baseWidth = wi;
        c.baseHeight = he;

        final DrawableHighlightView highlightView = new DrawableHighlightView(imageViewDrawableOverlay, c);

        highlightView.padding = (int) ScreenUtils.dpToPx(context, 2);
        highlightView.setLayerEnabled(optInfo.isLayer());
        highlightView.setDeleteEnabled(optInfo.isDelete());
        highlightView.setScaleEnabled(optInfo.isScale());
        highlightView.showBorder = optInfo.isBorder();
        // Both listeners forward to the caller's Listener and tolerate a null one; onUpdate passes
        // this view.
        highlightView.updateListener = new DrawableHighlightView.OnUpdateListener() {
            @Override
            public void onUpdate() {
                if (listener != null) {
                    listener.onUpdate(highlightView);
                }
            }
        };
        highlightView.dismissListener = new DrawableHighlightView.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        };


        Matrix m = imageViewDrawableOverlay.getImageViewMatrix();
        int min = Math.min(imageViewDrawableOverlay.getWidth(), imageViewDrawableOverlay.getHeight());
        int w = imageViewDrawableOverlay.getWidth();
        int h = imageViewDrawableOverlay.getHeight();
        int iw = wi;
        int ih = he;

        RectF reactF = null;

        // shrink images larger than the overlay to half of the fitting size
        if (Math.max(iw, ih) > min) {
            float f;
            float fw = (float) imageViewDrawableOverlay.getWidth() / ((float) iw);
            float fh = (float) imageViewDrawableOverlay.getHeight() / ((float) ih);
            if (fw < fh) {
                f = fw;
            } else {
                f = fh;
            }
            // The fit factor is the smaller of the two axis ratios, halved. For example, overlay
            // 1080x1920 with image 1200x600 gives fw 0.9, fh 3.2 and f 0.45. That yields 540x270
            // centered at (540, 960), so reactF is (270, 825, 810, 1095).
            f = f / 2f;
            iw = (int) ((float) iw * f);
            ih = (int) ((float) ih * f);
            int cx = imageViewDrawableOverlay.getWidth() / 2;
            int cy = imageViewDrawableOverlay.getHeight() / 2;
            reactF = new RectF(cx - iw / 2, cy - ih / 2, cx + iw / 2, cy + ih / 2);

            {
                // Integer halving can lose a pixel. With iw 541, iw / 2 is 270 and reactF is only
                // 540 wide, so dx is -0.5 and the negative inset widens it back to 541.
                float dx = (reactF.width() - iw) / 2f;
                float dy = (reactF.height() - ih) / 2f;
                reactF.inset(dx, dy);
            }
        }

        int x;
        int y;
        if (reactF != null) {
            x = (int) reactF.left;
            y = (int) reactF.top;
        } else {
            // Images that fit keep their intrinsic size and are centered; in this branch iw and ih
            // still equal wi and he.
            x = (w - wi) / 2;
            y = (h - he) / 2;
        }

        // Copying before inverting leaves the overlay's matrix m intact for setup. mapPoints uses
        // only the scale and translation of the inverse, so any rotation or skew in m is ignored
        // when converting the corners.
        Matrix m2 = new Matrix(m);
        m2.invert(m2);


        float[] f = new float[4];
        f[0] = x;
        f[1] = y;
        f[2] = x + iw;
        f[3] = y + ih;
        MatrixUtils.mapPoints(m2, f);

        RectF intersect = new RectF(f[0], f[1], f[2], f[3]);
        Rect rect1 = new Rect(0, 0, w, h);

        // setup receives the forward matrix and the mapped rect. The view is then added and
        // selected, and a redraw is requested with postInvalidate, which may be called from any
        // thread.
        highlightView.setup(context, m, intersect);
        imageViewDrawableOverlay.addHighlightView(highlightView);
        imageViewDrawableOverlay.setSelectedHighlightView(highlightView);
        imageViewDrawableOverlay.postInvalidate();

        return highlightView;
    }

    public static DrawableHighlightView createTextView(final ImageViewDrawableOverlay imageViewDrawableOverlay, final Context context, String text, Addon addon, final OptInfo optInfo, final Listener listener) {
        // Color labels start at double the sp8 size: the compound division by 0.5f is done in
        // float and narrowed back to int, so 21 px becomes 42.
        int defaultTextSize = context.getResources().getDimensionPixelSize(R.dimen.sp8);

        if (Addon.TYEP_COLOR == addon.getType()) {
            defaultTextSize /= 0.5f;
        }

        int color = ContextCompat.getColor(context, addon.getTextColor());
        TextContent textItem = new TextContent(text, defaultTextSize);
        textItem.setTextColor(color);
        textItem.setBold(addon.isBold());
        textItem.validRect = addon.getValidRect();
        textItem.updateBounds();
        textItem.scaleMode = addon.getScaleMode();
        // Label backgrounds span the overlay width minus 40dp and are 40dp tall. Sticker
        // backgrounds use the addon drawable at half its intrinsic size, so a 400x200 image gives
        // a 200x100 background.
        if (Addon.TYEP_COLOR == addon.getType()) {

            textItem.setBackground(new ColorDrawable(ContextCompat.getColor(context, addon.getStickerBg())));

            int width = imageViewDrawableOverlay.getWidth() - context.getResources().getDimensionPixelSize
                    (R.dimen.dp40);
            int height = context.getResources().getDimensionPixelSize(R.dimen.dp40);
            textItem.setBackgroundSize(width, height);
        } else {
            Drawable bg = ContextCompat.getDrawable(context, addon.getStickerBg());
            textItem.setBackground(bg);
            textItem.setBackgroundSize(bg.getIntrinsicWidth() * 0.5f, bg.getIntrinsicHeight() * 0.5f);
        }

        final DrawableHighlightView highlightView = new DrawableHighlightView(imageViewDrawableOverlay, textItem);

        if (Addon.TYEP_COLOR == addon.getType()) {
            highlightView.setStickerMode(false);
        } else {
            highlightView.setStickerMode(true);
        }
        // The 5dp padding applies only to addons without a validRect; the others keep the view's
        // default padding.
        if (addon.getValidRect() == null) {
            highlightView.padding = (int) ScreenUtils.dpToPx(context, 5);
        }

        highlightView.setLayerEnabled(optInfo.isLayer());
        highlightView.setDeleteEnabled(optInfo.isDelete());
        highlightView.setScaleEnabled(optInfo.isScale());
        highlightView.showBorder = optInfo.isBorder();
        highlightView.updateListener = new DrawableHighlightView.OnUpdateListener() {
            @Override
            public void onUpdate() {
                if (listener != null) {
                    listener.onUpdate(highlightView);
                }
            }
        };
        highlightView.dismissListener = new DrawableHighlightView.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        };

        Matrix m = imageViewDrawableOverlay.getImageViewMatrix();
        // min holds the larger overlay side here, so text is shrunk only when one of its sides
        // exceeds the overlay's longer side. It is then set to half the overlay in each axis
        // regardless of aspect. For example, overlay 1080x1920 with text 2000x100 becomes 540x960,
        // placed at (270, 480).
        int min = Math.max(imageViewDrawableOverlay.getWidth(), imageViewDrawableOverlay.getHeight());
        int w = imageViewDrawableOverlay.getWidth();
        int h = imageViewDrawableOverlay.getHeight();
        int iw = textItem.getIntrinsicWidth();
        int ih = textItem.getIntrinsicHeight();

        if (Math.max(iw, ih) > min) {
            iw = w / 2;
            ih = h / 2;
        }


        int x = (w - iw) / 2;
        int y = (h - ih) / 2;

        Matrix m2 = new Matrix(m);
        m2.invert(m2);


        float[] f = new float[4];
        f[0] = x;
        f[1] = y;
        f[2] = x + iw;
        f[3] = y + ih;
        MatrixUtils.mapPoints(m2, f);

        RectF intersect = new RectF(f[0], f[1], f[2], f[3]);
        Rect rect1 = new Rect(0, 0, w, h);

        highlightView.setup(context, m, intersect);
        imageViewDrawableOverlay.addHighlightView(highlightView);
        imageViewDrawableOverlay.setSelectedHighlightView(highlightView);
        imageViewDrawableOverlay.postInvalidate();

        return highlightView;
    }

    /**
     * Callback for view dismissal and for updates, the latter receiving the affected view.
     */
    public interface Listener {
        void onDismiss();

        void onUpdate(DrawableHighlightView highlightView);
    }
}
