/*
 * Uploads stored JSON events to the analytics service and removes them from the local database
 * once the server accepts them. runJob first checks that the DAT token is valid, that the network
 * is connected and that the device is not roaming. For each event-type pattern in the periodic
 * message, it resolves a target URL from the config and loads up to ten enveloped events. It then
 * posts each event asynchronously. NetworkResponseConsumer handles each reply on its own: it
 * deletes accepted events, and on any failure it stops further scheduling of this job.
 */
package com.valsaro.pr.eventcollector.jobs;

import com.valsaro.pr.androidcommon.log.TmoLog;
import com.valsaro.pr.connectionsdk.sdk.AnalyticSecureNetworkCallable;
import com.valsaro.pr.connectionsdk.sdk.ConnectionSdk;
import com.valsaro.pr.connectionsdk.sdk.HttpMethods;
import com.valsaro.pr.connectionsdk.sdk.NetworkResponse;
import com.valsaro.pr.eventcollector.EventCollector;
import com.valsaro.pr.eventcollector.EventManager;
import com.valsaro.pr.eventcollector.config.EventCollectorConfig;
import com.valsaro.pr.eventcollector.models.EventDao;
import com.valsaro.pr.eventcollector.models.EventReference;

import io.reactivex.functions.Consumer;

import java.net.HttpURLConnection;

public class SendJsonEventsJob extends Job {

    /**
     * Shared with the code that loads configuration, so reads of it are done under its monitor.
     */
    private EventCollectorConfig config;
    /**
     * Supplies the eventTypePattern list that runJob walks, one database query and one URL lookup
     * per pattern.
     */
    private EventManager.PeriodicEventMessage periodicEventMessage;
    /**
     * Used whenever the config has no URL mapped for a pattern, so every event always gets a
     * destination.
     */
    private String defaultEndPoint = EventCollectorConfig.DEFAULT_ANALYTICS_END_POINT;

    /**
     * Both arguments are stored by reference, so runJob sees the patterns and URL mappings as they
     * are when it runs, not as they were when the job was built.
     */
    public SendJsonEventsJob(EventManager.PeriodicEventMessage periodicEventMessage, EventCollectorConfig config) {
        this.name = "SendJsonEventsJob";
        this.jobId = Job.SEND_EVENTS_JOB;
        this.periodicEventMessage = periodicEventMessage;
        this.config = config;
    }

