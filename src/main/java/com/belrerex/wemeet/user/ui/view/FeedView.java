package com.belrerex.wemeet.user.ui.view;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.mvp.BaseView;

/**
 * Pages of a user's feeds, one callback per profile tab (FeedListPresenter).
 */
public interface FeedView extends BaseView {
    void onFollowers(BasePageBean<FeedBried> page);

    void onFollowings(BasePageBean<FeedBried> page);

    void onVisitors(BasePageBean<FeedBried> page);
}
