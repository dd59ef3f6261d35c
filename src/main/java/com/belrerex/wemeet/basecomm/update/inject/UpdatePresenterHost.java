/*
 * Holds a presenter that is injected when the host is constructed, using a component built on top
 * of the application's app component.
 */
package com.belrerex.wemeet.basecomm.update.inject;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.basecomm.di.component.PerStaticComponentImpl;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;

import javax.inject.Inject;

/**
 * 持有注入的presenter实例
 */
public final class UpdatePresenterHost {

    @Inject protected UserRelationContract presenter;

    public UpdatePresenterHost() {
        // A new component is built for every host instance.
        PerStaticComponentImpl.builder()
                .component(BaseApplication.getInstance().getAppComponent())
                .build()
                .injectUpdate(this);
    }

}
