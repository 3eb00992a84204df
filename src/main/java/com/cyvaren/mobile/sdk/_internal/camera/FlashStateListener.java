/*
 * Callback reporting whether the flash is now on or off.
 */
package com.cyvaren.mobile.sdk._internal.camera;

public interface FlashStateListener {

    void onFlashStateChanged(boolean flashOn);
}
