/*
 * An empty bus event; VideoEncodePresenter treats its arrival as a cancel of the running encode.
 */
package com.belrerex.wemeet.camera.event;

public class CancelEncodeEvent {
}
