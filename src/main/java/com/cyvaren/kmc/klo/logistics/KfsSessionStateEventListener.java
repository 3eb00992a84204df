/*
 * Callback for session state change events, registered as a standard EventListener.
 */
package com.cyvaren.kmc.klo.logistics;

import java.util.EventListener;

public interface KfsSessionStateEventListener extends EventListener {
    void kfsSessionStateChanged(KfsSessionStateEvent event);
}
