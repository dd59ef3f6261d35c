/*
 * Empty class with no members; it can still be subclassed.
 */
package com.belrerex.wemeet.music.stub;

public class EmptyStub {
}
