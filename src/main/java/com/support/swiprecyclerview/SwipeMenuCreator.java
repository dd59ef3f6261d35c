package com.support.swiprecyclerview;

/**
 * Fills the left and right menus of a row of the given view type.
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
