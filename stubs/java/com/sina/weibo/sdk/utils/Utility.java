// Stand-in for the Weibo share SDK 4.x (com.sina.weibo.sdk), which no registry serves in this API
// (the served 11.x SDK has another one): a unique id for a message object.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
