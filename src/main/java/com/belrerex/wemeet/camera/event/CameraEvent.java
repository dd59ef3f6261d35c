/*
 * An empty event type with no fields; only its class identifies it.
 */
package com.belrerex.wemeet.camera.event;

public class CameraEvent {
}
