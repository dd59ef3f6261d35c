// Stand-in for the Huawei HMS agent kit's connect callback (closed SDK; HMSAgent's first
// anonymous class): hands the connection result to the app's handler.
package com.huawei.android.hms.agent;

import com.huawei.android.hms.agent.common.HMSAgentLog;
import com.huawei.android.hms.agent.common.IClientConnectCallback;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;

public final class HMSAgent$1 implements IClientConnectCallback {
    private final ConnectHandler handler;

    public HMSAgent$1(ConnectHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onConnect(int rst) {
        HMSAgentLog.i("connect end:" + rst);
        if (handler != null) {
            handler.onConnect(rst);
        }
    }
}
