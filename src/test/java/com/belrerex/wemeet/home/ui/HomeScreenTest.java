/*
 * Robolectric tests of the two home activities. They check that the HOME action resolves to
 * MainActivity, whose pager holds three pages and loads a 20-item discovery feed, and that
 * FeedsNoLoginActivity loads the same feed, goes to MainActivity when a UserHolder is posted on
 * RxBus, and finishes only on a second back press. The two static helpers find a FeedsFragment by
 * its "type" argument among the activity's support fragments and count its adapter's items.
 * Assertions poll them through idleUntil from HomeAppTest until the asynchronous load has landed.
 */
package com.belrerex.wemeet.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.model.UserHolder;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.home.HomeAppTest;
import com.belrerex.wemeet.home.ui.adapter.FeedsAdapter;
import com.belrerex.wemeet.home.ui.fragment.FeedsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The home screens: MainActivity from the HOME intent, and the logged-out home.
 */
public class HomeScreenTest extends HomeAppTest {

    /**
     * Returns the first attached FeedsFragment whose "type" argument equals type, or null while
     * none is attached; callers poll it because the pager adds its fragments after setup.
     */
    static FeedsFragment feedsFragment(android.support.v4.app.FragmentActivity activity, String type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FeedsFragment && type.equals(fragment.getArguments().getString("type"))) {
                return (FeedsFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Reads the private feedAdapter field through the base class's field helper; an adapter not
     * yet created counts as 0 items, so a poll for 20 keeps waiting instead of throwing.
     */
    static int listed(FeedsFragment fragment) {
        FeedsAdapter adapter = field(fragment, "feedAdapter");
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void homeIntentOpensTheTabbedHomeWithDiscoveryLoaded() {
        signIn("u10");
        Intent intent = new Intent("com.belrerex.wemeet.HOME");
        // Restricting the intent to the app's own package makes resolveActivity consider only this
        // app's intent filters.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);

        // setup() drives the activity through create, start, resume and visible, so the pager and
        // its adapter exist before the lookups below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.home_feed_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The page selected at start must carry this title, and the poll that follows expects the
        // discovery fragment to hold a full first page of 20 items within 10 seconds.
        assertEquals("发现", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertTrue(idleUntil(() -> feedsFragment(activity, "discovery") != null
                && listed(feedsFragment(activity, "discovery")) == 20, 10000));
    }

    @Test
    public void loggedOutHomeShowsDiscoveryQuitsOnSecondBackAndGoesHomeOnLogin() {
        ActivityController<FeedsNoLoginActivity> controller = Robolectric.buildActivity(FeedsNoLoginActivity.class).setup();
        FeedsNoLoginActivity activity = controller.get();
        assertTrue(idleUntil(() -> feedsFragment(activity, "discovery") != null
                && listed(feedsFragment(activity, "discovery")) == 20, 10000));

        // The logged-out home reacts to a UserHolder on the process-wide bus: it must start the
        // HOME_LESS action, which resolves to MainActivity, and finish itself.
        RxBus.getInstance().post(new UserHolder(new User()));
        // The condition never holds, so this only runs the loopers for 200 ms to let the bus event
        // be handled; the false result is ignored.
        idleUntil(() -> false, 200);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.belrerex.wemeet.HOME_LESS", next.getAction());
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(next, 0).activityInfo.name);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loggedOutHomeQuitsOnlyOnTheSecondBackPress() {
        FeedsNoLoginActivity activity = Robolectric.buildActivity(FeedsNoLoginActivity.class).setup().get();
        // Two presses in a row: the first must leave the activity running, only the second may
        // finish it.
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
