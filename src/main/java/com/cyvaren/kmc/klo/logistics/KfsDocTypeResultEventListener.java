/*
 * Callback that receives a document type result event once it is ready.
 */
package com.cyvaren.kmc.klo.logistics;

import java.util.EventListener;

public interface KfsDocTypeResultEventListener extends EventListener {
    void kfsDocumentTypeResultReady(KfsDocTypeResultEvent event);
}
