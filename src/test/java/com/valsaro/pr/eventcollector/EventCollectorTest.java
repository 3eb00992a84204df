package com.valsaro.pr.eventcollector;

import static com.valsaro.pr.PrTestSupport.await;
import static com.valsaro.pr.PrTestSupport.awaitQuery;
import static com.valsaro.pr.PrTestSupport.collector;
import static com.valsaro.pr.PrTestSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lormebex.standin.AnalyticsCollectorStandIn;
import com.valsaro.myaccount.events.pojos.collector.event.ClientSideEvent;
import com.valsaro.myaccount.events.pojos.collector.event.eventdata.BaseEventData;
import com.valsaro.pr.PrTestSupport;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The event collector stores posted events in Room, routes them by the configuration's queues and
 * uploads them, signed, to the collector stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EventCollectorTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        app = PrTestSupport.start();
    }

    private static ClientSideEvent event(String type, String id) {
        return (ClientSideEvent) new ClientSideEvent()
                .withEventData(new BaseEventData().withClientEventId(id))
                .withEventType(type)
                .withTimestamp(new Date());
    }

    private static boolean received(String clientEventId) {
        for (AnalyticsCollectorStandIn.Received request : collector.received()) {
            if (request.body.contains(clientEventId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void storedEventsAreUploadedInASignedEnvelopeAndDeletedAfter200() throws Exception {
        String id = UUID.randomUUID().toString();
        EventCollector.getEventCollector(app).postEvent(event("test.collector.sent", id));

        assertTrue(await(() -> received(id)));
        AnalyticsCollectorStandIn.Received request = null;
        for (AnalyticsCollectorStandIn.Received r : collector.received()) {
            if (r.body.contains(id)) {
                request = r;
            }
        }
        JsonArray events = request.json().getAsJsonObject().getAsJsonArray("events");
        boolean found = false;
        for (JsonElement e : events) {
            if (e.getAsJsonObject().get("event_type").getAsString().equals("test.collector.sent")) {
                assertEquals(id, e.getAsJsonObject().getAsJsonObject("event_data").get("client_event_id").getAsString());
                found = true;
            }
        }
        assertTrue(found);
        assertTrue(request.json().getAsJsonObject().has("client_version"));
        assertEquals(3, request.headers.get("x-authorization").split("\\.").length);
        assertTrue(request.headers.get("x-b3-traceid").startsWith("6f1c2a4e"));
        assertTrue(awaitQuery(() -> stored("test.collector.%") == 0));
    }
}
