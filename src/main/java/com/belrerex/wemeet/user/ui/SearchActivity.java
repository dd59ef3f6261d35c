/*
 * Shows a paged list of recommended users and swaps it for keyword search results while the search
 * view is open. The searching flag picks the source: recommendations load through
 * loadRecommendation and render through showRecommendations, and searches go through loadPage and
 * render through showBasePage. Each callback is ignored when it does not match the current mode.
 * Opening a search stashes the shown users and the scroll offset in cachedUsers and scrollOffset,
 * and closing it puts them back. Follow and unfollow results patch the relationship of matching
 * rows in place.
 */
package com.belrerex.wemeet.user.ui;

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
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.BaseMVPActivity;
import com.belrerex.wemeet.basecomm.mvp.base.MvpPresenter;
import com.belrerex.wemeet.basecomm.mvp.base.RecommendationPresenter;
import com.belrerex.wemeet.basecomm.mvp.view.FollowView;
import com.belrerex.wemeet.basecomm.mvp.view.RecommendationView;
import com.belrerex.wemeet.basecomm.ui.widget.CommSearchView;
import com.belrerex.wemeet.basecomm.utils.GestureHelper;
import com.belrerex.wemeet.comm.Digest;
import com.belrerex.wemeet.user.R;
import com.belrerex.wemeet.user.di.component.UserActivitySubcomponent;
import com.belrerex.wemeet.user.ui.adapter.SearchAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;

/**
 * Pull-to-refresh and load-more requests are routed through the same searching flag, so one
 * LoadMoreController serves both modes.
 */
public class SearchActivity extends UserInjectableActivity implements FollowView, RecommendationView {
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected LoadMoreController listController;
    @Inject
    protected RecommendationPresenter searchPresenter;
    @Inject
    protected MvpPresenter relationPresenter;
    SearchAdapter userAdapter;
    RecyclerView recyclerView;
    private CommSearchView searchView;
    /**
     * The last submitted query, reused when refreshing or paging the search results.
     */
    String searchKeyword;
    /**
     * Holds the recommendation rows while a search is open; it is emptied again when the search
     * closes.
     */
    List<UserShipBrief> cachedUsers;
    /**
     * Vertical scroll offset measured when the search opens and replayed with scrollBy when it
     * closes.
     */
    int scrollOffset;
    private final int pageSize = 20;
    /**
     * True between onSearchOpened and onSearchClosed; read by every load and render path.
     */
    boolean searching = false;
    /**
     * Uid from the last recommendation page, passed back to loadRecommendation on refresh and
     * load-more.
     */
    String uidFilter = null;

    /**
     * Replaces the list when the page index is 1 and appends otherwise, so a refresh starts clean
     * while load-more grows the list.
     */
    private void renderPage(BasePageBean<UserShipBrief> page) {
        if (page.getPageIndex() == 1) {
            this.userAdapter.clear();
        }

        this.userAdapter.addAll(page.getItems());
        this.userAdapter.notifyDataSetChanged();
        BaseMVPActivity.updateRefreshLayoutWithMessage(this.listController, page, null);
    }

