/*
 * Pulls pending synced messages from a content provider and hands them to a SyncListener. It then
 * records progress and acknowledges the sync service over a Messenger. Incoming Messenger messages
 * arrive on the Handler's own looper, and sync code 1 schedules a read. The read itself runs on a
 * private HandlerThread, so provider queries, JSON parsing and listener work stay off that looper.
 * SyncManager wires replyMessenger, serviceMessenger and syncListener from outside;
 * serviceMessenger can be nulled on disconnect.
 */
package com.belrerex.wemeet.message.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.belrerex.wemeet.basecomm.utils.SharedPrefs;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.push.service.SyncMessageUtil;

import java.util.ArrayList;
import java.util.List;

public class SyncClient extends Handler {

    Messenger replyMessenger;
    Messenger serviceMessenger;
    SyncListener syncListener;
    private Context context;
    private HandlerThread handlerThread;
    private Handler workerHandler;

    /**
     * The no-arg Handler super constructor binds this object to the calling thread's Looper, so it
     * must be constructed on a thread that has one.
     */
    SyncClient(Context context) {
        this.context = context;
        // A dedicated thread serializes every sync pass, so two reads never overlap or save the
        // same rows concurrently.
        handlerThread = new HandlerThread(SyncClient.class.getSimpleName());
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                if (msg.what == 0) {
                    List<com.belrerex.wemeet.basecomm.entity.Message> messages = new ArrayList<>();
                    ContentResolver resolver = context.getContentResolver();
                    String authority = "com.belrerex.wemeet.provider.message";
                    String MESSAGE = "content://" + authority + "/message";
                    Uri MessageUri = Uri.parse(MESSAGE);
                    // Reads only rows past the stored cursor, in ascending syncId order, so the
                    // listener's last id is the highest. With the default -1, every row qualifies.
                    Cursor cursor = resolver.query(MessageUri, null, "syncId> ?", new String[]{String.valueOf(SharedPrefs.getLong("push", "client_cur_sync_id", -1L))}, "syncId ASC");
                    if (cursor != null) {
                        if (cursor.moveToFirst()) { //判断游标是否为空
                            do {
                                // Columns are read by position: index 1 holds the sync id and
                                // index 2 the JSON payload.
                                long syncId = cursor.getLong(1);
                                String syncMessage = cursor.getString(2);
                                com.belrerex.wemeet.basecomm.entity.Message message = JSON.parseObject(syncMessage, com.belrerex.wemeet.basecomm.entity.Message.class);
                                // Rows whose JSON yields null are skipped, but the cursor can
                                // still move past them through later rows' ids.
                                if (message != null) {
                                    message.setSyncId(syncId);
                                    messages.add(message);
                                }
                            } while (cursor.moveToNext());
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // An empty batch neither advances the stored cursor nor sends an
                    // acknowledgement.
                    if (syncListener != null && !messages.isEmpty()) {
                        long sycnId = syncListener.saveMessages(messages);
                        // Persisting before replying means a crash after the write just resumes
                        // from the new id. Example: stored 5, rows 6, 7, 9 leave 9 stored, so the
                        // next query is syncId > 9.
                        if (sycnId >= 0) {
                            SharedPrefs.putLong("push", "client_cur_sync_id", sycnId);
                        }
                        //同步完成，回复服务端
                        if (sycnId >= 0 && serviceMessenger != null && replyMessenger != null) {
                            // arg2 = 2 marks a sync-finished reply carrying the reached id, sent
                            // from this app's uid with replyMessenger as return address.
                            Message syncFinished = Message.obtain();
                            syncFinished.arg1 = Process.myUid();
                            syncFinished.arg2 = 2;
                            Bundle bundle = new Bundle();
                            bundle.putLong("sync_finished_sync_id", sycnId);
                            syncFinished.setData(bundle);
                            syncFinished.replyTo = replyMessenger;
                            try {
                                serviceMessenger.send(syncFinished);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Dropping any queued request before posting one coalesces bursts of notifications into a
     * single pending pass; without a listener nothing is queued.
     */
    final void requestSync() {
        if (syncListener == null) {
            return;
        }
        workerHandler.removeMessages(0);
        workerHandler.sendEmptyMessage(0);
    }


    /**
     * Every incoming message is logged, but only sync code 1 triggers a read; other codes are
     * ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        Logger.info("sync client handle message");
        int code = SyncMessageUtil.getSyncCode(msg);

        if (code == 1) {
            requestSync();
        }
    }

    public interface SyncListener {
        long saveMessages(@NonNull List<com.belrerex.wemeet.basecomm.entity.Message> messages);
    }
}
