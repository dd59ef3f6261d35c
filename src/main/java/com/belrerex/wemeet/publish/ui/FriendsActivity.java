/*
 * Shows one list fed by two presenters: with no keyword, pages of followed users come from
 * followingPresenter into showFriends; with a keyword, pages of search results come from
 * searchPresenter into showBasePage. Each callback drops pages from the mode not in use, and
 * showPage replaces the list on a first page and appends otherwise. Scrolling to the last row
 * requests the next page at offset users.size() while hasMore is set and no request is pending.
 * Tapping a row ends the screen with that user.
 */
package com.belrerex.wemeet.publish.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.base.RecommendationPresenter;
import com.belrerex.wemeet.basecomm.mvp.view.RecommendationView;
import com.belrerex.wemeet.publish.R;
import com.belrerex.wemeet.publish.component.ActivitySubcomponent;
import com.belrerex.wemeet.publish.presenter.UserListPresenter;
import com.belrerex.wemeet.publish.ui.view.FriendsView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Picks a friend to mention: the users one follows, page by page, or the users a search finds.
 * The chosen user goes back as the "user" extra with RESULT_OK.
 */
public class FriendsActivity extends PublishBaseActivity implements FriendsView, RecommendationView {

    @Inject UserListPresenter followingPresenter;
    @Inject RecommendationPresenter searchPresenter;

    /**
     * Backs the adapter; changed only in showPage.
     */
    private final List<UserShipBrief> users = new ArrayList<>();
    private FriendsAdapter adapter;
    /**
     * null means the following list is shown; otherwise the trimmed search text.
     */
    private String keyword;
    private boolean hasMore;
    /**
     * Set by loadPage and cleared by showPage or onRequestError, so one page is requested at a
     * time.
     */
    private boolean loading;

    @Override
    protected void inject(ActivitySubcomponent activitySubcomponent) {
        activitySubcomponent.inject(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_friends);
        setTitleText(getString(R.string.publish_friends));
        // Both are attached before the first loadPage below.
        followingPresenter.attachView(this);
        searchPresenter.attachView(this);

        EditText searchView = findViewById(R.id.publish_friends_search);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = v.getText().toString().trim();
                    // An empty search switches back to the following list.
                    keyword = TextUtils.isEmpty(text) ? null : text;
                    // A new search or a return to following starts again at offset 0.
                    loadPage(0);
                    return true;
                }
                return false;
            }
        });

        RecyclerView recyclerView = findViewById(R.id.publish_friends_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FriendsAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // onScrolled fires on every scroll step, so the loading flag stops repeated
                // requests; with 20 users and row 19 visible, 19 >= 19 asks for offset 20.
                if (hasMore && !loading
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadPage(users.size());
                }
            }
        });
        // The first load is the following list, since keyword starts null.
        loadPage(0);
    }

    /**
     * offset 0 starts the list again; otherwise the next page is added.
     */
    private void loadPage(int offset) {
        loading = true;
        if (keyword == null) {
            followingPresenter.loadPage(offset);
        } else {
            searchPresenter.loadPage(keyword, 2, offset);
        }
    }

    private void showPage(BasePageBean<UserShipBrief> page) {
        loading = false;
        // A null page counts as no more pages and clears the list.
        hasMore = page != null && page.hasMore();
        // A page index of 1 or below is taken as a first page, so it replaces what was shown, e.g.
        // first search results replace the following list.
        if (page == null || page.getPageIndex() <= 1) {
            users.clear();
        }
        if (page != null && page.getItems() != null) {
            users.addAll(page.getItems());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showFriends(BasePageBean<UserShipBrief> page) {
        // Pages of followed users arriving after a search has started are dropped.
        if (keyword == null) {
            showPage(page);
        }
    }

    @Override
    public void showBasePage(BasePageBean<UserShipBrief> page) {
        // Search pages arriving after returning to the following list are dropped.
        if (keyword != null) {
            showPage(page);
        }
    }

    @Override
    public void showRecommendations(BasePageBean<UserShipBrief> recommendations, String algorithm) {
    }

    @Override
    public void onRequestError(int requestId, String errorMessage) {
        // Cleared so a later scroll can try the page again.
        loading = false;
        super.onRequestError(requestId, errorMessage);
    }

    final void select(UserShipBrief user) {
        // The chosen user goes back as the "user" extra and the screen closes.
        Intent data = new Intent();
        data.putExtra("user", user);
        setResult(RESULT_OK, data);
        finish();
    }

    final class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_publish_friend, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Kept final so the click handler picks the user of this row as bound now.
            final UserShipBrief user = users.get(position);
            holder.name.setText(user.getNickname());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(user);
                }
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        final class Holder extends RecyclerView.ViewHolder {
            final TextView name;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.publish_friend_name);
            }
        }
    }
}
