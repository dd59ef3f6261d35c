/*
 * Stores two int values given at construction in private fields.
 */
package com.belrerex.wemeet.basecomm.model;

public class IntPairHolder {
    private int firstValue;
    private int secondValue;

    public IntPairHolder(int first, int second) {
        this.firstValue = first;
        this.secondValue = second;
    }
}
