/*
 * Drives the share board under Robolectric in two ways. The first test opens it from the about
 * screen's recommend row, checks the pager layout for seven platforms, then cancels it. The second
 * opens a board with two platforms and drags it down until it leaves. Both closing checks poll
 * with idleUntil for up to 3000 ms until board(...) no longer finds a board on the host.
 */
package com.belrerex.wemeet.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerex.wemeet.share.board.ShareBoardView;
import com.belrerex.wemeet.share.core.SharePlatform;
import com.belrerex.wemeet.share.util.SwipeBackHelper;
import com.belrerex.wemeet.setting.ui.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The share board as the about screen opens it: its platforms in pages, closing it with cancel or
 * by swiping it down.
 */
public class ShareBoardTest extends ShareAppTest {

    @Test
    public void showsThePlatformsAndClosesOnCancel() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(com.belrerex.wemeet.R.id.activity_about_recommend_ll).performClick();
        // Runs whatever the click queued on the main looper, so the board is only looked up after
        // that work has run.
        shadowOf(Looper.getMainLooper()).idle();
        ShareBoardView board = board(about);
        assertNotNull(board);

        // seven platforms: one page, a row of five and a row of two
        ViewPager pager = board.findViewById(ShareResources.Ids.share_pager);
        // A count of 1 means all seven platforms fit on one page; only the first row's five
        // children are checked below, not the second row.
        assertEquals(1, pager.getAdapter().getCount());
        LinearLayout page = (LinearLayout) pager.getChildAt(0);
        LinearLayout firstRow = (LinearLayout) page.getChildAt(0);
        assertEquals(5, firstRow.getChildCount());
        TextView first = firstRow.getChildAt(0).findViewById(ShareResources.Ids.share_item_text);
        // The first item must be the timeline platform, compared by its resolved string rather
        // than by an id.
        assertEquals(about.getString(ShareResources.Strings.timeline), first.getText().toString());

        board.findViewById(ShareResources.Ids.share_cancel_tv).performClick();
        assertTrue(idleUntil(() -> board(about) == null, 3000));
        // Besides board(about) returning null, the board view itself must be detached from its
        // parent.
        assertNull(board.getParent());
    }

    @Test
    public void swipingTheBoardDownClosesIt() {
        Activity host = share(SharePlatform.BROWSER, SharePlatform.COPY_LINK);
        ShareBoardView board = board(host);
        // The board's direct parent must be the SwipeBackLayout; any other wrapper makes this cast
        // fail the test.
        SwipeBackHelper.SwipeBackLayout swipe = (SwipeBackHelper.SwipeBackLayout) board.getParent();
        int height = swipe.getHeight();
        // A height of 0 would mean no layout pass happened, and every move below would then have
        // zero length.
        assertTrue(height > 0);
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of height/20 each bring the finger down half the height; with height 1280,
            // i*height is computed first, giving steps of 64 px that end at y = 740.
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + i * height / 20, 0));
        }
        // The release lands at that same half-height offset 120 ms after the down, so it ends a
        // steady downward drag.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 100 + height / 2, 0));
        // the board settles out of the window, then it is closed
        assertTrue(idleUntil(() -> {
            // Each poll steps the settling scroll forward by calling computeScroll before checking
            // whether the board is gone.
            swipe.computeScroll();
            return board(host) == null;
        }, 3000));
    }
}
