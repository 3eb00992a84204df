/*
 * Base type for the event database jobs. It holds the job-type ids, the shared name, context and
 * database handle, and a scheduling-stop flag that subclasses set. db must be assigned with setDb
 * before runJob, since the jobs that extend this base call db.getEventDao(); PrintDBRecordsJob is
 * the exception, because it uses its own database field.
 */
package com.valsaro.pr.eventcollector.jobs;

import android.content.Context;

import com.valsaro.pr.androidcommon.log.TmoLog;
import com.valsaro.pr.eventcollector.EventCollectorDatabase;
import com.valsaro.pr.eventcollector.models.EventReference;

import java.util.ArrayList;

/**
 * Base class for jobs working on the event database.
 */

public abstract class Job {
    public static final int INVALID_JOB = -1;
    /**
     * FALSE and TRUE are int flags stored in EventReference.hasEnvelope.
     */
    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int CHANGE_CONFIG_JOB = 1000;
    public static final int ADD_EVENT_JOB = 1003;
    public static final int REMOVE_EVENTS_JOB = 1009;
    public static final int ADD_JSON_EVENTS_JOB = 1012;
    public static final int SEND_EVENTS_JOB = 1006;
    public static final int INSERT_TC_ZIPKIN_EVENTS = 1018;
    public static final int TICKLE_EM_JOB = 1015;
    public static final int PRINT_EVENTS_JOB = 1021;

    public int jobId = Job.INVALID_JOB;
    /**
     * RemoveExpiredEventsJob sets this to true when it is constructed. SendEventsJob clears it
     * after a successful upload and sets it after a failed one.
     */
    private boolean schedulingTerminated = false;
    /**
     * Queue name for event types that AddEventJob does not store.
     */
    protected static final String DELETE_IMMEDIATELY = "delete_immediately";
    public String name;
    protected Context context;
    protected EventCollectorDatabase db;

    public Context getContext() {
        return this.context;
    }


    public EventCollectorDatabase getDb() {
        return db;
    }

    public String getName() {
        return name;
    }

    /**
     * Log information about deleted events
     */
    public void logDeletedEvents(ArrayList<EventReference> eventReferences) {
        StringBuilder sb = new StringBuilder();
        for (EventReference event : eventReferences) {
            // A separator is added after every id, so ids 4 and 7 log as "Event Deleted: 4, 7, ".
            sb.append(event.id + ", ");
        }
        TmoLog.d("Event Deleted: " + sb.toString());
    }

    public abstract void runJob();

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDb(EventCollectorDatabase db) {
        this.db = db;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets whether further scheduling should stop.
     */
    public void setTerminateScheduling(boolean stop) {
        schedulingTerminated = stop;
    }

    /**
     * Indicates whether scheduling should stop.
     */
    public boolean terminateScheduling() {
        return schedulingTerminated;
    }

}
