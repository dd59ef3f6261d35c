package com.belrerex.wemeet.message.presenter.impl;

import com.belrerex.wemeet.message.ui.view.SystemMessageView;

import io.reactivex.functions.Consumer;

import java.util.List;

final class SystemMessagePresenter$4 implements Consumer {

    final SystemMessagePresenter presenter;

    SystemMessagePresenter$4(SystemMessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object obj) throws Exception {
        List list = (List) obj;
        if (presenter.mView != null) {
            ((SystemMessageView) presenter.mView).showSystemMessages(list);
        }
    }
}
