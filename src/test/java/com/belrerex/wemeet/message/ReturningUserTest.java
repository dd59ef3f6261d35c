package com.belrerex.wemeet.message;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository;
import com.belrerex.wemeet.message.ui.MessageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A start with the session a login stored: the user's message database is open, so pushed
 * messages are stored and the chat list and a chat read them. A class of its own: the second
 * onCreate starts the message sync once more, and a later test of the class got its messages twice.
 */
public class ReturningUserTest extends MessageAppTest {

    @Test
    public void storedSessionOpensItsChatsAtTheNextStart() throws Exception {
        signIn("u200");
        // the next start: no database is open yet and the app takes the session stored by the login
        BaseApplication.getInstance().dbManager = null;
        SessionManager.setSession(null, null);
        RuntimeEnvironment.getApplication().onCreate();
        sendAs("u300", "u200", "welcome back");
        assertTrue(idleUntil(() -> ChannelMessageRepository.findChannelById("u300") != null, 10000));

        Intent intent = new Intent("com.belrerex.wemeet.message");
        intent.putExtra("defaultTab", "message");
        MessageMainActivity activity = Robolectric.buildActivity(MessageMainActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> MessageMainActivityTest.count(activity, MessageFragment.class) == 1, 10000));
        MessageMainActivityTest.firstChat(activity).performClick();
        ChannelActivity chat = Robolectric.buildActivity(ChannelActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(idleUntil(() -> ((RecyclerView) chat.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 1, 5000));
    }
}
