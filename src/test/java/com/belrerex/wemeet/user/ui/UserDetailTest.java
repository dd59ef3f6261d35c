/*
 * Opens user profiles through the implicit Detail intent and checks what the page shows and what
 * it changes in the `stub` state. It covers the follow and block buttons, the follower count kept
 * by `UserProfilePresenter`, the edit page's save, the avatar taps, and `FeedAdapter`'s binding of
 * a feed without photos. Every test but the adapter one signs in u10 first. Network effects are
 * awaited with `idleUntil`, then read back from `stub.state`, `UserRoutes`, or the requests
 * `stub.server` recorded.
 */
package com.belrerex.wemeet.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.BaseScreensTest;
import com.belrerex.wemeet.basecomm.PhotoPickCropTest;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.MediaDict;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.ui.ZoomImageActivity;
import com.belrerex.wemeet.stub.UserRoutes;
import com.belrerex.wemeet.user.R;
import com.belrerex.wemeet.user.presenter.UserProfilePresenter;
import com.belrerex.wemeet.user.ui.adapter.FeedAdapter;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A user's profile: header and feeds, follow/unfollow, block/unblock, the avatar tap (own: upload,
 * another's: zoom); the own profile's edit page.
 */
public class UserDetailTest extends UserAppTest {

    /**
     * Resolving the action first checks that the manifest maps it to `UserDetailActivity`. `setup`
     * then runs the lifecycle to resumed, so the profile load has started when the page is
     * returned.
     */
    private static UserDetailActivity open(String uid) {
        Intent intent = new Intent("com.belrerex.wemeet.user.Detail").putExtra("user_id", uid);
        assertEquals(UserDetailActivity.class.getName(), resolve(intent));
        return Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
    }

