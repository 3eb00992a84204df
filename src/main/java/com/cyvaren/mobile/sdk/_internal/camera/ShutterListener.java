/*
 * Single callback signalling a shutter event.
 */
package com.cyvaren.mobile.sdk._internal.camera;

public interface ShutterListener {

    void onShutter();
}
