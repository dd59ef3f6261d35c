// Stand-in for the upgrade SDK's entry point (closed SDK, not on a registry): a plain stand-in.
// checkUpgrade() answers on the main thread, as the SDK's check would after its network round
// trip, by handing the registered listener the result set in nextResult (by default a result
// with no forced upgrade, i.e. the running version is current). It counts the checks it got.
package com.elbebex.sdk.upgrade.openapi;

import android.os.Handler;
import android.os.Looper;

public final class WKUpgrade {
    /** The answer to the next checks; null reports a failed check. */
    public static UpgradeInfo nextResult = new UpgradeInfo();
    /** How many checks were asked for, and whether the last one was asked by the user. */
    public static int checkCount = 0;
    public static boolean lastFromUser = false;

    private static UpgradeStateListener listener;

    private WKUpgrade() {
    }

    public static void checkUpgrade(boolean fromUser) {
        checkCount++;
        lastFromUser = fromUser;
        final UpgradeInfo result = nextResult;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCheckFinish(result);
                }
            }
        });
    }

    public static void registUpgradeStateListener(UpgradeStateListener stateListener) {
        listener = stateListener;
    }

    public static void unRegistUpgradeStateListener() {
        listener = null;
    }
}
