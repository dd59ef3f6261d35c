/*
 * Handles system messages from the sync dispatcher. onSystemMessage ignores every type outside
 * eight listed codes, then notifies when there is notification text, or updates the badge in the
 * background when there is none. Except for types 1009 and 1010, it stores the message through
 * SystemMessageHelper's database steps, emits it and announces it on RxBus. observeSystemMessages
 * delivers the emissions in lists gathered every 500 ms.
 */
package com.belrerex.wemeet.message.interactor.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.basecomm.analytics.ActivityLifecycleMonitor;
import com.belrerex.wemeet.basecomm.badge.BadgeManager;
import com.belrerex.wemeet.basecomm.model.IntPairHolder;
import com.belrerex.wemeet.basecomm.notification.NotificationUtils;
import com.belrerex.wemeet.basecomm.utils.MessageParser;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.comm.db.entity.DaoSession;
import com.belrerex.wemeet.comm.db.entity.SystemMessageEntityDao;
import com.belrerex.wemeet.message.bean.SystemMessageInfo;
import com.belrerex.wemeet.message.sync.MessageSyncDispatcher.SystemMessageListener;
import com.belrerex.wemeet.message.helper.SystemMessageHelper;
import com.belrerex.wemeet.message.helper.SystemMessageHelper$10;
import com.belrerex.wemeet.message.helper.SystemMessageHelper$11;
import com.belrerex.wemeet.message.helper.SystemMessageHelper$12;
import com.belrerex.wemeet.message.helper.SystemMessageHelper$2;
import com.belrerex.wemeet.message.helper.SystemMessageHelper$3;
import com.belrerex.wemeet.message.helper.SystemMessageHelper$4;
import com.belrerex.wemeet.message.interactor.SystemMessageStream;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SystemMessageHandler implements SystemMessageStream, SystemMessageListener {

    protected SystemMessageHelper helper;
    private PublishSubject<SystemMessageInfo> subject;

    public SystemMessageHandler(SystemMessageHelper helper) {
        this.helper = helper;
        subject = PublishSubject.create();
    }

    @Override
    public Observable<List<SystemMessageInfo>> observeSystemMessages() {
        // Same batching as the chat stream: no backpressure strategy, and messages are grouped
        // into lists by 500 ms windows.
        return subject.toFlowable(BackpressureStrategy.MISSING)
                .buffer(500, TimeUnit.MILLISECONDS)
                .toObservable();
    }

    @Override
    public boolean onSystemMessage(SystemMessageInfo info) {

        // Types 1000, 1001 and 1005 through 1010 pass. Any other type returns true at once, with
        // no notification, badge update, storage or emission.
        boolean isWhiteMsgType = 1001 == info.getMessageType()
                || 1005 == info.getMessageType()
                || 1000 == info.getMessageType()
                || 1008 == info.getMessageType()
                || 1006 == info.getMessageType()
                || 1009 == info.getMessageType()
                || 1010 == info.getMessageType()
                || 1007 == info.getMessageType();
        if (!isWhiteMsgType) {
            return true;
        }
        boolean shouldUpdateBadge = !ActivityLifecycleMonitor.getInstance().isForeground;
        if (!TextUtils.isEmpty(info.getNotification())) {
            // There is no current-channel check here, unlike chat messages; the notification is
            // keyed by the message type as a string, and the fallback link is a fixed notify link.
            String defaultUrl = "wemeet://m.app.example/notify";
            String us = info.getContent().getUs();
            String pushUrl = MessageParser.buildPushUrl(info, TextUtils.isEmpty(us) ? defaultUrl : us);
            NotificationUtils.showNotification(
                    info.getNotification(),
                    Uri.parse(pushUrl),
                    String.valueOf(info.getMessageType()),
                    2,
                    shouldUpdateBadge);
            shouldUpdateBadge = false;
        }
        // update badge
        if (shouldUpdateBadge) {
            BadgeManager.updateBadge(null);
        }
        // Types 1009 and 1010 stop here: they may notify or update the badge, but they are neither
        // stored, emitted nor posted on the bus.
        if (1009 == info.getMessageType()) {
            return true;
        }
        if (1010 == info.getMessageType()) {
            return true;
        }
        // save message to db.
        List<SystemMessageInfo> messages = new ArrayList<>(1);
        messages.add(info);
        DaoSession daoSession = BaseApplication.getInstance().getDaoSession();
        SystemMessageEntityDao systemMessageEntityDao = daoSession.getSystemMessageEntityDao();
        // Passed first to SystemMessageHelper$10 together with the DAO session, then to the
        // SystemMessageHelper$4 filter of the second chain; the two chains are subscribed in that
        // order.
        ArrayList existingMessages = new ArrayList<>();
        Flowable.fromIterable(messages)
                .filter(new SystemMessageHelper$12(helper))
                .map(new SystemMessageHelper$11(helper))
                .toList()
                .subscribe(new SystemMessageHelper$10(helper, daoSession, existingMessages));
        Observable.fromIterable(messages)
                .filter(new SystemMessageHelper$4(helper, existingMessages))
                .map(new SystemMessageHelper$3(helper))
                .toList()
                .subscribe(new SystemMessageHelper$2(helper, systemMessageEntityDao));

        // Emitted after both storage chains are subscribed; subscribers receive it in the list for
        // the current 500 ms window.
        subject.onNext(info);
        // Posts 1 paired with the message type, whereas chat messages post their thread type
        // paired with 0.
        RxBus.getInstance().post(new IntPairHolder(1, info.getMessageType()));
        return true;
    }
}
