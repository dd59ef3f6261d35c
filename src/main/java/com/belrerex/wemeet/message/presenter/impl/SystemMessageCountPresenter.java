package com.belrerex.wemeet.message.presenter.impl;

import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.message.helper.SystemMessageHelper;
import com.belrerex.wemeet.message.helper.SystemMessageHelper$7;
import com.belrerex.wemeet.message.ui.view.UserIdView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public final class SystemMessageCountPresenter extends BasePresenter<UserIdView> {
    private SystemMessageHelper systemHelper;

    @Inject
    public SystemMessageCountPresenter(SystemMessageHelper systemHelper) {
        this.systemHelper = systemHelper;
    }


    public void loadSystemCount() {
        SystemMessageHelper systemHelper = this.systemHelper;
        Observable.create(new SystemMessageHelper$7(systemHelper))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((integer) -> {
                    if (mView!=null){
                        mView.showDetail((Long) integer);
                    }
                }, (throwable) -> {
                });
    }



    @Override
    public void onCreate() {
    }
}
