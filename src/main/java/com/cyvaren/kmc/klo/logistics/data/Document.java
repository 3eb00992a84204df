package com.cyvaren.kmc.klo.logistics.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A document to submit: its type, one field per field type of that type, and its pages.
 */
public class Document {
    private final DocumentType documentType;
    private final List<Field> fields = new ArrayList<Field>();
    private final List<Page> pages = new ArrayList<Page>();

    public Document(DocumentType documentType) {
        this.documentType = documentType;
        for (FieldType fieldType : documentType.getFieldTypes()) {
            fields.add(new Field(fieldType));
        }
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    public List<Field> getFields() {
        return fields;
    }

    public List<Page> getPages() {
        return pages;
    }
}
