package com.belrerex.wemeet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrerex.wemeet.stub.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs a test class against the server stand-in: it is started before Robolectric creates
 * MainApplication, so the app's hosts point at it from onCreate on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer stub;

    @BeforeClass
    public static void startServer() throws Exception {
        stub = StubServer.start();
        // the storage upload manager is built once per process with the server address of its time
        field(com.belrerex.wemeet.basecomm.upload.UploadHelper.class, "uploadManager").set(null, null);
    }

    /**
     * All tests run in one process: the account observer's check, made 1 s after a stored account
     * changes, would run in the next test if still pending, and load that test's empty stored
     * account over its session. It runs out in its own test.
     */
    @After
    public void finishPendingAccountCheck() throws Exception {
        Disposable check = (Disposable) field(com.belrerex.wemeet.basecomm.network.SessionManager.class, "pendingAccountObserver").get(null);
        if (check != null && !waitFor(check::isDisposed, 5000)) {
            throw new AssertionError("account check still pending");
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        stub.shutdown();
    }

    /** A declared field of owner, made accessible. */
    protected static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Waits, leaving the main looper alone, until cond holds or timeoutMs passes. */
    public static boolean waitFor(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
        long end = System.nanoTime() + timeoutMs * 1_000_000;
        while (!cond.getAsBoolean()) {
            if (System.nanoTime() > end) return false;
            Thread.sleep(10);
        }
        return true;
    }

    /** Idles the main looper (advancing its clock as real time passes) until cond holds or timeoutMs passes. */
    public static boolean idleUntil(BooleanSupplier cond, long timeoutMs) {
        org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
        long start = System.nanoTime(), advancedMs = 0;
        while (true) {
            main.idle();
            if (cond.getAsBoolean()) return true;
            if ((System.nanoTime() - start) / 1_000_000 > timeoutMs) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            long now = (System.nanoTime() - start) / 1_000_000;
            main.idleFor(Duration.ofMillis(now - advancedMs));
            advancedMs = now;
        }
    }
}
