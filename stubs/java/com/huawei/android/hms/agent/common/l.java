// Stand-in for the Huawei HMS agent kit's string helper (closed SDK, obfuscated name kept):
// a short description of an object for the log.
package com.huawei.android.hms.agent.common;

public final class l {
    public static String a(Object o) {
        return o == null ? "null" : o.getClass().getSimpleName() + "@" + Integer.toHexString(o.hashCode());
    }
}
