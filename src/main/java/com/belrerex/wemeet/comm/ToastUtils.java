/*
 * Shows short centered messages in a custom layout through the application context, and copies
 * trimmed text to the system clipboard.
 */
package com.belrerex.wemeet.comm;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerex.wemeet.R;

public class ToastUtils {

    private static final String TAG = "f";
    private static Toast toast = null;

    /**
     * Null or empty messages are ignored; each call inflates a fresh view and builds a new Toast.
     * Like any Toast, it needs a thread with a Looper, normally the main thread.
     */
    public static final void show(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        Context context = BaseApplication.getInstance().getApplicationContext();

        LayoutInflater inflate = LayoutInflater.from(context);
        View view = inflate.inflate(R.layout.comm_tip_message_layout, null);
        TextView tipMsgTv = view.findViewById(R.id.comm_tip_msg_tv);
        tipMsgTv.setText(message);

        Toast toast = new Toast(context);//上下文
        toast.setDuration(Toast.LENGTH_SHORT);//时间
        toast.setGravity(Gravity.CENTER, 0, 0);//位置
        toast.setView(view);
        toast.show();
    }

    public static final void copyToClipboard(String message, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
        // Leading and trailing whitespace is trimmed before copying; a null message throws at
        // trim.
        cmb.setText(message.trim());
    }


}
