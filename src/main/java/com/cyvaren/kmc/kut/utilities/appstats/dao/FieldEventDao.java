/*
 * Record for the "FieldEvent" table, filled by setters that each put one named value. Field order
 * in the written line follows the order of the first setter calls. A repeated call keeps the
 * field's position and replaces its value.
 */
package com.cyvaren.kmc.kut.utilities.appstats.dao;

/**
 * A change of a document field's value.
 */
public class FieldEventDao extends AppStatsDao {
    public FieldEventDao() {
        super("FieldEvent");
    }

    public void setDocumentID(String documentId) {
        put("DocumentID", documentId);
    }

    public void setEventTime(String eventTime) {
        put("EventTime", eventTime);
    }

    public void setOriginalValue(String originalValue) {
        put("OriginalValue", originalValue);
    }

    public void setChangedValue(String changedValue) {
        put("ChangedValue", changedValue);
    }

    public void setFieldname(String fieldName) {
        put("FieldName", fieldName);
    }

    /**
     * The value is stored as an Integer and written as decimal text, so 1 becomes IsValid=1.
     */
    public void setIsValid(int isValid) {
        put("IsValid", isValid);
    }

    public void setErrorDescription(String errorDescription) {
        put("ErrorDescription", errorDescription);
    }

    public void setSessionEventID(String sessionEventId) {
        put("SessionEventID", sessionEventId);
    }
}
