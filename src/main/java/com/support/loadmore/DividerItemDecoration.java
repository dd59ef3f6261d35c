/*
 * Draws a divider below or to the right of each child of a RecyclerView laid out in one direction.
 * getItemOffsets reserves room for the divider, and onDraw paints it inside that room. The divider
 * comes from the theme's listDivider attribute until setDivider replaces it. The last adapter
 * item's divider is skipped unless drawLastItem is true, and then lastDivider is used for it when
 * set. Both onDraw branches take the same steps with width and height swapped. They reuse one
 * Rect, so drawing allocates no new bounds.
 */
package com.support.loadmore;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider decoration for a {@link LinearLayoutManager}; the last divider can be set separately.
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Current orientation. Either {@link LinearLayoutManager#HORIZONTAL} or {@link LinearLayoutManager#VERTICAL}.
     */
    private int orientation;

    /**
     * Passed to obtainStyledAttributes, so index 0 in the constructor refers to listDivider.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };


    /**
     * 是否绘制最后一个item的分割线
     */
    public boolean drawLastItem = false;

    /**
     * {@link Drawable} 最后一个分割线
     */
    private Drawable lastDivider;

    /**
     * {@link Drawable} 其他分割线
     */
    private Drawable divider;

    /**
     * 绘制时复用的子项边界
     */
    private final Rect bounds = new Rect();

    /**
     * Creates a divider {@link RecyclerView.ItemDecoration} that can be used with a
     * {@link LinearLayoutManager}.
     *
     * @param context     Current context, it is used to check resources.
     * @param orientation Divider orientation. {@link LinearLayoutManager#HORIZONTAL} or {@link LinearLayoutManager#VERTICAL}.
     */
    public DividerItemDecoration(Context context, int orientation) {
        // The TypedArray is recycled right after the drawable is read, because nothing else is
        // read from it.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        // The theme lookup runs first, so an invalid orientation still reads the theme and then
        // throws.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    /**
     * Sets the {@link Drawable} for this divider.
     *
     * @param drawable Drawable that should be used as a divider.
     */
    public final void setDivider(@NonNull Drawable drawable) {
        // @NonNull is only an annotation, so this check is what rejects null at runtime.
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        divider = drawable;
    }

    /**
     * Used only when drawLastItem is true; otherwise the last item gets no divider at all.
     */
    public final void setLastDivider(@NonNull Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        lastDivider = drawable;

    }


    /**
     * Room is always reserved with the regular divider's size for every item, the last included,
     * whatever drawLastItem and lastDivider are. For example, a 2px-high divider adds 2px below
     * each item in vertical mode.
     */
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // layout manager 不能为空
        if (parent.getLayoutManager() == null) {
            return;
        }
        // 垂直方向
        if (orientation == LinearLayoutManager.VERTICAL) {
            // save and restore keep the padding clip from affecting later drawing on the same
            // canvas.
            c.save();
            int left;
            int right;
            // With clipToPadding, dividers span only the padded area and are clipped to it;
            // otherwise they run the full width of the RecyclerView.
            if (parent.getClipToPadding()) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                c.clipRect(
                        left,
                        parent.getPaddingTop(),
                        right,
                        parent.getHeight() - parent.getPaddingBottom()
                );
            } else {
                left = 0;
                right = parent.getWidth();
            }

            int childCount = parent.getChildCount();
            // The last adapter item is found by its adapter position, so the last visible child
            // is only treated as last when it really is the last item.
            final int lastPosition = state.getItemCount() - 1;
            for (int i = 0; i < childCount; ++i) {
                final View child = parent.getChildAt(i);
                final boolean isLastItem = parent.getChildAdapterPosition(child) == lastPosition;
                // With drawLastItem false, the last item's divider is skipped, but its room from
                // getItemOffsets remains.
                if (!drawLastItem && isLastItem) {
                    continue;
                }
                // The bounds include margins and this decoration's offsets, so bounds.bottom is
                // the lower edge of the reserved divider room.
                parent.getDecoratedBoundsWithMargins(child, bounds);

                // Adding translationY makes dividers follow children during item animations. For
                // example, bounds.bottom 300 with translationY 12.4 gives bottom 312, and a 2px
                // divider then spans 310 to 312.
                final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
                final int top;
                Drawable drawable;

                // isLastItem marks the child bound to the last adapter item.
                if (drawLastItem && isLastItem && lastDivider != null) {
                    // 最后一个使用 lastDivider
                    drawable = lastDivider;
                    // lastDivider is aligned to the same bottom edge, and its own height sets how
                    // far up it reaches.
                    top = bottom - lastDivider.getIntrinsicHeight();
                } else {
                    drawable = divider;
                    top = bottom - divider.getIntrinsicHeight();
                }

                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            }
            c.restore();

        } else {
            c.save();
            final int top;
            final int bottom;
            // Top and bottom come from the padding or the full height, and each divider ends at
            // the child's right edge.
            if (parent.getClipToPadding()) {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                c.clipRect(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                top = 0;
                bottom = parent.getHeight();
            }

            int childCount = parent.getChildCount();
            final int lastPosition = state.getItemCount() - 1;
            for (int i = 0; i < childCount; ++i) {
                final View child = parent.getChildAt(i);
                final boolean isLastItem = parent.getChildAdapterPosition(child) == lastPosition;
                if (!drawLastItem && isLastItem) {
                    continue;
                }
                // Here the bounds come from the layout manager, which the check at the top of
                // onDraw has shown is non-null.
                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);

                // For example, bounds.right 200 and translationX -3.6 give right 196, and a
                // 2px-wide divider then starts at left 194.
                final int right = bounds.right + Math.round(ViewCompat.getTranslationX(child));
                final int left;
                Drawable drawable;

                if (drawLastItem && isLastItem && lastDivider != null) {
                    drawable = lastDivider;
                    left = right - lastDivider.getIntrinsicWidth();
                } else {
                    drawable = divider;
                    left = right - divider.getIntrinsicWidth();
                }

                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            }
            c.restore();
        }
    }
}
