package com.belrerex.wemeet.basecomm.mvp;

import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;

/**
 * Implemented by any screen that can have presenters bound to it.
 */
public interface PresenterHost {
    void bindPresenter(BasePresenter presenter);
}
