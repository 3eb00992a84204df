/*
 * Record for the "DocumentEvent" table, filled by setters that each put one named value. Field
 * order in the line follows the order of the first setter calls, and calling a setter again
 * replaces the value in place.
 */
package com.cyvaren.kmc.kut.utilities.appstats.dao;

/**
 * The creation of a document.
 */
public class DocumentEventDao extends AppStatsDao {
    public DocumentEventDao() {
        super("DocumentEvent");
    }

    public void setId(String id) {
        put("Id", id);
    }

    public void setCreationTime(String creationTime) {
        put("CreationTime", creationTime);
    }

    public void setSessionKey(String sessionKey) {
        put("SessionKey", sessionKey);
    }

    public void setDocumentType(String documentType) {
        put("DocumentType", documentType);
    }
}
