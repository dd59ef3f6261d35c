/*
 * View contract that receives one BasePageBean page of UserShipBrief entries to display.
 */
package com.belrerex.wemeet.basecomm.mvp.view;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.BaseView;

public abstract interface UserShipBriefPageView
  extends BaseView
{
  public abstract void showUserShipBriefPage(BasePageBean<UserShipBrief> page);
}
