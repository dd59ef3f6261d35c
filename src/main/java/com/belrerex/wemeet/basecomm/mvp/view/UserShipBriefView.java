/*
 * View contract that takes a BasePageBean page of UserShipBrief entries and shows them.
 */
package com.belrerex.wemeet.basecomm.mvp.view;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.BaseView;

public abstract interface UserShipBriefView
  extends BaseView
{
  public abstract void showUserShipBriefs(BasePageBean<UserShipBrief> page);
}
