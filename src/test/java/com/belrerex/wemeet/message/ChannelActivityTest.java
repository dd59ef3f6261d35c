/*
 * Robolectric test of the one-to-one chat screen against the message stub server, with the push
 * socket opened by MessageAppTest.signIn. One test method runs three steps in order under a single
 * sign-in of u100: send to u200 and receive its reply, make a send to u300 fail with an unknown
 * token and resend it, and finally keep a draft across destroy and clear the u200 channel. The
 * steps share the stub's stored messages and the local channel repository, so the last step's
 * count includes u200's messages from the first. Helpers open the screen by its action, type into
 * the input, lay out the list to reach row views, and search the stub's messages.
 */
package com.belrerex.wemeet.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.message.adapter.ChannelAdapter;
import com.belrerex.wemeet.message.bean.MessageInfo;
import com.belrerex.wemeet.stub.MessageRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Chat with one user: send through the server, receive through the push socket, resend a failed
 * message, clear the channel, keep a draft.
 */
public class ChannelActivityTest extends MessageAppTest {

    /**
     * Each call builds a new activity instance for the channel uid given as the "channel" extra.
     */
    private static ActivityController<ChannelActivity> open(String uid) {
        Intent intent = new Intent("com.belrerex.wemeet.message.channel");
        intent.putExtra("channel", uid);
        // the action resolves to the screen, as the channel list and deep links start it
        assertEquals(ChannelActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(ChannelActivity.class, intent).setup();
    }

    private static ChannelAdapter adapter(ChannelActivity activity) {
        return (ChannelAdapter) ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter();
    }

    private static void type(ChannelActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.channel_input)).setText(text);
    }

    /** The resend icon of the first row, after a layout pass. */
    private static View failedIcon(ChannelActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // An explicit measure and layout at 480 by 800 pixels binds the first row, so its view
        // holder and resend icon can be looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.channel_right_failed_iv);
    }

    /**
     * True when the stub holds a message whose "r" equals to, whose "s" object has uid from, and
     * whose "m" contains text.
     */
    private static boolean serverHas(String from, String to, String text) {
        for (JSONObject m : MessageRoutes.messages(stub)) {
            if (to.equals(m.getString("r")) && from.equals(m.getJSONObject("s").getString("uid"))
                    && m.getString("m").contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void chatSendsReceivesResendsClearsAndKeepsDraft() throws Exception {
        // The three steps depend on each other's stored state and must run in this order within
        // one test.
        signIn("u100");
        sendAndReceive();
        resendFailed();
        clearAndDraft();
    }

    private void sendAndReceive() throws Exception {
        ChannelActivity activity = open("u200").get();

        type(activity, "hi Bo");
        activity.findViewById(R.id.channel_send).performClick();
        assertTrue(idleUntil(() -> serverHas("u100", "u200", "hi Bo"), 5000));
        assertEquals(1, adapter(activity).getItemCount());
        // A successful send must also empty the input field.
        assertEquals("", ((EditText) activity.findViewById(R.id.channel_input)).getText().toString());

        // The reply goes to the server over HTTP as u200 and must reach u100's socket, showing as
        // the list's second item.
        JSONObject reply = sendAs("u200", "u100", "hello Ava");
        assertTrue(idleUntil(() -> adapter(activity).getItemCount() == 2, 10000));
        MessageInfo last = (MessageInfo) adapter(activity).getItems().get(1);
        assertEquals("hello Ava", last.getContent().getDisplayText());
        // the socket acknowledged what it received
        assertTrue(idleUntil(() -> MessageRoutes.pending(stub, "u100").isEmpty(), 5000));
        assertTrue(MessageRoutes.receipts(stub).toString().contains(reply.getString("u")));
    }

    private void resendFailed() {
        ChannelActivity activity = open("u300").get();
        // a token the server does not know: the send fails
        SessionManager.setSession("token-unknown", SessionManager.getCurrentUser());
        type(activity, "are you there");
        activity.findViewById(R.id.channel_send).performClick();
        assertTrue(idleUntil(() -> adapter(activity).getItemCount() == 1
                && failedIcon(activity).getVisibility() == View.VISIBLE, 10000));
        assertEquals(2, ((MessageInfo) adapter(activity).getItems().get(0)).getMsgState());
        View failedIcon = failedIcon(activity);

        // Restoring u100's token before the click lets the resend succeed; the same row is reused,
        // so the count stays 1 and msgState returns to 0.
        SessionManager.setSession("token-u100", SessionManager.getCurrentUser());
        failedIcon.performClick();
        assertTrue(idleUntil(() -> serverHas("u100", "u300", "are you there"), 5000));
        assertEquals(1, adapter(activity).getItemCount());
        assertEquals(0, ((MessageInfo) adapter(activity).getItems().get(0)).getMsgState());
    }

    private void clearAndDraft() {
        ActivityController<ChannelActivity> controller = open("u200");
        ChannelActivity activity = controller.get();
        type(activity, "first");
        activity.findViewById(R.id.channel_send).performClick();
        assertTrue(idleUntil(() -> serverHas("u100", "u200", "first"), 5000));

        type(activity, "half written");
        // Pausing, stopping and destroying the screen must store the half-written text as the u200
        // channel's draft in the repository.
        controller.pause().stop().destroy();
        assertTrue(idleUntil(() -> "half written".equals(
                com.belrerex.wemeet.message.helper.ChannelMessageRepository.findChannelById("u200").getDraft()), 5000));
        ChannelActivity again = open("u200").get();
        assertEquals("half written", ((EditText) again.findViewById(R.id.channel_input)).getText().toString());
        // sent, received and "first"
        assertTrue(idleUntil(() -> adapter(again).getItemCount() == 3, 5000));

        again.findViewById(R.id.channel_clear).performClick();
        // Clearing asks for confirmation in a dialog, and its right-hand button confirms.
        ShadowDialog.getLatestDialog().findViewById(
                R.id.confirm_dialog_right_tv).performClick();
        assertTrue(idleUntil(() -> adapter(again).getItemCount() == 0, 5000));
        ChannelActivity third = open("u200").get();
        // Idles 500 ms so that any late load would show; the new screen must still list nothing,
        // so the clear was stored and not only displayed.
        idleUntil(() -> false, 500);
        assertEquals(0, adapter(third).getItemCount());
    }
}
