/*
 * Builds a bottom-anchored choice sheet: one clickable row per item string, followed by a final
 * cancel row, all inflated into one container that becomes the dialog's content. Each row's tag
 * holds its index, and the shared onClick handler uses that tag to tell the cancel row from an
 * item. It closes the dialog in both cases and reports only item indexes to itemClickListener. The
 * array constructor gives a plain sheet that closes on an outside touch. The Builder constructor
 * adds optional backgrounds and colors, turns dimming off, and wires a GestureHelper whose dismiss
 * callback cancels the dialog.
 */
package com.belrerex.wemeet.basecomm.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.utils.GestureHelper;
import com.belrerex.wemeet.basecomm.utils.SystemUiUtils;

public class ButtomDialog extends Dialog implements View.OnClickListener {

    private ViewGroup container;

    /**
     * Receives the zero-based index of a tapped item row and is never called for the cancel row;
     * with no listener set, taps just close the dialog.
     */
    public OnItemClickListener itemClickListener;

    public ButtomDialog(@NonNull Context context, String[] items) {
        super(context, R.style.ButtomDialog);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        container = (ViewGroup) inflater.inflate(R.layout.buttom_dialog, null);
        setContentView(container);
        setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // MATCH_PARENT width plus BOTTOM gravity makes the sheet span the screen edge to edge
        // along the bottom.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.setGravity(Gravity.BOTTOM);

        for (int i = 0; i < items.length; i++) {
            TextView tv = (TextView) inflater.inflate(R.layout.buttom_dialog_item, null);
            tv.setText(items[i]);
            // The tag is the item's index; onClick unboxes it, so it must stay an Integer.
            tv.setTag(i);
            tv.setOnClickListener(this);
            tv.setBackgroundColor(getContext().getResources().getColor(R.color.colorWhite));
            // Inserting at index i puts the items in array order ahead of anything already in the
            // container, and the cancel row appended afterwards ends up last.
            container.addView(tv, i);
        }

        TextView tv = (TextView) inflater.inflate(R.layout.buttom_dialog_item, null);
        tv.setText(getContext().getString(R.string.cancel));
        tv.setTextColor(getContext().getResources().getColor(R.color.colorText33));
        // The cancel row's tag equals items.length. With three items the rows are tagged 0, 1, 2
        // and 3 and the child count is 4, so onClick sees 3 == 4 - 1 and treats the tap as cancel,
        // provided the inflated layout holds no other children.
        tv.setTag(items.length);
        tv.setOnClickListener(this);
        container.addView(tv);
    }

    public ButtomDialog(Builder builder) {
        super(builder.context, R.style.ButtomDialog);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        container = (ViewGroup) inflater.inflate(R.layout.buttom_dialog, null);
        if (builder.background != null) {
            container.setBackground(builder.background);
        }
        setContentView(container);
        setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A dim amount of 0 leaves the content behind the sheet undimmed, unlike the array
        // constructor, which keeps the theme's dim.
        wlp.dimAmount = 0f;
        window.setAttributes(wlp);
        window.setGravity(Gravity.BOTTOM);

        // builder.items must be non-null, because its length is read here and again for the cancel
        // tag below.
        for (int i = 0; i < builder.items.length; i++) {
            TextView tv = (TextView) inflater.inflate(R.layout.buttom_dialog_item, null);
            tv.setText(builder.items[i]);
            tv.setTag(i);
            tv.setOnClickListener(this);
            if (builder.itemBackground == null) {
                tv.setBackgroundColor(getContext().getResources().getColor(R.color.colorWhite));
            } else {
                tv.setBackground(builder.itemBackground);
            }
            // -1 is the marker for keeping the layout's own text color. As an ARGB int it is the
            // same value as opaque white, so that exact color cannot be chosen through this field.
            if (builder.itemTextColor != -1) {
                tv.setTextColor(builder.itemTextColor);
            }
            container.addView(tv, i);
        }

        TextView tv = (TextView) inflater.inflate(R.layout.buttom_dialog_item, null);
        tv.setText(getContext().getString(R.string.cancel));
        int cancelTextColor = builder.cancelTextColor == -1
                ? getContext().getResources().getColor(R.color.colorText33)
                : builder.cancelTextColor;
        tv.setTextColor(cancelTextColor);
        if (builder.cancelBackground != null) {
            tv.setBackground(builder.cancelBackground);
        }
        tv.setTag(builder.items.length);
        tv.setOnClickListener(this);
        container.addView(tv);

        // When the helper reports a dismiss on the container, the dialog is cancelled along the
        // same path as the cancel row, so itemClickListener is not called.
        GestureHelper gestureHelper = GestureHelper.with(container).setListener(new GestureHelper.GestureListener() {
            @Override
            public final void onDismiss() {
                ButtomDialog.this.cancel();
            }
        });
        gestureHelper.threshold = 0.1F;
        gestureHelper.attach();
    }

    /**
     * The system-UI helper receives this dialog and the anchor activity before show() runs.
     */
    public final void showAt(Activity anchor) {
        SystemUiUtils.hideSystemUiOnShow(this, anchor);
        show();
    }

    @Override
    public void onClick(View v) {
        final int which = (Integer) v.getTag();
        // The last child is the cancel row, so it only closes the dialog; for any other row the
        // dialog is cancelled first and the listener then receives the index.
        if (which == container.getChildCount() - 1) {
            ButtomDialog.this.cancel();
            return;
        }
        ButtomDialog.this.cancel();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(which);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds optional styling for the Builder constructor, where null drawables and -1 colors mean
     * the defaults are kept. items must be assigned before the Builder is passed in.
     */
    public static final class Builder {
        Context context;
        public String[] items;
        public Drawable background = null;

        public Drawable itemBackground = null;
        public int itemTextColor = -1;

        public Drawable cancelBackground = null;
        public int cancelTextColor = -1;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
