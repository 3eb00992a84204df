package com.cyvaren.mobile.sdk.extraction;

import com.cyvaren.android.abc.document.Document;

/**
 * A callback receiving each document after it has been handled.
 */
public interface DocumentHandler {
    /**
     * This method is called when document is handled.
     * 
     * @param document
     * document which was handled
     */
    void onDocumentHandled( Document document );
}
