package com.belrerex.wemeet.basecomm.throwable;

/**
 * A request the server answered with an error code; the message is shown to the user.
 */
public class ApiException extends RuntimeException {
    public ApiException(String message) {
        super(message);
    }
}
