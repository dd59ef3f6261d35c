// Stand-in for the Huawei HMS agent kit's API client manager (closed SDK, obfuscated name kept):
// connecting reports success on the main thread, as there is no HMS service to bind to here.
package com.huawei.android.hms.agent.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class b {
    public static final b a = new b();

    public Context b_3;
    public String c;
    private boolean connected;

    public void a(final IClientConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = b_3 != null;
                g.b("connect end:" + (connected ? 0 : -1));
                callback.onConnect(connected ? 0 : -1);
            }
        });
    }
}
