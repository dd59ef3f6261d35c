/*
 * Drives the publish screen's two pickers under Robolectric: the place picker, given a simulated
 * GPS fix, and the friend picker, for the user the base class signs in. Each test builds the
 * activity and waits with idleUntil until the list adapter reports the expected row count. It then
 * clicks one row and reads the result intent the activity set before finishing. count and clickRow
 * take the activity and a list view id, so both tests share them.
 */
package com.belrerex.wemeet.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.publish.model.bean.PoiLocation;
import com.belrerex.wemeet.publish.ui.FriendsActivity;
import com.belrerex.wemeet.publish.ui.PublishLocationsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The publish screen's pickers: a place near the user, a friend to mention.
 */
public class PickersTest extends PublishAppTest {

    /**
     * Returns -1 while the list has no adapter, so a polled check against a positive count stays
     * false instead of throwing.
     */
    static int count(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static void clickRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // A fixed 480x800 measure and layout pass makes the RecyclerView bind view holders.
        // Without it findViewHolderForAdapterPosition returns null and the click throws, so
        // position must be a row that fits in 800 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void picksAPlaceNearTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the activity is built, so the picker can
        // read the location when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9905);
        here.setLongitude(116.3005);
        // The fix carries the current time so it reads as a fresh location.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);

        PublishLocationsActivity picker = Robolectric.buildActivity(PublishLocationsActivity.class).setup().get();
        // "don't show the place" and the two seeded places within 5 km
        assertTrue(idleUntil(() -> count(picker, R.id.publish_locations_list) == 3, 10000));
        // Row 0 is the entry for not showing a place, so row 1 is the first seeded place.
        clickRow(picker, R.id.publish_locations_list, 1);
        assertTrue(picker.isFinishing());
        // The chosen place comes back as the Parcelable extra "poi" of the result intent.
        PoiLocation poi = shadowOf(picker).getResultIntent().getParcelableExtra("poi");
        assertEquals("Riverside Park", poi.getName());
        assertEquals("B0001", poi.getPoiId());
    }

    @Test
    public void picksAFollowedUserToMention() {
        FriendsActivity picker = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        // u100 follows u200 and u300
        assertTrue(idleUntil(() -> count(picker, R.id.publish_friends_list) == 2, 10000));
        RecyclerView list = picker.findViewById(R.id.publish_friends_list);
        // Row 0 is clicked and its shown name is read afterwards. The test therefore holds
        // whatever order the list gives the two followed users, as long as the returned nickname
        // matches that row.
        clickRow(picker, R.id.publish_friends_list, 0);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.publish_friend_name);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        UserBrief user = shadowOf(picker).getResultIntent().getParcelableExtra("user");
        assertEquals(first.getText().toString(), user.getNickname());
    }
}
