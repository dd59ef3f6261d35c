package com.belrerex.wemeet.message.presenter.impl;

import com.belrerex.wemeet.basecomm.model.IntPairHolder;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository;
import com.belrerex.wemeet.message.helper.SystemMessageHelper;
import com.belrerex.wemeet.message.helper.SystemMessageHelper$1;
import com.belrerex.wemeet.message.helper.SystemMessageHelper$6;
import com.belrerex.wemeet.message.ui.view.PositionView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

import javax.inject.Inject;

public final class ChannelUnreadPresenter extends BasePresenter<PositionView> {

    public ChannelMessageRepository channelHelper;
    public SystemMessageHelper unreadHelper;

    @Inject
    public ChannelUnreadPresenter(ChannelMessageRepository channelHelper, SystemMessageHelper unreadHelper) {
        this.channelHelper = channelHelper;
        this.unreadHelper = unreadHelper;
    }

    public void refreshUnreadCount() {
        SystemMessageHelper unreadHelper = this.unreadHelper;
        Observable.just(Boolean.valueOf(true)).map(new SystemMessageHelper$6(unreadHelper)).onErrorReturnItem(false)
                .subscribeOn(Schedulers.io()).subscribe((result) -> {
            RxBus.getInstance().post(new IntPairHolder(0,0));
        },(throwable)->{
        });

    }

    /**
     * Hands the unread chat messages, then the unread system messages, to the view.
     */
    public void loadUnreadCount() {
        addDisposable(Observable.zip(Observable.fromCallable(channelHelper::countUnread),
                Observable.just(Boolean.TRUE).map(new SystemMessageHelper$1(unreadHelper)),
                (messages, system) -> Arrays.asList(messages, system))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChannelUnreadPresenter$1(this), throwable -> {
                }));
    }

    @Override
    public void onCreate() {

    }

}
