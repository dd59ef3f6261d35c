/*
 * Builds a rounded, padded horizontal row holding an icon and a one-line title, both read from the
 * view's XML attributes when it is created. Each constructor funnels into initView, which creates
 * the two children once; setTextTitle later swaps only the title text.
 */
package com.belrerex.wemeet.publish.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerex.wemeet.publish.R;

/**
 * Rounded row with an icon and a single-line title.
 */
public class EditSwitchView extends LinearLayout {


    private ImageView iconView;
    private TextView titleView;

    public EditSwitchView(Context context) {
        super(context);
        initView(context, null);
    }

    public EditSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public EditSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Reads the iconDrawable and eidtTitle attributes into locals before recycling the TypedArray;
     * when attrs is null, as from the one-argument constructor, both come back null, leaving an
     * empty icon and no title.
     */
    private void initView(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.EditSwitchView);
        Drawable mIconDrawable = typedArray.getDrawable(
                R.styleable.EditSwitchView_iconDrawable);
        String mTitle = typedArray.getString(R.styleable.EditSwitchView_eidtTitle);

        typedArray.recycle();
        setOrientation(HORIZONTAL);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_corners_bg));
        setGravity(Gravity.CENTER_VERTICAL);
        int pending10 = getResources().getDimensionPixelSize(R.dimen.dp10);
        setPadding(pending10,pending10,pending10,pending10);

        iconView = new ImageView(getContext());
        // The drawable is set as the background, so the icon takes the drawable's own intrinsic
        // size.
        iconView.setBackground(mIconDrawable);

        addView(iconView);

        titleView = new TextView(getContext());
        titleView.setText(mTitle);
        titleView.setTextColor(getResources().getColor(R.color.colorText92));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5,
                getResources().getDisplayMetrics());
        // A dp4 left margin separates the title from the icon.
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.dp4), 0, 0, 0);
        addView(titleView, params);
    }


    /**
     * Works after any constructor, since initView always creates titleView; it replaces only the
     * text, keeping the color, size and ellipsizing set there.
     */
    public void setTextTitle(CharSequence title) {
        titleView.setText(title);
    }

}
