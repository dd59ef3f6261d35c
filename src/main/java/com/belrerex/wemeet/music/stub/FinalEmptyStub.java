/*
 * Empty final class with no members; it cannot be subclassed.
 */
package com.belrerex.wemeet.music.stub;

public final class FinalEmptyStub {
}
