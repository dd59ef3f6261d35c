/*
 * Base of the follower and following lists. Subclasses supply the title, the adapter and
 * loadPage(offset). The base loads offset 0, pages through UserListPages using the last page's
 * offset, and keeps a loading flag that a page result or an error clears. Follow and unfollow
 * results patch the matching rows in place.
 */
package com.belrerex.wemeet.user.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter;
import com.belrerex.wemeet.basecomm.adapter.OnItemClickListener;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.base.MvpPresenter;
import com.belrerex.wemeet.basecomm.mvp.presenter.impl.UserListPresenter;
import com.belrerex.wemeet.basecomm.mvp.view.FollowView;
import com.belrerex.wemeet.basecomm.mvp.view.UserShipBriefView;
import com.belrerex.wemeet.user.R;

import javax.inject.Inject;

/**
 * A paged list of a user's followers or followings (extra user_id); a row opens that user, the
 * relationships shown follow the follow/unfollow results.
 */
abstract class UserShipListActivity<A extends BaseRecyclerAdapter> extends UserInjectableActivity implements UserShipBriefView, FollowView {
    @Inject
    UserListPresenter listPresenter;
    @Inject
    MvpPresenter relationPresenter;
    A adapter;
    String userId;
    /**
     * Null until the first page arrives. While it is null, scroll paging does nothing.
     */
    BasePageBean<UserShipBrief> lastPage;
    private boolean loading;

    abstract int titleRes();

    abstract A createAdapter();

    /**
     * Offset 0 asks for the first page.
     */
    abstract void loadPage(int offset);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        setTitleText(getString(titleRes()));
        userId = getIntent().getStringExtra("user_id");
        adapter = createAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener<UserShipBrief>() {
            @Override
            public void onItemClick(UserShipBrief user, int position) {
                // uid is null, so newIntent takes the uid from the row's brief.
                startActivity(UserDetailActivity.newIntent(UserShipListActivity.this, null, user));
            }
        });
        UserListPages.attach(this, (RecyclerView) findViewById(R.id.user_list), adapter, new Runnable() {
            @Override
            public void run() {
                // The next request uses the offset reported by the last page, and only while it
                // has more and none is in flight.
                if (lastPage != null && lastPage.hasMore() && !loading) {
                    loading = true;
                    loadPage(lastPage.getOffset());
                }
            }
        });
        // The first load does not set the flag, but scroll paging stays off until lastPage exists
        // anyway.
        loadPage(0);
    }

    @Override
    public void showUserShipBriefs(BasePageBean<UserShipBrief> page) {
        loading = false;
        lastPage = page;
        UserListPages.show(adapter, page);
    }

    @Override
    public void onRequestError(int requestId, String errorMessage) {
        // Cleared before the base handles the error, so a later scroll can retry.
        loading = false;
        super.onRequestError(requestId, errorMessage);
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
