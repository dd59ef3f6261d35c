/*
 * Backs one conversation: it holds the channel's id, title, avatar, draft and known participants,
 * sends outgoing messages and relays live messages for its channel to the MessageView. State comes
 * from the ChannelInfo passed in, an async reload of that channel from the repository, and a user
 * profile fetched with the channel id, which arrives in onResponse because the presenter is its
 * own ResponseCallback<User>. subscribe() must be called to receive live messages. View updates
 * are moved to the main thread and skipped while mView is null, and equality and hashing follow
 * channelId.
 */
package com.belrerex.wemeet.message.presenter.impl;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.common.ServerClock;
import com.belrerex.wemeet.basecomm.entity.Message;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.notification.NotificationUtils;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;
import com.belrerex.wemeet.message.bean.ChannelInfo;
import com.belrerex.wemeet.message.bean.MessageInfo;
import com.belrerex.wemeet.message.interactor.MessageStream;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository$1;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository$12;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository$14;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository$15;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository$2;
import com.belrerex.wemeet.message.helper.MessageConverter;
import com.belrerex.wemeet.message.helper.MessageConverter.DefaultMessageHolder;
import com.belrerex.wemeet.message.helper.UserCacheInteractor;
import com.belrerex.wemeet.message.ui.view.MessageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Presenter负责连接视图vm和数据模型
 */

public class ChannelPresenterImpl extends BasePresenter<MessageView> implements ResponseCallback<User>,Serializable {




    private String channelId;
    private String TAG = "ChannelPresenterImpl";
    private String avatarUrl = "";
    private String title = "";
    private String draft = "";
    /**
     * Keyed by the hashCode of each uid string, not the uid itself; getParticipator looks up by
     * the same hash.
     */
    private HashMap<Integer,UserBrief> participators;

    private MessageInfo latestMessage;
    private Disposable mDisposable;
    private MessageStream channelInteractor;
    private ChannelMessageRepository messageDbInteractor;


    /**
     * channelId is taken from info at once so hashCode, equals and the profile request have it;
     * the repository reload runs on an io thread and later calls fromChannelInfo, which can
     * overwrite channelId, title and draft off the main thread.
     */
    @Inject
    public ChannelPresenterImpl(ChannelInfo info,UserRelationContract userRelationContract,ChannelMessageRepository messageDbInteractor,MessageStream channelInteractor) {
        this.messageDbInteractor = messageDbInteractor;

        this.channelId = info.getChannelId();
        participators = new HashMap<>();
        messageDbInteractor.loadChannel(info.getChannelId()).subscribeOn(Schedulers.io()).subscribe(new Consumer<ChannelInfo>() {
            @Override
            public void accept(ChannelInfo channelInfo) throws Exception {
                fromChannelInfo(channelInfo);
            }
        });

        this.channelInteractor = channelInteractor;

        // The channel id serves as the user id for this profile request; the result arrives in
        // onResponse, which sets title and avatar.
        userRelationContract.fetchUserProfile(getChannelId(),this);

        // Opening the channel clears any notification already posted for it.
        NotificationUtils.cancelNotification(channelId);

    }


    public void addParticipator(UserBrief userBrief){
        // A user whose uid hashes like an existing entry replaces that entry.
        participators.put(userBrief.getUid().hashCode(),userBrief);
    }

    /**
     * 清除会话中所有的消息
     */
    public void clearAll() {
        // Deletion runs first and the ChannelMessageRepository$2 step second, the reverse of
        // ChannelListPresenter.refreshChannel; a failure of $2 becomes false, takeLast(1) forwards
        // only the last item, and the response just ends the view's refresh.
        BaseCallback callback = new BaseCallback(this){
            @Override
            public void onResponse(Object response) {
                if(mView!=null){
                    mView.finishRefresh();
                }
            }
        };
        addDisposable(HttpRequestHelper.subscribeWithCallback(Observable.concat(messageDbInteractor.deleteChannelMessages(channelId),
                Observable.just(channelId).map(new ChannelMessageRepository$2(messageDbInteractor, channelId))
                        .onErrorReturnItem(false)).takeLast(1), callback));
    }

    @Override
    public boolean equals(Object obj) {
        // Two presenters are equal when their channel ids are equal, which needs a non-null
        // channelId; any other object falls back to the superclass comparison.
        if(obj instanceof ChannelPresenterImpl){
            return ((ChannelPresenterImpl) obj).channelId.equals(this.channelId);
        }else{
            return super.equals(obj);
        }
    }

    /**
     * Title changes only when the ChannelInfo has a user brief; draft is always overwritten, even
     * with null, and avatarUrl is left alone.
     */
    public void fromChannelInfo(ChannelInfo info) {
        this.channelId = info.getChannelId();
        if(null!=info.getUserBrief())
            this.title = info.getUserBrief().getNickname();
        this.draft = info.getDraft();

    }

    public String getAvatar(){
        return avatarUrl;
    }

