/*
 * Declares the remote message operations: an anecdotes request reported through a ResponseCallback
 * and cancellable through the returned Disposable, and a send returning an Observable of the
 * created Message.
 */
package com.belrerex.wemeet.message.interactor;

import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.entity.Message;
import com.belrerex.wemeet.message.bean.Anecdotes;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * 定义跟消息有关的远程操作
 */
public interface MessageRemote {

    Disposable subscribeAnecdotes(ResponseCallback<Anecdotes> callback);

    Observable<Message> sendMessage(String receiverId, int contentType, String content);
}
