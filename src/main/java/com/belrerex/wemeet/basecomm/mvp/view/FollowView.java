/*
 * View callbacks for a finished follow or unfollow, each giving the user id and a relationship
 * code.
 */
package com.belrerex.wemeet.basecomm.mvp.view;

import com.belrerex.wemeet.basecomm.mvp.BaseView;

public abstract interface FollowView
  extends BaseView
{
  public abstract void onFollowed(String uid, int relationship);
  
  public abstract void onUnfollowed(String uid, int relationship);
}
