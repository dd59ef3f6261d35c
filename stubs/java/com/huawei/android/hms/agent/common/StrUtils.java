// Stand-in for the Huawei HMS agent kit's StrUtils (closed SDK): a short description of an object for the log.
package com.huawei.android.hms.agent.common;

public final class StrUtils {
    public static String objDesc(Object o) {
        return o == null ? "null" : o.getClass().getSimpleName() + "@" + Integer.toHexString(o.hashCode());
    }
}
