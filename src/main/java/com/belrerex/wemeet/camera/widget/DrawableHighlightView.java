/*
 * Holds one overlay item's content, its rectangle and rotation, and its video frames. It draws the
 * item and hit-tests touches on it. The owning overlay calls hit on a touch down to pick a mode,
 * then move or scale while the finger drags. On the up it fires the item's listeners. Handles are
 * drawn and hit-tested only while the item is selected, and each handle can be switched off
 * separately.
 */
package com.belrerex.wemeet.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseIntArray;

import com.belrerex.wemeet.camera.widget.content.HighlightContent;
import com.belrerex.wemeet.camera.widget.content.TextEditable;

/**
 * One sticker or text on an ImageViewDrawableOverlay. drawRect is its place in view coordinates;
 * frameIndexes holds the video frames it is on (key and value are the frame index). The top-left
 * corner deletes it (updateListener), the top-right corner asks for copying it to other frames
 * (dismissListener), the bottom-right corner scales it when scaling is enabled.
 */
public class DrawableHighlightView {

    public interface OnUpdateListener {
        void onUpdate();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Touch modes returned by hit; the overlay stores one per gesture to decide what drags and
     * releases do.
     */
    static final int HIT_NONE = 0;
    static final int HIT_MOVE = 1;
    static final int HIT_DELETE = 2;
    static final int HIT_LAYER = 3;
    static final int HIT_SCALE = 4;

    public final ImageViewDrawableOverlay overlay;
    public HighlightContent content;
    public RectF drawRect = new RectF();
    public float rotation;
    public int padding;
    public boolean showBorder = true;
    public OnUpdateListener updateListener;
    public OnDismissListener dismissListener;
    /**
     * Key and value are both the frame index; only the keys are ever queried.
     */
    public SparseIntArray frameIndexes = new SparseIntArray();
    boolean selected;
    boolean layerEnabled = true;
    boolean deleteEnabled = true;
    boolean scaleEnabled = true;
    boolean stickerMode;
    /**
     * Replaced by 12 dp once setup runs, so the 24 here holds only until then.
     */
    private float handleRadius = 24;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawableHighlightView(ImageViewDrawableOverlay overlay, HighlightContent content) {
        this.overlay = overlay;
        this.content = content;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.WHITE);
    }

    /** Places the content: imageRect is in image coordinates, matrix maps them to the view. */
    public void setup(Context context, Matrix matrix, RectF imageRect) {
        // At density 2 the radius is 24 px and near() accepts touches within 36 px of a corner on
        // each axis.
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        // Copies imageRect so mapping into view coordinates does not change the caller's
        // rectangle.
        drawRect = new RectF(imageRect);
        if (matrix != null) {
            matrix.mapRect(drawRect);
        }
    }

    public void setLayerEnabled(boolean enabled) {
        layerEnabled = enabled;
    }

    public void setDeleteEnabled(boolean enabled) {
        deleteEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setStickerMode(boolean stickerMode) {
        this.stickerMode = stickerMode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Presence of the key is what counts, since the stored value is never read.
     */
    public boolean isOnFrame(int index) {
        return frameIndexes.indexOfKey(index) >= 0;
    }

    public void addFrame(int index) {
        frameIndexes.put(index, index);
    }

    public void removeFrame(int index) {
        frameIndexes.delete(index);
    }

    /** What a touch at (x, y) hits. */
    int hit(float x, float y) {
        // Corner handles are checked before the body, and delete before layer before scale, so a
        // tiny item whose corners overlap resolves to delete.
        if (selected) {
            if (deleteEnabled && near(x, y, drawRect.left, drawRect.top)) {
                return HIT_DELETE;
            }
            if (layerEnabled && near(x, y, drawRect.right, drawRect.top)) {
                return HIT_LAYER;
            }
            if (scaleEnabled && near(x, y, drawRect.right, drawRect.bottom)) {
                return HIT_SCALE;
            }
        }
        // The body area is enlarged by padding on every side, matching the border drawn around a
        // selected item.
        RectF area = new RectF(drawRect);
        area.inset(-padding, -padding);
        return area.contains(x, y) ? HIT_MOVE : HIT_NONE;
    }

    private boolean near(float x, float y, float cx, float cy) {
        // A square zone of 1.5 radii per axis, not a circle, around the handle centre.
        return Math.abs(x - cx) <= handleRadius * 1.5f && Math.abs(y - cy) <= handleRadius * 1.5f;
    }

    void move(float dx, float dy) {
        drawRect.offset(dx, dy);
    }

    /** Grows or shrinks about the centre as the bottom-right corner moves by (dx, dy). */
    void scale(float dx, float dy) {
        float w = drawRect.width();
        float h = drawRect.height();
        if (w <= 0 || h <= 0) {
            return;
        }
        // The centre stays fixed, so the edge moves twice as far as the finger; e.g. w 100, h 50,
        // dx 10, dy 0 gives max(1.2, 1.0) = 1.2, or 120 by 60.
        float factor = Math.max((w + 2 * dx) / w, (h + 2 * dy) / h);
        // Refuses a step that would make the width less than two handle radii or the height less
        // than one, so the handles never collapse together.
        if (w * factor < handleRadius * 2 || h * factor < handleRadius) {
            return;
        }
        float cx = drawRect.centerX();
        float cy = drawRect.centerY();
        drawRect.set(cx - w * factor / 2, cy - h * factor / 2, cx + w * factor / 2, cy + h * factor / 2);
    }

    public void draw(Canvas canvas) {
        int save = canvas.save();
        // Rotation is applied around the centre, but hit testing above ignores it and uses the
        // unrotated rectangle.
        canvas.rotate(rotation, drawRect.centerX(), drawRect.centerY());
        // Float edges are truncated to ints for Drawable bounds.
        android.graphics.Rect bounds = new android.graphics.Rect((int) drawRect.left, (int) drawRect.top,
                (int) drawRect.right, (int) drawRect.bottom);
        // A text item's background is drawn first, under the text, at the same bounds.
        if (content instanceof TextEditable && ((TextEditable) content).getBackground() != null) {
            ((TextEditable) content).getBackground().setBounds(bounds);
            ((TextEditable) content).getBackground().draw(canvas);
        }
        content.setBounds(bounds);
        content.draw(canvas);
        if (selected) {
            if (showBorder) {
                RectF border = new RectF(drawRect);
                border.inset(-padding, -padding);
                canvas.drawRect(border, borderPaint);
            }
            if (deleteEnabled) {
                canvas.drawCircle(drawRect.left, drawRect.top, handleRadius, handlePaint);
            }
            if (layerEnabled) {
                canvas.drawCircle(drawRect.right, drawRect.top, handleRadius, handlePaint);
            }
            if (scaleEnabled) {
                canvas.drawCircle(drawRect.right, drawRect.bottom, handleRadius, handlePaint);
            }
        }
        // Restoring to the saved count undoes the rotation even if drawing code left extra saves.
        canvas.restoreToCount(save);
    }
}
