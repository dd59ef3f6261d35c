/*
 * Each action sends one UserRelationContract request and keeps its Disposable through
 * addSubscription, so destroying the presenter cancels requests still in flight. Every
 * BaseCallback is given this presenter as its RequestListener. The response handler reports the
 * uid and the result's relationship to the view. A response is dropped when the attached view is
 * of neither type, or when no view is attached.
 */
package com.belrerex.wemeet.basecomm.mvp.presenter.base;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.entity.Relationship;
import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.mvp.view.FollowView;
import com.belrerex.wemeet.basecomm.mvp.view.UserSelectionView;

/**
 * Follows, unfollows, blocks and unblocks a user. The new relationship goes to a FollowView
 * (onFollowed/onUnfollowed) or a UserSelectionView (onSelectUser on block, onDeselectUser on
 * unblock), whichever the attached view is.
 */
public class RelationPresenter<V extends BaseView> extends BasePresenter<V> {

    /**
     * Protected so subclasses can make other calls on the same contract.
     */
    protected UserRelationContract api;

    public RelationPresenter(UserRelationContract api) {
        this.api = api;
    }

    /**
     * uid is final so the anonymous callback can report which user changed.
     */
    public void follow(final String uid) {
        addSubscription(api.followUser(uid, new BaseCallback<Relationship>(this) {
            @Override
            public void onResponse(Relationship result) {
                // instanceof is false for a null view, so a response arriving after onDestory is
                // ignored.
                if (mView instanceof FollowView) {
                    ((FollowView) mView).onFollowed(uid, result.getRelationship());
                }
            }
        }));
    }

    public void unfollow(final String uid) {
        addSubscription(api.unfollowUser(uid, new BaseCallback<Relationship>(this) {
            @Override
            public void onResponse(Relationship result) {
                // Same guard as follow; a view that is not a FollowView gets nothing.
                if (mView instanceof FollowView) {
                    ((FollowView) mView).onUnfollowed(uid, result.getRelationship());
                }
            }
        }));
    }

    public void block(final String uid) {
        addSubscription(api.blockUser(uid, new BaseCallback<Relationship>(this) {
            @Override
            public void onResponse(Relationship result) {
                // Block and unblock report to a UserSelectionView, not to a FollowView.
                if (mView instanceof UserSelectionView) {
                    ((UserSelectionView) mView).onSelectUser(uid, result.getRelationship());
                }
            }
        }));
    }

    public void unblock(final String uid) {
        addSubscription(api.unblockUser(uid, new BaseCallback<Relationship>(this) {
            @Override
            public void onResponse(Relationship result) {
                if (mView instanceof UserSelectionView) {
                    ((UserSelectionView) mView).onDeselectUser(uid, result.getRelationship());
                }
            }
        }));
    }

    /**
     * Unblock under another name; the view still receives onDeselectUser.
     */
    public void removeBlockedUser(String uid) {
        unblock(uid);
    }

    /**
     * Nothing to set up when a view is attached.
     */
    @Override
    public void onCreate() {
    }
}
