/*
 * Builds an empty-state view from R.layout.comm_blank_views, attaches it to a container, and
 * detaches it on request. Callers construct the helper with a parent and may call setPosition.
 * They may also assign the package-visible imageResId, text, subText and clickListener fields
 * before calling show. show inflates the view once, fills in the image and the Html-formatted
 * texts, and passes the view to addViewInto. addViewInto picks layout params by container type and
 * records the group it actually used in attachedParent, so hide removes the view from that group.
 * hide also drops clickListener and parent.
 */
package com.belrerex.wemeet.basecomm.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.R;

public final class BlankViewHelper {
    private ViewGroup parent;

    private View blankView;

    /**
     * Mode 1 places the view after the LinearLayout child whose id is anchorId, or below that id
     * in a RelativeLayout. In any other mode a LinearLayout uses anchorId itself as the insertion
     * index, so the default 0 inserts the view first.
     */
    private int attachMode = 0;
    private int anchorId = 0;

    public BlankViewHelper(ViewGroup parent) {
        this.parent = parent;
    }

    public BlankViewHelper setPosition(int mode, int anchor) {
        this.attachMode = mode;
        this.anchorId = anchor;
        return this;
    }

    int imageResId;

    String text;
    String subText;

    View.OnClickListener clickListener;

    private ViewGroup attachedParent;

    public void show() {
        // Once a view exists, show does nothing. Field changes made after the first show take
        // effect only after hide clears blankView.
        if (blankView == null) {
            int drawableId = this.imageResId;
            String text = this.text;
            String subText = this.subText;

            // Inflating with a null root leaves the view without layout params, so addViewInto
            // supplies them for the chosen container type.
            View container = LayoutInflater.from(parent.getContext()).inflate(R.layout.comm_blank_views, null);
            if (drawableId != 0) {
                ((ImageView) container.findViewById(R.id.comm_blank_image)).setImageResource(drawableId);
            }
            if (!TextUtils.isEmpty(text)) {
                ((TextView) container.findViewById(R.id.comm_blank_text)).setText(Html.fromHtml(text));
            }
            if (!TextUtils.isEmpty(subText)) {
                ((TextView) container.findViewById(R.id.comm_blank_sub_text)).setText(Html.fromHtml(subText));
                ((TextView) container.findViewById(R.id.comm_blank_sub_text)).setVisibility(View.VISIBLE);
            }
            else {
                ((TextView) container.findViewById(R.id.comm_blank_sub_text)).setVisibility(View.GONE);
            }
            if (clickListener != null) {
                container.setOnClickListener(clickListener);
            }
            else {
                // swallow touches so the views below the blank view do not react
                container.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
            blankView = container;

            ViewGroup viewGroup = parent;
            View view = blankView;
            addViewInto(viewGroup, view);
        }
    }

    private void addViewInto(ViewGroup viewGroup, View view) {
        // The loop repeats only for a SwipeRefreshLayout, which it replaces with its first child.
        // For example, a SwipeRefreshLayout wrapping a FrameLayout receives the view in that
        // FrameLayout. Any other container type, or a non-group first child, ends the loop without
        // adding the view, and attachedParent stays null.
        for (ViewGroup group = viewGroup; group != null; ) {
            if (view == null) {
                break;
            }
            else if (group instanceof LinearLayout) {
                int index = anchorId;
                if (attachMode == 1) {
                    index = 0;
                    // For children with ids [x, anchorId, y], index becomes 2, just after the
                    // anchor. If no child matches, index stays 0.
                    for (int i = 0; i < group.getChildCount(); ++i) {
                        if (group.getChildAt(i).getId() == anchorId) {
                            index = i + 1;
                            break;
                        }
                    }
                }
                // Both -1 values are MATCH_PARENT, so the view fills the container at that slot.
                group.addView(view, index, new ViewGroup.LayoutParams(-1, -1));
                attachedParent = group;
                break;
            }
            else if (group instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                if (attachMode == 1) {
                    layoutParams.addRule(RelativeLayout.BELOW, anchorId);
                }
                group.addView(view, layoutParams);
                attachedParent = group;
                break;
            }
            else if (group instanceof FrameLayout) {
                group.addView(view, new ViewGroup.LayoutParams(-1, -1));
                attachedParent = group;
                break;
            }
            else if (group instanceof SwipeRefreshLayout) {
                View child = group.getChildAt(0);
                if (child instanceof ViewGroup) {
                    group = (ViewGroup) child;
                }
                else {
                    break;
                }
            }
            else {
                break;
            }
        }
    }

    public void hide() {
        clickListener = null;

        if (blankView != null) {
            View view = blankView;

            // When addViewInto attached nothing, attachedParent is null and removal goes to the
            // original parent instead. removeViewInLayout does not schedule a layout pass, which
            // is why requestLayout follows.
            if (attachedParent != null) {
                attachedParent.removeViewInLayout(view);
                attachedParent.requestLayout();
                attachedParent = null;
            }
            else {
                parent.removeViewInLayout(view);
                parent.requestLayout();
            }
            this.blankView = null;
        }
        this.parent = null;
    }
}
