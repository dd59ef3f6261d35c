package com.belrerex.wemeet.basecomm.mvp.base;

import com.belrerex.wemeet.basecomm.mvp.presenter.impl.ReportPresenter;

import javax.inject.Inject;

/**
 * The report presenter under the name its injectors use (see ReportPresenter).
 */
public class PresenterInjector2 extends ReportPresenter {

    @Inject
    public PresenterInjector2() {
    }
}
