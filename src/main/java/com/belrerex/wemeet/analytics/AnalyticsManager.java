/*
 * Static entry point to a single EventLogger created by init. log routes each event by its type's
 * settings: a type with no TypeConfig, or an enabled one, is written to the cache file through the
 * logger. Any other type is uploaded at once through the backend, and is written to the file if
 * the upload reports false or errors. setLogDirectory and setUploadEnabled adjust the logger's
 * LogWriter. Every entry point does nothing until init has run.
 */
package com.belrerex.wemeet.analytics;

import android.content.Context;

import com.belrerex.wemeet.analytics.core.AnalyticType;
import com.belrerex.wemeet.analytics.core.AnalyticsConfig;
import com.belrerex.wemeet.analytics.core.EventLogger;
import com.belrerex.wemeet.analytics.core.LogWriter;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class AnalyticsManager {

    public static final String TAG = "analytics_" + AnalyticsManager.class.getSimpleName();

    /**
     * Each init call replaces this reference.
     */
    private static EventLogger instance;

    public static void init(Context context, AnalyticsConfig config, EventLogger.Backend backend, boolean debug) {
        instance = new EventLogger(context, config, backend, debug);
    }

    /**
     * Example: with typeConfigs mapping LOG_ACTION to a TypeConfig whose enabled is false, a
     * LOG_ACTION event takes the direct-upload path, while USER_ACTION, which has no entry, goes
     * to the file.
     */
    protected static void log(final AnalyticType type, final String log) {
        if (instance != null) {
            // Held in a final local so the asynchronous callbacks below keep writing through this
            // same logger even if init later replaces instance.
            final EventLogger logger = instance;
            AnalyticsConfig config = logger.config;
            AnalyticsConfig.TypeConfig typeConfig = null;
            if (config.typeConfigs != null) {
                if (config.typeConfigs.containsKey(type)) {
                    typeConfig = config.typeConfigs.get(type);
                }
            }
            boolean enabled = typeConfig == null || typeConfig.enabled;
            if (enabled) {
                //写入缓存文件
                logger.write(type, log);
                return;
            }
            new StringBuilder("实时上传 logType = ").append(type).append(" ,log = ").append(log);
            //直接上传
            if (logger.backend != null) {
                // The upload is subscribed and observed on the io scheduler, so the network call
                // and both callbacks run off the caller's thread.
                logger.backend.upload(String.valueOf(type.value), log).unsubscribeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object disposable) throws Exception {
                                // 订阅时不做处理
                            }
                        })
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean success) throws Exception {
                                new StringBuilder("onEvent result :").append(success.booleanValue());
                                if (!success) {
                                    //如果上传失败则写入缓存
                                    logger.write(type, log);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                new StringBuilder("onEvent exception :").append(throwable.getMessage());
                                //失败的话... 转存到 File
                                logger.write(type, log);
                            }
                        });
            }
        }
    }

    public static void setLogDirectory(File logDir) {
        if (instance != null) {
            LogWriter writer = instance.dispatcher;
            // A null directory keeps the writer's current directory.
            if (logDir != null) {
                writer.logDir = logDir;
            }
        }
    }

    public static void setUploadEnabled(boolean enable) {
        if (instance != null) {
            LogWriter writer = instance.dispatcher;
            if (writer.cleaner != null) {
                // Passes the flag with a delay of 0 when enabling and 3000 when disabling; nothing
                // happens if the writer has no cleaner.
                writer.cleaner.schedule(enable, enable ? 0 : 3000);
            }
        }
    }
}
