/*
 * Generic factory whose make call creates a decoder; reflective instantiation failures propagate
 * to the caller.
 */
package com.belrerex.wemeet.comm.subscaleview.decoder;

/**
 * Creates decoder instances.
 */
public interface DecoderFactory<T> {
    T make() throws IllegalAccessException, InstantiationException;
}
