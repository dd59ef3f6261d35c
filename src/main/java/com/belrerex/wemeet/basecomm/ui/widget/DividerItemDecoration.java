/*
 * Reserves space after each RecyclerView child and paints the theme's list divider drawable into
 * it. The constructor reads the drawable from the theme. getItemOffsets adds the drawable's
 * intrinsic height below each item, or its width to the right. onDraw paints the drawable into
 * that gap and shifts it by the child's translation, so it follows animated items. Both methods
 * branch on the same orientation field.
 */
package com.belrerex.wemeet.basecomm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Single-attribute array for obtainStyledAttributes; index 0 in the constructor refers to this
     * entry.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private  Drawable mDivider;

    /**
     * Scratch rectangle reused for every child in onDraw, so drawing allocates no Rect per child;
     * its contents are only meaningful within one loop iteration.
     */
    private final Rect mBounds = new Rect();


    /**
     * Chooses both the offset edge and the drawing branch; the constructor sets it to vertical and
     * nothing shown changes it.
     */
    private int orientation;

    public DividerItemDecoration(Context context) {
        // The TypedArray must be recycled once read; the drawable is kept for all later offsets
        // and draws.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        orientation = LinearLayoutManager.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Without a layout manager there are no laid-out children whose bounds could be read.
            if (parent.getLayoutManager() == null) {
                return;
            }
            if (orientation == LinearLayoutManager.VERTICAL) {
                final int left;
                final int right;
                // The save/restore pair keeps the padding clip from affecting anything drawn on
                // this canvas afterwards.
                c.save();
                if (parent.getClipToPadding()) {
                    left = parent.getPaddingLeft();
                    right = parent.getWidth() - parent.getPaddingRight();
                    c.clipRect(left, parent.getPaddingTop(), right,
                            parent.getHeight() - parent.getPaddingBottom());
                } else {
                    left = 0;
                    right = parent.getWidth();
                }

                final int childCount = parent.getChildCount();
                // Starts at 0, so every attached child gets a divider in its reserved
                // space. The horizontal loop starts at 0.
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    parent.getDecoratedBoundsWithMargins(child, mBounds);
                    // The divider hugs the bottom of the decorated bounds plus translationY; e.g.
                    // bounds bottom 300 and translationY 12.4 give bottom 312, and a 2px divider
                    // then gets top 310.
                    final int bottom = mBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
                    final int top = bottom - mDivider.getIntrinsicHeight();
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
                c.restore();
            } else {
                final int top;
                final int bottom;
                c.save();
                if (parent.getClipToPadding()) {
                    top = parent.getPaddingTop();
                    bottom = parent.getHeight() - parent.getPaddingBottom();
                    c.clipRect(parent.getPaddingLeft(), top,
                            parent.getWidth() - parent.getPaddingRight(), bottom);
                } else {
                    top = 0;
                    bottom = parent.getHeight();
                }
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    // Mirrors the vertical branch: the divider ends at the right edge of the
                    // bounds, shifted by translationX.
                    parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
                    final int right = mBounds.right + Math.round(ViewCompat.getTranslationX(child));
                    final int left = right - mDivider.getIntrinsicWidth();
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
                c.restore();
            }
    }
}
