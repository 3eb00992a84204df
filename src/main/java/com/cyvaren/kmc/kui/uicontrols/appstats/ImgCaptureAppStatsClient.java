/*
 * Logs image capture events as "ImageCaptureEvent" records through the inherited app statistics
 * client. A caller sets a value with setEventValue and then calls logAppStats. The record carries
 * the value read at that call, even if the logger runs later and setEventValue has changed it
 * since. Session create and dismiss reach the base class only when the client was built as owning
 * the session. Otherwise the client logs into a session that it neither opens nor closes.
 */
package com.cyvaren.kmc.kui.uicontrols.appstats;

import com.cyvaren.kmc.kut.utilities.appstats.AppStatsClient;
import com.cyvaren.kmc.kut.utilities.appstats.AppStatsClientEventLogger;
import com.cyvaren.kmc.kut.utilities.appstats.dao.AppStatsDao;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsEventIDType;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsInstanceType;

/**
 * Records the image capture events of a capture view (focus, levelness, page detection,
 * stability, captures) with the value set before each, while app statistics are recording.
 */
public class ImgCaptureAppStatsClient extends AppStatsClient {
    private final boolean ownsSession;
    /**
     * The event passed to logAppStats most recently, as getEventId reports it. It is the unknown
     * event until the first call.
     */
    private AppStatsEventIDType eventId = AppStatsEventIDType.APP_STATS_UNKNOWN_EVENT;
    private int eventValue;

    public ImgCaptureAppStatsClient(String instanceId, AppStatsInstanceType instanceType, boolean ownsSession) {
        super(instanceId, instanceType);
        this.ownsSession = ownsSession;
    }

    @Override
    public void appStatsSessionCreate() {
        if (ownsSession) {
            super.appStatsSessionCreate();
        }
    }

    @Override
    public void appStatsSessionDismiss() {
        if (ownsSession) {
            super.appStatsSessionDismiss();
        }
    }

    /** The value the next logged event carries (1 or 0: focused, level, detected, stable, captured). */
    public void setEventValue(int value) {
        eventValue = value;
    }

    public void logAppStats(AppStatsEventIDType eventID) {
        logAppStats(eventID, null);
    }

    /**
     * The event is stored before the record is built, so getEventId reports it to the base class.
     * imageId is null when the one-argument overload is used.
     */
    public void logAppStats(AppStatsEventIDType eventID, final String imageId) {
        eventId = eventID;
        // Copied into a final local so that the anonymous logger reads the value as it was at this
        // call, not the field at the time it runs.
        final int value = eventValue;
        logEventIfAppsStatsRecordingOn(eventID, new AppStatsClientEventLogger() {
            @Override
            public void logEvent(final AppStatsEventIDType eventID) {
                // Double-brace initialisation: the record's fields are filled in the instance
                // initializer of an anonymous AppStatsDao subclass.
                AppStatsDao record = new AppStatsDao("ImageCaptureEvent") {
                    {
                        put("SessionKey", getAppStatsSessionKey());
                        put("InstanceId", getInstanceId());
                        put("Event", eventID);
                        put("Value", value);
                        put("ImageId", imageId);
                        put("EventTime", asFriend.currentEventTime());
                    }
                };
                logAppStats(new AppStatsDao[] {record});
            }
        });
    }

    @Override
    protected AppStatsEventIDType getEventId() {
        return eventId;
    }
}
