package com.belrerex.wemeet.basecomm.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds only the checker annotation, which is discarded after compilation.
 */
public final class HostType {
    /***
     * Notice that, this annotation is only used for compile checking.
     * */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HostTypeChecker{

    }
}
