/*
 * Wraps one public text string that is supplied at construction.
 */
package com.belrerex.wemeet.basecomm.model;

public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
