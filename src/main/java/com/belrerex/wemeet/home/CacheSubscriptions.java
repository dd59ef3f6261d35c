package com.belrerex.wemeet.home;

import com.belrerex.wemeet.basecomm.model.UserHolder;
import com.belrerex.wemeet.basecomm.utils.WeakCallback;
import com.belrerex.wemeet.comm.bus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Collection;

/**
 * Holds the app-wide subscriptions. Currently this is only the one that flushes registered
 * WeakCallback instances whenever a UserHolder event is posted on RxBus.
 */
public final class CacheSubscriptions {


    private static final CompositeDisposable subscriptions  = new CompositeDisposable();


    /**
     * Each call adds one more subscription to the shared set.
     */
    public static void subscribeCacheClear() {
        Disposable cacheClear = RxBus.getInstance().subscribe(UserHolder.class, new Consumer() {
            @Override public void accept(Object bus) throws Exception {
                // run every pending callback on the main thread, then forget them
                Collection<WeakCallback> all = WeakCallback.getAll();
                if (all != null && !all.isEmpty()) {
                    for (WeakCallback callback : all) {
                        // This posts the callback to the main thread rather than running it here,
                        // so it runs after clearAll below has already emptied the registry.
                        AndroidSchedulers.mainThread().scheduleDirect(callback);
                    }
                }
                WeakCallback.clearAll();
            }
        }, AndroidSchedulers.mainThread());
        subscriptions.add(cacheClear);
    }


    /**
     * Disposes what was subscribed; the set stays usable, so an application created again in the
     * same process subscribes anew.
     */
    public static void unsubscribe() {
        subscriptions.clear();
    }



}
