package com.belrerex.wemeet.user.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.belrerex.wemeet.basecomm.adapter.OnItemClickListener;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.base.MvpPresenter;
import com.belrerex.wemeet.basecomm.mvp.base.ContextPresenter;
import com.belrerex.wemeet.basecomm.mvp.presenter.impl.UserListPresenter;
import com.belrerex.wemeet.basecomm.mvp.view.FollowView;
import com.belrerex.wemeet.basecomm.mvp.view.UserShipBriefView;
import com.belrerex.wemeet.user.R;
import com.belrerex.wemeet.user.di.component.UserActivitySubcomponent;
import com.belrerex.wemeet.user.ui.adapter.FollowingAdapter;

import javax.inject.Inject;

/**
 * The users a user follows (extra user_id), paged.
 */
public class FollowingUsersActivity extends UserInjectableActivity implements UserShipBriefView, FollowView {
    @Inject
    UserListPresenter listPresenter;
    @Inject
    ContextPresenter followingPresenter;
    @Inject
    MvpPresenter relationPresenter;
    FollowingAdapter adapter;
    String userId;
    BasePageBean<UserShipBrief> lastPage;

    @Override
    protected void injectComponent(UserActivitySubcomponent component) {
        component.injectFollowingUsers(this);
        listPresenter.attachView(this);
        followingPresenter.attachView(this);
        relationPresenter.attachView(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        setTitleText(getString(R.string.title_followings));
        userId = getIntent().getStringExtra("user_id");
        adapter = new FollowingAdapter(this);
        adapter.setOnItemClickListener(new OnItemClickListener<UserShipBrief>() {
            @Override
            public void onItemClick(UserShipBrief user, int position) {
                startActivity(UserDetailActivity.newIntent(FollowingUsersActivity.this, null, user));
            }
        });
        UserListPages.attach(this, (RecyclerView) findViewById(R.id.user_list), adapter, new Runnable() {
            @Override
            public void run() {
                if (lastPage != null && lastPage.hasMore()) {
                    listPresenter.loadFollowings(userId, lastPage.getOffset());
                }
            }
        });
        listPresenter.loadFollowings(userId, 0);
    }

    @Override
    public void showUserShipBriefs(BasePageBean<UserShipBrief> page) {
        lastPage = page;
        UserListPages.show(adapter, page);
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
