/*
 * Runs background work on one process-wide cached thread pool, created lazily on the first execute
 * call through double-checked locking.
 */
package com.belrerex.wemeet.comm;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 总调度入口
 */
public class AppExecutor {

    /**
     * Volatile so a thread reading it outside the lock sees a fully built pool.
     */
    private static volatile Executor executor = null;

    private static Executor getExecutor() {
        if (executor != null) {
            return executor;
        }

        synchronized (AppExecutor.class) {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
        }

        return executor;
    }

    public static void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
}
