/*
 * Records app-statistics events for one SDK object, identified by an instance id (a random UUID by
 * default) and an instance type. Session start and end each build a "SessionEvent" record, as an
 * AppStatsDao, and hand it to the shared AppStatistics singleton, but only while it reports
 * recording. Subclasses send their own events through logEventIfAppsStatsRecordingOn with a logger
 * callback, which builds records and passes them to logAppStats. FriendAS supplies the UTC
 * timestamp and the last session event id that records carry.
 */
package com.cyvaren.kmc.kut.utilities.appstats;

import com.cyvaren.kmc.kut.utilities.appstats.dao.AppStatsDao;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsEventIDType;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsInstanceType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Base of the clients that record app statistics for one SDK object (its instance).
 */
public abstract class AppStatsClient {

    /**
     * What the clients read from app statistics when they build a record.
     */
    public class FriendAS {
        /**
         * @return the current time, UTC, as yyyy-MM-dd HH:mm:ss.SSS.
         */
        public String currentEventTime() {
            // A new formatter is built on every call because SimpleDateFormat is not thread-safe;
            // Locale.US keeps the digits ASCII.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            // Without this the formatter uses the device's default zone, and EventTime values
            // would not be UTC.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.format(new Date());
        }

        public String getLastSessionEventID() {
            return AppStatistics.getInstance().getLastSessionEventID();
        }
    }

    protected final FriendAS asFriend = new FriendAS();
    private final String instanceId;
    private final AppStatsInstanceType instanceType;

    protected AppStatsClient() {
        // The instance type is left null, so toRecord writes InstanceType=null into this client's
        // session records.
        this(genInstanceId(), null);
    }

    protected AppStatsClient(String instanceId, AppStatsInstanceType instanceType) {
        this.instanceId = instanceId;
        this.instanceType = instanceType;
    }

    public static String genInstanceId() {
        return UUID.randomUUID().toString();
    }

    public String getInstanceId() {
        return instanceId;
    }

    /**
     * @return the event the client logged last.
     */
    protected abstract AppStatsEventIDType getEventId();

    /**
     * The logger is called only while recording, so the per-event loggers need no recording check
     * of their own.
     */
    protected void logEventIfAppsStatsRecordingOn(AppStatsEventIDType eventID, AppStatsClientEventLogger logger) {
        if (AppStatistics.getInstance().isRecording()) {
            logger.logEvent(eventID);
        }
    }

    /**
     * Each record is turned into one tab-separated line by toRecord and passed to
     * AppStatistics.record in array order; there is no recording check here.
     */
    protected void logAppStats(AppStatsDao[] records) {
        for (AppStatsDao record : records) {
            AppStatistics.getInstance().record(record.toRecord());
        }
    }

    /**
     * Opens a recording session for this instance and records its start.
     */
    public void appStatsSessionCreate() {
        // The session begins before the create event is built, so that record's SessionKey is the
        // new session's key.
        AppStatistics.getInstance().beginSession();
        logSessionEvent("SessionCreate");
    }

    public void appStatsSessionDismiss() {
        // The dismiss event is logged before endSession, while the session is still open and its
        // key can still be read.
        logSessionEvent("SessionDismiss");
        AppStatistics.getInstance().endSession();
    }

    private void logSessionEvent(final String event) {
        if (!AppStatistics.getInstance().isRecording()) {
            return;
        }
        // The anonymous subclass fills the values in its initializer; the LinkedHashMap keeps put
        // order, which becomes the field order in the written line.
        AppStatsDao record = new AppStatsDao("SessionEvent") {
            {
                put("SessionKey", getAppStatsSessionKey());
                put("SessionEventID", asFriend.getLastSessionEventID());
                put("InstanceId", instanceId);
                put("InstanceType", instanceType);
                put("Event", event);
                put("EventTime", asFriend.currentEventTime());
            }
        };
        logAppStats(new AppStatsDao[] {record});
    }
}
