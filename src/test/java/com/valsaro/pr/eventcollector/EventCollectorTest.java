/*
 * Posts events through EventCollector and follows them through storage and upload to the
 * collector, which records each request and can be told to fail with a status or to refuse a DAT.
 * Each test tags its events with a random client event id and finds them again among all received
 * requests with uploaded or requestWith. It checks storage through stored, where % is a wildcard
 * in the type. Event type prefixes such as test.collector, test.expiring, test.dropped and
 * test.json select different handling: sent, purged, or never stored. Uploads and deletions happen
 * after the post calls return, so the assertions wait with await and awaitQuery.
 */
package com.valsaro.pr.eventcollector;

import static com.valsaro.pr.PrTestSupport.await;
import static com.valsaro.pr.PrTestSupport.awaitQuery;
import static com.valsaro.pr.PrTestSupport.collector;
import static com.valsaro.pr.PrTestSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lormebex.standin.AnalyticsCollectorStandIn;
import com.valsaro.myaccount.events.pojos.collector.event.ClientSideEvent;
import com.valsaro.myaccount.events.pojos.collector.event.eventdata.BaseEventData;
import com.valsaro.pr.PrTestSupport;
import com.valsaro.pr.connectionsdk.sdk.ConnectionSdk;

import java.util.Arrays;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The event collector stores posted events in Room, routes them by the configuration's queues,
 * uploads them, signed, to the collector stand-in and acts on its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class EventCollectorTest {

    /**
     * Set afresh before each test from PrTestSupport.start() and used as the context for the
     * collector and the local broadcasts.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PrTestSupport.start();
    }

    private static ClientSideEvent event(String type, String id) {
        // The chain ends in withTimestamp, whose declared return type is not ClientSideEvent, so
        // the result is cast back; the client event id is the only data the tests search for
        // later.
        return (ClientSideEvent) new ClientSideEvent()
                .withEventData(new BaseEventData().withClientEventId(id))
                .withEventType(type)
                .withTimestamp(new Date());
    }

    /** The stored event with this client event id, as the collector took it (answered 200), or null. */
    static JsonObject uploaded(String clientEventId) {
        for (AnalyticsCollectorStandIn.Received request : collector.received()) {
            // Only 200 answers count as taken. The contains check on the raw body filters requests
            // before the JSON is parsed and each event's client_event_id is compared exactly.
            if (request.status == 200 && request.body.contains(clientEventId)) {
                for (JsonElement e : request.json().getAsJsonObject().getAsJsonArray("events")) {
                    JsonObject data = e.getAsJsonObject().getAsJsonObject("event_data");
                    // Events with no event_data or no client_event_id are skipped rather than
                    // failing on null.
                    if (data != null && data.has("client_event_id") && data.get("client_event_id").getAsString().equals(clientEventId)) {
                        return e.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static AnalyticsCollectorStandIn.Received requestWith(String clientEventId) {
        for (AnalyticsCollectorStandIn.Received request : collector.received()) {
            // Unlike uploaded, this accepts any status, so it also finds requests answered with
            // 500 or 401; the first match is returned.
            if (request.body.contains(clientEventId)) {
                return request;
            }
        }
        return null;
    }

    private AtomicBoolean broadcast(String action) {
        AtomicBoolean seen = new AtomicBoolean();
        // onReceive sets the flag on whatever thread delivers the broadcast while await's
        // condition reads it, hence an AtomicBoolean.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.set(true);
            }
        }, new IntentFilter(action));
        return seen;
    }

    @Test
    public void storedEventsAreUploadedInASignedEnvelopeAndDeletedAfter200() throws Exception {
        String id = UUID.randomUUID().toString();
        EventCollector.getEventCollector(app).postEvent(event("test.collector.sent", id));

        // The upload happens after postEvent returns, so the test waits until an answer of 200
        // carries this id.
        assertTrue(await(() -> uploaded(id) != null));
        assertEquals("test.collector.sent", uploaded(id).get("event_type").getAsString());
        AnalyticsCollectorStandIn.Received request = requestWith(id);
        assertTrue(request.json().getAsJsonObject().has("client_version"));
        assertEquals(ConnectionSdk.getDatString(), request.headers.get("x-dat"));
        // Split on dots, the x-authorization header has three parts, the header.payload.signature
        // shape of a JWT.
        assertEquals(3, request.headers.get("x-authorization").split("\\.").length);
        assertEquals(ConnectionSdk.getZipkinLaunchId(), request.headers.get("x-b3-traceid"));
        // After the 200 answer no test.collector.% row may remain, not only this id's.
        assertTrue(awaitQuery(() -> stored("test.collector.%") == 0));
    }

    @Test
    public void eventsStayAfterAServerErrorAndGoOnceItRecovers_expiredOnesArePurged() throws Exception {
        // Every upload now fails with 500, so the kept event must stay stored.
        collector.failWith(500);
        String kept = UUID.randomUUID().toString();
        EventCollector.getEventCollector(app).postEvents(Arrays.asList(
                event("test.collector.kept", kept), event("test.expiring.old", UUID.randomUUID().toString())));

        // the cleanup runs after the send of the same cycle; a cycle already under way when the
        // events were posted may purge the expired one before any send takes the kept one
        assertTrue(awaitQuery(() -> requestWith(kept) != null && stored("test.collector.kept") == 1 && stored("test.expiring.%") == 0));
        // The first request carrying the kept id was answered 500.
        assertEquals(500, requestWith(kept).status);

        // failWith(0) lets the collector answer normally again, and tickleEventCollector then
        // prompts another send.
        collector.failWith(0);
        EventCollector.getEventCollector(app).tickleEventCollector();
        assertTrue(await(() -> uploaded(kept) != null));
        // Once the collector has answered 200, the kept row is deleted.
        assertTrue(awaitQuery(() -> stored("test.collector.kept") == 0));
    }

    @Test
    public void aRefusedDatIsBroadcastAsExpired() throws Exception {
        // The receiver is registered before anything is posted, so the broadcast cannot come
        // before it.
        AtomicBoolean expired = broadcast(EventCollector.ACTION_DAT_TOKEN_EXPIRED);
        // From here on the collector answers 401 to requests that carry the current DAT, as this
        // test's request shows.
        collector.revokeDat(ConnectionSdk.getDatString());
        String id = UUID.randomUUID().toString();
        EventCollector.getEventCollector(app).postEvent(event("test.collector.refused", id));

        // a send of events left by an earlier test may be the first one refused
        assertTrue(await(() -> expired.get() && requestWith(id) != null));
        // This event's own request was refused with 401.
        assertEquals(401, requestWith(id).status);
    }

    @Test
    public void aJsonEventIsStoredUnderItsNameAndPostedAsIs() throws Exception {
        String id = UUID.randomUUID().toString();
        // The body must equal this string exactly, so the JSON is written out in full by hand.
        String json = "{\"event_type\":\"test.json.sent\",\"event_data\":{\"client_event_id\":\"" + id + "\"}}";
        // The first argument is the name the event is stored under, which stored matches below.
        EventCollector.getEventCollector(app).postJsonEvent("test.json.sent", json);

        assertTrue(await(() -> requestWith(id) != null && requestWith(id).status == 200));
        assertEquals(json, requestWith(id).body);
        assertTrue(awaitQuery(() -> stored("test.json.sent") == 0));
    }

    @Test
    public void anExpiredDatHoldsEventsBackAndIsBroadcast() throws Exception {
        // One minute before now, in epoch seconds, the unit a JWT exp claim uses.
        long past = System.currentTimeMillis() / 1000 - 60;
        // Three dot-separated base64 parts: a header {"alg":"none"}, a payload whose exp lies in
        // the past, and an empty signature.
        String expiredDat = com.valsaro.popsigning.CryptoUtils.jwt_encode_base64("{\"alg\":\"none\"}".getBytes()) + "."
                + com.valsaro.popsigning.CryptoUtils.jwt_encode_base64(("{\"exp\":" + past + "}").getBytes()) + ".";
        // The SDK is initialized again, now with the expired DAT and null for the second argument.
        ConnectionSdk.initializeSdk(app, null, expiredDat);
        AtomicBoolean noDat = broadcast(EventCollector.ACTION_NO_DAT);
        String id = UUID.randomUUID().toString();
        EventCollector.getEventCollector(app).postEvent(event("test.collector.held", id));

        // The no-DAT broadcast arrives instead of a send: nothing with this id reaches the
        // collector, and the event stays stored once.
        assertTrue(await(noDat::get));
        assertEquals(null, requestWith(id));
        assertEquals(1, stored("test.collector.held"));
    }

    @Test
    public void eventsOfTheDeleteImmediatelyQueueAreNeverStored() throws Exception {
        String dropped = UUID.randomUUID().toString();
        String sent = UUID.randomUUID().toString();
        // test.dropped.debug is dropped without being stored. The second event proves a send took
        // place, so the first one's absence is not just a matter of timing.
        EventCollector.getEventCollector(app).postEvents(Arrays.asList(
                event("test.dropped.debug", dropped), event("test.collector.after", sent)));

        assertTrue(await(() -> uploaded(sent) != null));
        assertEquals(null, requestWith(dropped));
        assertEquals(0, stored("test.dropped.%"));
    }

    @Test
    public void theWakeUpJobTicklesTheCollectorAndFinishesOnCycleComplete() throws Exception {
        // The job service is built through Robolectric, so its shadow records how the job was
        // finished.
        TickleEventManagerJobService service = Robolectric.buildService(TickleEventManagerJobService.class).create().get();
        // JobParameters has no public constructor, so it is built by reflection. The parameter
        // list must match the constructor of the Android level Robolectric runs, or the call
        // fails. The only value set is the job id RUN_ON_NETWORK_UP; the rest are null, zero or
        // false.
        JobParameters parameters = ReflectionHelpers.callConstructor(JobParameters.class,
                ReflectionHelpers.ClassParameter.from(android.os.IBinder.class, null),
                ReflectionHelpers.ClassParameter.from(String.class, null),
                ReflectionHelpers.ClassParameter.from(int.class, EventCollector.RUN_ON_NETWORK_UP),
                ReflectionHelpers.ClassParameter.from(android.os.PersistableBundle.class, null),
                ReflectionHelpers.ClassParameter.from(android.os.Bundle.class, null),
                ReflectionHelpers.ClassParameter.from(android.content.ClipData.class, null),
                ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(android.net.Uri[].class, null),
                ReflectionHelpers.ClassParameter.from(String[].class, null),
                ReflectionHelpers.ClassParameter.from(android.net.Network.class, null));

        // true from onStartJob means the work goes on after the call returns and the job is
        // finished later.
        assertTrue(service.onStartJob(parameters));
        assertTrue(await(() -> shadowOf(service).getIsJobFinished()));
        // The job was finished with a reschedule asked for.
        assertTrue(shadowOf(service).getIsRescheduleNeeded());
    }
}
