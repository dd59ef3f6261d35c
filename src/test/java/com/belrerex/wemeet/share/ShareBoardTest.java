package com.belrerex.wemeet.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerex.wemeet.share.board.ShareBoardView;
import com.belrerex.wemeet.setting.ui.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The share board as the about screen opens it: its platforms in pages, closing it again.
 */
public class ShareBoardTest extends ShareAppTest {

    @Test
    public void showsThePlatformsAndClosesOnCancel() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(com.belrerex.wemeet.R.id.activity_about_recommend_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShareBoardView board = board(about);
        assertNotNull(board);

        // seven platforms: one page, a row of five and a row of two
        ViewPager pager = board.findViewById(ShareResources.Ids.share_pager);
        assertEquals(1, pager.getAdapter().getCount());
        LinearLayout page = (LinearLayout) pager.getChildAt(0);
        LinearLayout firstRow = (LinearLayout) page.getChildAt(0);
        assertEquals(5, firstRow.getChildCount());
        TextView first = firstRow.getChildAt(0).findViewById(ShareResources.Ids.share_item_text);
        assertEquals(about.getString(ShareResources.Strings.timeline), first.getText().toString());

        board.findViewById(ShareResources.Ids.share_cancel_tv).performClick();
        assertTrue(idleUntil(() -> board(about) == null, 3000));
        assertNull(board.getParent());
    }
}
