/*
 * Asks the UserRelationContract for keyword searches and recommendations and forwards the results
 * to a RecommendationView. Each request is registered through addSubscription. Each callback
 * checks isDetached before touching mView, so a response that arrives after the view is gone is
 * dropped.
 */
package com.belrerex.wemeet.basecomm.mvp.base;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.Recommendation;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.mvp.view.RecommendationView;

import javax.inject.Inject;

public final class RecommendationPresenter
  extends BasePresenter<RecommendationView>
{
  private UserRelationContract api;
  
  @Inject
  public RecommendationPresenter(UserRelationContract userRelationContract)
  {
    this.api = userRelationContract;
  }
  
  /**
   * sortType is boxed and may be null. It is handed to searchUsers unchanged.
   */
  public final void loadPage(String keywords, Integer sortType, int offset)
  {
    addSubscription(this.api.searchUsers(keywords, sortType, offset, new BaseCallback(this)
    {
      @Override
      public final void onResponse(Object response)
      {
        // The callback gets an untyped Object and casts it to BasePageBean, so searchUsers must
        // answer with that type or the cast throws ClassCastException.
        BasePageBean page = (BasePageBean)response;
        if (!RecommendationPresenter.this.isDetached()) {
          RecommendationPresenter.this.mView.showBasePage(page);
        }
      }
    }));
  }
  
  public final void loadRecommendation(String myUserId, int offset)
  {
    addSubscription(this.api.fetchRecommendations(myUserId, offset, new BaseCallback(this)
    {
      @Override
      public final void onResponse(Object response)
      {
        // The response is cast to Recommendation; only its UserShipBrief page and seed reach the
        // view, and the seed is passed along with that page.
        Recommendation recommendation = (Recommendation)response;
        if (!RecommendationPresenter.this.isDetached()) {
          RecommendationPresenter.this.mView.showRecommendations(recommendation.getUserShipBriefs(), recommendation.getSeed());
        }
      }
    }));
  }
  
  @Override
  public final void onCreate() {}
}
