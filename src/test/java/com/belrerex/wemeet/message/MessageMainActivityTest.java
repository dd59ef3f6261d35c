/*
 * Robolectric tests of the message centre's three tabs and its back handling. The first test signs
 * u100 in, has the stub push a follow notice and send a chat message from u300, waits until both
 * are stored locally, then opens the centre and checks each tab's list: two followed-user
 * activities, one notice whose state goes from 1 to 2 once shown, and one chat row with its text
 * and unread badge. Helpers find a tab's RecyclerView through the attached fragment of a given
 * class, count its items, and lay out the chat list to reach its first row.
 */
package com.belrerex.wemeet.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.comm.db.entity.SystemMessageEntity;
import com.belrerex.wemeet.message.ui.AnecdoteFragment;
import com.belrerex.wemeet.message.ui.MessageFragment;
import com.belrerex.wemeet.message.ui.PulseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * The message centre: followed users' activity from the server, system notices from the local
 * database (marked read when shown) and the private chat list with its unread badge.
 */
public class MessageMainActivityTest extends MessageAppTest {

    /**
     * Only fragments whose view has been created qualify, since rv_list is looked up inside that
     * view.
     */
    private static RecyclerView listOf(MessageMainActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.rv_list);
            }
        }
        return null;
    }

    static int count(MessageMainActivity activity, Class<? extends Fragment> type) {
        RecyclerView list = listOf(activity, type);
        // Returns -1 while the fragment's view or its adapter is missing.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The first row of the chat list, after a layout pass. */
    static View firstChat(MessageMainActivity activity) {
        RecyclerView chats = listOf(activity, MessageFragment.class);
        chats.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        chats.layout(0, 0, 480, 800);
        return chats.findViewHolderForAdapterPosition(0).itemView;
    }

    private static List<SystemMessageEntity> notices() {
        return BaseApplication.getInstance().getDaoSession().getSystemMessageEntityDao().loadAll();
    }

    @Test
    public void threeTabsShowActivityNoticesAndChats() throws Exception {
        signIn("u100");
        JSONObject follower = new JSONObject();
        follower.put("uid", "u200");
        follower.put("nickname", "Bo");
        JSONObject content = new JSONObject();
        content.put("user", follower);
        content.put("ct", 1765800000);
        // Pushes a notice of type 1001, carrying the follower and a ct value, to u100's socket
        // through the stub.
        notice("u100", 1001, "Bo followed you", content);
        sendAs("u300", "u100", "see you");
        assertTrue(idleUntil(() -> notices().size() == 1
                && com.belrerex.wemeet.message.helper.ChannelMessageRepository.findChannelById("u300") != null
                && com.belrerex.wemeet.message.helper.ChannelMessageRepository.findChannelById("u300").getUnreadNum() == 1, 10000));
        // The stored notice starts in state 1, and the notices tab must move it to 2 once shown.
        assertEquals(1, notices().get(0).getMsgState());

        Intent intent = new Intent("com.belrerex.wemeet.message");
        intent.putExtra("defaultTab", "anecdote");
        MessageMainActivity activity = Robolectric.buildActivity(MessageMainActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        // The extra names the anecdote tab, and the pager must be at index 0.
        assertEquals(0, pager.getCurrentItem());

        // tab 0: the two activities of the seed
        assertTrue(idleUntil(() -> count(activity, AnecdoteFragment.class) == 2, 10000));

        // tab 1: the follow notice, read once shown
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(idleUntil(() -> count(activity, PulseFragment.class) == 1, 10000));
        assertTrue(idleUntil(() -> notices().get(0).getMsgState() == 2, 5000));

        // tab 2: the chat with one unread message
        tabs.getTabAt(2).select();
        assertTrue(idleUntil(() -> count(activity, MessageFragment.class) == 1, 10000));
        View row = firstChat(activity);
        assertEquals("see you", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // The badge must show the channel's unread count of 1.
        assertEquals("1", ((TextView) row.findViewById(R.id.message_item_badge_tv)).getText().toString());
    }

    /** Opened as the root of its task, as from a notification, back closes the message centre. */
    @Test
    public void backAtTheTaskRootClosesTheMessageCentre() throws Exception {
        signIn("u100");
        MessageMainActivity activity = Robolectric.buildActivity(MessageMainActivity.class,
                new Intent("com.belrerex.wemeet.message")).setup().get();
        // Built on its own, the activity is its task's root, so back must finish it.
        assertTrue(activity.isTaskRoot());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
