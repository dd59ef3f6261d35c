package com.belrerex.wemeet.user.ui.view;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.BaseView;

/**
 * View of the user module's RecommendationPresenter (the follow-recommendation panel).
 */
public interface RecommendationView extends BaseView {
    void showRecommendations(BasePageBean<UserShipBrief> page);
}
