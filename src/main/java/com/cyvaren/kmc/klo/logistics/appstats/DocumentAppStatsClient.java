package com.cyvaren.kmc.klo.logistics.appstats;

import com.cyvaren.kmc.kut.utilities.appstats.AppStatsClient;
import com.cyvaren.kmc.kut.utilities.appstats.AppStatsClientEventLogger;
import com.cyvaren.kmc.kut.utilities.appstats.dao.AppStatsDao;
import com.cyvaren.kmc.kut.utilities.appstats.dao.DocumentEventDao;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsDsOpType;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsEventIDType;

/**
 * Analytic client for document objects.
 */
public class DocumentAppStatsClient extends AppStatsClient {
    /**
     * Starts as the unknown event so getEventId has a value before logAppStats is first called.
     * Afterwards it holds the last ID passed in.
     */
    private static final String TAG = DocumentAppStatsClient.class.getSimpleName();

    private AppStatsEventIDType eventId = AppStatsEventIDType.APP_STATS_UNKNOWN_EVENT;
    private String documentId = null;
    private String documentType = "";
    private DocumentEventDao documentEvent = null;

    /**
     * Saves a document event if app stats recording is on.
     *
     * @param eventID      A value from the AppStatsEventIDType enum that indicates what
     *                     type of document event to save.
     * @param documentID   The id of the document.
     * @param documentType The document type.
     */
    public void logAppStats(AppStatsEventIDType eventID, String documentID, String documentType) {
        // insertDocumentEvent reads these fields rather than the arguments, so they have to be set
        // before the logger is handed over.
        this.eventId = eventID;
        this.documentId = documentID;
        this.documentType = documentType;
        logEventIfAppsStatsRecordingOn(eventID, new AppStatsClientEventLogger() {
            @Override public void logEvent(AppStatsEventIDType eventID) {
                // Only the create event writes a record. Every other event ID falls through and is
                // dropped.
                switch (eventID) {
                    case APP_STATS_DOCUMENT_CREATE_EVENT:
                        insertDocumentEvent();
                        break;
                }
            }
        });
    }

    /**
     * Enumerated type that determines which logging function gets called
     *
     * @return event type
     */
    @Override
    protected AppStatsEventIDType getEventId() {
        return eventId;
    }

    private void insertDocumentEvent() {
        documentEvent = new DocumentEventDao();
        documentEvent.setId(documentId);
        documentEvent.setCreationTime(asFriend.currentEventTime());
        documentEvent.setSessionKey(documentEvent.getAppStatsSessionKey());
        documentEvent.setDocumentType(documentType);
        documentEvent.setDsOperation(AppStatsDsOpType.APP_STATS_DS_INSERT);
        // Calls the inherited array overload, not the public method above.
        logAppStats(new AppStatsDao[] {documentEvent});
    }
}
