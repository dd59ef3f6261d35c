/*
 * Robolectric tests of the feed list fragment, driven through FeedsNoLoginActivity or MainActivity
 * against the stub server of HomeAppTest. Helpers find a FeedsFragment by its type argument, read
 * its private adapter's items, scroll a row into view and wait for its view holder, find the first
 * item of style 1, and count the server feeds with privacy 1, the total the discovery list must
 * reach after paging to the end. The tests cover load-more and refresh, following an author from a
 * row, the signed-out followings tab and the recommendations shown to a user who follows nobody.
 * Pauses of 1100 ms before clicks get past the one-second tap guard.
 */
package com.belrerex.wemeet.home.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.entity.FeedShipBrief;
import com.belrerex.wemeet.home.HomeAppTest;
import com.belrerex.wemeet.home.bean.FeedType;
import com.belrerex.wemeet.home.ui.FeedsNoLoginActivity;
import com.belrerex.wemeet.home.ui.MainActivity;
import com.belrerex.wemeet.home.ui.adapter.FeedsAdapter;
import com.belrerex.wemeet.stub.UserRoutes;
import com.belrerex.wemeet.user.ui.FollowRecommendFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * The feed list tabs: refresh, load more, follow from the list, the login tile, the empty
 * followings tab and opening the detail.
 */
public class FeedsFragmentTest extends HomeAppTest {

