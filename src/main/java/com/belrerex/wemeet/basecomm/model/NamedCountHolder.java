/*
 * Pairs a public label string with an int total, settable directly or through the constructor.
 */
package com.belrerex.wemeet.basecomm.model;

public class NamedCountHolder {
    public String label;
    public int total;

    public NamedCountHolder() {
    }

    public NamedCountHolder(String label, int total) {
        this.label = label;
        this.total = total;
    }
}
