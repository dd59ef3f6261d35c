/*
 * View callbacks for a user being selected or deselected, passing the user id and relationship
 * code.
 */
package com.belrerex.wemeet.basecomm.mvp.view;

import com.belrerex.wemeet.basecomm.mvp.BaseView;

public abstract interface UserSelectionView
  extends BaseView
{
  public abstract void onDeselectUser(String uid, int relationship);
  
  public abstract void onSelectUser(String uid, int relationship);
}
