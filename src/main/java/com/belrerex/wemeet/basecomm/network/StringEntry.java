/*
 * A Map.Entry holding a String key and String value; the raw interface makes the accessors return
 * Object, and setValue casts its argument, so a non-String throws ClassCastException.
 */
package com.belrerex.wemeet.basecomm.network;

import java.util.Map;

public final class StringEntry implements Map.Entry {
    public String key;
    private String value;

    public StringEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object setValue(Object newValue) {
        String oldValue = this.value;
        this.value = (String)newValue;
        return oldValue;
    }
}
