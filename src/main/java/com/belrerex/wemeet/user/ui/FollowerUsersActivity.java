/*
 * Supplies the follower-specific parts of the paged user list: the title, an adapter whose click
 * listener is this activity, and a page load that asks listPresenter for the followers of userId
 * from a given offset. A follower click sends a follow request for that row's uid through
 * followerPresenter.
 */
package com.belrerex.wemeet.user.ui;

import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.presenter.impl.GenericPresenter;
import com.belrerex.wemeet.user.R;
import com.belrerex.wemeet.user.di.component.UserActivitySubcomponent;
import com.belrerex.wemeet.user.ui.adapter.FollowerAdapter;

import javax.inject.Inject;

/**
 * A user's followers (extra user_id), paged; the follow button follows back.
 */
public class FollowerUsersActivity extends UserShipListActivity<FollowerAdapter> implements FollowerAdapter.FollowerClickListener {
    @Inject
    GenericPresenter followerPresenter;

    @Override
    protected void injectComponent(UserActivitySubcomponent component) {
        // Must run before the attachView calls, which would otherwise meet null fields.
        // listPresenter and relationPresenter are inherited fields that the same injection fills.
        component.injectFollowerUsers(this);
        listPresenter.attachView(this);
        followerPresenter.attachView(this);
        relationPresenter.attachView(this);
    }

    @Override
    int titleRes() {
        return R.string.title_followers;
    }

    @Override
    FollowerAdapter createAdapter() {
        FollowerAdapter adapter = new FollowerAdapter(this);
        // Registers this activity as the adapter's FollowerClickListener, so its callbacks arrive
        // in onFollowerClick.
        adapter.listener = this;
        return adapter;
    }

    @Override
    void loadPage(int offset) {
        listPresenter.loadFollowers(userId, offset);
    }

    @Override
    public void onFollowerClick(UserShipBrief brief) {
        followerPresenter.follow(brief.getUid());
    }
}
