/*
 * Saves push messages to a content provider and deletes them by sync id. Each provider call runs
 * on the RxJava io scheduler, and the result comes back on the Android main thread. saveMessage
 * tags each row with a number from nextSyncId, which is kept in SharedPreferences so it keeps
 * rising after a process restart. deleteUpToSyncId removes every row at or below a given id. Both
 * methods return the subscription's Disposable so the caller can cancel pending work.
 */
package com.belrerex.wemeet.push.data;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.entity.Message;
import com.belrerex.wemeet.basecomm.throwable.ThrowableConsumer;
import com.belrerex.wemeet.push.domain.MessageStore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class ContentMessageStore implements MessageStore {

  Context context;
  /**
   * A value of -1 means the counter is not loaded yet; after the first load it is counted in
   * memory.
   */
  private long lastSyncId = -1L;

  public ContentMessageStore(
      Context context) {
    this.context = context;
  }

  /**
   * Synchronized so that saves running at the same time on io threads never get the same id. The
   * first call loads cur_sync_id, or -1 if none is stored. Each call then adds one and commits
   * before returning, so a fresh install yields 0, 1, 2, and a stored 41 yields 42 next. commit
   * blocks, and the only caller runs on the io scheduler.
   */
  @SuppressLint("ApplySharedPref")
  final synchronized long nextSyncId() {
    SharedPreferences pref = context.getSharedPreferences("push_server", Context.MODE_PRIVATE);
    if (lastSyncId < 0) {
      lastSyncId = pref.getLong("cur_sync_id", -1);
    }
    lastSyncId++;
    pref.edit().putLong("cur_sync_id", lastSyncId).commit();
    return lastSyncId;
  }

  /**
   * The id is drawn inside subscribe, so it is assigned on the io thread when the subscription
   * starts. The callback receives true if insert returned a Uri and false if it returned null.
   * Thrown errors reach onRequestError through ThrowableConsumer. A null callback discards both.
   */
  @Override
  public Disposable saveMessage(final Message message,
      final ResponseCallback<Boolean> callback) {
    // subscribeOn and unsubscribeOn keep the provider work and its disposal off the main thread,
    // and observeOn delivers callbacks on it.
    return
        Observable.create(new ObservableOnSubscribe<Boolean>() {
          @Override
          public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
            final ContentResolver resolver = context.getContentResolver();
            // This URI must match the one in deleteUpToSyncId, or deletes would miss the saved
            // rows.
            final Uri msgUri = Uri.parse("content://com.belrerex.wemeet.provider.message/message");
            final ContentValues values = new ContentValues();
            values.put("syncId", nextSyncId());
            values.put("raw", JSON.toJSONString(message));
            emitter.onNext(resolver.insert(msgUri, values) != null);
            emitter.onComplete();
          }
        }).unsubscribeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
                 @Override
                 public void accept(Boolean result) throws Exception {
                   if (callback != null) {
                     callback.onResponse(result);
                   }
                 }
               },
                new ThrowableConsumer() {
                  @Override
                  public void showError(String msg) throws Exception {
                    if (callback != null) {
                      callback.onRequestError(msg);
                    }
                  }
                }
            );
  }

  /**
   * The selection "syncId<= ?" binds the id as a string, so syncId 10 removes rows 0 through 10.
   * The result is true only if at least one row was deleted.
   */
  @Override
  public Disposable deleteUpToSyncId(final long syncId) {
    // No caller callback here, so results and errors are dropped.
    final ResponseCallback<Boolean> callback = null;
    return
        Observable.create(new ObservableOnSubscribe<Boolean>() {
          @Override
          public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
            final ContentResolver resolver = context.getContentResolver();
            final Uri msgUri = Uri.parse("content://com.belrerex.wemeet.provider.message/message");
            emitter.onNext(resolver.delete(msgUri, "syncId<= ?",
                new String[]{String.valueOf(syncId)}) > 0 ? Boolean.valueOf(true)
                : Boolean.valueOf(false));
            emitter.onComplete();
          }
        }).unsubscribeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
                 @Override
                 public void accept(Boolean result) throws Exception {
                   if (callback != null) {
                     callback.onResponse(result);
                   }
                 }
               },
                new ThrowableConsumer() {
                  @Override
                  public void showError(String msg) throws Exception {
                    if (callback != null) {
                      callback.onRequestError(msg);
                    }
                  }
                }
            );

  }

}
