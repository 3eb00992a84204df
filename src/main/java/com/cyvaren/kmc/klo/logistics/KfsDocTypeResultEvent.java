/*
 * Carries a prepared document type as an event; EventObject keeps the object that raised it as the
 * source, and the type is fixed at construction.
 */
package com.cyvaren.kmc.klo.logistics;

import com.cyvaren.kmc.klo.logistics.data.DocumentType;

import java.util.EventObject;

/**
 * The document type that a getDocumentType call prepared.
 */
public class KfsDocTypeResultEvent extends EventObject {
    private final DocumentType documentType;

    public KfsDocTypeResultEvent(Object source, DocumentType documentType) {
        super(source);
        this.documentType = documentType;
    }

    public DocumentType getDocumentType() {
        return documentType;
    }
}
