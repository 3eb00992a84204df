/*
 * Adds Zipkin B3 trace headers to an HttpURLConnection and posts a client span event at the start
 * and end of each call through the EventCollector. prepare sets the trace, parent and new span id
 * headers. It then posts a start span with a "cs" annotation, records startTime and hands over to
 * the parent prepare. callSummary reads the response code and posts an end span with a "cr"
 * annotation, the elapsed duration and the code as a binary annotation. The static parentSpanId is
 * shared by every instance, while spanId and startTime belong to one call; postZipkinEvents turns
 * off both posts but not the headers.
 */
package com.valsaro.pr.connectionsdk.sdk;

import com.valsaro.myaccount.consumer.clienttracingconsumer.pojos.ClientSpanAnnotation;
import com.valsaro.myaccount.consumer.clienttracingconsumer.pojos.ClientSpanBinaryAnnotation;
import com.valsaro.myaccount.consumer.clienttracingconsumer.pojos.ClientSpanEndpoint;
import com.valsaro.myaccount.consumer.clienttracingconsumer.pojos.ClientSpanEventData;
import com.valsaro.myaccount.events.pojos.collector.event.ClientSideEvent;
import com.valsaro.pr.androidcommon.log.TmoLog;
import com.valsaro.pr.connectionsdk.sdk.exception.ConnectionSdkException;
import com.valsaro.pr.eventcollector.EventCollector;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base class for all zipkin enabled network calls
 */
public abstract class ZipKinCallable extends NetworkCallable {

    /**
     * Shared by all instances and subclasses; it goes out as the X-B3-ParentSpanId header and as
     * the parent id of both span events, and it is null until something assigns it.
     */
    protected static String parentSpanId;
    /**
     * Microseconds since the epoch, set when the start event is built; the end event subtracts it
     * from its own time to get the duration.
     */
    protected long startTime;
    /**
     * Assigned per request in addZipkinHeaders; both event builders need it non-null and at least
     * 16 characters long.
     */
    protected String spanId;
    /**
     * When false, prepare and callSummary skip posting span events, but the trace headers are
     * still added.
     */
    private boolean postZipkinEvents = true;

    /**
     * Wraps the HTTP status in one http_response_code binary annotation tagged with the service
     * name, which callers pass as the request URL; a 200 is sent as "200", while -1 is sent as
     * "-1001".
     */
    private List<ClientSpanBinaryAnnotation> createBinaryAnnotations(String serviceName, int responseCode) {
        List<ClientSpanBinaryAnnotation> annotations = new ArrayList<>();
        // A missing response code (-1) is reported as -1001
        ClientSpanBinaryAnnotation responseCodeAnnotations = new ClientSpanBinaryAnnotation().
                withKey("http_response_code").
                withValue(String.valueOf(responseCode == -1 ? -1001 : responseCode)).
                withEndpoint(new ClientSpanEndpoint().withServiceName(serviceName));
        annotations.add(responseCodeAnnotations);
        return annotations;
    }

    /**
     * Must run before either event builder, because this is where spanId gets its value for the
     * request; the trace id is the SDK launch id.
     */
    protected void addZipkinHeaders(HttpURLConnection connection) {
        connection.setRequestProperty("X-B3-TraceId", ConnectionSdk.getZipkinLaunchId());
        connection.setRequestProperty("X-B3-ParentSpanId", parentSpanId);
        spanId = ConnectionSdk.createAZipkin16CharID();
        connection.setRequestProperty("X-B3-SpanId", spanId);
    }

    @Override
    protected void callSummary(HttpURLConnection connection) {
        // Stays -1 when getResponseCode throws, so the end event then reports -1001.
        int responseCode = -1;
        try {
            responseCode = connection.getResponseCode();
            if (isPostZipkinEvents()) {
                postZipkinEvent(createEndRequestZipkinEvent(connection.getURL().toString(), responseCode));
            }
        } catch (Exception e) {

            // A socket timeout reports -1 outright; other failures report whatever code was read
            // before the exception, which is still -1 if reading the code itself failed.
            if (e instanceof SocketTimeoutException) {
                if (isPostZipkinEvents()) {
                    postZipkinEvent(createEndRequestZipkinEvent(connection.getURL().toString(), -1));
                }
            } else if (isPostZipkinEvents()) {
                postZipkinEvent(createEndRequestZipkinEvent(connection.getURL().toString(), responseCode));
            }
            TmoLog.e(e);
        }
    }

