/*
 * Drives the recommended-user screens against the `stub` state and checks, through
 * `UserRoutes.followings`, whom each signed-in account follows afterwards. The one-key popup is
 * started by its static `showPopup`; the test takes the started intent from the application shadow
 * and builds the activity from it. The recommend panel is added as a fragment to a bare host
 * activity, and the search screen is built directly. Loads and follows finish asynchronously, so
 * every check polls with `idleUntil`.
 */
package com.belrerex.wemeet.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.ui.widget.CommSearchView;
import com.belrerex.wemeet.stub.UserRoutes;
import com.belrerex.wemeet.user.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Recommended users: the one-key follow popup, the panel of the empty attention feed, and the
 * search screen with its follow button.
 */
public class RecommendationsTest extends UserAppTest {

    /**
     * Scrolls first so the list lays out and binds that position.
     * `findViewHolderForAdapterPosition` gives null for a row that is not attached, so the assert
     * fails after 2 seconds rather than returning null.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        assertTrue(idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 2000));
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void onekeyFollowFollowsTheRecommendedUsers() {
        signIn("u10");
        OnekeyFollowActivity.showPopup("People to follow");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnekeyFollowActivity.class.getName(), resolve(intent));
        OnekeyFollowActivity page = Robolectric.buildActivity(OnekeyFollowActivity.class, intent).setup().get();
        assertEquals("People to follow", ((TextView) page.findViewById(R.id.onekey_follow_title)).getText().toString());
        // More than one item means the recommendations have arrived. The first loop requires every
        // user to be preselected and not yet followed, so the second loop proves the submit itself
        // did the following.
        assertTrue(idleUntil(() -> page.adapter.getItemCount() > 1, 5000));
        for (Object user : page.adapter.getItems()) {
            assertTrue(((UserShipBrief) user).isChecked());
            assertFalse(UserRoutes.followings(stub, "u10").contains(((UserShipBrief) user).getUid()));
        }
        page.findViewById(R.id.onekey_follow_submit).performClick();
        // The page finishes only after the submit has run, and only then are all shown uids
        // expected in u10's followings.
        assertTrue(idleUntil(page::isFinishing, 5000));
        for (Object user : page.adapter.getItems()) {
            assertTrue(UserRoutes.followings(stub, "u10").contains(((UserShipBrief) user).getUid()));
        }
    }

    @Test
    public void onekeyFollowLeavesOutAnUncheckedUser() {
        signIn("u30");
        OnekeyFollowActivity.showPopup(null);
        OnekeyFollowActivity page = Robolectric.buildActivity(OnekeyFollowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.onekey_follow_list);
        // The test relies on u30 getting exactly three recommendations, so indices 0 to 2 below
        // cover the whole list.
        assertTrue(idleUntil(() -> page.adapter.getItemCount() == 3, 5000));
        row(list, 1).itemView.performClick();
        // The row is looked up again inside the wait because a rebind after the tap may hand back
        // a different holder.
        assertTrue(idleUntil(() -> !row(list, 1).itemView.findViewById(R.id.onekey_follow_item_checked).isSelected(), 2000));
        page.findViewById(R.id.onekey_follow_submit).performClick();
        assertTrue(idleUntil(page::isFinishing, 5000));
        for (int i = 0; i < 3; i++) {
            String uid = ((UserShipBrief) page.adapter.getItem(i)).getUid();
            // Only row 1 was unchecked. For rows 0 and 2, `i != 1` gives true (must be followed);
            // for row 1 it gives false (must not be followed).
            assertEquals(i != 1, UserRoutes.followings(stub, "u30").contains(uid));
        }
    }

    @Test
    public void recommendPanelFollowsAUser() {
        signIn("u20");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FollowRecommendFragment panel = FollowRecommendFragment.newInstance();
        // `commitNow` attaches the fragment synchronously, so `getView` is not null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel, FollowRecommendFragment.TAG).commitNow();
        RecyclerView list = panel.getView().findViewById(R.id.follow_recommend_list);
        assertTrue(idleUntil(() -> panel.adapter.getItemCount() > 0, 5000));
        UserShipBrief first = (UserShipBrief) panel.adapter.getItems().get(0);
        TextView button = row(list, 0).itemView.findViewById(R.id.follow_recommend_button);
        // Before the tap the button shows `R.string.following`; after the follow lands it must
        // show `already_following`.
        assertEquals(string(R.string.following), button.getText().toString());
        button.performClick();
        assertTrue(idleUntil(() -> UserRoutes.followings(stub, "u20").contains(first.getUid()), 5000));
        assertTrue(idleUntil(() -> string(R.string.already_following).equals(
                ((TextView) row(list, 0).itemView.findViewById(R.id.follow_recommend_button)).getText().toString()), 5000));
    }

    @Test
    public void searchFindsAUserAndFollowsIt() {
        signIn("u10");
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(idleUntil(() -> page.userAdapter.getItemCount() > 0, 5000));
        CommSearchView search = page.findViewById(R.id.sv_search);
        // Tapping the hint layout opens the search field before a query is submitted.
        search.findViewById(com.belrerex.wemeet.R.id.search_hit_layout).performClick();
        search.onQueryTextSubmit("ren");
        // Submitting "ren" must narrow the list to one user, u40, whose follow button is tapped
        // next.
        assertTrue(idleUntil(() -> page.userAdapter.getItemCount() == 1
                && "u40".equals(((UserShipBrief) page.userAdapter.getItems().get(0)).getUid()), 5000));
        row(page.recyclerView, 0).itemView.findViewById(R.id.ll_follow).performClick();
        assertTrue(idleUntil(() -> UserRoutes.followings(stub, "u10").contains("u40"), 5000));
        // closing the search brings the recommendations back
        search.collapse();
        // No wait here, so the recommendations must be back synchronously after `collapse`.
        assertTrue(page.userAdapter.getItemCount() > 1);
    }
}
