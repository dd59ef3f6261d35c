package com.belrerex.wemeet.message.presenter.impl;

import com.belrerex.wemeet.message.ui.view.PositionView;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ChannelUnreadPresenter$1 implements Consumer {

    final ChannelUnreadPresenter presenter;

    public ChannelUnreadPresenter$1(ChannelUnreadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object obj) throws Exception {
        List list = (List) obj;
        if (presenter.mView != null) {
            ((PositionView) presenter.mView).updateCounts(((Long) list.get(0)).intValue(), ((Long) list.get(1)).intValue());
        }
    }
}