    private static String text(UserDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static boolean blocked(String uid) {
        // `stub.state` must hold a list under `setting.blockings`; the cast is unchecked, and a
        // missing key makes the for-each throw `NullPointerException`.
        for (JSONObject brief : (List<JSONObject>) stub.state.get("setting.blockings")) {
            if (uid.equals(brief.getString("uid"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void profileShowsTheUserAndFollowsAndBlocks() {
        signIn("u10");
        UserDetailActivity page = open("u20");
        assertTrue(idleUntil(() -> "Mo".equals(text(page, R.id.user_detail_nickname)), 5000));
        RecyclerView feeds = page.findViewById(R.id.user_detail_feeds);
        // the public tab: u20's two public feeds, not the private one
        assertTrue(idleUntil(() -> feeds.getAdapter().getItemCount() == 2, 5000));
        // The count is read from the presenter rather than fixed, so the later `followers - 1`
        // check holds for any starting count.
        int followers = page.profilePresenter.getUser().getFollowerCount();
        assertEquals(string(R.string.user_followers_count, followers), text(page, R.id.user_detail_followers));

        // u10 follows u20 already: the button unfollows, then follows again
        assertEquals(string(R.string.already_following), text(page, R.id.user_detail_follow));
        // u10 already follows u20, so this first tap unfollows. The label turns to `following` and
        // the count drops by one, for example 5 to 4.
        page.findViewById(R.id.user_detail_follow).performClick();
        assertTrue(idleUntil(() -> string(R.string.following).equals(text(page, R.id.user_detail_follow)), 5000));
        assertFalse(UserRoutes.followings(stub, "u10").contains("u20"));
        assertEquals(string(R.string.user_followers_count, followers - 1), text(page, R.id.user_detail_followers));
        page.findViewById(R.id.user_detail_follow).performClick();
        assertTrue(idleUntil(() -> UserRoutes.followings(stub, "u10").contains("u20"), 5000));
        assertTrue(idleUntil(() -> string(R.string.already_following).equals(text(page, R.id.user_detail_follow)), 5000));

        // Blocking flips the label to `user_unblock` and adds u20 to the stored blockings; the
        // second tap reverses both.
        page.findViewById(R.id.user_detail_block).performClick();
        assertTrue(idleUntil(() -> string(R.string.user_unblock).equals(text(page, R.id.user_detail_block)), 5000));
        assertTrue(blocked("u20"));
        page.findViewById(R.id.user_detail_block).performClick();
        assertTrue(idleUntil(() -> string(R.string.user_block).equals(text(page, R.id.user_detail_block)), 5000));
        assertFalse(blocked("u20"));
    }

    @Test
    public void followCountMovesOnlyOnARealChangeOfThisUser() {
        signIn("u10");
        UserDetailActivity page = open("u30");
        UserProfilePresenter presenter = page.profilePresenter;
        assertTrue(idleUntil(() -> "Qi".equals(text(page, R.id.user_detail_nickname)), 5000));
        User user = presenter.getUser();
        int count = user.getFollowerCount();
        // A follow of another uid, u40, must leave u30's count unchanged.
        presenter.onFollowed("u40", 2);
        assertEquals(count, user.getFollowerCount());
        presenter.onFollowed("u30", 2);
        // The same follow reported twice must count once: the count goes from `count` to `count +
        // 1`, not `count + 2`.
        presenter.onFollowed("u30", 2);
        assertEquals(count + 1, user.getFollowerCount());
        // The unfollow brings it back to `count`, and the follower label must show that number.
        presenter.onUnfollowed("u30", 0);
        assertEquals(count, user.getFollowerCount());
        assertEquals(string(R.string.user_followers_count, count), text(page, R.id.user_detail_followers));
    }

    @Test
    public void ownProfileEditsNicknameIntroAndShowsItsPrivateFeeds() {
        signIn("u10");
        UserDetailActivity own = open("u10");
        assertTrue(idleUntil(() -> "Lin".equals(text(own, R.id.user_detail_nickname)), 5000));
        own.findViewById(R.id.user_detail_edit).performClick();
        // The edit intent is read from the profile activity's own shadow, since that activity
        // started it.
        Intent next = shadowOf(own).getNextStartedActivity();
        assertEquals(UserProfileEditActivity.class.getName(), resolve(next));

        UserProfileEditActivity edit = Robolectric.buildActivity(UserProfileEditActivity.class, next).setup().get();
        EditText nickname = edit.findViewById(R.id.profile_edit_nickname);
        assertEquals("Lin", nickname.getText().toString());
        nickname.setText("Lina");
        ((EditText) edit.findViewById(R.id.profile_edit_intro)).setText("evening runs");
        edit.findViewById(R.id.profile_edit_save).performClick();
        // Saving is asynchronous, so the wait polls u10's stored JSON until both nickname and mood
        // have arrived.
        JSONObject stored = UserRoutes.user(stub, "u10");
        assertTrue(idleUntil(() -> "Lina".equals(stored.getString("nickname"))
                && "evening runs".equals(stored.getString("mood")), 5000));
        // the intro is the mood, not the background image
        assertNull(stored.getString("bgimg"));
        // The session user must be updated as well, so code reading `SessionManager` sees the new
        // mood and nickname.
        assertTrue(idleUntil(() -> "evening runs".equals(SessionManager.getCurrentUser().getMood()), 5000));
        assertEquals("Lina", SessionManager.getCurrentUser().getNickname());
    }

    /** Whether the stand-in server has been asked for the file at path since the last call. */
    private static boolean fetched(String path) {
        try {
            // `takeRequest` with a 10 ms timeout returns null once the queue is empty, which ends
            // the loop. Each call consumes every request it reads, matching or not, so a later
            // call sees only newer requests.
            for (RecordedRequest request; (request = stub.server.takeRequest(10, TimeUnit.MILLISECONDS)) != null; ) {
                if ("GET".equals(request.getMethod()) && path.equals(request.getPath())) {
                    return true;
                }
            }
            return false;
        } catch (InterruptedException e) {
            // An interrupt is turned into an unchecked failure so the helper can be used inside an
            // `idleUntil` condition.
            throw new AssertionError(e);
        }
    }

    @Test
    public void ownAvatarTapUploadsAPickedSquareAndAnothersAvatarZooms() throws Exception {
        signIn("u10");
        UserDetailActivity own = open("u10");
        assertTrue(idleUntil(() -> "Lin".equals(text(own, R.id.user_detail_nickname)), 5000));
        // Storage access is granted before the tap so the picker flow can open.
        BaseScreensTest.grantStorage();
        own.findViewById(R.id.user_detail_avatar).performClick();
        // The picked PNG is 60 by 40, so the crop step runs on a non-square image before the
        // upload.
        PhotoPickCropTest.pickAndCrop(own, BaseScreensTest.writePng("me.png", 60, 40));

        JSONObject stored = UserRoutes.user(stub, "u10");
        // 10 seconds allows for pick, crop and upload before u10's stored avatar URL appears.
        assertTrue(idleUntil(() -> stored.getString("avatar") != null, 10000));
        // the header fetches the new avatar
        String path = java.net.URI.create(stored.getString("avatar")).getPath();
        assertTrue(idleUntil(() -> fetched(path), 5000));

        // u20's avatar is set in the stub before opening, so the page has a URL to hand to the
        // zoom screen.
        UserRoutes.user(stub, "u20").put("avatar", stub.baseUrl() + "avatars/u20.jpg");
        UserDetailActivity other = open("u20");
        assertTrue(idleUntil(() -> "Mo".equals(text(other, R.id.user_detail_nickname)), 5000));
        other.findViewById(R.id.user_detail_avatar).performClick();
        Intent zoom = shadowOf(other).getNextStartedActivity();
        // The zoom intent names its class explicitly, so its component is read directly instead of
        // through `resolve`.
        assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(stub.baseUrl() + "avatars/u20.jpg", zoom.getStringExtra("image_url"));
    }
    /** A recycled cell of a feed without a photo shows the placeholder, not the image it showed before. */
    @Test
    public void feedCellWithoutPhotoShowsThePlaceholder() {
        Context app = RuntimeEnvironment.getApplication();
        FeedAdapter adapter = new FeedAdapter(app);
        FeedBried feed = new FeedBried();
        feed.setPhoto(new ArrayList<MediaDict>());
        adapter.add(feed);
        // A bare `FrameLayout` serves as the parent, with view type 0.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        ImageView image = holder.itemView.findViewById(R.id.user_feed_item_image);
        image.setImageDrawable(new ColorDrawable(Color.RED)); // the previous feed's image
        adapter.onBindViewHolder(holder, 0);
        // Binding a feed whose photo list is empty must replace the red drawable with a
        // `ColorDrawable` of `placeColor0`.
        assertTrue(image.getDrawable() instanceof ColorDrawable);
        assertEquals(app.getResources().getColor(R.color.placeColor0),
                ((ColorDrawable) image.getDrawable()).getColor());
    }
}
