/*
 * Android service that gets a SocketManager injected and then connects it to a SyncHandler in both
 * directions. The handler is the Messenger target and reports finished syncs to the manager, and
 * the manager holds the handler as its callback. Every bind and every start command starts the
 * manager, and a bind returns the Messenger's binder so that clients can exchange sync messages.
 */
package com.belrerex.wemeet.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;
import android.support.annotation.Nullable;

import com.belrerex.wemeet.basecomm.di.module.ServiceModule;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.push.ComponentHolder;
import com.belrerex.wemeet.push.socket.SocketManager;

import javax.inject.Inject;

public class SyncService extends Service  {
  private Messenger messenger;
  @Inject protected SocketManager syncManager;

  @Nullable @Override public IBinder onBind(Intent intent) {
    Logger.info("onBind");
    syncManager.start();
    if (messenger == null) {
      // The messenger is null only if onCreate has not completed.
      return null;
    } else {
      return messenger.getBinder();
    }
  }

  @Override public void onCreate() {
    super.onCreate();
    // Injection must come first because the next line passes syncManager to the handler as its
    // listener; done in the other order, the listener would be null.
    ComponentHolder.getComponent().serviceComponent(new ServiceModule(this)).inject(this);
    SyncHandler handler = new SyncHandler(syncManager);
    syncManager.callback=handler;
    messenger = new Messenger(handler);
    Logger.info("SyncService:onCreate, cm=" + syncManager);
  }

  @Override public void onDestroy() {
    Logger.info("SyncService:onDestroy");
    super.onDestroy();
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    syncManager.start();
    // START_NOT_STICKY means the system does not recreate the service after killing it unless a
    // new start intent arrives.
    return Service.START_NOT_STICKY;
  }

  @Override public boolean onUnbind(Intent intent) {
    Logger.info("onUnbind");
    // Returning false means onRebind is not called for later binds.
    return false;
  }
}
