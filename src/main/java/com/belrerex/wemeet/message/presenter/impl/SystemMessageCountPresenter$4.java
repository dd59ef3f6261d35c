package com.belrerex.wemeet.message.presenter.impl;

import io.reactivex.functions.Consumer;

public final class SystemMessageCountPresenter$4 implements Consumer {

    final SystemMessageCountPresenter presenter;

    public SystemMessageCountPresenter$4(SystemMessageCountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object obj) throws Exception {
    }
}
