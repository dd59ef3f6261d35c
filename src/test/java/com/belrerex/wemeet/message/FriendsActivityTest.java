/*
 * Robolectric test of the friend picker's round trip. The message centre starts FriendsActivity
 * for a result, the picker lists u100's two followings, a search for "cai" narrows the list to one
 * user, and tapping that row returns the user and finishes the picker. The result is then handed
 * back to the message centre, which must start the chat action for the picked uid u300.
 */
package com.belrerex.wemeet.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.ui.widget.CommSearchView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Picking a followed user (or one found by search) from the message centre opens a chat with them.
 */
public class FriendsActivityTest extends MessageAppTest {

    /**
     * Returns -1 while the list has no adapter yet, otherwise the adapter's item count.
     */
    private static int count(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void picksAFollowedOrFoundUserAndOpensTheChat() {
        signIn("u100");
        MessageMainActivity main = Robolectric.buildActivity(MessageMainActivity.class,
                new Intent("com.belrerex.wemeet.message")).setup().get();
        main.findViewById(R.id.iv_message).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FriendsActivity.class.getName(), pick.getComponent().getClassName());

        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, pick).setup().get();
        // u100 follows u200 and u300
        assertTrue(idleUntil(() -> count(friends) == 2, 10000));

        CommSearchView search = friends.findViewById(R.id.following_search);
        // The search box is opened by a tap on its hint layout before the query is set, and the
        // query is submitted at once.
        search.findViewById(R.id.search_hit_layout).performClick();
        search.searchView.setQuery("cai", true);
        assertTrue(idleUntil(() -> count(friends) == 1, 10000));

        RecyclerView list = friends.findViewById(R.id.rv_list);
        // An explicit measure and layout binds row 0, so its item view can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(friends.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(friends).getResultCode());
        Intent result = shadowOf(friends).getResultIntent();
        assertEquals("u300", ((UserBrief) result.getParcelableExtra("user")).getUid());

        // receiveResult passes the picker's result intent to the message centre as the result of
        // the pick request.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, result);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("com.belrerex.wemeet.message.channel", chat.getAction());
        assertEquals("u300", chat.getStringExtra("channel"));
    }
}
