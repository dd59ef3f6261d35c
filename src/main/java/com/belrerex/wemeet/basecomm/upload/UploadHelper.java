/*
 * Lazily builds a single shared Qiniu UploadManager and creates upload options for callers. The
 * wemeet.server system property selects the zone: when it is unset, the automatic zone is used;
 * when it is set, a fixed host under that server is used. A map-backed recorder keeps
 * resumable-upload state in memory only, so the state lasts for the process lifetime.
 */
package com.belrerex.wemeet.basecomm.upload;

import com.qiniu.android.common.AutoZone;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.belrerex.wemeet.comm.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 七牛上传工具类
 */

public class UploadHelper {

    private final static String tag = "a";

    /**
     * volatile lets the double-checked locking in getUploadManager hand a fully built manager to
     * other threads.
     */
    private static volatile UploadManager uploadManager;

    public static UploadManager getUploadManager() {
        if (uploadManager == null) {
            synchronized (UploadHelper.class) {
                if (uploadManager == null) {
                    // Files larger than 256 KiB go up in 64 KiB chunks, and both timeouts are 60
                    // seconds.
                    Configuration.Builder builder = new Configuration.Builder()
                            .chunkSize(65536)
                            .putThreshhold(262144)
                            .connectTimeout(60)
                            .responseTimeout(60)
                            .zone(uploadZone())
                            .recorder(new MemoryRecorder()); // 设置断点记录工具
                    // The server stand-in (system property "wemeet.server", as in ServerUrls)
                    // takes the uploads over plain http under /upload.
                    if (System.getProperty("wemeet.server") != null) {
                        builder.useHttps(false);
                    }
                    Configuration config = builder.build();
                    uploadManager = new UploadManager(config);
                }
            }
        }
        return uploadManager;
    }

    private static Zone uploadZone() {
        String server = System.getProperty("wemeet.server");
        if (server == null) {
            return AutoZone.autoZone;
        }
        return new FixedZone(new String[]{server.replaceFirst("^https?://", "") + "upload"});
    }

    /**
     * 内存中的断点记录
     */
    public static final class MemoryRecorder implements Recorder {

        /**
         * The records are held in memory only, so an upload cannot be resumed after the process
         * restarts.
         */
        private Map<String, byte[]> records = new HashMap<>();

        @Override
        public void set(String key, byte[] data) {
            records.put(key, data);
        }

        @Override
        public byte[] get(String key) {
            return records.get(key);
        }

        @Override
        public void del(String key) {
            records.remove(key);
        }
    }

    /**
     * 创建上传设置
     */
    public static UploadOptions createUploadOptions(final String key, String url, UpProgressHandler progressHandler) {
        Logger.debug("UploadOptions createUploadOptions key=" + key + ",url=" + url);
        // When no handler is given, progress is only logged, so callers may pass null.
        if (progressHandler == null) {
            progressHandler = new UpProgressHandler() {
                @Override
                public void progress(String key, double v) {
                    Logger.debug("UploadOptions progress key=" + key + ",v=" + v);
                }
            };
        }
        // The arguments are: no custom params, no mime type, CRC check on, the progress handler,
        // and no cancellation signal.
        return new UploadOptions(null, null, true, progressHandler, null);
    }

}
