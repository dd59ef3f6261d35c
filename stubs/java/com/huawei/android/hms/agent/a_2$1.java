// Stand-in for the Huawei HMS agent kit's connect callback (closed SDK, obfuscated name kept):
// hands the connection result to the app's handler.
package com.huawei.android.hms.agent;

import com.huawei.android.hms.agent.common.IClientConnectCallback;
import com.huawei.android.hms.agent.common.g;

public final class a_2$1 implements IClientConnectCallback {
    private final com.huawei.android.hms.agent.common.a.a handler;

    public a_2$1(com.huawei.android.hms.agent.common.a.a handler) {
        this.handler = handler;
    }

    @Override
    public void onConnect(int rst) {
        g.b("connect end:" + rst);
        if (handler != null) {
            handler.a(rst);
        }
    }
}
