/*
 * Screen-side contract that receives one page of UserShipBrief entries wrapped in BasePageBean.
 */
package com.belrerex.wemeet.message.ui.view;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.BaseView;

public interface ShipView extends BaseView {

    void showShipPage(BasePageBean<UserShipBrief> data);
}
