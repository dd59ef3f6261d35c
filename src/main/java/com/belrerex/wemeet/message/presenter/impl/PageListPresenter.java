package com.belrerex.wemeet.message.presenter.impl;

import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.message.ui.view.ShipView;

import javax.inject.Inject;

public final class PageListPresenter extends BasePresenter<ShipView> {
    public UserRelationContract dataHelper;
    @Inject
    public PageListPresenter(UserRelationContract dataHelper){
        this.dataHelper = dataHelper;
    }

    @Override
    public void onCreate() {

    }
}
