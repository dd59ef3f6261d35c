/*
 * Tests BlockedUsersActivity against the server's blocked list kept in stub.state under
 * "setting.blockings", which each test reseeds and may edit directly. The screen's private adapter
 * and its load-more and refresh listeners are reached by reflection, so rows can be read and
 * paging and refresh triggered without gestures. Every test first waits for the first page of 20
 * rows, then checks paging, refresh, unblocking or opening a profile.
 */
package com.belrerex.wemeet.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.setting.ui.BlockedUsersActivity;
import com.belrerex.wemeet.setting.ui.adapter.BlockedUserAdapter;
import com.support.loadmore.LoadMoreListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BlockedUsersActivityTest extends SettingAppTest {

    @SuppressWarnings("unchecked")
    private static List<JSONObject> serverList() {
        // The live server-side list: edits made here show up in the next page the screen loads.
        return (List<JSONObject>) stub.state.get("setting.blockings");
    }

    /** 25 blocked users on the server: one full page of 20 and a last page of 5. */
    @Before
    public void seedList() {
        // The list sits in shared state, so rows left by earlier tests are removed first.
        serverList().clear();
        for (int i = 1; i <= 25; i++) {
            JSONObject u = new JSONObject();
            u.put("uid", "b" + i);
            u.put("nickname", "Blocked " + i);
            u.put("avatar", "");
            serverList().add(u);
        }
    }

    /**
     * Looks the field up on the object's own class only, not its superclasses, and turns any
     * reflection failure into a test failure.
     */
    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<UserBrief> rows(BlockedUsersActivity a) {
        return ((BlockedUserAdapter) field(a, "adapter")).getItems();
    }

    private static List<String> uids(List<UserBrief> users) {
        List<String> out = new ArrayList<>();
        for (UserBrief u : users) out.add(u.getUid());
        return out;
    }

    private static BlockedUsersActivity startWithFirstPage() throws Exception {
        BlockedUsersActivity a = Robolectric.buildActivity(BlockedUsersActivity.class).setup().get();
        // Loading is asynchronous, so this waits up to 3000 ms for all 20 rows of page one.
        assertTrue(idleUntil(() -> rows(a).size() == 20, 3000));
        return a;
    }

    @Test
    public void pagesTheListWithoutRepeatingRows() throws Exception {
        BlockedUsersActivity a = startWithFirstPage();
        ((LoadMoreListener) field(a, "loadMoreListener")).onLoadMore();
        assertTrue(idleUntil(() -> rows(a).size() == 25, 3000));
        // Page two must append exactly b21 to b25: 25 rows and 25 distinct uids means no row of
        // page one was repeated.
        Set<String> distinct = new HashSet<>(uids(rows(a)));
        assertEquals(25, distinct.size());
        assertTrue(distinct.contains("b25"));
    }

    @Test
    public void refreshReplacesTheListWithTheFirstPage() throws Exception {
        BlockedUsersActivity a = startWithFirstPage();
        // With b1 gone on the server, the refreshed first page runs from b2 to b21.
        serverList().remove(0);
        ((SwipeRefreshLayout.OnRefreshListener) field(a, "refreshListener")).onRefresh();
        assertTrue(idleUntil(() -> !uids(rows(a)).contains("b1"), 3000));
        assertEquals(20, rows(a).size());
        assertEquals("b2", rows(a).get(0).getUid());
    }

    @Test
    public void unblockRemovesTheUserHereAndOnTheServer() throws Exception {
        BlockedUsersActivity a = startWithFirstPage();
        RecyclerView list = a.findViewById(R.id.black_users_recyclerview);
        // Measuring and laying out the list makes the RecyclerView create its row views, which
        // getChildAt needs.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.getChildAt(0).findViewById(R.id.blocked_user_item_status).performClick();
        assertTrue(idleUntil(() -> !uids(rows(a)).contains("b1"), 3000));
        // The unblocked user leaves both lists: 20 rows become 19 here and 25 entries become 24 on
        // the server.
        assertEquals(19, rows(a).size());
        for (JSONObject u : serverList()) {
            assertFalse("b1".equals(u.getString("uid")));
        }
        assertEquals(24, serverList().size());
    }

    @Test
    public void aRowOpensTheUsersProfile() throws Exception {
        BlockedUsersActivity a = startWithFirstPage();
        RecyclerView list = a.findViewById(R.id.black_users_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // The second row is b2; its profile opens by intent action, with the uid in the "user_id"
        // extra.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals("com.belrerex.wemeet.user.Detail", intent.getAction());
        assertEquals("b2", intent.getStringExtra("user_id"));
    }
}
