// Stand-in for the Huawei HMS agent kit's ConnectHandler (closed SDK): the handler told the
// result of connecting to the HMS service (0 = connected).
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
