/*
 * Swaps the computation scheduler for a TestScheduler, so retry delays pass only when the test
 * advances the clock. It builds a SocketManager whose lookup always fails and whose store saves
 * nothing, then sets the active network type before each step. failed waits until a failure has
 * come back and the next try is timed. The test then advances the clock to just before and just at
 * the expected delay.
 */
package com.belrerex.wemeet.push.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.entity.Message;
import com.belrerex.wemeet.message.MessageAppTest;
import com.belrerex.wemeet.push.bean.Balance;
import com.belrerex.wemeet.push.domain.BalanceRepository;
import com.belrerex.wemeet.push.domain.MessageStore;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.OkHttpClient;

/**
 * A failed socket lookup is tried again after 10 s on Wi-Fi and after 30 s on other networks.
 */
public class ReconnectRuleTest extends MessageAppTest {

    /** A lookup service that is down. */
    static final class DownLookup implements BalanceRepository {
        /**
         * Atomic, because the lookup runs on the io thread while the test thread reads the count.
         */
        final AtomicInteger calls = new AtomicInteger();

        @Override
        public Observable<Balance> fetchBalance(String accessToken) {
            calls.incrementAndGet();
            // Every call fails with an IOException, so each lookup leads to a timed retry.
            return Observable.error(new IOException("lookup down"));
        }
    }

    static final class NoStore implements MessageStore {
        @Override
        public Disposable saveMessage(Message message, ResponseCallback<Boolean> callback) {
            // Returns an already disposed handle and stores nothing.
            return Disposables.disposed();
        }

        @Override
        public Disposable deleteUpToSyncId(long syncId) {
            return Disposables.disposed();
        }
    }

    private static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks a network of the given type as connected and active.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Waits for the failure to come back from the io thread and the retry to be timed. */
    private static void failed(SocketManager manager, DownLookup lookup, int calls) {
        // Waits until the lookup has been called exactly calls times and manager.state reads 0.
        assertTrue(idleUntil(() -> lookup.calls.get() == calls && manager.state == 0, 5000));
        // The always-false condition just runs the loopers for 300 ms, so the retry is scheduled
        // on the test clock; the result is ignored.
        idleUntil(() -> false, 300);
    }

    @After
    public void realTime() {
        // Clearing the handler restores the real computation scheduler for later tests.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void retriesAfterTenSecondsOnWifiAndThirtyOtherwise() {
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler the code asks for is the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        DownLookup lookup = new DownLookup();
        SocketManager manager = new SocketManager(RuntimeEnvironment.getApplication(), new OkHttpClient(),
                lookup, new NoStore());

        network(ConnectivityManager.TYPE_WIFI);
        manager.start();
        failed(manager, lookup, 1);
        // After 9 s no retry has happened, and at 10 s the second call is made.
        clock.advanceTimeBy(9, TimeUnit.SECONDS);
        assertEquals(1, lookup.calls.get());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        failed(manager, lookup, 2);

        network(ConnectivityManager.TYPE_MOBILE);
        // Although the network is now mobile, the pending retry was timed on Wi-Fi, so 10 s are
        // enough.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        // the retry after the second failure was timed on Wi-Fi
        failed(manager, lookup, 3);
        // The third failure was timed on mobile: no call after 29 s, and the fourth call comes at
        // 30 s.
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        assertEquals(3, lookup.calls.get());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        failed(manager, lookup, 4);
    }
}