    /**
     * The same lookup as in HomeScreenTest: the first FeedsFragment whose type argument matches,
     * or null until it is attached.
     */
    static FeedsFragment feeds(FragmentActivity activity, String type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FeedsFragment && type.equals(fragment.getArguments().getString("type"))) {
                return (FeedsFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Dereferences the adapter directly, so it is only reached once the fragment has set its
     * feedAdapter; the poll conditions check the fragment first.
     */
    static List<FeedShipBrief> items(FeedsFragment fragment) {
        FeedsAdapter adapter = field(fragment, "feedAdapter");
        return adapter.getItems();
    }

    /** The row on screen, scrolled to first. */
    static android.view.View row(FeedsFragment fragment, int position) {
        // Scrolling alone does not give a bound row; the poll lets the RecyclerView lay out until
        // a holder exists for position, for up to 5 seconds.
        fragment.feedsRecycler.scrollToPosition(position);
        assertTrue(idleUntil(() -> fragment.feedsRecycler.findViewHolderForAdapterPosition(position) != null, 5000));
        return fragment.feedsRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Index of the first item of style 1, which the test's comment calls the follow offer, or -1
     * while no such item has arrived.
     */
    static int firstFollowOffer(FeedsFragment fragment) {
        for (int i = 0; i < items(fragment).size(); i++) {
            if (items(fragment).get(i).getStyle() == 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts the stub server's feeds with privacy 1; after load-more runs to the end, the
     * discovery list must hold exactly this many items.
     */
    static int publicFeedCount() {
        int count = 0;
        for (JSONObject feed : serverFeeds()) {
            if (feed.getIntValue("privacy") == 1) count++;
        }
        return count;
    }

    static FeedsFragment openTab(FeedType type) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.home_feed_pager)).setCurrentItem(type.ordinal());
        assertTrue(idleUntil(() -> feeds(activity, type.getCode()) != null, 5000));
        return feeds(activity, type.getCode());
    }

    @Test
    public void discoveryLoadsMoreToTheEndAndRefreshShowsNewFeedsFirst() {
        FeedsNoLoginActivity activity = Robolectric.buildActivity(FeedsNoLoginActivity.class).setup().get();
        // a cached first page may come before the server's, which ends the refresh
        assertTrue(idleUntil(() -> feeds(activity, "discovery") != null && items(feeds(activity, "discovery")).size() == 20
                && !((SwipeRefreshLayout) activity.findViewById(R.id.feeds_swip_refresh)).isRefreshing(), 10000));
        FeedsFragment fragment = feeds(activity, "discovery");

        // loadMore is called on the presenter directly rather than by scrolling, and the poll
        // expects paging to continue until every public feed is listed.
        fragment.feedPresenter.loadMore();
        int all = publicFeedCount();
        assertTrue(idleUntil(() -> items(fragment).size() == all, 10000));

        // A new public feed h900 by u30 is added to the stub's list; after a refresh it must be
        // the first item, and the list must be back to one page of 20.
        JSONObject fresh = new JSONObject();
        fresh.put("uid", "h900");
        JSONObject author = new JSONObject();
        author.put("uid", "u30");
        fresh.put("user", author);
        fresh.put("privacy", 1);
        fresh.put("created_at", 1999999999L);
        serverFeeds().add(fresh);
        ((SwipeRefreshLayout.OnRefreshListener) field(fragment, "refreshListener")).onRefresh();
        assertTrue(idleUntil(() -> !items(fragment).isEmpty() && "h900".equals(items(fragment).get(0).getUid()), 10000));
        assertEquals(20, items(fragment).size());
        // Removing the added feed restores the stub's feed list for whatever runs afterwards.
        serverFeeds().remove(fresh);
    }

    @Test
    public void followFromTheListFollowsTheAuthorAndATapOpensTheDetail() {
        signIn("u10");
        FeedsNoLoginActivity activity = Robolectric.buildActivity(FeedsNoLoginActivity.class).setup().get();
        assertTrue(idleUntil(() -> feeds(activity, "discovery") != null && items(feeds(activity, "discovery")).size() == 20, 10000));
        FeedsFragment fragment = feeds(activity, "discovery");
        // the cached first page comes first; the server's page offers the follow (style 1)
        assertTrue(idleUntil(() -> firstFollowOffer(fragment) >= 0, 10000));
        int position = firstFollowOffer(fragment);
        String author = items(fragment).get(position).getUser().getUid();
        // taps within a second of the last one (or of the list's creation) are ignored
        idleUntil(() -> false, 1100);
        row(fragment, position).findViewById(R.id.feeds_item_style).performClick();
        // The follow must reach the stub as a new entry in u10's followings, and then every listed
        // item by that author must have style 0.
        assertTrue(idleUntil(() -> UserRoutes.followings(stub, "u10").contains(author), 10000));
        for (FeedShipBrief item : items(fragment)) {
            if (author.equals(item.getUser().getUid())) {
                assertEquals(0, item.getStyle());
            }
        }
        // Undoes the follow so u10's followings on the stub are as seeded.
        UserRoutes.followings(stub, "u10").remove(author);

        // Another pause past the guard, since the follow click was the last tap.
        idleUntil(() -> false, 1100);
        row(fragment, 1).performClick();
        // The detail intent carries the tapped item under the extra key "feed_bried", and its uid
        // must equal row 1's.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals("com.belrerex.wemeet.feed.FEED_DETAIL", detail.getAction());
        assertEquals(items(fragment).get(1).getUid(), ((FeedShipBrief) detail.getParcelableExtra("feed_bried")).getUid());
    }

    @Test
    public void followingsTabShowsTheLoginTileWhenSignedOut() {
        // Signed out, the followings tab's first item must have style -2, and tapping it must
        // start the LOGIN action.
        FeedsFragment fragment = openTab(FeedType.ATTENTION);
        assertTrue(idleUntil(() -> items(fragment).size() > 0, 10000));
        assertEquals(-2, items(fragment).get(0).getStyle());
        idleUntil(() -> false, 1100);
        row(fragment, 0).performClick();
        Intent login = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("com.belrerex.wemeet.user.LOGIN", login.getAction());
    }

    @Test
    public void emptyFollowingsTabShowsTheFollowRecommendations() {
        // u99 follows nobody in the stub, so the fragment must add FollowRecommendFragment as a
        // child under its TAG and hide the feed list.
        signIn("u99");
        FeedsFragment fragment = openTab(FeedType.ATTENTION);
        assertTrue(idleUntil(() -> fragment.getChildFragmentManager().findFragmentByTag(FollowRecommendFragment.TAG) != null, 10000));
        assertEquals(android.view.View.GONE, ((RecyclerView) fragment.feedsRecycler).getVisibility());
    }
}