    @Override
    public void runJob() {

        try {

            // The token, connectivity and roaming checks are nested, so events are loaded and sent
            // only when all three pass; otherwise the run just logs why it skipped.
            if (ConnectionSdk.hasValidDat()) {
                if (EventCollector.isNetworkConnected()) {
                    if (!EventCollector.isNetworkRoaming()) {

                        if (EventCollector.getDebug()) {
                            TmoLog.d("Request Send Events.");
                        }

                        EventDao eventDao = db.getEventDao();

                        for (String aFilter : periodicEventMessage.eventTypePattern) {

                            String followUpUrl;

                            /**
                             * Add a protect block to protect configuration from saving while loading.
                             */
                            synchronized (config) {
                                followUpUrl = config.getUrlForEventType(aFilter);
                            }

                            /**
                             * It's safe to assume we need "some endpoint" so we use our default one.
                             */
                            if (followUpUrl == null) {
                                followUpUrl = defaultEndPoint;
                            }

                            /**
                             * Note that the aFilter uses a * as wild card operation. However, SQlite uses a % therefore
                             * the replace function to do an operation conversion before sending it off to the database.
                             */
                            String tempFilter = aFilter.replace("*", "%");
                            // Only rows with hasEnvelope = 1 are loaded, and at most ten per
                            // pattern per run. For example, the pattern "crash*" becomes "crash%"
                            // and matches any filter value that starts with "crash". Events left
                            // over wait for a later run.
                            EventReference[] thisArray = eventDao.loadJSONEvents(tempFilter, 10L);

                            if (EventCollector.getDebug()) {
                                TmoLog.d(" Process Events returned for filter: " + tempFilter);
                            }

                            /**
                             * If we have no data in this set. Lets jump to the next section.
                             */
                            if (thisArray == null) {
                                continue;
                            }

                            int size = thisArray.length;

                            if (EventCollector.getDebug()) {
                                TmoLog.d("Processing " + size + " events.");
                            }

                            /**
                             * Send each loaded event off for asynchronous processing; the consumer
                             * removes it from the database once the upload succeeds.
                             */
                            for (EventReference eventReference : thisArray) {

                                if (EventCollector.getDebug()) {
                                    TmoLog.d("Events being sent: " + size++);
                                }

                                // Each event is a separate POST whose body is its stored jsonStr.
                                // Delivery is not awaited here, so this loop returns before any
                                // reply arrives and deletion happens later inside the consumer.
                                new AnalyticSecureNetworkCallable()
                                        .setTimeouts(15000, 30000)
                                        .setChunkedMode(0)
                                        .setUrl(followUpUrl)
                                        .setRequestMethod(HttpMethods.POST)
                                        .setPayload(eventReference.jsonStr)
                                        .asObservable()
                                        .subscribe(new NetworkResponseConsumer(eventDao, eventReference));
                            }
                        }
                    } else {
                        if (EventCollector.getDebug()) {
                            TmoLog.d("Roaming not sending events.");
                        }
                    }
                } else {
                    if (EventCollector.getDebug()) {
                        TmoLog.d("Network is offline. Cant send events.");
                    }
                }
            } else if (!EventCollector.isNetworkConnected()) {
                TmoLog.d("Network is not connected.");
            } else if (!ConnectionSdk.hasValidDat()) {
                TmoLog.d("ConnectionSdk has detected invalid DAT");
                EventManager.sendStatusBroadcastIntent(EventCollector.ACTION_DAT_TOKEN_EXPIRED);
            }
        } catch (Exception e) {
            // Any exception ends the whole run after logging, so patterns not yet processed in
            // this run are skipped until the next run.
            TmoLog.e(e);
        }
    }

    /**
     * Non-static so it can reach the enclosing job and stop its scheduling. It holds the DAO and
     * the single event whose upload result it handles.
     */
    public class NetworkResponseConsumer implements Consumer {

        private EventReference eventReference = null;
        private EventDao eventDao = null;

        public NetworkResponseConsumer(EventDao eventDao, EventReference eventReference) {
            this.eventDao = eventDao;
            this.eventReference = eventReference;
        }

        @Override
        public void accept(Object o) throws Exception {

            // Emissions that are null or are not a NetworkResponse are ignored, and the event
            // stays in the table.
            if (o != null) {
                if (o instanceof NetworkResponse) {
                    try {

                        NetworkResponse networkResponse = (NetworkResponse) o;

                        if (networkResponse.isSuccess()) {
                            TmoLog.wtf(String.format("Diagnostics Event bundle uploaded %s!!!", eventReference.eventName));
                            // The event is removed only after the server reports success, so a
                            // lost or failed request leaves it in place for a later run to send
                            // again.
                            eventDao.deleteEvent(eventReference);
                            TmoLog.d("Deleting Event: " + eventReference.id);
                        } else {
                            int incomingHttpCode = networkResponse.getHttpReturnCode();
                            // Any unsuccessful response, whatever its code, sets the
                            // terminate-scheduling flag on this job.
                            SendJsonEventsJob.this.setTerminateScheduling(true);
                            TmoLog.wtf("Events failed upload with http error code: " + networkResponse.getHttpReturnCode());

                            if (networkResponse.getHttpReturnCode() == SendEventsJob.HTTP_401_BULWARK_INVALID_DAT_ERROR) {
                                EventManager.sendStatusBroadcastIntent(EventCollector.ACTION_DAT_TOKEN_EXPIRED);
                            }

                            /**
                             * If we have a 400 error code then remove the failing
                             * data from the table.
                             */
                            if (incomingHttpCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                                eventDao.deleteEvent(eventReference);
                                TmoLog.d("Deleting Event: " + eventReference.id);
                            }
                        }
                    } catch (Exception e) {
                        TmoLog.e(e);
                    }
                }
            }
        }
    }
}
