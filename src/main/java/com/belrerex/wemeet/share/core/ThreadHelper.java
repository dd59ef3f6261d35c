/*
 * Moves work between the main thread and background threads. The main thread is reached through a
 * Handler on the main looper, created on first use. Background work runs on a new thread per call,
 * or on a pool of five when useThreadPool is set. BackgroundTask runs doInBackground once on such
 * a thread and passes its return value nowhere, so work that must reach the main thread posts it
 * itself, as ShareBuilder does.
 */
package com.belrerex.wemeet.share.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @desc 线程的管理类
 */
public final class ThreadHelper {
    public abstract static class BackgroundTask<Result> {
        protected Runnable task;
        public final BackgroundTask<Result> execute() {
            task = new Runnable() {
                @Override
                public void run() {
                    doInBackground();
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            };
            ThreadHelper.runOnMain(new Runnable() {
                @Override
                public void run() {
                }
            });
            runAsync(task);
            return this;
        }
        protected abstract Result doInBackground();
    }

    private static Handler mainHandler;
    /**
     * 主线程切换
     * @param runnable
     */
    public static void runOnMain(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    private static ExecutorService fixedPool = Executors.newFixedThreadPool(5);
    private static ExecutorService secondaryPool = Executors.newFixedThreadPool(5);
    /**
     * False by default, so each runAsync call starts a new thread; when true, tasks beyond five
     * running at once wait in the pool's queue.
     */
    public static boolean useThreadPool = false;

    /**
     * 异步线程工作
     * @param runnable
     */
    public static void runAsync(Runnable runnable) {
        if (useThreadPool) {
            fixedPool.execute(runnable);
        } else {
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }
}
