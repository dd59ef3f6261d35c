/*
 * Wraps one shared single-thread executor as an RxJava Scheduler, so all work scheduled through it
 * runs one task at a time.
 */
package com.belrerex.wemeet.analytics.core;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 单线程的日志调度器
 */
public final class LogScheduler {

    private static final Executor executor = Executors.newSingleThreadScheduledExecutor();

    public static final Scheduler scheduler() {
        return Schedulers.from(executor);
    }
}
