/*
 * Checks the follower and following lists against the server data held in stub. A helper gives u30
 * enough extra followers that the list spans two pages. One test scrolls to the end twice before
 * the second page arrives and checks it is added once. Another opens the list from u30's profile,
 * pages through it and follows back one fan. The last compares a followings list with the server's
 * own count. Every check waits with idleUntil for the list to load.
 */
package com.belrerex.wemeet.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.stub.UserRoutes;
import com.belrerex.wemeet.user.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Followers and followings lists, opened from a profile: paging, follow back, open a user.
 */
public class FollowersTest extends UserAppTest {

    /** u30 gets 23 more followers, 24 in all: a page of 20, then 4 more. */
    private void addFollowersOfU30() {
        // Each fan p0..p22 is stored as a user and gets u30 added to its own followings, which
        // makes it one of u30's followers.
        for (int i = 0; i < 23; i++) {
            JSONObject user = new JSONObject();
            user.put("uid", "p" + i);
            user.put("nickname", "Fan " + i);
            user.put("step", 1);
            UserRoutes.users(stub).put("p" + i, user);
            UserRoutes.followings(stub, "p" + i).add("u30");
        }
    }

    @Test
    public void aSecondScrollToTheEndBeforeTheNextPageArrivesAddsItOnce() {
        addFollowersOfU30();
        signIn("u10");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowerUsersActivity.class)
                .putExtra("user_id", "u30");
        FollowerUsersActivity page = Robolectric.buildActivity(FollowerUsersActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.user_list);
        // The first page holds exactly 20 of the 24 followers.
        assertTrue(idleUntil(() -> page.adapter.getItemCount() == 20, 5000));
        // down to the end, a little up and down again, all before the next page is delivered
        list.scrollBy(0, 100000);
        // Going up 50 px and back down reaches the end a second time while the first page request
        // is still open; the second page must still be added only once.
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
        // The wait uses >= so that a duplicate append does not stall it; the exact check below
        // then catches any duplicate.
        assertTrue(idleUntil(() -> page.adapter.getItemCount() >= 24, 5000));
        // The extra half second gives a duplicate page time to arrive before the count is fixed at
        // 24.
        idleUntil(() -> false, 500);
        assertEquals(24, page.adapter.getItemCount());
    }

    @Test
    public void followersPageOnAndFollowBack() {
        addFollowersOfU30();
        signIn("u10");
        UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent("com.belrerex.wemeet.user.Detail").putExtra("user_id", "u30")).setup().get();
        profile.findViewById(R.id.user_detail_followers).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        // The click must start an intent that resolves to FollowerUsersActivity.
        assertEquals(FollowerUsersActivity.class.getName(), resolve(next));

        FollowerUsersActivity page = Robolectric.buildActivity(FollowerUsersActivity.class, next).setup().get();
        RecyclerView list = page.findViewById(R.id.user_list);
        assertTrue(idleUntil(() -> page.adapter.getItemCount() == 20, 5000));
        list.scrollBy(0, 100000);
        assertTrue(idleUntil(() -> page.adapter.getItemCount() == 24, 5000));
        // a later page appends: no follower twice
        assertEquals(24, page.adapter.getItems().stream().map(u -> ((UserShipBrief) u).getUid()).distinct().count());

        int at = 0;
        // This finds the first item whose uid starts with p, skipping u30's earlier follower; it
        // runs past the list's end if no such item is present.
        while (!((UserShipBrief) page.adapter.getItems().get(at)).getUid().startsWith("p")) {
            at++;
        }
        // A final copy is made so the lambdas below can capture it.
        final int position = at;
        UserShipBrief fan = (UserShipBrief) page.adapter.getItems().get(position);
        // Scrolling first binds the row, so findViewHolderForAdapterPosition can return its
        // holder.
        list.scrollToPosition(position);
        assertTrue(idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 2000));
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.user_follower_item_attention).performClick();
        // The follow-back shows up as the fan's uid in u10's followings on the server.
        assertTrue(idleUntil(() -> UserRoutes.followings(stub, "u10").contains(fan.getUid()), 5000));
    }

    @Test
    public void followingsListTheFollowedUsers() {
        signIn("u10");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FollowingUsersActivity.class)
                .putExtra("user_id", "u20");
        FollowingUsersActivity page = Robolectric.buildActivity(FollowingUsersActivity.class, intent).setup().get();
        // The expected count is read from the server's list for u20; the next line rules out an
        // empty list passing this check trivially.
        assertTrue(idleUntil(() -> page.adapter.getItemCount() == UserRoutes.followings(stub, "u20").size(), 5000));
        assertTrue(page.adapter.getItemCount() > 0);
    }
}
