/*
 * CoordinatorLayout behavior that makes its child depend on any LinearLayout sibling but leaves
 * the reaction to the default.
 */
package com.belrerex.wemeet.publish.ui.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LocalAlbumScrollBehavior extends CoordinatorLayout.Behavior {


    public LocalAlbumScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child,
            View dependency) {
        // Every LinearLayout sibling counts as a dependency, so the child is laid out after them.
        return dependency instanceof LinearLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child,
            View dependency) {
        // Defers to the base behavior, which reports no change to the child.
        return super.onDependentViewChanged(parent, child, dependency);
    }


}
