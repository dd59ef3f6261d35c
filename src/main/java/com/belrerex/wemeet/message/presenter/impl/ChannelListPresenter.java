/*
 * Drives the channel list view. At construction it subscribes to the live message stream and, for
 * each non-empty batch, looks up the channel of every message and shows those channels on the main
 * thread. The public methods run repository pipelines through
 * HttpRequestHelper.subscribeWithCallback with a BaseCallback bound to this presenter: paging the
 * channel list, refreshing one channel, which deletes its stored messages, and reloading one
 * channel.
 */
package com.belrerex.wemeet.message.presenter.impl;

import android.text.TextUtils;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.notification.NotificationUtils;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;
import com.belrerex.wemeet.message.bean.ChannelInfo;
import com.belrerex.wemeet.message.bean.MessageInfo;
import com.belrerex.wemeet.message.interactor.MessageStream;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository$10;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository$6;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository$7;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository$8;
import com.belrerex.wemeet.message.ui.view.ChannelView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.inject.Inject;

/**
 * description: ChannelListPresenter
 */
public final class ChannelListPresenter extends BasePresenter<ChannelView> {

    /**
     * Repository behind every database pipeline here; it is passed into each
     * ChannelMessageRepository$N step.
     */
    private ChannelMessageRepository messageDbInteractor;
    private MessageStream channelInteractor;
    private ConcurrentSkipListMap<String,ChannelInfo> channelMap;

    @Inject
    public ChannelListPresenter(ChannelMessageRepository interactor,MessageStream userInteractor) {
        messageDbInteractor = interactor;
        channelMap = new ConcurrentSkipListMap<>();
        channelInteractor = userInteractor;
        // This subscription lasts as long as the presenter. The empty error consumer keeps
        // stream errors away from RxJava's global handler.
        addDisposable(channelInteractor.observeMessages().subscribe(new Consumer<List<MessageInfo>>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull List<MessageInfo> messageInfos) throws Exception {
                if(messageInfos!=null && messageInfos.size()>0) {
                    // Each message maps to its own channel lookup, so two messages in the same
                    // channel give two entries in the shown list; toList gathers the whole batch
                    // before the view is touched.
                    Observable.fromIterable(messageInfos).map(new Function<MessageInfo, ChannelInfo>() {
                        @Override
                        public ChannelInfo apply(@io.reactivex.annotations.NonNull MessageInfo messageInfo) throws Exception {
                            return ChannelMessageRepository.findChannelById(messageInfo.getChannelId());
                        }
                    }).toList().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ChannelInfo>>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull List<ChannelInfo> channelInfos) throws Exception {
                            if(mView!=null){
                                mView.showChannels(channelInfos);
                            }
                        }
                    });
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {

            }
        }));
    }

    @Override
    public void onCreate() {

    }



    /**
     * 加载更多会话
     **/
    public final void loadPage(int start){
        // The page comes from three repository steps seeded with start: ChannelMessageRepository$8
        // creates the source, then $7 and $6 map it, and the final value must be a
        // BasePageBean<ChannelInfo> for the cast in onResponse.
        BaseCallback callback = new BaseCallback(this){
            @Override
            public void onResponse(Object response) {
                BasePageBean<ChannelInfo> page = (BasePageBean<ChannelInfo>) response;
                if(mView!=null){
                    mView.showChannelPage(page);
                }
            }

            // The empty override means BaseCallback's own start handling does not run; the other
            // callbacks in this class do the same.
            @Override
            public void onRequestStart(Disposable disposable) {

            }
        };
        addDisposable(HttpRequestHelper.subscribeWithCallback(Observable.create(new ChannelMessageRepository$8(messageDbInteractor, start))
                .map(new ChannelMessageRepository$7(messageDbInteractor))
                .map(new ChannelMessageRepository$6(messageDbInteractor, start)), callback));
    }

    /**
     * An empty or null cid returns at once, without a request and without touching the
     * notification.
     */
    public void refreshChannel(final String cid) {
        if (TextUtils.isEmpty(cid))
            return;

        BaseCallback callback = new BaseCallback(this){
            @Override
            public void onRequestStart(Disposable disposable) {

            }

            @Override
            public void onResponse(Object response) {
                // The emitted value is ignored; showErrorMessage gets the channel id whatever the
                // pipeline emitted last.
                if (mView != null) {
                    mView.showErrorMessage(cid);
                }
            }
        };
        // onErrorReturnItem(false) turns a failure of the $10 step into a value so concatWith
        // still runs the deletion; takeLast(1) then forwards only the last item, which is false if
        // the deletion stream emits nothing.
        addDisposable(HttpRequestHelper.subscribeWithCallback(Observable.just(cid)
                .map(new ChannelMessageRepository$10(messageDbInteractor, cid))
                .onErrorReturnItem(false)
                .concatWith(messageDbInteractor.deleteChannelMessages(cid))
                .takeLast(1), callback));
        // The notification is cancelled as soon as the pipeline starts, not when it finishes, so
        // it is cleared even if the deletion later fails.
        NotificationUtils.cancelNotification(cid);

    }

    /**
     * 加载当前的会话
     */
    public void loadChannelMessages(String cid){
        if(TextUtils.isEmpty(cid))
            return;
        BaseCallback callback = new BaseCallback(this){
            @Override
            public void onRequestStart(Disposable disposable) {

            }

            @Override
            public void onResponse(Object response) {
                List<ChannelInfo> channelInfos = (List<ChannelInfo>) response;
                if(mView!=null){
                    mView.showChannels(channelInfos);
                }
            }
        };
        // toList gathers every ChannelInfo that loadChannel emits into one list, so onResponse
        // always gets a list, empty when nothing is emitted.
        addDisposable(HttpRequestHelper.subscribeWithCallback(messageDbInteractor.loadChannel(cid).toList().toObservable(), callback));
    }


}
