// Stand-in for the Huawei HMS agent kit (closed SDK, obfuscated names kept as the callers spell
// them): the handler told the result of connecting to the HMS service (0 = connected).
package com.huawei.android.hms.agent.common.a;

public interface a {
    void a(int rst);
}
