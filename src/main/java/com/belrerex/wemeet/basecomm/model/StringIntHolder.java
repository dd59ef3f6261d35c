/*
 * Pairs a public title string with an int count, assignable directly or at construction.
 */
package com.belrerex.wemeet.basecomm.model;

public class StringIntHolder {
    public String title;
    public int count;

    public StringIntHolder() {
    }

    public StringIntHolder(String title, int count) {
        this.title = title;
        this.count = count;
    }
}
