package com.valsaro.pr;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.google.gson.JsonParser;
import com.lormebex.standin.AnalyticsCollectorStandIn;
import androidkeystore.AndroidKeyStoreProvider;
import com.valsaro.popsigning.CryptoUtils;
import com.valsaro.popsigning.NetworkTimeCallable;
import com.valsaro.pr.connectionsdk.sdk.ConnectionSdk;
import com.valsaro.pr.eventcollector.EventCollector;
import com.valsaro.pr.eventcollector.EventCollectorDatabase;
import com.valsaro.pr.eventcollector.EventManager;
import com.valsaro.pr.eventcollector.config.EventCollectorConfig;
import com.valsaro.pr.eventcollector.models.EventDao;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * What the valsaro-pr tests share: the program's application set up as the SDKs need it
 * (permissions, automatic time, the keystore stand-in, a valid DAT), one collector stand-in for
 * the whole run with the collector configuration pointed at it, and waits that let the event
 * manager's threads and scheduled sends run.
 */
public final class PrTestSupport {

    public static AnalyticsCollectorStandIn collector;
    private static final ExecutorService db = Executors.newSingleThreadExecutor();

    private PrTestSupport() {
    }

    /**
     * An unsigned JWT that expires in an hour, with its own token id as a server issues it: a DAT
     * a test has the collector revoke is never handed to a later test started in the same second.
     */
    public static String dat() {
        long exp = System.currentTimeMillis() / 1000 + 3600;
        return CryptoUtils.jwt_encode_base64("{\"alg\":\"none\"}".getBytes()) + "."
                + CryptoUtils.jwt_encode_base64(("{\"exp\":" + exp + ",\"jti\":\"" + UUID.randomUUID() + "\"}").getBytes()) + ".";
    }

    /** Sets the started program up for the connection SDK and the collector, sending to the stand-in. */
    public static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        AndroidKeyStoreProvider.install();
        // no time server is asked outside this machine; nothing answers on this port
        NetworkTimeCallable.ntpServer = "127.0.0.1:9";
        if (collector == null) {
            collector = new AnalyticsCollectorStandIn(0);
        }
        collector.failWith(0);
        forgetTheSendDroppedWithTheLastTest();
        ConnectionSdk.setLaunchId("6f1c2a4e-1d2b-4c3a-9e8f-0a1b2c3d4e5f");
        ConnectionSdk.initializeSdk(app, null, dat());
        EventCollector.getEventCollector(app).setConfiguraion(new JsonParser().parse(config(collector.url())));
        // events posted before the change are routed by the configuration they were posted under
        Field config = EventManager.class.getDeclaredField("config");
        config.setAccessible(true);
        if (!await(() -> {
            try {
                return ((EventCollectorConfig) config.get(null)).getQueueForQueueNamed("expiring") != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        })) {
            throw new IllegalStateException("The collector did not take the test configuration");
        }
        return app;
    }

    /**
     * Robolectric drops what is queued on the collector's handler thread when a test ends, a send
     * cycle that an earlier test scheduled among them. The collector, which outlives the test,
     * still holds that send as pending and would merge every later cycle into it, so nothing would
     * be sent again; forgetting it lets the next cycle be scheduled anew.
     */
    private static void forgetTheSendDroppedWithTheLastTest() throws Exception {
        Field instance = EventManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Field handler = EventManager.class.getDeclaredField("handler");
        handler.setAccessible(true);
        Object manager = instance.get(null);
        Object eventHandler = manager == null ? null : handler.get(manager);
        if (eventHandler != null) {
            Method setPending = eventHandler.getClass().getDeclaredMethod("setPendingMessage", Message.class);
            setPending.setAccessible(true);
            setPending.invoke(eventHandler, (Object) null);
        }
    }

    /** The test configuration: the asset's queues, sent to url after 100 ms, plus a dropped and an expiring queue. */
    public static String config(String url) {
        return "{\"queues\":["
                + "{\"name\":\"analytics\",\"collection_duration\":100,\"endpoint_url\":\"" + url + "\",\"max_age\":604800000},"
                + "{\"name\":\"observability\",\"collection_duration\":100,\"endpoint_url\":\"" + url + "\",\"max_age\":86400000},"
                + "{\"name\":\"expiring\",\"collection_duration\":100,\"endpoint_url\":\"" + url + "\",\"max_age\":1},"
                + "{\"name\":\"delete_immediately\",\"collection_duration\":100,\"max_age\":1}],"
                + "\"event_mappings\":["
                + "{\"event_type_pattern\":\"test.dropped.*\",\"queue_name\":\"delete_immediately\"},"
                + "{\"event_type_pattern\":\"test.expiring.*\",\"queue_name\":\"expiring\"},"
                + "{\"event_type_pattern\":\"analytics.*\",\"queue_name\":\"analytics\"},"
                + "{\"event_type_pattern\":\"tmoid.*\",\"queue_name\":\"analytics\"},"
                + "{\"event_type_pattern\":\"test.*\",\"queue_name\":\"analytics\"},"
                + "{\"event_type_pattern\":\"observability.*\",\"queue_name\":\"observability\"}]}";
    }

    /** Runs a query of the collector's own database off the main thread, as Room requires. */
    public static <T> T query(Callable<T> query) throws Exception {
        return db.submit(query).get();
    }

    public static EventDao eventDao() throws Exception {
        Field field = EventManager.class.getDeclaredField("database");
        field.setAccessible(true);
        return ((EventCollectorDatabase) field.get(null)).getEventDao();
    }

    public static int stored(String likePattern) throws Exception {
        EventDao dao = eventDao();
        return query(() -> dao.countEventsOfType(likePattern));
    }

    /**
     * Waits up to 20 s for condition, letting the main looper and the scheduled sends run:
     * Robolectric's clock only moves when the test moves it.
     */
    public static boolean await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
            Thread.sleep(100);
        }
        return false;
    }

    /** Like await, for conditions that query. */
    public static boolean awaitQuery(Callable<Boolean> condition) throws Exception {
        return await(() -> {
            try {
                return condition.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
