/*
 * Per-request cache settings; being transient, the fields are skipped by Java serialization.
 */
package com.belrerex.wemeet.basecomm.network;

public abstract class CacheStrategy {
    //是否先访问缓存
    public transient boolean returnCacheFirst = false;
    //是否在访问到网络数据后将数据写入缓存
    public transient boolean writeCache = false;
    //缓存失效时间，默认2小时
    public transient long cacheExpiry = 2 * 60 * 60 * 1000;
}
