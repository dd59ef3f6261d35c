package com.belrerex.wemeet.basecomm.event;

/**
 * Bus event: the own profile should be reloaded.
 */
public class RefreshHolder {
}
