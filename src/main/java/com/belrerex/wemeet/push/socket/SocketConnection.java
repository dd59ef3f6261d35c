/*
 * Minimal handle for a socket that can be opened and closed.
 */
package com.belrerex.wemeet.push.socket;

public interface SocketConnection {

    void connect();

    void close();
}
