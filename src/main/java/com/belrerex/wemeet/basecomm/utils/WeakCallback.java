/*
 * Runs a callback against a target held only through a WeakReference, so a pending run does not
 * keep the target alive; once the target is collected, run does nothing. Each instance is also
 * registered in a static map keyed by the target's hashCode. The map holds the WeakCallback
 * objects strongly until remove or clearAll is called, and a later create for a target with an
 * equal hash code replaces the earlier entry.
 */
package com.belrerex.wemeet.basecomm.utils;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 弱引用回调
 */
public final class WeakCallback<T> implements Runnable{

    private static Map<Integer, WeakCallback> instances = Collections.synchronizedMap(new HashMap<Integer, WeakCallback>());

    public interface Callback<T> {
        void call(T target);
    }

    private WeakReference<T> ref;
    /**
     * Set after create; run skips the call while it is null.
     */
    public Callback<? super T> callback;

    private WeakCallback(T target) {
        this.ref = new WeakReference<>(target);
        // Integer.hashCode returns the boxed value, so the key equals target.hashCode() and
        // remove(target) finds it; a null target throws here.
        Integer criticalHash = target.hashCode();
        if (criticalHash != null) {
            instances.put(criticalHash.hashCode(), this);
        }
    }

    public static <T> WeakCallback<T> create(T target) {
        WeakCallback<T> instance = new WeakCallback<>(target);
        return instance;
    }

    /**
     * Returns null rather than an empty collection when nothing is registered; otherwise it
     * returns the map's live values view.
     */
    public static Collection<WeakCallback> getAll() {
        if (instances.isEmpty()) {
            return null;
        }
        return instances.values();
    }

    public static void clearAll() {
        instances.clear();
    }

    public static void remove(Object obj) {
        int criticalHash = obj.hashCode();
        instances.remove(criticalHash);
    }

    @Override
    public final void run() {
        if (null == ref) {
            return;
        }
        T target = ref.get();
        if (target == null) {
            return;
        }
        if (null != callback) {
            callback.call(target);
        }
    }
}
