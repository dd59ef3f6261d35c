/*
 * Contract for saving push messages and deleting them by sync id; both calls return a Disposable
 * so the work can be cancelled.
 */
package com.belrerex.wemeet.push.domain;

import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.entity.Message;

import io.reactivex.disposables.Disposable;

public interface MessageStore {

  Disposable saveMessage(Message message, ResponseCallback<Boolean> callback);

  Disposable deleteUpToSyncId(long syncId);
}
