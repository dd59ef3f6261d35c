package com.belrerex.wemeet.publish.ui.view;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.BaseView;

/**
 * The friend picker: one page of the followed users at a time.
 */
public interface FriendsView extends BaseView {

    void showFriends(BasePageBean<UserShipBrief> page);
}
