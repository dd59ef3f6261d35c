package com.belrerex.wemeet.message.presenter.impl;

import com.belrerex.wemeet.message.ui.view.UserIdView;

import io.reactivex.functions.Consumer;

public final class SystemMessageCountPresenter$3 implements Consumer {

    final SystemMessageCountPresenter presenter;

    public SystemMessageCountPresenter$3(SystemMessageCountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object obj) throws Exception {
        if (presenter.mView != null) {
            ((UserIdView) presenter.mView).showDetail(Long.valueOf(0L));
        }
    }
}
