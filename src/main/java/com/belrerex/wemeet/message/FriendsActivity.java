/*
 * Shows a paged list of followings with pull-to-refresh and load-more, lets the user switch to a
 * keyword search over users, and returns the tapped user to the caller with RESULT_OK. Both lists
 * share one adapter. The searching flag chooses which presenter loadPage calls, and which view
 * callback (showShipPage or showBasePage) may fill the adapter. Opening search stashes the current
 * rows and scroll offset, and closing it puts them back. onCreate must inject and attach both
 * presenters before the first loadPage(0).
 */
package com.belrerex.wemeet.message;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.support.loadmore.LoadMoreController;
import com.support.loadmore.LoadMoreListener;
import com.belrerex.wemeet.basecomm.adapter.OnItemClickListener;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.BaseMVPActivity;
import com.belrerex.wemeet.basecomm.mvp.base.RecommendationPresenter;
import com.belrerex.wemeet.basecomm.mvp.view.RecommendationView;
import com.belrerex.wemeet.basecomm.ui.widget.CommSearchView;
import com.belrerex.wemeet.comm.Digest;
import com.belrerex.wemeet.message.adapter.FollowingsAdapter;
import com.belrerex.wemeet.message.presenter.impl.PageListPresenter$1;
import com.belrerex.wemeet.message.presenter.impl.PageListPresenter;
import com.belrerex.wemeet.message.ui.view.ShipView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;

public class FriendsActivity extends MessageBaseActivity implements OnItemClickListener, RecommendationView, ShipView {
    private String uid;
    private String type;
    private CommSearchView searchView;

    @Inject
    protected PageListPresenter followingPresenter;

    @Inject protected RecommendationPresenter searchPresenter;

    protected SwipeRefreshLayout swipeRefresh;
    protected LoadMoreController refreshHelper;
    RecyclerView recyclerView;
    FollowingsAdapter adapter;

    /**
     * The last non-blank query submitted; refresh and load-more reuse it while searching.
     */
    String keyword;
    /**
     * Holds the followings rows while search is open; it is created on the first open and emptied
     * when search closes.
     */
    List<UserShipBrief> friends;
    /**
     * Vertical scroll offset in pixels, saved when search opens and replayed when it closes.
     */
    int scrollOffset;

    private final int pageSize = 20;
    /**
     * True while search is open; it routes loadPage to searchPresenter, makes showShipPage drop
     * results, and makes showBasePage accept them.
     */
    boolean searching = false;

    /**
     * A page whose index is 1 replaces the rows and any other index appends its items; the refresh
     * and load-more controller is then updated from the page.
     */
    private void appendPage(BasePageBean<UserShipBrief> page) {
        if (page.getPageIndex() == 1) {
            adapter.clear();
        }
        adapter.addAll(page.getItems());
        adapter.notifyDataSetChanged();
        BaseMVPActivity.updateRefreshLayoutWithMessage(refreshHelper, page, null);
    }

    /**
     * The empty view is shown below the followings header line, with the given message, only when
     * the adapter has no rows; otherwise any earlier empty view is hidden.
     */
    final void showEmptyState(String emptyMessage) {
        if (adapter.getItems().size() == 0) {
            showEmptyView(getContentLayout(), R.id.user_followings_header_line, 0, emptyMessage, null);
        } else {
            hideEmptyState();
        }
    }

    /**
     * The offset counts rows: refresh and a new query pass 0, and load-more passes the adapter's
     * item count, e.g. 40 once 40 rows are shown.
     */
    private void loadPage(int offset) {
        if (searching) {
            searchPresenter.loadPage(keyword, 2, offset);
        } else {
            // Outside search, a missing or empty "type" extra stops the load with a toast, so
            // nothing is requested.
            if (type == null || type.length() == 0) {
                showToast(getString(R.string.search_type_empty));
                return;
            }
            // the result is not used: followings are loaded for every type
            type.equalsIgnoreCase("following");
            PageListPresenter presenter = followingPresenter;
            // The request goes straight to the presenter's data helper, with a callback object
            // built from that presenter.
            presenter.dataHelper.fetchFollowings(uid, offset, new PageListPresenter$1(presenter, presenter));
        }
    }

    @Override
    public final void onRequestStart(int requestId, Disposable disposable) {
        // Requests from the followings presenter skip the base class's start handling; all other
        // requests go through it.
        if (followingPresenter != null && requestId == followingPresenter.getPresenterId()) {
            return;
        }
        super.onRequestStart(requestId, disposable);
    }

