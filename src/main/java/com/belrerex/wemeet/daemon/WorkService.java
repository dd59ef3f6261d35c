package com.belrerex.wemeet.daemon;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.belrerex.wemeet.basecomm.di.module.ServiceModule;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.push.ComponentHolder;
import com.belrerex.wemeet.push.socket.SocketManager;

import javax.inject.Inject;

/**
 * The keep-alive job (job id 20180810): each run, from the app start, the daemon or a return to
 * the foreground (extra "source"), makes sure the push connection runs.
 */
public class WorkService extends JobIntentService {

    @Inject
    protected SocketManager socketManager;

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentHolder.getComponent().serviceComponent(new ServiceModule(this)).inject(this);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Logger.info("WorkService:onHandleWork source=" + intent.getStringExtra("source"));
        socketManager.start();
    }
}
