// Stand-in for the Huawei HMS agent kit's ApiClientMgr (closed SDK): connecting reports success on the main thread, as there is no HMS service to bind to here.
package com.huawei.android.hms.agent.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ApiClientMgr {
    public static final ApiClientMgr INST = new ApiClientMgr();

    public Context context;
    public String packageName;
    private boolean connected;

    public void connect(final IClientConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = context != null;
                HMSAgentLog.i("connect end:" + (connected ? 0 : -1));
                callback.onConnect(connected ? 0 : -1);
            }
        });
    }
}
