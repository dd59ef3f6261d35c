package com.belrerex.wemeet.comm.bus;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event bus: what one part posts, the subscribers of that event class receive.
 */
public final class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /** Events of this class, delivered on the main thread. */
    public <T> Disposable subscribe(Class<T> eventType, Consumer<T> consumer) {
        return subscribe(eventType, consumer, AndroidSchedulers.mainThread());
    }

    /** Events of this class, delivered on the given scheduler. */
    public <T> Disposable subscribe(Class<T> eventType, Consumer<T> consumer, Scheduler scheduler) {
        return bus.ofType(eventType).observeOn(scheduler).subscribe(consumer, LOG_ERROR);
    }

    /** Events of this class, delivered on the posting thread. */
    public <T> Disposable subscribeOnPostingThread(Class<T> eventType, Consumer<T> consumer) {
        return bus.ofType(eventType).subscribe(consumer, LOG_ERROR);
    }

    private static final Consumer<Throwable> LOG_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            throwable.printStackTrace();
        }
    };
}
