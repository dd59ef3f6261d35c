package com.belrerex.wemeet.message.presenter.impl;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.notification.NotificationUtils;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.message.R;
import com.belrerex.wemeet.message.bean.SystemMessageInfo;
import com.belrerex.wemeet.message.helper.SystemMessageHelper;
import com.belrerex.wemeet.message.helper.SystemMessageHelper$5;
import com.belrerex.wemeet.message.helper.SystemMessageHelper$8;
import com.belrerex.wemeet.message.helper.SystemMessageHelper$9;
import com.belrerex.wemeet.message.interactor.SystemMessageStream;
import com.belrerex.wemeet.message.ui.view.SystemMessageView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 消息
 */

public final class SystemMessagePresenter extends BasePresenter<SystemMessageView> {

    protected SystemMessageHelper systemHelper;
    private SystemMessageStream messageRepo;
    private Disposable subscription;

    @Inject
    public SystemMessagePresenter(SystemMessageHelper systemHelper, SystemMessageStream messageRepo) {
        this.messageRepo = messageRepo;
        this.systemHelper = systemHelper;
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        subscription = this.messageRepo.observeSystemMessages().compose(HttpRequestHelper.ioToMainTransformer()).subscribe(systemPushs -> {
                    List list = (List) systemPushs;
                    if (list != null && list.size() > 0) {
                        Observable.fromIterable(list).filter(new SystemMessagePresenter$5(this)).toList().subscribe(new SystemMessagePresenter$4(this));
                    }
                }
        );
        addDisposable(subscription);
        // Clear pending notifications of these message types
        ArrayList<String> systemCleanTypes = new ArrayList<>();
        systemCleanTypes.add("1001");
        systemCleanTypes.add("1005");
        systemCleanTypes.add("1000");
        systemCleanTypes.add("1008");
        systemCleanTypes.add("1006");
        systemCleanTypes.add("1009");
        systemCleanTypes.add("1010");
        systemCleanTypes.add("1007");
        NotificationUtils.cancelNotifications(systemCleanTypes);
    }

    public void loadPage(int page) {
        SystemMessageHelper systemHelper = this.systemHelper;
        BaseCallback callback = new BaseCallback(this) {
            @Override
            public void onRequestStart(Disposable disposable) {
            }

            @Override
            public void onResponse(Object o) {
                BasePageBean msgPage = (BasePageBean) o;
                if (SystemMessagePresenter.this.mView != null) {
                    SystemMessagePresenter.this.mView.showSystemMessagePage(msgPage);
                }
            }
        };
        addDisposable(HttpRequestHelper.subscribeWithCallback(Observable.create(new SystemMessageHelper$9(systemHelper, page)), callback));
    }

    public void deleteMessage(String msgId){
        SystemMessageHelper systemHelper = this.systemHelper;
        BaseCallback callback = new BaseCallback(this) {
            @Override
            public void onRequestError(String message) {
                super.onRequestError(BaseApplication.getInstance().getString(R.string.db_error));
            }

            @Override
            public void onResponse(Object o) {
                if (Boolean.FALSE.equals(o)) {
                    onRequestError(null);
                    return;
                }
                if (SystemMessagePresenter.this.mView != null) {
                    SystemMessagePresenter.this.mView.showSystemError(msgId);
                }
            }
        };
        addDisposable(HttpRequestHelper.subscribeWithCallback(Observable.just(msgId).map(new SystemMessageHelper$8(systemHelper, msgId))
                .onErrorReturnItem(Boolean.valueOf(false)), callback));
    }

    public void markAsRead(List<SystemMessageInfo> list) {
        List<String> ids = new ArrayList<>(list.size());
        Observable.fromIterable(list).map(systemMessageInfo -> {
            ids.add(systemMessageInfo.getMsgClientId());
            return systemMessageInfo.getMsgClientId();
        }).subscribe();
        SystemMessageHelper systemHelper = this.systemHelper;
        Observable.just(ids).map(new SystemMessageHelper$5(systemHelper, ids)).onErrorReturnItem(false)
                .compose(HttpRequestHelper.ioToMainTransformer()).subscribe();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestory() {
        super.onDestory();
    }
}
