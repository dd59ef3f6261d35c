package com.belrerex.wemeet.basecomm.mvp.view;

/**
 * A view that shows a user's follow state; it gets the relationship after a follow or unfollow.
 */
public interface FollowStateView extends FollowView {
}
