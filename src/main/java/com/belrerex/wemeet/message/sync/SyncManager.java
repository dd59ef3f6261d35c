/*
 * Process-wide singleton that wires the message sync pipeline and keeps the app bound to
 * SyncService. start() builds a SyncClient, plugs the dispatcher and both message streams into it,
 * and binds. On connection it registers the client's reply Messenger and triggers a first sync. On
 * disconnection it retries the bind after a delay. Dependencies arrive through component injection
 * in the private constructor.
 */
package com.belrerex.wemeet.message.sync;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;

import com.belrerex.wemeet.basecomm.di.scope.ContextLife;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.message.MessageComponentHolder;
import com.belrerex.wemeet.message.interactor.MessageStream;
import com.belrerex.wemeet.message.interactor.SystemMessageStream;
import com.belrerex.wemeet.push.service.SyncService;

import io.reactivex.functions.Action;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public final class SyncManager {

    /**
     * Created eagerly at class initialization, so the first getInstance() call also performs
     * dependency injection.
     */
    private static SyncManager instance = new SyncManager();

    public static SyncManager getInstance() {
        return instance;
    }

    @ContextLife("Application")
    @Inject
    protected Context appContext;

    @Inject
    protected MessageStream messageListener;

    @Inject
    protected SystemMessageStream systemMessageHandler;

    @Inject
    protected MessageSyncDispatcher dispatcher;

    private SyncClient syncClient;

    /**
     * Both callbacks dereference syncClient, so start() must have run before the binding it issues
     * delivers them.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info("onServiceConnected");
            syncClient.serviceMessenger = new Messenger(service);
            // register the client's reply messenger with the sync service
            SyncClient client = syncClient;
            if (client.serviceMessenger != null && client.replyMessenger != null) {
                Message register = Message.obtain();
                register.arg1 = Process.myUid();
                // arg2 = 0 registers this uid and its reply Messenger with the service, so later
                // sync notifications can reach SyncClient.
                register.arg2 = 0;
                register.replyTo = client.replyMessenger;
                try {
                    client.serviceMessenger.send(register);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Catches up on anything queued while unbound, since the stored cursor picks up where
            // the last pass stopped.
            syncClient.requestSync();
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            Logger.info("onServiceDisconnected");
            // Clearing the messenger stops SyncClient from sending acknowledgements into a dead
            // connection until the rebind succeeds.
            syncClient.serviceMessenger = null;
            // The timer completes after six seconds on the IO scheduler, and doOnComplete then
            // calls bindSyncService again.
            Observable.timer(6, TimeUnit.SECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .doOnComplete(new Action() {
                        @Override
                        public final void run() throws Exception {
                            bindSyncService();
                        }
                    }).subscribe();

        }
    };

    private SyncManager() {
        MessageComponentHolder.getComponent().inject(this);
    }

    private void bindSyncService() {
        Intent intent = new Intent(appContext, SyncService.class);
        appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Calling start() again creates a second SyncClient and issues another bind with the same
     * connection.
     */
    public final void start() {
        syncClient = new SyncClient(appContext);
        syncClient.replyMessenger = new Messenger(syncClient);
        syncClient.syncListener = dispatcher;
        // The injected streams must implement these listener interfaces; otherwise the casts throw
        // ClassCastException here.
        dispatcher.messageInfoListener = (MessageSyncDispatcher.MessageInfoListener) messageListener;
        dispatcher.systemMessageListener = (MessageSyncDispatcher.SystemMessageListener) systemMessageHandler;
        bindSyncService();
    }
}
