/*
 * Callback reporting whether a focus attempt succeeded.
 */
package com.cyvaren.mobile.sdk._internal.camera;

public interface FocusStateListener {

    void onFocusStateChanged(boolean success);
}
