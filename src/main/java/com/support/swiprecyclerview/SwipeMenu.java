/*
 * Holds the swipe menu items for one position of a SwipeMenuLayout, in the order added, in a list
 * that starts with room for two and grows; state starts at 0.
 */
package com.support.swiprecyclerview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public final class SwipeMenu {
    List<SwipeMenuItem> items;
    private int position;
    int state = 0;
    private SwipeMenuLayout layout;

    public SwipeMenu(SwipeMenuLayout parent, int index) {
        layout = parent;
        position = index;
        items = new ArrayList<>(2);
    }


    public final void addItem(SwipeMenuItem item) {
        items.add(item);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OrientationMode {}
}
