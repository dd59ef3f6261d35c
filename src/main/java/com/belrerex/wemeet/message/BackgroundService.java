/*
 * Android service whose start runs MessageManager and whose destruction stops it; binding is not
 * supported, as onBind returns null.
 */
package com.belrerex.wemeet.message;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.c.a.f;
import com.belrerex.wemeet.message.repository.message.MessageManager;

public class BackgroundService extends Service {
    public BackgroundService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        f.a((Object) "onBind()");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        f.a((Object) "onCreate()");
    }

    @Override
    public void onDestroy() {
        MessageManager.getInstance().stop();
        super.onDestroy();
        f.a((Object) "onDestroy()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        f.a((Object) "onStartCommand()");
        MessageManager.getInstance().start();
        // START_NOT_STICKY means that if the system kills the process, the service is not
        // recreated until startService is called again.
        return Service.START_NOT_STICKY;
    }
}
