package com.belrerex.wemeet.message.presenter.impl;

import com.belrerex.wemeet.message.bean.SystemMessageInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Predicate;

/**
 * Lets through every system message that is not of type 1008.
 */
final class SystemMessagePresenter$5 implements Predicate {

    final SystemMessagePresenter presenter;

    SystemMessagePresenter$5(SystemMessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean test(@NonNull Object obj) throws Exception {
        return 1008 != ((SystemMessageInfo) obj).getMessageType();
    }
}
