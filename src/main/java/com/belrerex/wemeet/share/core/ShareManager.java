/*
 * Builds one share object for each distinct proxy class named in the profile registry, using
 * reflection, when the runtime is created, and exposes them in a map keyed by class name. The
 * holder wraps that same map, so lookups through either one see the same objects. Platforms
 * registered after construction get no share object.
 */
package com.belrerex.wemeet.share.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 分享平台的管理类
 */
public final class ShareManager {
    ShareHolder holder;
    private Context context;

    ShareManager(Context context) {
        loadShares();
        holder = new ShareHolder(shares);
        this.context = context;
    }

    /**
     * Any failure to load the class, build it through its no-argument constructor, or cast it to
     * PlatformShare gives null, and that proxy is left out of the map.
     */
    private static PlatformShare createShare(String className) {
        PlatformShare share = null;
        try {
            Class<?> klass = Class.forName(className);
            share = (PlatformShare) klass.newInstance();
        } catch (Exception e) {
            // 无法创建时返回 null
        }
        return share;
    }

    private void loadShares() {
        Iterator<Map.Entry<SharePlatform, ShareProfile>> iterator = ShareProfile.entries();
        while (iterator.hasNext()) {
            Map.Entry<SharePlatform, ShareProfile> entry = iterator.next();
            ShareProfile profile = entry.getValue();

            // Platforms that share a proxy class, such as the six custom actions or the two WeChat
            // targets, get a single instance.
            PlatformShare share = shares.get(profile.proxyClass);
            if (share == null) {
                share = createShare(profile.proxyClass);
                if (share != null) {
                    shares.put(profile.proxyClass, share);
                }
            }
        }
    }

    /**
     * Initialized before the constructor body runs, as all field initializers are, so loadShares
     * can fill it.
     */
    public final Map<String, PlatformShare> shares = new HashMap<String, PlatformShare>();

    static final class ShareHolder {
        Map<String, PlatformShare> shares;

        ShareHolder(Map<String, PlatformShare> shares) {
            this.shares = shares;
        }
    }

}
