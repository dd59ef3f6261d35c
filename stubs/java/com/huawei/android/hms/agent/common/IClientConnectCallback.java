// Stand-in for the Huawei HMS agent kit (closed SDK): what the API client manager reports a
// connection attempt to.
package com.huawei.android.hms.agent.common;

public interface IClientConnectCallback {
    void onConnect(int rst);
}
