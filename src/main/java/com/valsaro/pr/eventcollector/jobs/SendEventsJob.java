/*
 * Uploads stored events in one batch when the network is connected and not roaming and the DAT is
 * valid. It walks the type patterns of the periodic message and keeps only those whose configured
 * URL matches the first pattern's URL. It loads up to 200 rows per pattern, and the collected rows
 * are sent in one POST. The network callback then acts on the result: on success it deletes the
 * rows and clears the terminate flag; on failure it sets the flag, and it also deletes the rows on
 * a 400.
 */
package com.valsaro.pr.eventcollector.jobs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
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
import com.valsaro.pr.eventcollector.utils.D3Signer;

import io.reactivex.functions.Consumer;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends events to the server.
 */

public class SendEventsJob extends Job {

    /**
     * A failed upload returning this status causes the DAT-expired broadcast.
     */
    static protected int HTTP_401_BULWARK_INVALID_DAT_ERROR = 401;
    /**
     * The default is copied when the job is created, so later changes to
     * DEFAULT_ANALYTICS_END_POINT do not reach an existing job.
     */
    private String endpointUrl = EventCollectorConfig.DEFAULT_ANALYTICS_END_POINT;
    private EventCollectorConfig config;
    private EventManager.PeriodicEventMessage periodicEventMessage;
    /**
     * Set only inside the response callback, when the upload fails.
     */
    private boolean uploadFailed = false;

    public SendEventsJob(EventManager.PeriodicEventMessage tickleEMJob, EventCollectorConfig ecConfig) {
        this.name = "SendEventsJob";
        this.jobId = Job.SEND_EVENTS_JOB;
        this.periodicEventMessage = tickleEMJob;
        this.config = ecConfig;
    }

    public void runJob() {
        try {
            if (EventCollector.isNetworkConnected() && ConnectionSdk.hasValidDat()) {
                if (!EventCollector.isNetworkRoaming()) {
                    if (EventCollector.getDebug()) {
                        TmoLog.d("Request Send Events.");
                    }
                    EventDao eventDao = db.getEventDao();

                    List<String> eventTypePatterns = periodicEventMessage.eventTypePattern;

                    final ArrayList<EventReference> events = new ArrayList<>();
                    String lastUrl = null;

                    for (String eventTypePattern : eventTypePatterns) {
                        String url;
                        // The URL is read while holding the config's monitor, so this read does
                        // not interleave with other code synchronized on the same config object.
                        synchronized (config) {
                            url = config.getUrlForEventType(eventTypePattern);
                        }

                        // Only events sharing the first endpoint go into one upload.
                        if (lastUrl == null) {
                            lastUrl = url;
                        } else if (url != null && !url.equals(lastUrl)) {
                            // A null URL is never skipped, and while the first URLs are null the
                            // next non-null URL becomes the reference.
                            continue;
                        }

                        final long maxSend = 200L;
                        // Converts the config's '*' wildcard into the SQL '%' wildcard before
                        // loading rows.
                        String filterSQL = eventTypePattern.replace("*", "%");
                        EventReference[] oldEvents = eventDao.loadEvents(filterSQL, maxSend);
                        if (oldEvents != null && oldEvents.length > 0) {
                            if (EventCollector.getDebug()) {
                                TmoLog.d(String.format("Adding %s events to send.", oldEvents[0].eventName));
                            }
                            for (EventReference event : oldEvents) {
                                events.add(event);
                            }
                        }

                        // The check runs after each pattern's rows are added, so a batch can pass
                        // 200. For example, two patterns returning 150 rows each give 300 rows,
                        // and the loop then stops.
                        if (events.size() > maxSend) {
                            break;
                        }
                    }

                    String jsonPayload;
                    if (events.size() > 0) {
                        if (EventCollector.getDebug()) {
                            TmoLog.d(String.format("Sending %d events.", events.size()));
                        }
                        jsonPayload = D3Signer.createEnvelopeForEvents(events);
                        if (EventCollector.getDebug()) {
                            JsonParser parser = new JsonParser();
                            JsonElement element = parser.parse(jsonPayload);
                            Gson gson = new GsonBuilder().setPrettyPrinting().create();
                            String prettyJsonString = gson.toJson(element);

                            TmoLog.d("Sending : " + prettyJsonString);
                        }

                        // The upload goes to the shared URL, or to the endpoint captured at
                        // construction when every pattern gave a null URL.
                        new AnalyticSecureNetworkCallable()
                                .setUrl(lastUrl != null ? lastUrl : endpointUrl)
                                .setRequestMethod(HttpMethods.POST)
                                .setChunkedMode(0)
                                .setPayload(jsonPayload)
                                .asObservable()
                                .subscribe(new Consumer<NetworkResponse>() {
                                    @Override
                                    public void accept(NetworkResponse networkResponse) throws Exception {

                                        if (networkResponse.isSuccess()) {
                                            TmoLog.d(String.format("%d events uploaded!!!", events.size()));
                                            // Only the rows in this batch are deleted, and their
                                            // ids are then logged.
                                            eventDao.deleteEvents(events);
                                            logDeletedEvents(events);
                                            setTerminateScheduling(false);
                                        } else {
                                            int errorCode = networkResponse.getHttpReturnCode();
                                            TmoLog.wtf("Events failed upload with http error code: " + networkResponse.getHttpReturnCode());
                                            // A 401 means the access token was refused, so
                                            // listeners are told it expired.
                                            if (networkResponse.getHttpReturnCode() == HTTP_401_BULWARK_INVALID_DAT_ERROR){
                                                EventManager.sendStatusBroadcastIntent(EventCollector.ACTION_DAT_TOKEN_EXPIRED);
                                            }
                                            setTerminateScheduling(true);
                                            // A rejected request is dropped rather than retried.
                                            if (errorCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                                                // Rows that failed with any other status stay in the
                                                // database for a later run.
                                                eventDao.deleteEvents(events);
                                            }
                                            uploadFailed = true;
                                        }
                                    }
                                });

                        events.clear();

                        if (uploadFailed) {
                            return;
                        }
                    }
                } else if (EventCollector.getDebug()) {
                    TmoLog.d("Roaming not sending events.");
                }
            } else if (!EventCollector.isNetworkConnected()) {
                TmoLog.d("Network is not connected.");
            } else if (!ConnectionSdk.hasValidDat()) {
                TmoLog.d("ConnectionSdk has detected invalid DAT");
                // When the connection is present but the DAT is not valid, the same expiry
                // broadcast as for a 401 is sent.
                EventManager.sendStatusBroadcastIntent(EventCollector.ACTION_DAT_TOKEN_EXPIRED);
            }

        } catch (Exception e) {
            TmoLog.e(e);
        }
    }

}
