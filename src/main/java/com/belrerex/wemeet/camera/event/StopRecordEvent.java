/*
 * An empty bus event that VideoEncodePresenter handles the same way as CancelEncodeEvent.
 */
package com.belrerex.wemeet.camera.event;

public class StopRecordEvent {
}
