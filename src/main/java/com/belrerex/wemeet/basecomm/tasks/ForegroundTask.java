package com.belrerex.wemeet.basecomm.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.JobIntentService;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.daemon.WorkService;

/**
 * Runs each time the app comes to the foreground: hands the work job (push connection) a run.
 */
public final class ForegroundTask implements Runnable {

    @Override
    public void run() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("source", "foreground");
        intent.putExtras(bundle);
        JobIntentService.enqueueWork(BaseApplication.getInstance(), WorkService.class, 20180810, intent);
    }
}
