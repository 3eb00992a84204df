/*
 * Starts the app, the identity SDK's agent service and a connected agent, then drives the process
 * lifecycle by hand. It waits for the collector to take the matching lifecycle events and zipkin
 * spans. collected turns every event of every request the collector answered with 200 into one
 * "type data" string, and has searches those strings. tearDown stops the SDK after each test.
 */
package com.valsaro.tmoid;

import static com.valsaro.pr.PrTestSupport.await;
import static com.valsaro.pr.PrTestSupport.collector;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.ProcessLifecycleOwner;

import com.google.gson.JsonElement;
import com.lormebex.standin.AnalyticsCollectorStandIn;
import com.valsaro.pr.PrTestSupport;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.TmoidTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A connected SDK follows the app into the foreground and the background and reports both to the collector. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsAppLifeCycleTest {

    @After
    public void tearDown() {
        // Undoes TmoidTestSupport.start, which the test calls.
        TmoidTestSupport.stop();
    }

    /** Event type and data of each event the collector took. */
    private static List<String> collected() {
        List<String> events = new ArrayList<>();
        for (AnalyticsCollectorStandIn.Received request : collector.received()) {
            // Only answers of 200 count, and requests whose body is not a JSON object with an
            // events key are skipped.
            if (request.status == 200 && request.json().isJsonObject() && request.json().getAsJsonObject().has("events")) {
                for (JsonElement event : request.json().getAsJsonObject().getAsJsonArray("events")) {
                    // Each entry is the event type, a space, then event_data as JSON, e.g.
                    // "analytics.lifecycle.foreground_start {...}".
                    events.add(event.getAsJsonObject().get("event_type").getAsString() + " " + event.getAsJsonObject().get("event_data"));
                }
            }
        }
        return events;
    }

    private static boolean has(String type, String dataPart) {
        for (String event : collected()) {
            // The trailing space makes the type match whole, so "a.b" does not match an entry that
            // starts "a.bc "; an empty dataPart matches any data.
            if (event.startsWith(type + " ") && event.contains(dataPart)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void foregroundAndBackgroundReachTheCollector() throws Exception {
        Application app = PrTestSupport.start();
        TmoidTestSupport.serveHelperLibrary(app);
        AgentService agentService = TmoidTestSupport.start(PushType.PushNone);
        // The connect callback does nothing; the agent is connected and the SDK left idle before
        // any lifecycle event is sent.
        agentService.connectAgent(agent -> { }, null);
        TmoidTestSupport.idle();

        // the process lifecycle as Android reports it: the app comes to the foreground and leaves it
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // ON_CREATE and then ON_START, the order in which a process comes to the foreground.
        process.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // Both the foreground_start event and a span whose data names CreateStartEventCallable
        // must reach the collector.
        assertTrue(await(() -> has("analytics.lifecycle.foreground_start", "")
                && has("observability.zipkin.span", "CreateStartEventCallable")));

        // ON_STOP takes the process out of the foreground; the foreground_stop event and the
        // CreateEndEventCallable span must follow.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertTrue(await(() -> has("analytics.lifecycle.foreground_stop", "")
                && has("observability.zipkin.span", "CreateEndEventCallable")));
    }
}
