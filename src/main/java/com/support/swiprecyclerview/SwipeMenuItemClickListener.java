package com.support.swiprecyclerview;

/**
 * A tap on a swipe-menu button: the row's adapter position, the button's index in its menu and
 * the menu's side (-1 right, 1 left).
 */
public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition, int menuPosition, int direction);
}
