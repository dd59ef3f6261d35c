/*
 * Declares a single-method interface whose method returns a String.
 */
package com.qiniu.android.http;

public interface h {

    String a();
}
