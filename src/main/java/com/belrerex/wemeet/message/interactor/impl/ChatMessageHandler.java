/*
 * Handles chat messages in both directions. sendMessage stores the outgoing message and a channel
 * summary, posts it through MessageRemote, and on success pushes it into messageSubject; a failed
 * send is marked and re-routed through onMessageInfo. onMessageInfo, the sync listener callback,
 * caches the sender and notifies when there is notification text and the message is not for the
 * open channel. When no notification is shown and the app is in the background, it updates the
 * badge instead. It then saves the message and updates or creates the channel record before
 * emitting the message. Subscribers of observeMessages get these emissions in lists gathered every
 * 500 ms.
 */
package com.belrerex.wemeet.message.interactor.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.belrerex.wemeet.basecomm.analytics.ActivityLifecycleMonitor;
import com.belrerex.wemeet.basecomm.badge.BadgeManager;
import com.belrerex.wemeet.basecomm.entity.Message;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.model.IntPairHolder;
import com.belrerex.wemeet.basecomm.common.DeepLinks;
import com.belrerex.wemeet.basecomm.notification.NotificationUtils;
import com.belrerex.wemeet.basecomm.throwable.NetworkThrowableConsumer;
import com.belrerex.wemeet.basecomm.utils.MessageParser;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.message.bean.ChannelInfo;
import com.belrerex.wemeet.message.bean.MessageInfo;
import com.belrerex.wemeet.message.sync.MessageSyncDispatcher.MessageInfoListener;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository$20;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository$3;
import com.belrerex.wemeet.message.helper.MessageConverter;
import com.belrerex.wemeet.message.helper.UserCacheInteractor;
import com.belrerex.wemeet.message.interactor.MessageRemote;
import com.belrerex.wemeet.message.interactor.MessageStream;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ChatMessageHandler implements MessageStream, MessageInfoListener {

    protected MessageRemote remote;
    protected ChannelMessageRepository helper;
    /**
     * Sink fed by the send-success callback and by onMessageInfo; as a PublishSubject it only
     * delivers messages emitted after a subscriber joins.
     */
    PublishSubject<MessageInfo> messageSubject;
    /**
     * Channel the user is viewing, or null; messages for it produce no notification. It is written
     * by setCurrentChannelId and read inside Rx callbacks on io threads, hence volatile.
     */
    private volatile String currentChannelId;

    public ChatMessageHandler(MessageRemote remote, ChannelMessageRepository helper) {
        this.remote = remote;
        this.helper = helper;
        messageSubject = PublishSubject.create();
    }
    // 从 MessageInfo 中构造 ChannelInfo
    static ChannelInfo buildChannelInfo(MessageInfo info) {

        // Builds a fresh summary from this one message without merging any stored channel, so the
        // unread count is only ever 0 or 1, and the message id is taken from the client id.
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.setChannelId(info.getChannelId());
        channelInfo.setDisplay(info.getContent().getDisplayText());
        // 将 client_id 视为 last_message_id
        channelInfo.setMessageId(info.getClientId());
        channelInfo.setTime(info.getTime());
        int unreadNum = 0;
        // For direction 2 the peer shown is the sender and unread becomes 1; for any other
        // direction the peer is the receiver from the user cache, and a cache miss yields a brief
        // carrying only the receiver's uid.
        if (MessageConverter.resolveDirection(info) == 2) {
            channelInfo.setUserBrief(info.getSender());
            unreadNum = 1;
        } else {
            UserBrief brief = UserCacheInteractor.getInstance().getUserBrief(info.getReceiverId());
            if (brief == null) {
                brief = new UserBrief();
                brief.setUid(info.getReceiverId());
            }
            channelInfo.setUserBrief(brief);
        }
        channelInfo.setUnreadNum(unreadNum);
        return channelInfo;
    }


    @Override
    public final Observable<List<MessageInfo>> observeMessages() {
        // MISSING applies no backpressure strategy; buffer gathers items into lists by 500 ms
        // windows, so three messages arriving within one window come out as a single list of
        // three.
        return messageSubject.toFlowable(BackpressureStrategy.MISSING)
                .buffer(500, TimeUnit.MILLISECONDS)
                .toObservable();
    }

    @Override
    public final void setCurrentChannelId(String channelId) {
        currentChannelId = channelId;
    }

    @Override
    public final boolean sendMessage(@NonNull final MessageInfo info) {
        // save message to db.
        helper.saveMessage(info)
                .subscribeOn(Schedulers.io())
                .subscribe();
        // save channelInfo
        helper.saveChannel(buildChannelInfo(info))
                .subscribe();
        // The two local saves above are subscribed without being awaited, so the stored copy
        // exists whatever the network outcome. Only the content's display text is sent, with the
        // receiver id and content type.
        remote.sendMessage(info.getReceiverId(),
                info.getMessageContentType(),
                info.getContent().getDisplayText())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        // Success emits the same local MessageInfo object; the Message returned by
                        // the server is not used.
                        messageSubject.onNext(info);
                    }
                }, new NetworkThrowableConsumer() {
                    @Override
                    public void showError(String reason) {
                        // On a network failure the message gets state 2, error type 1 and the
                        // reason. It then goes through onMessageInfo, so it is saved, its channel
                        // updated and it is emitted like any other handled message.
                        info.setMsgState(2);
                        info.setReason(reason);
                        info.setErrorType(1);
                        onMessageInfo(info);
                    }
                });
        // Returns true once the send has been started, not once it succeeded.
        return true;
    }

    @Override
    public final boolean onMessageInfo(MessageInfo info) {
        UserCacheInteractor userCache = UserCacheInteractor.getInstance();
        // update sender to db.
        if (info != null && info.getSender() != null) {
            userCache.updateUserBrief(info.getSender());
        }
        // True only in the background. If a notification is shown it receives this flag and the
        // separate badge update below is skipped, so the badge is updated at most once per
        // message.
        boolean shouldUpdateBadge = !ActivityLifecycleMonitor.getInstance().isForeground;
        if (!TextUtils.isEmpty(info.getNotification())
                && (currentChannelId == null || !currentChannelId.equals(info.getChannelId()))) {
            // The link prefers the content's us value and falls back to the channel's chat deep
            // link; the value 1 is passed here where the system handler passes 2.
            String defaultUrl = DeepLinks.buildChatLink(info.getChannelId());
            String us = info.getContent().getUs();
            String pushUrl = MessageParser.buildPushUrl(info, TextUtils.isEmpty(us) ? defaultUrl : us);
            NotificationUtils.showNotification(
                    info.getNotification(),
                    Uri.parse(pushUrl),
                    info.getChannelId(),
                    1,
                    shouldUpdateBadge);
            shouldUpdateBadge = false;
        }
        // update badge
        if (shouldUpdateBadge) {
            BadgeManager.updateBadge(null);
        }
        // save message to db.
        if (MessageConverter.resolveDirection(info) == 1) {
            helper.saveMessage(info).subscribe();
        } else {
            Observable.create(new ChannelMessageRepository$3(helper, info)).onErrorReturnItem(false).subscribe();
        }

        // load channelInfo from db
        helper.loadChannel(info.getChannelId())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs when loadChannel completes, and the error consumer below runs when
                        // it fails, so the message is emitted once on either path.
                        messageSubject.onNext(info);
                    }
                })
                .subscribe(new Consumer<ChannelInfo>() {
                    @Override
                    public void accept(final ChannelInfo channelInfo) throws Exception {
                        // Applies ChannelMessageRepository$20 to the message and the loaded
                        // channel; its result and any error are both discarded by the empty
                        // consumers.
                        Observable.just(info)
                                .map(new ChannelMessageRepository$20(helper, channelInfo))
                                .subscribe(new Consumer<Object>() {
                                    @Override
                                    public void accept(@NonNull Object result) {

                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) {

                                    }
                                });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed channel load is handled like a missing channel: a new summary
                        // is built from this message and saved, then the message is emitted.
                        helper.saveChannel(buildChannelInfo(info)).subscribe();
                        messageSubject.onNext(info);
                    }
                });
        // Posts the thread type paired with 0, without waiting on or depending on the outcome of
        // the Rx chains above.
        RxBus.getInstance().post(new IntPairHolder(info.getThreadType(), 0));
        return true;
    }
}