    /**
     * Sets the new relationship on every row whose uid matches, so duplicate entries for one user
     * all change. The adapter is redrawn only if at least one row matched. A null uid, a missing
     * adapter or an empty list leaves everything as it is.
     */
    private void updateRelationship(String targetUid, int relationship) {
        if(targetUid != null) {
            if(this.userAdapter != null) {
                List<UserShipBrief> adapterList = this.userAdapter.getItems();
                if(adapterList != null && !adapterList.isEmpty()) {
                    boolean hasUpdated = false;
                    Iterator iterator = adapterList.iterator();

                    while(iterator.hasNext()) {
                        UserShipBrief user = (UserShipBrief)iterator.next();
                        if(user != null && targetUid.equals(user.getUid())) {
                            user.setRelationship(relationship);
                            hasUpdated = true;
                        }
                    }

                    if(hasUpdated) {
                        this.userAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Shows the empty view with the message only when nothing is listed; otherwise it switches
     * back to the content.
     */
    private void showEmptyResult(String message) {
        if(this.userAdapter.getItems().size() == 0) {
            this.showEmptyView(this.getContentContainer(), R.id.search_activity_divider, 0, message, null);
        } else {
            this.showContent();
        }
    }

    @Override
    public final void onRequestStart(int presenterId, Disposable disposable) {
        // Requests from the search presenter skip the base start handling; requests from any other
        // presenter, such as follow calls, still reach super.
        if(this.searchPresenter != null && presenterId == this.searchPresenter.getPresenterId()) {
            ;
        } else {
            super.onRequestStart(presenterId, disposable);
        }

    }

    @Override
    public final void onRequestError(int presenterId, String errorMessage) {
        super.onRequestError(presenterId, errorMessage);
        this.hideLoading();
        // Only search failures touch the list: paging is turned off through the controller and the
        // error text is shown if the list is empty.
        if(this.searchPresenter != null && presenterId == this.searchPresenter.getPresenterId()) {
            disableRefreshLayout(this.listController);
            this.showEmptyResult(errorMessage);
        }

    }

    @Override
    public final void showRecommendations(BasePageBean<UserShipBrief> page, String uid) {
        // Recommendations arriving while a search is open are dropped, so a late response can't
        // overwrite the search results.
        if(!this.searching) {
            this.uidFilter = uid;
            this.renderPage(page);
        }

    }

    public final void followUser(UserShipBrief user) {
        // The loading indicator is hidden again in onFollowed, onUnfollowed or the base error
        // handling.
        this.showLoading();
        this.relationPresenter.follow(user.getUid());
    }

    @Override
    protected final void injectComponent(UserActivitySubcomponent component) {
        // Attaching the views has to follow injection, because both presenter fields are null
        // until injectSearch fills them.
        component.injectSearch(this);
        this.searchPresenter.attachView(this);
        this.relationPresenter.attachView(this);
    }

    @Override
    public final void showBasePage(BasePageBean<UserShipBrief> page) {
        // Search pages are ignored once the search has closed. Focus is cleared first, and the
        // empty message only appears when the rendered list has no rows.
        if(this.searching) {
            this.searchView.clearFocus();
            this.renderPage(page);
            this.showEmptyResult(this.getString(R.string.search_users_empty));
        }

    }

    @Override
    public final void onFollowed(String followUid, int relationship) {
        this.hideLoading();
        this.updateRelationship(followUid, relationship);
    }

    @Override
    public final void onUnfollowed(String unfollowUid, int relationship) {
        this.hideLoading();
        this.updateRelationship(unfollowUid, relationship);
    }

    @Override
    public void onBackPressed() {
        // The first back press collapses an open search, which restores the recommendations; only
        // a second press leaves the screen.
        if(!this.searchView.isCollapsed()) {
            this.searchView.collapse();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.search_activity);
        this.setPageBackground(new ColorDrawable(this.getResources().getColor(R.color.colorPageBg)));
        this.recyclerView = this.findViewById(R.id.rv_list);
        this.searchView = this.findViewById(R.id.sv_search);
        this.titleView.setText(this.getString(R.string.title_search));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.searchView.requestFocus();
        this.searchView.setOnSearchViewListener(new CommSearchView.OnSearchViewListener() {
            @Override
            public final boolean onSearchOpened() {
                // Each row currently shown is copied into cachedUsers in order before the adapter
                // is cleared, so the search starts on an empty list.
                SearchActivity.this.searching = true;
                if(SearchActivity.this.cachedUsers == null) {
                    SearchActivity.this.cachedUsers = new ArrayList();
                }

                Iterator iterator = SearchActivity.this.userAdapter.getItems().iterator();

                while(iterator.hasNext()) {
                    UserShipBrief user = (UserShipBrief)iterator.next();
                    SearchActivity.this.cachedUsers.add(user);
                }

                // The offset is read before clearing, while the recommendation rows are still laid
                // out.
                SearchActivity.this.scrollOffset = SearchActivity.this.recyclerView.computeVerticalScrollOffset();
                SearchActivity.this.userAdapter.clear();
                SearchActivity.this.userAdapter.notifyDataSetChanged();
                return true;
            }

            @Override
            public final boolean onQuerySubmitted(String query) {
                // Queries that Digest.isEmpty rejects are ignored. A real query is requested from
                // offset 0 with the footer loader shown.
                if(!Digest.isEmpty(query)) {
                    SearchActivity.this.searchKeyword = query;
                    SearchActivity.this.listController.setFooterLoading(true);
                    SearchActivity.this.searchPresenter.loadPage(query, null, 0);
                }

                return false;
            }

            @Override
            public final boolean onQueryChanged() {
                return false;
            }

            @Override
            public final boolean onSearchClosed() {
                SearchActivity.this.searching = false;
                SearchActivity.this.userAdapter.clear();
                if(SearchActivity.this.cachedUsers != null) {

                    UserShipBrief user;
                    // The adapter add sits in the loop's update clause, so each cached user is
                    // appended in its original order right after being read.
                    for(Iterator i = SearchActivity.this.cachedUsers.iterator(); i.hasNext(); SearchActivity.this.userAdapter.add(user)) {
                        user = (UserShipBrief)i.next();
                    }

                    // Clearing the cache keeps the next search opening from stacking a second copy
                    // of the rows.
                    SearchActivity.this.cachedUsers.clear();
                }

                SearchActivity.this.userAdapter.notifyDataSetChanged();
                SearchActivity.this.showContent();
                // Replays the saved offset so the user returns near where the recommendation list
                // was scrolled.
                SearchActivity.this.recyclerView.scrollBy(0, SearchActivity.this.scrollOffset);
                return true;
            }
        });
        this.userAdapter = new SearchAdapter(this);
        this.userAdapter.setOnItemClickListener(new OnItemClickListener<UserShipBrief>() {
            @Override
            public final void onItemClick(UserShipBrief user, int position) {
                // Opens the detail screen for the tapped user, passing null as the second
                // argument.
                SearchActivity.this.startActivity(UserDetailActivity.newIntent(SearchActivity.this, null, user));
            }
        });
        this.recyclerView.setAdapter(this.userAdapter);
        this.swipeRefreshLayout = this.findViewById(R.id.search_activity_refresh);
        this.swipeRefreshLayout.setColorSchemeColors(new int[]{this.getResources().getColor(R.color.colorTheme)});
        this.listController = new LoadMoreController(this.swipeRefreshLayout, this.recyclerView);
        this.listController.refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                if(SearchActivity.this.searching) {
                    // A refresh always asks for offset 0, which makes renderPage replace the list
                    // instead of appending.
                    SearchActivity.this.searchPresenter.loadPage(SearchActivity.this.searchKeyword, null, 0);
                } else {
                    SearchActivity.this.searchPresenter.loadRecommendation(SearchActivity.this.uidFilter, 0);
                }

            }
        };
        this.listController.loadMoreListener = new LoadMoreListener() {
            @Override
            public final void onLoadMore() {
                if(SearchActivity.this.searching) {
                    // The next offset is the number of rows already shown; with 20 rows loaded,
                    // the next search request starts at 20.
                    SearchActivity.this.searchPresenter.loadPage(SearchActivity.this.searchKeyword, null, SearchActivity.this.userAdapter.getItemCount());
                } else {
                    SearchActivity.this.searchPresenter.loadRecommendation(SearchActivity.this.uidFilter, SearchActivity.this.userAdapter.getItemCount());
                }

            }
        };
        this.listController.setDivider(this.getResources().getDrawable(R.drawable.divider_indent_60dp_drawable));
        this.listController.setFooterDivider(this.getResources().getDrawable(R.drawable.divider_drawable));
        this.listController.setFooterLoading(true);
        this.listController.setLoadMoreEnabled(true);
        // The first recommendation load runs once the adapter and controller exist, because its
        // response renders through both.
        this.searchPresenter.loadRecommendation(this.uidFilter, 0);
        GestureHelper gestureHelper = GestureHelper.with(this).setListener(new GestureHelper.GestureListener() {
            @Override
            public final void onSwipeBack() {
                EventTracker.track("gesture", "search", "left_to_right", null);
                SearchActivity.this.closePage();
                SearchActivity.this.overridePendingTransition(0, 0);
            }
        }).build();
        // The trigger ratio is set on the built helper before attach.
        gestureHelper.triggerRatio = 0.1F;
        gestureHelper.attach();
    }
}
