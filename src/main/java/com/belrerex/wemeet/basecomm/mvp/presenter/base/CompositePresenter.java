package com.belrerex.wemeet.basecomm.mvp.presenter.base;

import com.belrerex.wemeet.basecomm.mvp.BaseView;

/**
 * A screen presenter made of child presenters (see ViewPresenter).
 */
public abstract class CompositePresenter<V extends BaseView> extends ViewPresenter<V> {
}
