/*
 * Tests FeedBackActivity: the submit button is enabled only while the text is non-empty, and a
 * submitted text must reach the server's feedback list in stub.state before the screen thanks the
 * user, clears the text and finishes.
 */
package com.belrerex.wemeet.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.setting.ui.FeedBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class FeedBackActivityTest extends SettingAppTest {

    @SuppressWarnings("unchecked")
    private static List<JSONObject> received() {
        // Feedback the server has received, in arrival order; tests compare with its size before
        // submitting, so entries from earlier tests do not matter.
        return (List<JSONObject>) stub.state.get("setting.feedback");
    }

    /** The app's toasts carry their text in a view of their own. */
    private static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast was shown, when it has no custom view, or when that view lacks the
        // message text view.
        if (toast == null || toast.getView() == null) return null;
        TextView text = toast.getView().findViewById(com.belrerex.wemeet.R.id.comm_tip_msg_tv);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void sendsTheTextAndThanksTheUser() {
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText text = a.findViewById(R.id.activity_feedback_et);
        Button submit = a.findViewById(R.id.activity_feedback_submit_bt);
        int before = received().size();

        text.setText("The music list loads slowly");
        assertTrue(submit.isEnabled());
        submit.performClick();

        // The send is asynchronous: waits up to 3000 ms for exactly one new entry, whose "content"
        // must equal the typed text.
        assertTrue(idleUntil(() -> received().size() == before + 1, 3000));
        assertEquals("The music list loads slowly", received().get(before).getString("content"));
        // the empty reply is a success: the thanks, the text cleared, the page closing
        String thanks = RuntimeEnvironment.getApplication().getString(R.string.setting_feedback_success_tip);
        assertTrue(idleUntil(() -> thanks.equals(latestToastText()), 3000));
        assertEquals("", text.getText().toString());
        // The page gets up to 5000 ms to start finishing.
        assertTrue(idleUntil(a::isFinishing, 5000));
    }

    @Test
    public void anEmptyTextCannotBeSent() {
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText text = a.findViewById(R.id.activity_feedback_et);
        Button submit = a.findViewById(R.id.activity_feedback_submit_bt);
        // Going from empty to one character and back checks that the button follows every change,
        // not only the first.
        assertFalse(submit.isEnabled());
        text.setText("x");
        assertTrue(submit.isEnabled());
        text.setText("");
        assertFalse(submit.isEnabled());
    }
}
