/*
 * Callbacks a socket connection uses to report messages, failure and opening.
 */
package com.belrerex.wemeet.push.socket;

import com.belrerex.wemeet.basecomm.entity.Message;

public interface SocketListener {
    void onMessage(Message pMessage);
    void onFail(SocketConnection pConnection, String pCause);
    void onOpen();
}