    @Override
    public final void onRequestError(int requestId, String error) {
        // The refresh spinner and the load-more footer are stopped for every failed request,
        // before the base handling runs.
        refreshHelper.setRefreshing(false);
        refreshHelper.setFooterLoading(false);
        super.onRequestError(requestId, error);
        // A failure from either list presenter disables refresh and turns the error text into the
        // empty message, which shows only if the list has no rows.
        if ((searchPresenter != null && requestId == searchPresenter.getPresenterId())
                || followingPresenter != null && requestId == followingPresenter.getPresenterId()) {
            disableRefreshLayout(refreshHelper);
            showEmptyState(error);
        }
    }

    @Override
    public final void showShipPage(BasePageBean<UserShipBrief> page) {
        // Followings results that arrive while search is open are dropped, so they cannot mix into
        // search results.
        if (searching) return;
        appendPage(page);
        showEmptyState(getString(R.string.following_empty));
    }

    @Override
    public final void showRecommendations(BasePageBean<UserShipBrief> recommendations, String algorithm) {
        // not used
    }

    @Override
    public final void onItemClick(Object msg, int position) {
        Intent intent = new Intent();
        // The clicked row goes back under the "user" extra and the activity closes;
        // MessageMainActivity reads that extra for request code 1.
        UserBrief user = ((UserBrief) msg);
        intent.putExtra("user", user);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void showBasePage(BasePageBean<UserShipBrief> basePageBean) {
        // Search results that arrive after search has closed are dropped, mirroring showShipPage.
        if (!searching) return;
        appendPage(basePageBean);
        showEmptyState("没有搜索到相关用户");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.followings_activity);
        setPageBackground(new ColorDrawable(getResources().getColor(R.color.colorPageBg)));
        // Injection must come before attachView, because the presenter fields are null until it
        // runs.
        activityComponent.inject(this);
        followingPresenter.attachView(this);
        searchPresenter.attachView(this);

        type = getIntent().getStringExtra("type");
        uid = getIntent().getStringExtra("uid");

        String title = getIntent().getStringExtra("title");
        if (title != null) {
            titleView.setText(title);
        }

        searchView = findViewById(R.id.following_search);

        String hint = getIntent().getStringExtra("search hint");
        if (hint != null) {
            searchView.setSearchHint(hint);
        }

        searchView.requestFocus();

        searchView.setOnSearchViewListener(new CommSearchView.OnSearchViewListener() {
            @Override
            public boolean onQuerySubmitted(String newQuery) {
                // Blank queries are ignored and keep the previous keyword.
                if (Digest.isBlank(newQuery)) {
                    return false;
                }
                keyword = newQuery;
                // A new query restarts at offset 0, so its first page replaces what was shown.
                loadPage(0);
                return false;
            }

            @Override
            public boolean onQueryChanged() {
                return false;
            }

            @Override
            public boolean onSearchOpened() {
                // The visible followings are copied into friends before the adapter is cleared, so
                // search starts from an empty list and the followings can be restored.
                searching = true;
                if (friends == null) {
                    friends = new ArrayList<>();
                }

                for (UserShipBrief item : adapter.getItems()) {
                    friends.add(item);
                }
                scrollOffset = recyclerView.computeVerticalScrollOffset();
                adapter.clear();
                adapter.notifyDataSetChanged();
                return false;
            }

            @Override
            public boolean onSearchClosed() {
                // The saved followings are restored and their empty state reapplied, then friends
                // is emptied so the next open does not duplicate rows.
                searching = false;
                adapter.clear();
                for (UserShipBrief ship : friends) {
                    adapter.add(ship);
                }
                adapter.notifyDataSetChanged();
                showEmptyState(getString(R.string.following_empty));
                friends.clear();
                // Returns to the top, then scrolls by the saved offset.
                recyclerView.scrollToPosition(0);
                recyclerView.scrollBy(0, scrollOffset);
                return false;
            }
        });

        recyclerView = findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A change duration of zero stops notifyDataSetChanged from cross-fading the rows.
        recyclerView.getItemAnimator().setChangeDuration(0);
        adapter = new FollowingsAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        swipeRefresh = findViewById(R.id.following_refresh);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorTheme));
        refreshHelper = new LoadMoreController(swipeRefresh, recyclerView);
        // Pull-to-refresh reloads from offset 0 and load-more continues from the number of rows
        // shown, for whichever list is active.
        refreshHelper.refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(0);
            }
        };
        refreshHelper.loadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage(adapter.getItemCount());
            }
        };
        refreshHelper.setDivider(getResources().getDrawable(R.drawable.divider_indent_60dp_drawable));

        refreshHelper.setFooterDivider(getResources().getDrawable(R.drawable.divider_drawable));
        // The footer starts in its loading state with load-more enabled, because the first page is
        // requested at the end of onCreate.
        refreshHelper.setFooterLoading(true);
        refreshHelper.setLoadMoreEnabled(true);

        loadPage(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
