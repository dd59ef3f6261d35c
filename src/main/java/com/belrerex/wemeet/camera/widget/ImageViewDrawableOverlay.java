/*
 * Shows stickers and texts on top of a zoomable image and tracks which video frames each one
 * belongs to. allViews holds every item on any frame. displayed holds the items drawn now, in
 * drawing order. Items are assigned to frames by DrawableHighlightView's frame set. A touch down
 * hit-tests the top item and records a mode. Moves drag or scale the selected item. An up that did
 * not move fires delete, copy or click callbacks. Two listener interfaces receive these events,
 * and either may be null.
 */
package com.belrerex.wemeet.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Holds the stickers and texts of every video frame and shows those of the current frame. A view
 * added here goes on the current frame; copyToIndexes puts the current frame's views on other
 * frames as well. Touches select, move, scale, delete and copy the shown views.
 */
public class ImageViewDrawableOverlay extends ImageViewTouch {

    /** Events of the advanced tab. */
    public interface OnDrawableEventListener {
        void onMove();

        void onFocusChange(DrawableHighlightView view);

        void onDown();

        void onClick(DrawableHighlightView view);

        void onUp();
    }

    /** Events of the cover tab. */
    public interface DrawableEventListener {
        void onSelect(DrawableHighlightView view);

        void onDeselect();

        void onDragStart();

        void onEditText(DrawableHighlightView view);

        void onDragEnd();
    }

    /**
     * Frame that addHighlightView, removeHighlightView, copyToIndexes and clearSelection operate
     * on.
     */
    public int currentIndex;
    private final List<DrawableHighlightView> allViews = new ArrayList<>();
    private final List<DrawableHighlightView> displayed = new ArrayList<>();
    private DrawableHighlightView selectedView;
    private OnDrawableEventListener eventListener;
    private DrawableEventListener drawableListener;
    private int touchMode = DrawableHighlightView.HIT_NONE;
    private float lastX;
    private float lastY;
    private boolean moved;

    public ImageViewDrawableOverlay(Context context) {
        this(context, null);
    }

    public ImageViewDrawableOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewDrawableOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDrawableEventListener(OnDrawableEventListener listener) {
        eventListener = listener;
    }

    public void setOnDrawableEventListener(DrawableEventListener listener) {
        drawableListener = listener;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** Switches to frame index: its views are shown, nothing is selected. */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        // Selection is cleared first so no item from the previous frame stays selected.
        setSelectedHighlightView(null);
        clearDisplayedViews();
        displayViews(getOverlayViewList(index));
    }

    /** The views on frame index, in the order they were added. */
    public List<DrawableHighlightView> getOverlayViewList(int index) {
        // Built fresh each call by filtering allViews, so its order is insertion order.
        List<DrawableHighlightView> list = new ArrayList<>();
        for (DrawableHighlightView view : allViews) {
            if (view.isOnFrame(index)) {
                list.add(view);
            }
        }
        return list;
    }

    public List<DrawableHighlightView> getHighlightViews(int index) {
        return getOverlayViewList(index);
    }

    public List<DrawableHighlightView> getAllOverlayViewList() {
        // Returns copies, so changes to the returned lists do not affect the overlay.
        return new ArrayList<>(allViews);
    }

    public List<DrawableHighlightView> getDisplayedViews() {
        return new ArrayList<>(displayed);
    }

    /** Stops showing views (they stay on their frames). */
    public void clearDisplayedViews() {
        displayed.clear();
        invalidate();
    }

    public void displayViews(List<DrawableHighlightView> views) {
        for (DrawableHighlightView view : views) {
            // Skips items already shown, so repeating the call does not draw an item twice.
            if (!displayed.contains(view)) {
                displayed.add(view);
            }
        }
        invalidate();
    }

    /** Removes every view of the current frame. */
    public void clearSelection() {
        // Iterates a fresh list, so removing items while looping is allowed; items also on other
        // frames stay there.
        for (DrawableHighlightView view : getOverlayViewList(currentIndex)) {
            removeHighlightView(view);
        }
        setSelectedHighlightView(null);
    }

    /** Puts view on the current frame and shows it. */
    public void addHighlightView(DrawableHighlightView view) {
        // Adds to the current frame even if the item already belongs to others, and keeps allViews
        // and displayed free of duplicates.
        view.addFrame(currentIndex);
        if (!allViews.contains(view)) {
            allViews.add(view);
        }
        if (!displayed.contains(view)) {
            displayed.add(view);
        }
        invalidate();
    }

