package com.belrerex.wemeet.basecomm.mvp.presenter.impl;

import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.mvp.presenter.base.RelationPresenter;

import javax.inject.Inject;

/**
 * The follow presenter of the screens that inject it under this name (see RelationPresenter).
 */
public class GenericPresenter extends RelationPresenter<BaseView> {

    @Inject
    public GenericPresenter(UserRelationContract api) {
        super(api);
    }
}
