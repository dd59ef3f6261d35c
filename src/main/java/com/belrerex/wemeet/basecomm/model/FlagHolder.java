/*
 * Carries one public boolean flag, which stays false unless set through the constructor.
 */
package com.belrerex.wemeet.basecomm.model;

public class FlagHolder {
    public boolean flag;

    public FlagHolder() {
    }

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
