/*
 * Records property changes as "PropertyChangeEvent" records, tagged with the instance id of the
 * session the client is joined to. That id starts as the client's own id and is replaced by
 * appStatsSessionCreate(String). Only a client built with ownsSession opens a session itself.
 * logAppStats stores the event id as the last event, then builds a record only when recording is
 * on and the id is the property-change event.
 */
package com.cyvaren.kmc.kut.utilities.appstats;

import com.cyvaren.kmc.kut.utilities.appstats.dao.AppStatsDao;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsEventIDType;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsInstanceType;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsPropertyType;

/**
 * Records the property changes of an SDK object, in the session of the instance it is joined to.
 */
public class PropChangeAppStatsClient extends AppStatsClient {
    private final boolean ownsSession;
    private String sessionInstanceId;
    /**
     * Stays APP_STATS_UNKNOWN_EVENT until the first logAppStats call.
     */
    private AppStatsEventIDType eventId = AppStatsEventIDType.APP_STATS_UNKNOWN_EVENT;

    /**
     * @param ownsSession whether this client opens and closes the session itself.
     */
    public PropChangeAppStatsClient(String instanceId, AppStatsInstanceType instanceType, boolean ownsSession) {
        super(instanceId, instanceType);
        this.ownsSession = ownsSession;
        // Until appStatsSessionCreate(String) is called, records are tagged with this client's own
        // id.
        this.sessionInstanceId = instanceId;
    }

    /**
     * Joins the session of the given instance (opening it, when this client owns the session).
     */
    public void appStatsSessionCreate(String instanceId) {
        // This is assigned even when the client does not own the session, so a non-owning client
        // still tags its records with the given id.
        sessionInstanceId = instanceId;
        if (ownsSession) {
            // The inherited create logs SessionCreate under this client's own instance id, not the
            // joined id.
            appStatsSessionCreate();
        }
    }

    public void logAppStats(AppStatsEventIDType eventID, final AppStatsPropertyType property, final String oldValue, final String newValue) {
        // The id is stored before the recording check, so getEventId returns the last requested
        // event even when nothing was recorded.
        eventId = eventID;
        logEventIfAppsStatsRecordingOn(eventID, new AppStatsClientEventLogger() {
            @Override
            public void logEvent(AppStatsEventIDType eventID) {
                // Any other event id is ignored, so a call with, for example,
                // APP_STATS_UNKNOWN_EVENT records nothing.
                if (eventID != AppStatsEventIDType.APP_STATS_PROPERTY_CHANGE_EVENT) {
                    return;
                }
                AppStatsDao record = new AppStatsDao("PropertyChangeEvent") {
                    {
                        put("SessionKey", getAppStatsSessionKey());
                        put("InstanceId", sessionInstanceId);
                        put("Property", property);
                        put("OldValue", oldValue);
                        put("NewValue", newValue);
                        put("EventTime", asFriend.currentEventTime());
                    }
                };
                // Calls the inherited array overload, which writes each record through
                // AppStatistics.record.
                logAppStats(new AppStatsDao[] {record});
            }
        });
    }

    @Override
    protected AppStatsEventIDType getEventId() {
        return eventId;
    }
}