    /** Takes view off the current frame; a view on no frame any more is dropped. */
    public void removeHighlightView(DrawableHighlightView view) {
        if (view == null) {
            return;
        }
        view.removeFrame(currentIndex);
        displayed.remove(view);
        // Only an item left on no frame leaves allViews; otherwise it stays for its other frames.
        if (view.frameIndexes.size() == 0) {
            allViews.remove(view);
        }
        // Cleared without notifying listeners, unlike setSelectedHighlightView.
        if (selectedView == view) {
            selectedView = null;
        }
        invalidate();
    }

    /** Puts the current frame's views on frames indexes too. */
    public void copyToIndexes(int[] indexes) {
        // Every item on the current frame gains each listed frame; adding a frame twice has no
        // extra effect because frames are map keys.
        for (DrawableHighlightView view : getOverlayViewList(currentIndex)) {
            for (int index : indexes) {
                view.addFrame(index);
            }
        }
        invalidate();
    }

    public DrawableHighlightView getSelectedHighlightView() {
        return selectedView;
    }

    public void setSelectedHighlightView(DrawableHighlightView view) {
        // Reselecting the same item is a no-op, so listeners are not notified twice.
        if (selectedView == view) {
            return;
        }
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = view;
        // Listeners are told about a new selection only; deselecting to null notifies nobody.
        if (view != null) {
            view.setSelected(true);
            if (eventListener != null) {
                eventListener.onFocusChange(view);
            }
            if (drawableListener != null) {
                drawableListener.onSelect(view);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn in list order, so later items appear on top.
        for (DrawableHighlightView view : displayed) {
            view.draw(canvas);
        }
    }

    private DrawableHighlightView findView(float x, float y) {
        // Searches from the end of the list so the topmost drawn item wins a touch.
        for (int i = displayed.size() - 1; i >= 0; i--) {
            if (displayed.get(i).hit(x, y) != DrawableHighlightView.HIT_NONE) {
                return displayed.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                moved = false;
                lastX = x;
                lastY = y;
                if (eventListener != null) {
                    eventListener.onDown();
                }
                DrawableHighlightView hit = findView(x, y);
                if (hit == null) {
                    touchMode = DrawableHighlightView.HIT_NONE;
                    setSelectedHighlightView(null);
                    return true;
                }
                // The hit is tested again on the found item to get the mode, e.g. delete when near
                // its top-left corner.
                touchMode = hit.hit(x, y);
                // Delete and layer presses do not change the selection; they act on the release.
                if (touchMode == DrawableHighlightView.HIT_MOVE || touchMode == DrawableHighlightView.HIT_SCALE) {
                    setSelectedHighlightView(hit);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (selectedView == null || (touchMode != DrawableHighlightView.HIT_MOVE
                        && touchMode != DrawableHighlightView.HIT_SCALE)) {
                    return true;
                }
                // Deltas are taken from the previous event, not the down point, so each move
                // applies only the new step.
                float dx = x - lastX;
                float dy = y - lastY;
                // The first real move counts as the drag start; moved also suppresses click
                // handling on release.
                if (!moved) {
                    moved = true;
                    if (drawableListener != null) {
                        drawableListener.onDeselect();
                        drawableListener.onDragStart();
                    }
                }
                if (touchMode == DrawableHighlightView.HIT_MOVE) {
                    selectedView.move(dx, dy);
                } else {
                    // Scale receives the same per-event deltas as move, read as movement of the
                    // bottom-right corner.
                    selectedView.scale(dx, dy);
                }
                lastX = x;
                lastY = y;
                if (eventListener != null) {
                    eventListener.onMove();
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Selection and mode are captured before resetting, so release handling uses this
                // gesture's values.
                DrawableHighlightView view = selectedView;
                int mode = touchMode;
                touchMode = DrawableHighlightView.HIT_NONE;
                if (moved) {
                    if (drawableListener != null) {
                        drawableListener.onDragEnd();
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // The item is found again at the release point, so a handle action fires only
                    // if the finger ends on some item.
                    DrawableHighlightView hit = findView(x, y);
                    if (mode == DrawableHighlightView.HIT_DELETE && hit != null) {
                        if (hit.updateListener != null) {
                            hit.updateListener.onUpdate();
                        }
                    } else if (mode == DrawableHighlightView.HIT_LAYER && hit != null) {
                        if (hit.dismissListener != null) {
                            hit.dismissListener.onDismiss();
                        }
                    } else if (view != null && view == hit) {
                        if (eventListener != null) {
                            eventListener.onClick(view);
                        }
                        if (drawableListener != null) {
                            drawableListener.onEditText(view);
                        }
                    }
                }
                // onUp fires for every release and cancel, after any other callback.
                if (eventListener != null) {
                    eventListener.onUp();
                }
                return true;
            }
            default:
                return true;
        }
    }
}
