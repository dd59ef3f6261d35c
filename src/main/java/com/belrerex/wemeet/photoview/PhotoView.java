/*
 * Keeps the photo's transform as two matrices combined into the one ImageView draws with: a fit
 * matrix rebuilt when the drawable or view size changes, and a user matrix that drag and pinch
 * change and a double tap or new drawable reset. Every change to either goes through applyMatrix,
 * so the drawn image shows the fit followed by the user transform. Each touch goes both to a
 * GestureDetector for taps and to a PinchGestureDetector for drag and zoom.
 */
package com.belrerex.wemeet.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.belrerex.wemeet.photoview.gesture.OnGestureListener;
import com.belrerex.wemeet.photoview.gesture.PinchGestureDetector;

/**
 * An ImageView whose photo fits the view and can be zoomed by pinching (1x to 3x) and moved by
 * dragging; a double tap resets it and a single tap is reported to the OnPhotoTapListener.
 */
public class PhotoView extends ImageView {

    private static final float MIN_SCALE = 1F;
    private static final float MAX_SCALE = 3F;

    /**
     * Fits the drawable into the padded view area, centred.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds only the zoom and drag the user added on top of the fit, so identity means just
     * fitted.
     */
    private final Matrix userMatrix = new Matrix();
    /**
     * baseMatrix followed by userMatrix; rebuilt in applyMatrix and also used to map the photo
     * bounds in getDisplayRect.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private PinchGestureDetector pinchDetector;
    private GestureDetector tapDetector;
    private PhotoViewListeners.OnPhotoTapListener tapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only takes effect with ScaleType.MATRIX.
        super.setScaleType(ScaleType.MATRIX);
        pinchDetector = new PinchGestureDetector(context);
        pinchDetector.setListener(new OnGestureListener() {
            @Override
            public void onDrag(float dx, float dy) {
                userMatrix.postTranslate(dx, dy);
                applyMatrix();
            }

            @Override
            public void onFling(float startX, float startY, float velocityX, float velocityY) {
            }

            @Override
            public void onScale(float scaleFactor, float focusX, float focusY) {
                // A step that would leave 1 to 3 is dropped whole, not clamped: at 2.8 a factor of
                // 1.2 gives 3.36 and nothing changes.
                float scale = getScale() * scaleFactor;
                if (scale >= MIN_SCALE && scale <= MAX_SCALE) {
                    userMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
                    applyMatrix();
                }
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    RectF rect = getDisplayRect();
                    if (rect != null && rect.contains(e.getX(), e.getY())) {
                        tapListener.onPhotoTap();
                    } else {
                        tapListener.onOutsidePhotoTap();
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Clears zoom and drag, back to the plain fit.
                userMatrix.reset();
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewListeners.OnPhotoTapListener listener) {
        this.tapListener = listener;
    }

    /**
     * The current zoom, 1 when the photo just fits.
     */
    public float getScale() {
        // Reads the x scale of userMatrix only; since only scale and translate are posted to it,
        // that is the zoom factor.
        float[] values = new float[9];
        userMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Where the photo is drawn in the view, or null without a photo.
     */
    public RectF getDisplayRect() {
        // Maps the drawable's own size through drawMatrix; the same RectF object is filled and
        // returned on every call, so a caller that keeps it sees it change.
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = tapDetector.onTouchEvent(event);
        // The non-short-circuit |= makes sure the pinch detector still sees every event even when
        // the tap detector handled it.
        handled |= pinchDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call setImageDrawable before this class's field initializers
        // run, when userMatrix is still null.
        if (userMatrix == null) {
            return;
        }
        // A new photo starts unzoomed and freshly fitted.
        userMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the fit is recomputed; existing zoom and drag are kept.
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // The area left after padding; for zero sizes or a drawable without an intrinsic size the
        // fit stays identity.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio: a 2000x1000 photo in a 1000x1000 area scales by 0.5
            // to 1000x500 and moves down by 250.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the user matrix after the fit, so drag and zoom happen in view
        // pixels.
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }
}
