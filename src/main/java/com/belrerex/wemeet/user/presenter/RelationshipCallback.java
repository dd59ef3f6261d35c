/*
 * Handles the result of a batch follow request. For each uid whose entry reports valid, it posts a
 * NamedCountHolder with that uid and its relationship on RxBus. Then, if the presenter's view is
 * still attached, it tells the view the relationships were updated.
 */
package com.belrerex.wemeet.user.presenter;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.callback.RequestListener;
import com.belrerex.wemeet.basecomm.entity.RelationshipMayError;
import com.belrerex.wemeet.basecomm.model.NamedCountHolder;
import com.belrerex.wemeet.comm.bus.RxBus;

import java.util.Map;

public final class RelationshipCallback extends BaseCallback<Map<String, RelationshipMayError>> {

  final RecommendationListPresenter presenter;

  public RelationshipCallback(
      RecommendationListPresenter presenter,
      RequestListener listener) {

    super(listener);
    this.presenter = presenter;
  }

  @Override
  public final void onResponse(Map<String, RelationshipMayError> rsps) {
    // A null map skips the bus posts but still reaches the view update below.
    if (rsps != null) {
      for (Map.Entry<String, RelationshipMayError> entry : rsps.entrySet()) {
        if (entry.getValue().isValid()) {
          RxBus.getInstance().post(new NamedCountHolder(entry.getKey(), entry.getValue().getRelationship()));
        }
      }
    }
    // The bus posts above happen even after detach; only the view call is skipped.
    if (presenter.isViewDetached()) {
      return;
    }
    presenter.view().onRelationshipsUpdated();
  }

}
