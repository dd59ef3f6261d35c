package com.belrerex.wemeet.basecomm.mvp.base;

import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.mvp.presenter.impl.UserBlockPresenter;

import javax.inject.Inject;

/**
 * The block presenter under the name its injectors use (see UserBlockPresenter).
 */
public class BasePresenter2 extends UserBlockPresenter {

    @Inject
    public BasePresenter2(UserRelationContract api) {
        super(api);
    }
}
