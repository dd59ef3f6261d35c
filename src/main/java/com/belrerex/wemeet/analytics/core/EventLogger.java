/*
 * Bundles the config, the backend and a LogWriter built in the constructor with this object as its
 * uploader. write queues each event to the writer thread's handler. upload and getHeader let the
 * LogWriter reach the backend, returning an empty Observable or null when no backend is set.
 */
package com.belrerex.wemeet.analytics.core;

import android.content.Context;

import io.reactivex.Observable;

import java.io.File;

/**
 * 程序运行信息标记
 * 根据 {@link AnalyticsConfig} 配置，负责上传、写入（内部调用 {@link LogWriter}）
 */
public class EventLogger implements LogWriter.Uploader{

    static final String TAG = "analytics_" + EventLogger.class.getSimpleName();

    /**
     * 上传回调接口
     */
    public interface Backend{

        String getServerUrl();

        Observable<Boolean> upload(String type, String log);

        Observable<Boolean> uploadFile(String type, File file);
    }

    public AnalyticsConfig config;

    public LogWriter dispatcher;

    public Backend backend;

    /**
     * 初始化
     */
    public EventLogger(Context context, AnalyticsConfig config, Backend backend, boolean debug) {
        this.config = config;
        this.backend = backend;
        // The writer receives this logger as its Uploader, so uploads it starts go back through
        // upload and then backend.uploadFile.
        dispatcher = new LogWriter(context, config, this, debug);
    }

    @Override
    public final Observable<Boolean> upload(final String logType, final File file) {
        if (backend != null) {
            return backend.uploadFile(logType, file);
        }
        // An empty Observable completes without emitting, so subscribers receive neither true nor
        // false.
        return Observable.empty();
    }

    @Override
    public final String getHeader() {
        if (backend != null) {
            return backend.getServerUrl();
        }
        return null;
    }

    public final void write(AnalyticType logType, String log) {
        new StringBuilder("写入文件 logType = ").append(logType).append(" ,log = ").append(log);
        LogWriter writer = dispatcher;
        LogEvent event = new LogEvent(logType, log);
        // 交给写入线程的 Handler 处理
        if (writer.writer != null) {
            // Message code 1 carries the event; if the LogWriter has no writer thread object, the
            // event is not queued.
            writer.writer.handler.obtainMessage(1, 0, 0, event).sendToTarget();
        }
    }
}