    public String getAvatarUrl() {
        return  avatarUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getId() {
        return channelId;
    }

    public UserBrief getParticipator(String aid){
        // Uses aid.hashCode(), matching the key used when participants are added; a null aid
        // throws.
        return participators.get(aid.hashCode());
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Matches equals; because channelId has setters, changing it while the presenter sits in a
        // hash set or map leaves it under the old hash.
        return channelId.hashCode();
    }

    /**
     * 加载消息
     */
    public void loadPage(int start,int count){
       BaseCallback callback = new BaseCallback(this){
           @Override
           public void onRequestStart(Disposable disposable) {

           }

           @Override
           public void onResponse(Object response) {
               List<MessageInfo> messages = (List<MessageInfo>) response;
               if (mView != null)
                   mView.showMoreMessages(messages);
           }
       };
       // $15 creates the source from start, count and channelId, $14 flat-maps it, $12 maps each
       // item, and toSortedList with comparator $1 gathers them into one sorted list for
       // showMoreMessages.
       addDisposable(HttpRequestHelper.subscribeWithCallback(Observable.create(new ChannelMessageRepository$15(messageDbInteractor, start, count, channelId))
               .flatMap(new ChannelMessageRepository$14(messageDbInteractor))
               .map(new ChannelMessageRepository$12(messageDbInteractor))
               .toSortedList(new ChannelMessageRepository$1(messageDbInteractor)).toObservable(), callback));
    }

    /**
     * 将当前 channel下所有的未读消息设置为已读
     */
    public void markAllMessageAsRead() {
       // Runs on an io thread; a failure of MarkChannelAsRead becomes false, so no error reaches
       // the empty subscribe.
       this.addDisposable(Observable.just(channelId)
               .map(new ChannelMessageRepository.MarkChannelAsRead(messageDbInteractor,channelId))
               .onErrorReturnItem(false)
               .subscribeOn(io.reactivex.schedulers.Schedulers.io())
               .subscribe());
    }


    @Override
    public void onCreate() {

    }


    @Override
    public void onDestory() {
        super.onDestory();
    }

    public void onError(int code,String error) {

    }

    @Override
    public void onFinish() {

    }

    /**
     * 收到消息的处理
     *
     * @param list 消息内容
     */
    public void onMessage(final List<MessageInfo> list) {
        // The view is checked here to skip scheduling and again on the main thread, since it can
        // be detached in between.
        if (mView != null) {
            Observable.just(list).observeOn(AndroidSchedulers.mainThread()).map(new Function<List<MessageInfo>, Boolean>() {
                @Override
                public Boolean apply(List<MessageInfo> messageInfos) throws Exception {
                    if (mView != null)
                        mView.showMessages(messageInfos);
                    return true;
                }
            }).subscribe();
        }
        // latestMessage updates even with no view attached; an empty list leaves it unchanged and
        // a null list throws here.
        if(list.size()>0){
            latestMessage = list.get(list.size()-1);
        }
    }

    @Override
    public void onRequestError(String error) {

    }

    @Override
    public void onRequestStart(Disposable disposable) {

    }

    /**
     * Title, avatar and participant entry are set on the callback's thread, the user is cached
     * asynchronously, and then the progress indicator is hidden on the main thread.
     */
    @Override
    public void onResponse(User userBean) {
        title = userBean.getNickname();
        avatarUrl = userBean.getAvatar();
        participators.put(userBean.getUid().hashCode(),userBean);
        UserCacheInteractor.getInstance().saveUserBriefAsync(userBean);
        // title only triggers the chain; ioToMainTransformer moves delivery so hideProgress runs
        // on the main thread, and the empty error consumer keeps failures out of RxJava's global
        // handler.
        Observable.just(title).compose(HttpRequestHelper.ioToMainTransformer())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                    }
                }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                if (mView != null) {
                    mView.hideProgress();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
            }
        });
    }




    /**
     * 收到消息发送之后的事件
     *
     * @param message 消息内容
     */
    public void onSendMessage(final MessageInfo message, final String reason) {
        // reason travels with the message to showReply; with no view attached nothing is
        // scheduled.
        if (mView != null) {
            Observable.just(message).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MessageInfo>() {
                @Override
                public void accept(MessageInfo messageInfo) throws Exception {
                    if (mView != null)
                        mView.showReply(messageInfo, reason);
                }
            });
        }
    }

    /**
     * 发送消息
     *
     * @param message 要发送的消息体
     */
    public boolean sendMessage(final MessageInfo message) {
        // The message is shown before the send result is known, and that result is what this
        // method returns; the view update is scheduled on the main thread while
        // channelInteractor.sendMessage runs on the calling thread.
        com.orhanobut.logger.Logger.d("sendMessage() vm = " + mView);
        if (mView != null)
            Observable.just(message).observeOn(AndroidSchedulers.mainThread()).map(new Function<MessageInfo, Boolean>() {
                @Override
                public Boolean apply(MessageInfo messageInfo) throws Exception {
                    if (mView != null)
                        mView.showMessage(messageInfo);
                    return true;
                }
            }).subscribe();
        latestMessage=message;
        return channelInteractor.sendMessage(message);
    }



    /**
     * The channel id is also the receiver id, serverId and clientId are fresh random UUIDs, the
     * content is the JSON object {"content": text}, and msgState starts at 0.
     */
    public boolean sendText(String text){
        DefaultMessageHolder messageHolder = new DefaultMessageHolder();
        com.orhanobut.logger.Logger.d(TAG,"sendText text = "+text);
        messageHolder.message.setChannelId(this.channelId);

        messageHolder.message.setServerId(UUID.randomUUID().toString());

        messageHolder.message.setMessageContentType(Message.MESSAGE_CONTENT_TYPE_TEXT);

        JSONObject content = new JSONObject();
        content.put("content",text);
        messageHolder.message.setMessageContent(content.toJSONString());

        messageHolder.message.setReceiverId(this.channelId);
        messageHolder.message.setSender(SessionManager.getCurrentUser());

        // Time is set, in whole seconds, only when still 0. With a clock base it is server time
        // plus elapsed time since that base: elapsedBase 10,000 ms, elapsedRealtime 25,000 ms and
        // baseServerTime 1,700,000,000,000 ms give pass 15,000 and 1,700,000,015 seconds; with
        // life 0 or less the device clock is used.
        if(messageHolder.message.getTime()==0){
            long life = ServerClock.elapsedBase.get();
            long serverTime = 0;
            if (life > 0 ){
                // elapsedRealtime is monotonic and counts through sleep, so changing the device
                // clock does not shift this result.
                long pass = SystemClock.elapsedRealtime() - life;
                serverTime = pass +  ServerClock.baseServerTime.get();
                messageHolder.message.setTime((int) (serverTime/1000));
            }else {
                com.orhanobut.logger.Logger.d("xxx utc = " +  DateTime.now().withZone(DateTimeZone.UTC).getMillis() + " Shanghai = " +  DateTime.now().getMillis());
                serverTime = System.currentTimeMillis();
                messageHolder.message.setTime((int) (serverTime/1000));

            }
        }
        // An existing client id is kept; a UUID is assigned only when none was set.
        if(messageHolder.message.getClientId()==null){
            messageHolder.message.setClientId(UUID.randomUUID().toString());
        }
        messageHolder.message.setMsgState(0);


        return this.sendMessage(messageHolder.message);
    }



    /**
     * 保存草稿
     */
    public void saveDraft(String text) {
        // The in-memory draft changes at once; the write runs on an io thread, with failures
        // turned into false.
        this.draft = text;
        messageDbInteractor.saveDraft(channelId, text).onErrorReturnItem(false).subscribeOn(Schedulers.io()).subscribe();
    }

    public void setAvatarUrl(String avatarUrl){
        this.avatarUrl = avatarUrl;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * 设置当前对话在通知栏中的通知
     * @param enabled true通知 false 不通知
     */
    public void setNotification(boolean enabled) {
        // When enabled, this channel becomes the interactor's current channel, otherwise the
        // current channel is set to null; with no channelInteractor nothing happens.
        if (channelInteractor != null)
            channelInteractor.setCurrentChannelId(enabled?channelId:null);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser(@NonNull UserBrief userBrief){
        this.title = userBrief.getNickname();
        this.avatarUrl = userBrief.getAvatar();
        participators.put(userBrief.getUid().hashCode(),userBrief);
        UserCacheInteractor.getInstance().saveUserBriefAsync(userBrief);

    }

    public void subscribe(){
        // Each call adds another live subscription and overwrites mDisposable, so calling it twice
        // delivers each message twice; call it once per presenter.
        mDisposable = channelInteractor.observeMessages().map(new Function<List<MessageInfo>, List<MessageInfo>>() {
            @Override
            public List<MessageInfo> apply(@io.reactivex.annotations.NonNull List<MessageInfo> messages) throws Exception {
                List<MessageInfo> m = new ArrayList<>();
                for (MessageInfo messageInfo:messages){
                    if(messageInfo.getChannelId().equalsIgnoreCase(channelId)) {
                        // error type 1: the message failed to send; direction 2: an incoming message
                        if(1 == messageInfo.getErrorType())
                            m.add(messageInfo);
                        else if(MessageConverter.resolveDirection(messageInfo) == 2)
                            m.add(messageInfo);
                    }
                }
                return m;
            }
        }).subscribe(new Consumer<List<MessageInfo>>() {
            @Override
            public void accept(List<MessageInfo> messages) throws Exception {
                // Batches with no message for this channel stop here, so the view is not updated
                // for other channels.
                if(messages.size()==0)
                    return;
                // Each message is routed on its own: failed sends go to onSendMessage, the rest
                // go to onMessage together.
                List<MessageInfo> incoming = new ArrayList<>();
                for(MessageInfo messageInfo : messages){
                    if(1 == messageInfo.getErrorType())
                        onSendMessage(messageInfo,messageInfo.getReason());
                    else
                        incoming.add(messageInfo);
                }
                // onMessage runs only when at least one non-failed message remains, so failed
                // sends never change latestMessage.
                if(incoming.size()>0)
                    onMessage(incoming);
            }
        });
        addDisposable(mDisposable);
    }



}
