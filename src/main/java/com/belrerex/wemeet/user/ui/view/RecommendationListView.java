/*
 * Receives a page of recommended users, then a signal after relationships change. That signal
 * carries no data, so the view refreshes from what it already holds.
 */
package com.belrerex.wemeet.user.ui.view;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.BaseView;

/**
 * View of RecommendationListPresenter (one-key follow).
 */
public interface RecommendationListView extends BaseView {
    void showRecommendations(BasePageBean<UserShipBrief> page);

    void onRelationshipsUpdated();
}
