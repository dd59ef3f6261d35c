/*
 * Fetches one set of recommendations and passes its page of user briefs straight to the view,
 * storing and marking nothing. The request's disposable joins the base presenter's set. A response
 * that arrives after the view detached is dropped before mView is touched.
 */
package com.belrerex.wemeet.user.presenter;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.Recommendation;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.user.ui.view.RecommendationView;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public final class RecommendationPresenter extends BasePresenter<RecommendationView> {
  private UserRelationContract interactor;

  @Inject
  public RecommendationPresenter(UserRelationContract interactor) {
    this.interactor = interactor;
  }

  @Override
  public final void onCreate() {

  }

  public final void loadRecommendations() {
    Disposable disposable = interactor.fetchRecommendations(null, 0, new BaseCallback<Recommendation>(this) {
      @Override
      public final void onResponse(Recommendation recommendation) {
        // The detach test comes first, so no field of the response is read once the view is gone.
        if (isViewDetached()) {
          return;
        }

        // The page is handed to the view as received, including when it is null.
        BasePageBean<UserShipBrief> userShipBriefs = recommendation.getUserShipBriefs();
        recommendation.getSeed();
        mView.showRecommendations(userShipBriefs);
      }
    });

    addDisposable(disposable);
  }
}
