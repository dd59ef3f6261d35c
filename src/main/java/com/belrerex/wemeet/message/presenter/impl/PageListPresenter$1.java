package com.belrerex.wemeet.message.presenter.impl;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.callback.RequestListener;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.message.ui.view.ShipView;

public final class PageListPresenter$1 extends BaseCallback {

    final PageListPresenter presenter;

    public PageListPresenter$1(PageListPresenter presenter, RequestListener requestListener) {
        super(requestListener);
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object obj) {
        BasePageBean bean = (BasePageBean) obj;
        if (presenter.mView != null) {
            ((ShipView) presenter.mView).showShipPage(bean);
        }
    }
}