    protected ClientSideEvent createEndRequestZipkinEvent(String serviceName, int responseCode) {
        ClientSideEvent event = new ClientSideEvent();
        event.setTimestamp(new Date());
        event.setClientVersion(ConnectionSdk.getAppVersionCode());
        event.setEventType("observability.zipkin.span");
        ClientSpanEventData data = new ClientSpanEventData();
        data.setName(getClass().getCanonicalName());
        data.setTraceId(ConnectionSdk.getZipkinLaunchId());
        data.setParentId(parentSpanId);
        // An id of any other length is cut to its first 16 characters before it is sent.
        this.spanId = this.spanId.length() == 16 ? this.spanId : this.spanId.substring(0, 16);
        data.setId(spanId);
        // Times are in microseconds: 1,700 ms becomes 1,700,000, and a call started 250 ms earlier
        // gets a duration of 250,000.
        long endTime = System.currentTimeMillis() * 1000;
        data.setTimestamp(endTime);
        data.setDuration(endTime - this.startTime);
        data.setAnnotations(createReceiveAnnotations(serviceName));
        data.setBinaryAnnotations(createBinaryAnnotations(serviceName, responseCode));
        event.setEventData(data);
        return event;
    }

    /**
     * "cr" marks client receive, pairing with the "cs" send annotation; its timestamp is read
     * separately from the end event's endTime, so the two can differ slightly.
     */
    protected List<ClientSpanAnnotation> createReceiveAnnotations(String serviceName) {
        List<ClientSpanAnnotation> annotations = new ArrayList<>();
        ClientSpanAnnotation csAnnotation = new ClientSpanAnnotation().
                withTimestamp(System.currentTimeMillis() * 1000).
                withValue("cr").
                withEndpoint(new ClientSpanEndpoint().withServiceName(serviceName));
        annotations.add(csAnnotation);
        return annotations;
    }

    protected List<ClientSpanAnnotation> createSendAnnotations(String serviceName) {
        List<ClientSpanAnnotation> annotations = new ArrayList<>();
        ClientSpanAnnotation csAnnotation = new ClientSpanAnnotation().
                withTimestamp(System.currentTimeMillis() * 1000).
                withValue("cs").
                withEndpoint(new ClientSpanEndpoint().withServiceName(serviceName));
        annotations.add(csAnnotation);
        return annotations;
    }

    protected ClientSideEvent createStartRequestZipkinEvent(String serviceName) {
        ClientSideEvent event = new ClientSideEvent();
        event.setTimestamp(new Date());
        event.setClientVersion(ConnectionSdk.getAppVersionCode());
        event.setEventType("observability.zipkin.span");
        ClientSpanEventData data = new ClientSpanEventData();
        data.setName(getClass().getCanonicalName());
        data.setTraceId(ConnectionSdk.getZipkinLaunchId());
        data.setParentId(parentSpanId);
        this.spanId = this.spanId.length() == 16 ? this.spanId : this.spanId.substring(0, 16);
        data.setId(spanId);
        data.setAnnotations(createSendAnnotations(serviceName));
        // Kept on the instance so createEndRequestZipkinEvent can compute the duration; it must
        // stay in microseconds to match endTime.
        startTime = System.currentTimeMillis() * 1000;
        data.setTimestamp(startTime);
        event.setEventData(data);
        return event;
    }

    /**
     * Subclasses supply the response reading; this class only adds tracing around the call.
     */
    @Override
    protected abstract Object getData(HttpURLConnection connection) throws IOException;

    public long getStartTime() {
        return startTime;
    }

    public boolean isPostZipkinEvents() {
        return postZipkinEvents;
    }

    protected void postZipkinEvent(ClientSideEvent event) {
        // When called from callSummary, a failure here lands in its catch block and is logged.
        EventCollector.getEventCollector(ConnectionSdk.getContext()).postEvent(event);
    }

    @Override
    protected void prepare(HttpURLConnection connection) throws ProtocolException, ConnectionSdkException {
        // Headers go first so spanId is set before the start event trims and sends it; the parent
        // prepare runs only after the start time is recorded.
        addZipkinHeaders(connection);

        if (isPostZipkinEvents()) {
            postZipkinEvent(createStartRequestZipkinEvent(connection.getURL().toString()));
        }
        super.prepare(connection);
    }

    public void setPostZipkinEvents(boolean postZipkinEvents) {
        this.postZipkinEvents = postZipkinEvents;
    }
}
