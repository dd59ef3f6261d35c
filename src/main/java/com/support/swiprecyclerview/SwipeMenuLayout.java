/*
 * Places the content at its own left edge and a horizontal row of right-menu buttons just past the
 * content's right edge, outside the row's bounds. It reveals the buttons by scrolling the whole
 * group, with scrollX running from 0 (closed) to the menu's measured width (open).
 * onInterceptTouchEvent claims a horizontal drag once it passes the touch slop. onTouchEvent then
 * follows the finger and settles the row open or closed on release. A button tap reaches the
 * list's listener through the lookup that SwipeMenuAdapter sets after construction.
 */
package com.support.swiprecyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row with its content and, beside it on the right, the buttons of its right menu. Dragging
 * the row to the left reveals the menu; it stays open when dragged past half its width.
 */
public class SwipeMenuLayout extends ViewGroup {
    private final View contentView;
    private final LinearLayout menuView;
    private final SwipeMenu rightMenu;
    private final int touchSlop;
    /**
     * Stays null until SwipeMenuAdapter sets it, and while it is null button taps report nothing.
     */
    private RecyclerViewHolderLookup holderLookup;
    /**
     * X of the gesture's ACTION_DOWN, against which total travel is compared with touchSlop.
     */
    private float downX;
    /**
     * X of the previous event, so each move scrolls only by the step since then.
     */
    private float lastX;
    /**
     * Set when interception claims the gesture, so release still settles the menu even if the
     * finger ends within the slop of downX.
     */
    private boolean dragging;

    interface RecyclerViewHolderLookup {
        int adapterPosition();

        SwipeMenuItemClickListener listener();
    }

    SwipeMenuLayout(Context context, View contentView, int viewType, SwipeMenuCreator creator) {
        super(context);
        this.contentView = contentView;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The creator is given both menus, but only rightMenu's items are turned into buttons
        // below.
        SwipeMenu leftMenu = new SwipeMenu(this, viewType);
        rightMenu = new SwipeMenu(this, viewType);
        if (creator != null) {
            creator.onCreateMenu(leftMenu, rightMenu, viewType);
        }
        addView(contentView);
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        // Each button keeps its index in rightMenu, which the tap reports as menuPosition.
        for (int i = 0; i < rightMenu.items.size(); i++) {
            menuView.addView(createButton(rightMenu.items.get(i), i));
        }
        addView(menuView);
        // Copies the content's layout params when it has them, so the row asks the list for the
        // content's size; otherwise the row is full width and wraps its height.
        setLayoutParams(contentView.getLayoutParams() != null
                ? new ViewGroup.LayoutParams(contentView.getLayoutParams())
                : new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    void setHolderLookup(RecyclerViewHolderLookup lookup) {
        this.holderLookup = lookup;
    }

    private View createButton(SwipeMenuItem item, final int index) {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(item.backgroundColor);
        if (item.text != 0) {
            button.setText(item.text);
        }
        button.setTextColor(item.textColor);
        button.setTextSize(item.textSize);
        if (item.image != 0) {
            // The icon goes above the text as a top compound drawable.
            button.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), item.image), null, null);
        }
        // MATCH_PARENT height fills the menu row, whose height onMeasure fixes to the content's.
        button.setLayoutParams(new LinearLayout.LayoutParams(item.width > 0 ? item.width : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holderLookup != null && holderLookup.listener() != null) {
                    // Direction -1 marks the right menu, and the bridge lets the listener close
                    // this row.
                    holderLookup.listener().onItemClick(new SwipeMenuBridge(SwipeMenuLayout.this),
                            holderLookup.adapterPosition(), index, -1);
                }
            }
        });
        return button;
    }

    private int menuWidth() {
        // This is the measured width, so it is 0 before the first measure and open() then scrolls
        // nowhere.
        return menuView.getMeasuredWidth();
    }

    public boolean isMenuOpen() {
        // Any positive scroll counts, so a row dragged only partly open reports open.
        return getScrollX() > 0;
    }

    public void close() {
        scrollTo(0, 0);
    }

    public void open() {
        scrollTo(menuWidth(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int height = contentView.getMeasuredHeight();
        // An UNSPECIFIED width lets the buttons take their own widths, while an EXACTLY height
        // copies the content's, so content 120 px tall gives a menu 120 px tall.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The row is only as wide as its content, so the menu lies outside the visible bounds
        // until scrolled.
        setMeasuredDimension(contentView.getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = contentView.getMeasuredWidth();
        contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        // With content 1080 px wide and a menu 300 px wide, the menu spans 1080 to 1380, and
        // scrollX 300 shows all of it.
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), contentView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset for each gesture so a drag from the previous gesture does not count.
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel is measured, and a row with no right-menu items never
                // takes the gesture from its children or the list.
                if (Math.abs(ev.getX() - downX) > touchSlop && !rightMenu.items.isEmpty()) {
                    dragging = true;
                    // Once the row claims the drag, the RecyclerView no longer intercepts the rest
                    // of the gesture for its own scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        // Events not claimed stay with the children, so taps on the content and the buttons still
        // work.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for a down that no child consumed keeps the following move and up
                // events coming here.
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left lowers getX and raises scrollX: scrollX 100, lastX 500 and
                // a new X of 460 give 140.
                int x = (int) (getScrollX() + lastX - ev.getX());
                // Clamped to 0 through the menu width: with a 300 px menu, 140 stays 140 and -20
                // becomes 0.
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release with no drag and no travel past the slop, such as a tap, leaves the
                // scroll as it is.
                if (dragging || Math.abs(ev.getX() - downX) > touchSlop) {
                    // With a 300 px menu the threshold is 300 / 2 = 150, so scrollX 151 opens to
                    // 300 and 150 closes to 0.
                    if (getScrollX() > menuWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                }
                dragging = false;
                return true;
            default:
                // Other actions, such as extra pointers, get the default View handling.
                return super.onTouchEvent(ev);
        }
    }
}
