/*
 * Implements MessageRemote over an injected MessageApi. The anecdotes request is handed to
 * HttpRequestHelper together with the callback, while send maps the HTTP result into a Message.
 */
package com.belrerex.wemeet.message.interactor.impl;

import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.entity.Message;
import com.belrerex.wemeet.basecomm.network.HttpResultMapper;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;
import com.belrerex.wemeet.message.bean.Anecdotes;
import com.belrerex.wemeet.message.interactor.MessageRemote;
import com.belrerex.wemeet.message.repository.MessageApi;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public final class MessageRemoteImpl implements MessageRemote {

    private MessageApi messageApi;

    @Inject
    public MessageRemoteImpl(MessageApi messageApi) {
        this.messageApi = messageApi;
    }

    @Override
    public Disposable subscribeAnecdotes(ResponseCallback<Anecdotes> callback) {

        // The returned Disposable lets the caller cancel the pending anecdotes request.
        return HttpRequestHelper.subscribeHttp(messageApi.getAnecdotes(), callback);
    }

    @Override
    public Observable<Message> sendMessage(String receiverId, int contentType, String content) {

        // No schedulers are set here; ChatMessageHandler applies subscribeOn and observeOn io when
        // it subscribes. HttpResultMapper converts the HTTP result into the Message.
        return messageApi.send(receiverId, contentType, content)
                .map(new HttpResultMapper<Message>());
    }
}
