/*
 * Null-tolerant helpers for collecting RxJava disposables and presenters so that an owner can
 * release them together. The add methods create the container when given null and return it, so
 * callers must store the returned reference. dispose and destroyPresenters end the lifecycles.
 */
package com.belrerex.wemeet.basecomm.utils;

import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class RxUtils {

    /**
     * A null disposable is ignored and the container is returned as passed, possibly still null.
     */
    public static CompositeDisposable addDisposable(Disposable disposable, CompositeDisposable disposables) {
        if (disposable == null) {
            return disposables;
        }
        if (disposables == null) {
            synchronized (RxUtils.class) {
                if (disposables == null) disposables = new CompositeDisposable();
            }
        }
        disposables.add(disposable);
        return disposables;
    }

    public static void dispose(Disposable disposable) {
        // Skipping an already disposed item makes repeated calls harmless.
        if (disposable == null || disposable.isDisposed()) return;
        disposable.dispose();
    }

    public static Set<BasePresenter> addPresenter(BasePresenter basePresenter, Set<BasePresenter> presenters) {
        if (basePresenter == null) {
            return presenters;
        }
        if (presenters == null) {
            synchronized (RxUtils.class) {
                // New sets are wrapped with Collections.synchronizedSet, so concurrent add calls
                // do not corrupt them.
                if (presenters == null) presenters = Collections.synchronizedSet(new HashSet<BasePresenter>());
            }
        }
        presenters.add(basePresenter);
        return presenters;
    }

    public static void destroyPresenters(Set<BasePresenter> presenterSet) {
        if (presenterSet == null || presenterSet.isEmpty()) {
            return;
        }
        for (BasePresenter presenter : presenterSet) {
            if (presenter != null) {
                presenter.onDestory();
            }
        }
        // Clearing the set after calling onDestory lets it be reused, and a second call finds it
        // empty and destroys nothing again.
        presenterSet.clear();
    }
}
