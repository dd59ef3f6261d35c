package com.support.swiprecyclerview;

/**
 * The row whose menu button was tapped.
 */
public final class SwipeMenuBridge {
    private final SwipeMenuLayout layout;

    SwipeMenuBridge(SwipeMenuLayout layout) {
        this.layout = layout;
    }

    public void closeMenu() {
        layout.close();
    }
}
