/*
 * Sets up the paged user list for the users that userId follows. It supplies the title, a plain
 * FollowingAdapter with no extra listener, and a page load that asks listPresenter for followings
 * from the given offset.
 */
package com.belrerex.wemeet.user.ui;

import com.belrerex.wemeet.basecomm.mvp.base.ContextPresenter;
import com.belrerex.wemeet.user.R;
import com.belrerex.wemeet.user.di.component.UserActivitySubcomponent;
import com.belrerex.wemeet.user.ui.adapter.FollowingAdapter;

import javax.inject.Inject;

/**
 * The users a user follows (extra user_id), paged.
 */
public class FollowingUsersActivity extends UserShipListActivity<FollowingAdapter> {
    @Inject
    ContextPresenter followingPresenter;

    @Override
    protected void injectComponent(UserActivitySubcomponent component) {
        // Injection fills listPresenter, followingPresenter and relationPresenter, so it has to
        // come before the three attachView calls that read those fields.
        component.injectFollowingUsers(this);
        listPresenter.attachView(this);
        followingPresenter.attachView(this);
        relationPresenter.attachView(this);
    }

    @Override
    int titleRes() {
        return R.string.title_followings;
    }

    @Override
    FollowingAdapter createAdapter() {
        return new FollowingAdapter(this);
    }

    @Override
    void loadPage(int offset) {
        listPresenter.loadFollowings(userId, offset);
    }
}
