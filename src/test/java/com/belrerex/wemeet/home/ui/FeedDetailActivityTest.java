package com.belrerex.wemeet.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.entity.Comment;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.utils.KeyboardVisibilityListener;
import com.belrerex.wemeet.home.HomeAppTest;
import com.belrerex.wemeet.home.ui.adapter.FeedDetailAdapter;
import com.belrerex.wemeet.home.ui.feedcard.CommentPanel;
import com.belrerex.wemeet.share.core.SharePlatform;
import com.belrerex.wemeet.stub.UserRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The feed detail: paged cards with the scene's next feeds, like and double-tap like, follow,
 * the comment panel and its swipe-down, the comment input keeping a draft, and the owner's
 * privacy and delete.
 */
public class FeedDetailActivityTest extends HomeAppTest {

    static FeedDetailActivity open(String feedId) {
        Intent intent = FeedDetailActivity.newIntentFromId(RuntimeEnvironment.getApplication(), feedId, "test", null);
        FeedDetailActivity activity = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> activity.getCurrentHolder() != null
                && feedId.equals(activity.getCurrentHolder().getFeed().getUid()), 10000));
        return activity;
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    static void doubleTap(View card) {
        long t = SystemClock.uptimeMillis();
        float x = 50, y = 50;
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void detailLoadsTheFeedThenTheScenesNextFeeds() {
        FeedDetailActivity activity = open("h001");
        FeedDetailAdapter adapter = field(activity, "feedAdapter");
        assertTrue(idleUntil(() -> adapter.getItemCount() == 4, 10000));
        assertEquals("h002", adapter.getItems().get(1).getUid());
        assertEquals("moment 1", text(activity.getCurrentHolder().itemView, R.id.feed_detail_info_voice));
    }

    @Test
    public void doubleTapLikesAndTheLikeButtonUnlikes() {
        signIn("u10");
        FeedDetailActivity activity = open("h002");
        View card = activity.getCurrentHolder().itemView;
        assertEquals("0", text(card, R.id.feed_detail_info_like_text));

        doubleTap(card);
        assertTrue(idleUntil(() -> serverLikes("u10") != null && serverLikes("u10").contains("h002"), 10000));
        // the like's answer is handled before the next vote may go out
        assertTrue(idleUntil(() -> activity.feedPresenter.votePresenter.canVote
                && "1".equals(text(card, R.id.feed_detail_info_like_text)), 5000));

        card.findViewById(R.id.feed_detail_info_like).performClick();
        assertTrue(idleUntil(() -> !serverLikes("u10").contains("h002"), 10000));
        assertTrue(idleUntil(() -> "0".equals(text(card, R.id.feed_detail_info_like_text)), 5000));
    }

    @Test
    public void followingTheAuthorFromTheCard() {
        signIn("u10");
        FeedDetailActivity activity = open("h005");
        String author = activity.getCurrentHolder().getFeed().getUser().getUid();
        activity.getCurrentHolder().itemView.findViewById(R.id.feed_detail_info_attention).performClick();
        assertTrue(idleUntil(() -> UserRoutes.followings(stub, "u10").contains(author), 10000));
        UserRoutes.followings(stub, "u10").remove(author);
    }

    @Test
    public void commentPanelPagesPostsAndDeletesOwnComments() {
        signIn("u10");
        FeedDetailActivity activity = open("h001");
        CommentPanel panel = field(activity, "commentPanel");
        int before = 0;
        for (JSONObject comment : serverComments()) {
            if ("h001".equals(comment.getString("feed"))) before++;
        }
        final int seeded = before;
        activity.getCurrentHolder().itemView.findViewById(R.id.feed_detail_info_comment_text).performClick();
        assertTrue(idleUntil(() -> panel.panelShowing && panel.commentAdapter.comments.size() == seeded, 10000));

        assertTrue(activity.sendComment("h001", new SpannableStringBuilder("hello there"), null));
        assertTrue(idleUntil(() -> panel.commentAdapter.comments.size() == seeded + 1, 10000));
        assertEquals("hello there", panel.commentAdapter.comments.get(0).getContent());
        String posted = panel.commentAdapter.comments.get(0).getUid();
        assertEquals("u10", serverComments().get(serverComments().size() - 1).getString("user"));

        // the row's swipe menu: 2 is delete on one's own comment
        panel.menuItemClickListener.onItemClick(null, 0, 2, -1);
        assertTrue(idleUntil(() -> panel.commentAdapter.comments.size() == seeded, 10000));
        for (JSONObject comment : serverComments()) {
            assertFalse(posted.equals(comment.getString("uid")));
        }

        activity.onBackPressed();
        assertFalse(panel.panelShowing);
        assertFalse(activity.isFinishing());
    }

    /** A reply to a comment without a user does not go to the comment replied to before. */
    @Test
    public void aReplyToAUserlessCommentHasNoEarlierTarget() {
        FeedDetailActivity activity = open("h001");
        CommentPanel panel = field(activity, "commentPanel");
        activity.getCurrentHolder().itemView.findViewById(R.id.feed_detail_info_comment_text).performClick();
        assertTrue(idleUntil(() -> panel.panelShowing, 10000));
        Comment earlier = new Comment();
        earlier.setUid("c-earlier");
        earlier.setUser(new UserBrief());
        panel.replyListener.onItemClick(earlier, 0);
        Comment userless = new Comment();
        userless.setUid("c-userless");
        panel.replyListener.onItemClick(userless, 1);
        Object target = field(activity, "commitListener");
        assertNull(field(target, "replyUid"));
    }

    @Test
    public void anUnsentCommentStaysInTheInputAndASentOneIsCleared() {
        signIn("u10");
        FeedDetailActivity activity = open("h001");
        View input = activity.findViewById(R.id.feed_detail_commit_input);
        TextView box = input.findViewById(R.id.commit_input_edit);
        View edit = activity.getCurrentHolder().itemView.findViewById(R.id.feed_detail_info_comment_edit);
        edit.performClick();
        // a layout before the keyboard comes sets the full height the listener compares against
        input.getRootView().requestLayout();
        idleUntil(() -> false, 100);
        // the keyboard's show and hide, as the window's layout reports them
        KeyboardVisibilityListener.KeyboardListener keyboard = field(activity, "commitListener");
        keyboard.onKeyboardShown(800);
        assertTrue(idleUntil(() -> input.getVisibility() == View.VISIBLE, 5000));
        box.setText("great shot");
        keyboard.onKeyboardHidden();
        assertEquals(View.GONE, input.getVisibility());

        edit.performClick();
        keyboard.onKeyboardShown(800);
        assertTrue(idleUntil(() -> input.getVisibility() == View.VISIBLE, 5000));
        assertEquals("great shot", box.getText().toString());

        input.findViewById(R.id.commit_input_send).performClick();
        assertTrue(idleUntil(() -> input.getVisibility() == View.GONE, 10000));
        assertEquals("great shot", serverComments().get(serverComments().size() - 1).getString("content"));
        edit.performClick();
        keyboard.onKeyboardShown(800);
        assertTrue(idleUntil(() -> input.getVisibility() == View.VISIBLE, 5000));
        assertEquals("", box.getText().toString());
    }

    @Test
    public void aDownwardSwipeHidesTheCommentPanel() {
        FeedDetailActivity activity = open("h001");
        CommentPanel panel = field(activity, "commentPanel");
        activity.getCurrentHolder().itemView.findViewById(R.id.feed_detail_info_comment_text).performClick();
        assertTrue(idleUntil(() -> panel.panelShowing && !panel.panelAnimating, 10000));

        View layout = activity.findViewById(R.id.feed_detail_comment_panel);
        long t = SystemClock.uptimeMillis();
        float height = activity.getResources().getDisplayMetrics().heightPixels;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 10 + height / 2, 0));
        assertFalse(panel.panelShowing);
        assertTrue(idleUntil(() -> layout.getVisibility() != View.VISIBLE, 5000));
    }

    @Test
    public void ownerMakesTheFeedPrivateThenDeletesIt() {
        signIn("u10");
        JSONObject kept = serverFeed("h003");
        FeedDetailActivity activity = open("h003");
        activity.getCurrentHolder().itemView.findViewById(R.id.feed_detail_info_menu).performClick();
        activity.shareTask.listener.onSuccess(SharePlatform.PRIVATE);
        assertTrue(idleUntil(() -> serverFeed("h003").getIntValue("privacy") == 2
                && activity.getCurrentHolder().getFeed().getPrivacy() == 2, 10000));
        assertEquals(View.VISIBLE, activity.getCurrentHolder().itemView.findViewById(R.id.feed_detail_info_privacy).getVisibility());

        activity.shareTask.listener.onSuccess(SharePlatform.DELETE);
        FeedDetailAdapter adapter = field(activity, "feedAdapter");
        assertTrue(idleUntil(() -> serverFeed("h003") == null, 10000));
        assertTrue(idleUntil(() -> adapter.getItemCount() == 0 || !"h003".equals(adapter.getItems().get(0).getUid()), 10000));
        kept.put("privacy", 1);
        serverFeeds().add(kept);
    }

    @Test
    public void othersFeedIsReportedAndItsAuthorBlacklistedFromTheShareSheet() {
        signIn("u10");
        FeedDetailActivity activity = open("h002");
        String author = activity.getCurrentHolder().getFeed().getUser().getUid();
        activity.getCurrentHolder().itemView.findViewById(R.id.feed_detail_info_share).performClick();

        activity.shareTask.listener.onSuccess(SharePlatform.REPORT);
        com.belrerex.wemeet.basecomm.ui.widget.ButtomDialog reasons = field(activity, "reportDialog");
        reasons.itemClickListener.onItemClick(0);
        assertTrue(idleUntil(() -> {
            for (JSONObject report : reports()) {
                if ("h002".equals(report.getString("be_reported_uid")) && "u10".equals(report.getString("reporter"))) {
                    return true;
                }
            }
            return false;
        }, 10000));

        activity.shareTask.listener.onSuccess(SharePlatform.BLACK_ADD);
        assertTrue(idleUntil(() -> blocked(author) && activity.getCurrentHolder().getFeed().getRelationship() == 5, 10000));
        blockings().removeIf(b -> author.equals(b.getString("uid")));
    }

    @Test
    public void swipingLeftOpensTheAuthorsProfileAndSwipingRightCloses() {
        FeedDetailActivity activity = open("h001");
        String author = activity.getCurrentHolder().getFeed().getUser().getUid();
        swipe(activity, 0.9f, 0.1f);
        Intent profile = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.belrerex.wemeet.user.ui.UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(author, profile.getStringExtra("user_id"));
        assertFalse(activity.isFinishing());

        swipe(activity, 0.1f, 0.9f);
        assertTrue(activity.isFinishing());
    }

    /** A horizontal swipe across the page, through the window as a finger's would go. */
    static void swipe(FeedDetailActivity activity, float fromX, float toX) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        float y = activity.getResources().getDisplayMetrics().heightPixels / 3f;
        long t = SystemClock.uptimeMillis();
        android.view.Window.Callback window = activity.getWindow().getCallback();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX * width, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX * width, y, 0));
    }

    @SuppressWarnings("unchecked")
    static java.util.List<JSONObject> reports() {
        return (java.util.List<JSONObject>) stub.state.get("base.reports");
    }

    @SuppressWarnings("unchecked")
    static java.util.List<JSONObject> blockings() {
        return (java.util.List<JSONObject>) stub.state.get("setting.blockings");
    }

    static boolean blocked(String uid) {
        for (JSONObject b : blockings()) {
            if (uid.equals(b.getString("uid"))) return true;
        }
        return false;
    }
}
