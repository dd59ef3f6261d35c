/*
 * Loads recommended users, marks each one as checked, shows them, and later follows every user
 * still checked. loadRecommendations stores the item list in shipBriefs, which followChecked reads
 * back, so a successful load must come first for any uid to be sent. Both requests register their
 * disposables with the base presenter.
 */
package com.belrerex.wemeet.user.presenter;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.entity.Recommendation;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.user.ui.view.RecommendationListView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class RecommendationListPresenter extends BasePresenter<RecommendationListView> {
  public UserRelationContract interactor;
  /**
   * Shared between the load callback and followChecked; it stays null until a response with a
   * non-null item list arrives.
   */
  public List<UserShipBrief> shipBriefs = null;

  @Inject
  public RecommendationListPresenter(UserRelationContract interactor) {
    this.interactor = interactor;
  }

  @Override
  public final void onCreate() {

  }

  public final void loadRecommendations() {
    Disposable disposable = interactor.fetchRecommendations(
        null, 0, new BaseCallback<Recommendation>(this) {
      @Override
      public final void onResponse(Recommendation recommendation) {
        // A null recommendation, brief page or item list returns early, leaving shipBriefs and the
        // view unchanged.
        if((recommendation == null)
            || (recommendation.getUserShipBriefs() == null)){
          return;
        }
        if(recommendation.getUserShipBriefs().getItems() == null){
          return;
        }

        shipBriefs = recommendation.getUserShipBriefs().getItems();

        // Every loaded user starts checked, so calling followChecked right after a load sends
        // every uid in the list.
        for(UserShipBrief shipBrief:shipBriefs){
          shipBrief.setChecked(true);
        }

        // The list is stored and checked before this test, so a later followChecked still has uids
        // even if the view detached.
        if (isViewDetached()) {
          return;
        }

        mView.showRecommendations(recommendation.getUserShipBriefs());
      }
    });

    addDisposable(disposable);
  }

  /**
   * Follows every checked user in one request; RelationshipCallback posts each new relationship
   * and tells the view.
   */
  final RecommendationListView view() {
    return mView;
  }

  public final void followChecked() {
    List<String> uids = new ArrayList<>();
    // With no loaded list the request is still sent, with an empty uid list.
    if (shipBriefs != null) {
      for (UserShipBrief shipBrief : shipBriefs) {
        if (shipBrief.isChecked()) {
          uids.add(shipBrief.getUid());
        }
      }
    }
    addDisposable(interactor.fetchRelationships(uids, new RelationshipCallback(this, this)));
  }
}
