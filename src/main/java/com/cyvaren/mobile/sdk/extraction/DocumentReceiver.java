package com.cyvaren.mobile.sdk.extraction;

import com.cyvaren.android.abc.document.Document;

/**
 * Interface of document receiver
 * 
 * 
 */
public interface DocumentReceiver {
    /**
     * receive document
     * 
     * @param document
     * document to be received
     */
    void onDocumentReceived( final Document document );
}
