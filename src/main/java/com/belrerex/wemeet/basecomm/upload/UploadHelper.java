package com.belrerex.wemeet.basecomm.upload;

import com.qiniu.android.b.d;
import com.qiniu.android.c.e;
import com.qiniu.android.c.g;
import com.qiniu.android.c.i;
import com.qiniu.android.c.k;
import com.qiniu.android.c.l;
import com.belrerex.wemeet.comm.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 七牛上传工具类
 */

public class UploadHelper {

    private final static String tag = "a";

    private static k uploadManager;

    /**
     * Lazily creates one shared manager. The second null check stops a thread that waited on the
     * lock from building another manager.
     */
    public static k getUploadManager() {
        if (uploadManager == null) {
            synchronized (UploadHelper.class) {
                if (uploadManager == null) {
                    com.qiniu.android.c.a.a_2 builder = new com.qiniu.android.c.a.a_2();
                    builder.e = 65536;
                    builder.f = 262144;
                    builder.g = 60;
                    builder.h = 60;
                    builder.a = d.a_5;
                    builder.b = new MemoryRecorder(); // 设置断点记录工具
                    com.qiniu.android.c.a config = builder.a();
                    uploadManager = new k(config);
                }
            }
        }
        return uploadManager;
    }

    /**
     * 内存中的断点记录
     */
    public static final class MemoryRecorder implements e {

        private Map<String, byte[]> records = new HashMap<>();

        @Override
        public void a(String key, byte[] data) {
            records.put(key, data);
        }

        @Override
        public byte[] a(String key) {
            byte[] data = records.get(key);
            // An unknown key yields an empty array rather than null.
            return data == null ? new byte[0] : data;
        }

        @Override
        public void b(String key) {
            records.remove(key);
        }
    }

    /**
     * 创建上传设置
     */
    public static l createUploadOptions(final String key, String url, i progressHandler) {
        Logger.debug("UploadOptions createUploadOptions key=" + key + ",url=" + url);
        if (progressHandler == null) {
            progressHandler = new i() {
                @Override
                public void a(String key, double v) {
                    Logger.debug("UploadOptions progress key=" + key + ",v=" + v);
                }
            };
        }
        return new l(true, progressHandler, new g() {
        });
    }

}
