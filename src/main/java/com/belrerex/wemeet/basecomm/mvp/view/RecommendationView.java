/*
 * View contract for RecommendationPresenter: showBasePage takes keyword-search pages, and
 * showRecommendations takes a recommendation page with its seed.
 */
package com.belrerex.wemeet.basecomm.mvp.view;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.BaseView;

public abstract interface RecommendationView
  extends BaseView
{
  public abstract void showBasePage(BasePageBean<UserShipBrief> page);
  
  public abstract void showRecommendations(BasePageBean<UserShipBrief> page, String seed);
}
