/*
 * Builds a chat deep link by appending the uid, unencoded, to a fixed URI.
 */
package com.belrerex.wemeet.basecomm.common;

public final class DeepLinks {

    public static String buildChatLink(String uid) {
        return "wemeet://m.app.example/chat?uid=" + uid;
    }
}
