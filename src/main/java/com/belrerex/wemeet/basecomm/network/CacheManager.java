package com.belrerex.wemeet.basecomm.network;

import com.alibaba.fastjson.JSON;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.comm.Digest;
import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * Disk cache of request results (JSON text), one entry per request, under the hash of its key.
 */
public final class CacheManager {

    private static final long MAX_SIZE = 10L * 1024 * 1024;

    private static volatile CacheManager instance;

    public DiskLruCache diskCache;

    private CacheManager() {
        try {
            File dir = new File(BaseApplication.getInstance().getCacheDir(), "http_cache");
            diskCache = DiskLruCache.open(dir, 1, 1, MAX_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * The request's class and its (non-transient) fields.
     */
    public static String getCacheKey(CacheStrategy strategy) {
        return strategy.getClass().getName() + JSON.toJSONString(strategy);
    }

    /**
     * The cached text, or null when there is none.
     */
    public String readCache(String key) throws IOException {
        if (diskCache == null) {
            return null;
        }
        DiskLruCache.Value value = diskCache.get(Digest.hash(key));
        return value == null ? null : value.getString(0);
    }
}
