/*
 * Helpers shared by the follower and following screens. attach sets up a vertical list that calls
 * loadMore at its end, show merges a page into the adapter, and updateRelationship patches rows by
 * uid.
 */
package com.belrerex.wemeet.user.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;

import java.util.List;

/**
 * Paging of the follower and following lists: the first page (offset up to the limit) replaces
 * the list, later pages append; reaching the end asks for the next page.
 */
final class UserListPages {
    private UserListPages() {
    }

    static void attach(Context context, RecyclerView list, BaseRecyclerAdapter adapter, final Runnable loadMore) {
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires on every downward scroll event while at the bottom, possibly many times in
                // a row, so loadMore must guard against duplicate requests itself.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore.run();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    static void show(BaseRecyclerAdapter adapter, BasePageBean<UserShipBrief> page) {
        // Page index 0 or 1 counts as first. Example: index 1 replaces the rows, index 2 appends
        // to them.
        if (page.getPageIndex() <= 1) {
            adapter.clear();
        }
        adapter.addAll(page.getItems());
        adapter.notifyDataSetChanged();
    }

    /**
     * Updates every row whose uid matches. A null uid matches none, but the list is still redrawn.
     */
    static void updateRelationship(BaseRecyclerAdapter adapter, String uid, int relationship) {
        List<UserShipBrief> items = adapter.getItems();
        for (UserShipBrief item : items) {
            if (uid != null && uid.equals(item.getUid())) {
                item.setRelationship(relationship);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
