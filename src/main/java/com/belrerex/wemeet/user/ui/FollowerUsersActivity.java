package com.belrerex.wemeet.user.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.belrerex.wemeet.basecomm.adapter.OnItemClickListener;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.base.MvpPresenter;
import com.belrerex.wemeet.basecomm.mvp.presenter.impl.GenericPresenter;
import com.belrerex.wemeet.basecomm.mvp.presenter.impl.UserListPresenter;
import com.belrerex.wemeet.basecomm.mvp.view.FollowView;
import com.belrerex.wemeet.basecomm.mvp.view.UserShipBriefView;
import com.belrerex.wemeet.user.R;
import com.belrerex.wemeet.user.di.component.UserActivitySubcomponent;
import com.belrerex.wemeet.user.ui.adapter.FollowerAdapter;

import javax.inject.Inject;

/**
 * A user's followers (extra user_id), paged; the follow button follows back.
 */
public class FollowerUsersActivity extends UserInjectableActivity implements UserShipBriefView, FollowView, FollowerAdapter.FollowerClickListener {
    @Inject
    UserListPresenter listPresenter;
    @Inject
    GenericPresenter followerPresenter;
    @Inject
    MvpPresenter relationPresenter;
    FollowerAdapter adapter;
    String userId;
    BasePageBean<UserShipBrief> lastPage;

    @Override
    protected void injectComponent(UserActivitySubcomponent component) {
        component.injectFollowerUsers(this);
        listPresenter.attachView(this);
        followerPresenter.attachView(this);
        relationPresenter.attachView(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        setTitleText(getString(R.string.title_followers));
        userId = getIntent().getStringExtra("user_id");
        adapter = new FollowerAdapter(this);
        adapter.listener = this;
        adapter.setOnItemClickListener(new OnItemClickListener<UserShipBrief>() {
            @Override
            public void onItemClick(UserShipBrief user, int position) {
                startActivity(UserDetailActivity.newIntent(FollowerUsersActivity.this, null, user));
            }
        });
        UserListPages.attach(this, (RecyclerView) findViewById(R.id.user_list), adapter, new Runnable() {
            @Override
            public void run() {
                if (lastPage != null && lastPage.hasMore()) {
                    listPresenter.loadFollowers(userId, lastPage.getOffset());
                }
            }
        });
        listPresenter.loadFollowers(userId, 0);
    }

    @Override
    public void showUserShipBriefs(BasePageBean<UserShipBrief> page) {
        lastPage = page;
        UserListPages.show(adapter, page);
    }

    @Override
    public void onFollowerClick(UserShipBrief brief) {
        followerPresenter.follow(brief.getUid());
    }

    @Override
    public void onFollowed(String uid, int relationship) {
        UserListPages.updateRelationship(adapter, uid, relationship);
    }

    @Override
    public void onUnfollowed(String uid, int relationship) {
        UserListPages.updateRelationship(adapter, uid, relationship);
    }
}
