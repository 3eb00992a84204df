package com.valsaro.pr.analyticssdk.sdk.event.schemabuilders;

import static com.valsaro.pr.PrTestSupport.await;
import static com.valsaro.pr.PrTestSupport.collector;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lormebex.standin.AnalyticsCollectorStandIn;
import com.valsaro.pr.PrTestSupport;
import com.valsaro.pr.analyticssdk.sdk.activationid.ActivationId;
import com.valsaro.pr.analyticssdk.sdk.activationid.TraceId;
import com.valsaro.pr.analyticssdk.sdk.event.TmoAnalyticsSdk;
import com.valsaro.pr.analyticssdk.sdk.event.page.PageEvent;
import com.valsaro.pr.analyticssdk.sdk.event.page.PageUUID;
import com.valsaro.pr.analyticssdk.utils.AnalyticsPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The analytics SDK's factories build client-side events with session, time and SDK info and hand
 * them to the event collector, which delivers them to the collector stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TmoAnalyticsTest {

    /** Starts the SDK for a new launch, as an app does, and returns the launch's UUID. */
    private static UUID startAnalytics() throws Exception {
        Application app = PrTestSupport.start();
        UUID launch = UUID.randomUUID();
        // The launch UUID doubles as the trace id and is expected back as session_info.launch_uuid
        // in every event, which is what uploaded filters on.
        TraceId.getInstance().setTraceId(launch);
        ActivationId.getInstance().setActivationUuid(UUID.randomUUID());
        AnalyticsPrefs.init(app);
        // Called to start the SDK for the app; the returned instance is not needed.
        TmoAnalyticsSdk.getTmoAnalytics(app);
        return launch;
    }

    /** The events of this launch that the collector took. */
    private static List<JsonObject> uploaded(String launchUuid) {
        List<JsonObject> events = new ArrayList<>();
        for (AnalyticsCollectorStandIn.Received request : collector.received()) {
            if (request.status == 200 && request.body.contains(launchUuid)) {
                for (JsonElement e : request.json().getAsJsonObject().getAsJsonArray("events")) {
                    // A request can mix events of several launches, so each event is checked on
                    // its own.
                    if (e.toString().contains(launchUuid)) {
                        events.add(e.getAsJsonObject());
                    }
                }
            }
        }
        return events;
    }

    private static JsonObject ofType(List<JsonObject> events, String type) {
        for (JsonObject event : events) {
            if (event.get("event_type").getAsString().equals(type)) {
                return event;
            }
        }
        // null when no event of that type has arrived yet, which the await conditions treat as not
        // done.
        return null;
    }

    @Test
    public void pageViewClickAndForegroundStartReachTheCollectorWithSessionTimeAndSdk() throws Exception {
        UUID launch = startAnalytics();

        TmoAnalytics.pageViewStart("Native", "home-1", "Home").build();
        TmoAnalytics.buttonClickEvent("Pay", "footer", "Home").build();
        TmoAnalytics.foregroundStartEvent(UUID.randomUUID(), true).build();
        TmoAnalytics.userLoginAttempt("password", "dat").build();

        // Only four events are built; the four analytics.info types are expected alongside the
        // foreground start, which they point back at as checked below.
        String[] types = {"analytics.activity.page_view_start", "analytics.useraction.button_click",
                "analytics.lifecycle.foreground_start", "analytics.info.network_environment",
                "analytics.info.device_info", "analytics.info.app_info", "analytics.info.permissions",
                "tmoid.asdk.login_attempt"};
        // await idles the main looper and moves Robolectric's clock 2 s per round, up to 200
        // rounds, so the 100 ms collection duration can elapse.
        assertTrue(await(() -> {
            List<JsonObject> events = uploaded(launch.toString());
            for (String type : types) {
                if (ofType(events, type) == null) {
                    return false;
                }
            }
            return true;
        }));
        List<JsonObject> events = uploaded(launch.toString());
        for (String type : types) {
            // Every expected type carries the same launch, timestamp, event id and SDK component
            // fields.
            JsonObject data = ofType(events, type).getAsJsonObject("event_data");
            assertEquals(launch.toString(), data.getAsJsonObject("session_info").get("launch_uuid").getAsString());
            assertTrue(data.has("timestamp"));
            assertTrue(data.has("client_event_id"));
            assertEquals("com.valsaro.pr.analyticssdk", data.getAsJsonObject("analytics_sdk").get("component_id").getAsString());
        }
        JsonObject click = ofType(events, "analytics.useraction.button_click").getAsJsonObject("event_data");
        assertEquals("Pay", click.get("control_name").getAsString());
        // The click refers back to its source page by name, here the "Home" passed to the factory.
        assertEquals("Home", click.getAsJsonObject("source_page_view_reference").get("page_name").getAsString());
        assertEquals("password", ofType(events, "tmoid.asdk.login_attempt").getAsJsonObject("event_data").get("login_type").getAsString());
        // the info events sent with a foreground start point back at it
        String start = ofType(events, "analytics.lifecycle.foreground_start").getAsJsonObject("event_data").get("client_event_id").getAsString();
        // device_info's trigger_event_reference holds the foreground start's client_event_id.
        assertEquals(start, ofType(events, "analytics.info.device_info").getAsJsonObject("event_data")
                .getAsJsonObject("trigger_event_reference").get("client_event_id").getAsString());
    }

    @Test
    public void menuSwitchAndDeeplinkEventsCarryTheirOwnFields() throws Exception {
        UUID launch = startAnalytics();

        TmoAnalytics.menuSelectionEvent("Main", "Bills", "Home").build();
        TmoAnalytics.switchClickEvent("toggle", "Autopay", "footer", true, "Home").build();
        TmoAnalytics.deepLinkEvent("app://bills", "Bills").build();

        String[] types = {"analytics.useraction.menu_selection", "analytics.useraction.switch_click",
                "analytics.lifecycle.deeplink"};
        assertTrue(await(() -> {
            for (String type : types) {
                if (ofType(uploaded(launch.toString()), type) == null) {
                    return false;
                }
            }
            return true;
        }));
        List<JsonObject> events = uploaded(launch.toString());
        JsonObject menu = ofType(events, types[0]).getAsJsonObject("event_data");
        assertEquals("Main", menu.get("menu_name").getAsString());
        assertEquals("Bills", menu.get("item_name").getAsString());
        // The switch state true is sent as the string "true", not as a JSON boolean.
        assertEquals("true", ofType(events, types[1]).getAsJsonObject("event_data").get("state").getAsString());
        JsonObject deeplink = ofType(events, types[2]).getAsJsonObject("event_data");
        // The first argument of deepLinkEvent becomes deeplink_redirect and the second
        // deeplink_destination.
        assertEquals("Bills", deeplink.get("deeplink_destination").getAsString());
        assertEquals("app://bills", deeplink.get("deeplink_redirect").getAsString());
    }

    @Test
    public void webviewPageIdIsItsUrlUnderItsPageName() throws Exception {
        startAnalytics();

        // A Webview page view built through the builder directly or through the factory records
        // its web URL as the page id under its page name.
        new PageEvent.Builder("Webview", "login-1", "WebLogin").webUrl("https://example.test/login").build();
        TmoAnalytics.pageViewStart("Webview", "signup-1", "WebSignUp").webUrl("https://example.test/signup").build();

        assertEquals("https://example.test/login", PageUUID.getInstance().getPageId("WebLogin"));
        assertEquals("https://example.test/signup", PageUUID.getInstance().getPageId("WebSignUp"));
    }

    @Test
    public void userInfoKeepsTheMessageTeam() throws Exception {
        // Only the object build() returns is checked, with no wait on the collector.
        PrTestSupport.start();
        TraceId.getInstance().setTraceId(UUID.randomUUID());
        ActivationId.getInstance().setActivationUuid(UUID.randomUUID());
        // The message team set on the builder comes back as messageTeam alongside the eligibility.
        JsonObject info = TmoAnalytics.userInfoEvent(true).messageEligibility("tex_team").messageTeam("billing").build();
        assertEquals("billing", info.get("messageTeam").getAsString());
    }
}
