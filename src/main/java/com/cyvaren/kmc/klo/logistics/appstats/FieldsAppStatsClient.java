package com.cyvaren.kmc.klo.logistics.appstats;

import com.cyvaren.kmc.kut.utilities.appstats.AppStatsClient;
import com.cyvaren.kmc.kut.utilities.appstats.AppStatsClientEventLogger;
import com.cyvaren.kmc.kut.utilities.appstats.dao.AppStatsDao;
import com.cyvaren.kmc.kut.utilities.appstats.dao.FieldEventDao;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsDsOpType;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsEventIDType;
import com.cyvaren.mobile.sdk.support.Log2;

/**
 * Analytic client for field events.
 */
public class FieldsAppStatsClient extends AppStatsClient {

    /**
     * Persistence object that takes a field event.
     */
    private FieldEventDao fieldEvent;
    /**
     * Document ID for the document whose field was changed.
     */
    private String documentId;
    /**
     * Original value of the field.
     */
    private String originalValue;
    /**
     * New value of the field.
     */
    private String changedValue;
    /**
     * Validity of the field.
     */
    private int isValid;
    /**
     * Name of the field that was changed.
     */
    private String fieldName;
    /**
     * Description of the error, should the field change create one.
     */
    private String errorDescription;
    /**
     * The kind of event that was last passed in for logging.
     */
    private AppStatsEventIDType eventId = AppStatsEventIDType.APP_STATS_UNKNOWN_EVENT;

    /**
     * Counts the field events built by this instance and is only read by the debug log.
     */
    private int count = 0;

    private String TAG = FieldsAppStatsClient.class.getSimpleName();

    /**
     * Saves a single field event, as described by the passed parameters.
     *
     * @param eventID       The enumerated field event type.
     * @param documentID    The identifier of the document the field belongs to.
     * @param originalValue The original value of the field.
     * @param newValue      The value to which the field was changed.
     * @param fieldName     The name of the field.
     * @param isValid       Whether the field is valid.
     * @param errorDescription The error associated with the field, if any.
     */
    public void logAppStats(final AppStatsEventIDType eventID, final String documentID, final String originalValue, final String newValue, final String fieldName, final int isValid, final String errorDescription) {
        // insertFieldEvent builds the record from these fields, not from the arguments, so they
        // must all be set before the logger runs. A later call overwrites them.
        this.eventId = eventID;
        this.documentId = documentID;
        this.originalValue = originalValue;
        this.changedValue = newValue;
        this.fieldName = fieldName;
        this.isValid = isValid;
        this.errorDescription = errorDescription;
        logEventIfAppsStatsRecordingOn(eventID, new AppStatsClientEventLogger() {
            @Override public void logEvent(AppStatsEventIDType eventID) {
                switch (eventID) {
                    // Only a field change event is written. Any other event ID is ignored.
                    case APP_STATS_FIELD_CHANGE_EVENT:
                        insertFieldEvent();
                        break;
                }
            }
        });
    }

    /**
     * Enumerated type that determines which logging function gets called.
     *
     * @return The event type.
     */
    @Override
    protected AppStatsEventIDType getEventId() {
        // Returns the ID from the most recent logAppStats call, or the unknown event before any
        // call.
        return eventId;
    }

    /**
     * Assembles a field change event and stores it.
     */
    private void insertFieldEvent() {
        Log2.d(TAG, "how many times = 2 = " + count++);
        fieldEvent = new FieldEventDao();
        fieldEvent.setDocumentID(documentId);
        fieldEvent.setEventTime(asFriend.currentEventTime());
        fieldEvent.setOriginalValue(originalValue);
        fieldEvent.setChangedValue(changedValue);
        fieldEvent.setFieldname(fieldName);
        // Validity is stored as the int given, with no conversion.
        fieldEvent.setIsValid(isValid);
        fieldEvent.setErrorDescription(errorDescription);
        // Ties this field event to the last session event ID that asFriend reports.
        fieldEvent.setSessionEventID(asFriend.getLastSessionEventID());
        fieldEvent.setDsOperation(AppStatsDsOpType.APP_STATS_DS_INSERT);
        // Goes to the inherited array overload. A one-element array stores just this event.
        logAppStats(new AppStatsDao[] {fieldEvent});
    }

}
