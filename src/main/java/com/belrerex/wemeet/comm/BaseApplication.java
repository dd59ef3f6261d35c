/*
 * Base application that publishes itself as a static singleton once onCreate runs, and tells which
 * process it is running in by matching the current process name against the package name.
 * getInstance and getContext return null until onCreate has run, so helpers that call them need
 * the application created first.
 */
package com.belrerex.wemeet.comm;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.List;

public abstract class BaseApplication extends Application {

    protected static BaseApplication instance;

    private DisplayMetrics displayMetrics = null;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /** Drops the images this process keeps in memory for its screens, as the app is left. */
    public void release() {
        com.bumptech.glide.Glide.get(this).clearMemory();
    }

    //是否Debug模式
    public abstract boolean isDebuggable();

    //是否主进程
    public final boolean isMainProcess() {
        if (android.text.TextUtils.equals(getCurrentProcessName(), getPackageName())) {
            return true;
        }
        return false;
    }

    //是否推送消息进程
    public final boolean isPushProcess() {
        if (android.text.TextUtils.equals(getCurrentProcessName(), getPackageName() + ":push")) {
            return true;
        }
        return false;
    }

    /**
     * Scans the running processes for this pid; if the manager or list is missing, or no entry
     * matches, the result is empty and both process checks return false.
     */
    protected final String getCurrentProcessName() {
        final int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return processName;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return processName;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate so getInstance and getContext have a value for the rest of the
        // process.
        instance = this;
    }
}
