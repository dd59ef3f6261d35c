/*
 * Holds shared tuning values; delayMillis is a mutable 500-millisecond default delay.
 */
package com.belrerex.wemeet.comm;

public final class Constants {


    /**
     * 普通的延时常数，有一般比较适合延时500ms，就放在这里。
     */
    public static int delayMillis = 500;


}
