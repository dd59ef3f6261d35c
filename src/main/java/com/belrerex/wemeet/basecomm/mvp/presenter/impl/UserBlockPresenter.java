package com.belrerex.wemeet.basecomm.mvp.presenter.impl;

import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.mvp.presenter.base.RelationPresenter;

import javax.inject.Inject;

/**
 * The block presenter of the screens that inject it under this name (see RelationPresenter).
 */
public class UserBlockPresenter extends RelationPresenter<BaseView> {

    @Inject
    public UserBlockPresenter(UserRelationContract api) {
        super(api);
    }
}
