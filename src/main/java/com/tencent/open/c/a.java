/*
 * A RelativeLayout that guesses on every measure pass whether the soft keyboard is shown and
 * reports it to listener a. The context must be an Activity, because onMeasure casts it.
 */
package com.tencent.open.c;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Window;
import android.widget.RelativeLayout;

/**
 * 自定义对键盘状态监听的layout
 */
public class a extends RelativeLayout {
    /**
     * 键盘状态listener
     */
    public interface a_2 {
        /**
         * 键盘显示
         * 
         * @param height 可视区域的高度
         */
        void a(int height);

        /**
         * 键盘隐藏
         */
        void a();

    }

    private static final String b = "com.tencent.open.c.a";

    /**
     * 屏幕中实际可视区域
     */
    private Rect c = null;
    /**
     * 键盘状态
     */
    private boolean d = false;
    /**
     * 键盘状态监听
     */
    public a_2 a = null;

    public a(Context context) {
        super(context);
        // c is always null here, so one Rect is created per view and reused by every measure pass.
        if (c == null) {
            c = new Rect();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height offered to this layout by its parent.
        int actHeight = MeasureSpec.getSize(heightMeasureSpec);
        Activity activity = (Activity) getContext();
        Window window = activity.getWindow();
        /**
         * 当前屏幕可视区域
         */
        int visibleDisplayHeight = 0;
        /**
         * 当前屏幕总高度
         */
        int displayHeight = 0;
        // 计算可视区域
        window.getDecorView().getWindowVisibleDisplayFrame(c);
        // Despite its name, this is the top of the visible frame, which is usually the status bar
        // height.
        visibleDisplayHeight = c.top;
        // 获取屏幕高度
        displayHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        // 键盘的高度
        int keyboardHeight = displayHeight - visibleDisplayHeight - actHeight;
        // Nothing is reported without a listener, or while the offered height is 0.
        if (a != null && actHeight != 0) {
            // 高度差>100视为键盘显示
            if (keyboardHeight > 100) {
                // The reported height is the visible frame's height minus this layout's vertical
                // padding.
                int height = Math.abs(c.height()) - getPaddingBottom() - getPaddingTop();
                a.a(height);
            } else {
                a.a();
            }
        }
        // The listener runs before the normal measure, which happens in every case.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
