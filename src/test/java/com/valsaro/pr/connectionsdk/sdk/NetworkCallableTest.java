/*
 * Exercises AnalyticSecureNetworkCallable against the local collector, which records each request
 * it receives with its query, headers, body and the status it answered. Every test runs its
 * callable through call(), off the main thread. Each test also tags its URL with a random marker
 * so requestsWith can pick its own requests out of everything the collector has seen. The success
 * test then waits for the request's zipkin span to arrive as a collector event. The failure test
 * makes the collector answer 500 and counts the attempts.
 */
package com.valsaro.pr.connectionsdk.sdk;

import static com.valsaro.pr.PrTestSupport.await;
import static com.valsaro.pr.PrTestSupport.collector;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lormebex.standin.AnalyticsCollectorStandIn;
import com.valsaro.pr.PrTestSupport;
import com.valsaro.pr.connectionsdk.sdk.exception.BadHttpResponseException;
import com.valsaro.pr.connectionsdk.sdk.util.Backoff;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The connection SDK's callables, as the collector's upload jobs use them, against the collector
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkCallableTest {

    @Before
    public void setUp() throws Exception {
        PrTestSupport.start();
    }

    /** Runs the request off the main thread, as the SDK requires. */
    @SuppressWarnings("unchecked")
    private static NetworkResponse<JsonElement> call(NetworkCallable callable) throws Exception {
        // The cast to NetworkResponse<JsonElement> is unchecked, hence the annotation; get()
        // blocks until call() returns, retries included, and wraps any exception it throws in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(() -> (NetworkResponse<JsonElement>) callable.call()).get();
    }

    private static List<AnalyticsCollectorStandIn.Received> requestsWith(String marker) {
        List<AnalyticsCollectorStandIn.Received> found = new ArrayList<>();
        for (AnalyticsCollectorStandIn.Received request : collector.received()) {
            // Requests without a query are skipped. contains is used rather than equals because
            // the collector may get the query reordered, as the first test shows.
            if (request.query != null && request.query.contains(marker)) {
                found.add(request);
            }
        }
        return found;
    }

    /** A span event the collector took with this span id and a response code, or null. */
    private static JsonObject endSpan(String spanId) {
        for (AnalyticsCollectorStandIn.Received request : collector.received()) {
            // Only requests answered with 200 count. The check on the raw body is a cheap filter
            // before the events array is parsed.
            if (request.status == 200 && request.body.contains(spanId)) {
                for (JsonElement e : request.json().getAsJsonObject().getAsJsonArray("events")) {
                    JsonObject data = e.getAsJsonObject().getAsJsonObject("event_data");
                    // Requiring binaryAnnotations picks the span event that carries the response
                    // code, which the first test reads.
                    if ("observability.zipkin.span".equals(e.getAsJsonObject().get("event_type").getAsString())
                            && spanId.equals(data.get("id").getAsString()) && data.has("binaryAnnotations")) {
                        return data;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void aSignedPostWithSortedQueryAndHeadersSucceedsOn200AndItsSpanBecomesACollectorEvent() throws Exception {
        // The random marker ties the collector's records to this test alone.
        String marker = UUID.randomUUID().toString();
        // The query is out of order and repeats a key: z first, then a=1 and a=2.
        NetworkResponse<JsonElement> response = call(new AnalyticSecureNetworkCallable()
                .setUrl(collector.url() + "?z=" + marker + "&a=1&a=2")
                .setRequestMethod(HttpMethods.POST)
                .setHeaders("X-Test", "yes")
                .setPayload("{\"events\":[]}"));

        assertTrue(response.isSuccess());
        assertEquals(200, response.getHttpReturnCode());
        assertTrue(response.getResult().isJsonObject());
        AnalyticsCollectorStandIn.Received request = requestsWith(marker).get(0);
        // The collector gets the query sorted by key, with the repeated key's values in their
        // order, so ?z=M&a=1&a=2 arrives as a=1&a=2&z=M.
        assertEquals("a=1&a=2&z=" + marker, request.query);
        // Header names are looked up in lower case: the X-Test set above is read back as x-test.
        assertEquals("yes", request.headers.get("x-test"));
        assertEquals("application/json", request.headers.get("content-type"));
        assertEquals(ConnectionSdk.getDatString(), request.headers.get("x-dat"));
        assertNotNull(request.headers.get("x-authorization"));

        // The span id is taken from the request's own B3 header, which links the HTTP call to the
        // span event sent later.
        String spanId = request.headers.get("x-b3-spanid");
        // The span event reaches the collector in a later upload, so the test waits for it before
        // reading it.
        assertTrue(await(() -> endSpan(spanId) != null));
        JsonObject span = endSpan(spanId);
        // The span's traceId equals the SDK's launch id, and its first binary annotation holds the
        // HTTP code as the string "200".
        assertEquals(ConnectionSdk.getZipkinLaunchId(), span.get("traceId").getAsString());
        assertEquals("200", span.getAsJsonArray("binaryAnnotations").get(0).getAsJsonObject().get("value").getAsString());
    }

    @Test
    public void anyOtherCodeIsRetriedWithBackoffThenFailsWithTheServerBody() throws Exception {
        // Every request now gets 500 until failWith is called again; the event collector tests use
        // failWith(0) to restore normal answers.
        collector.failWith(500);
        String marker = UUID.randomUUID().toString();
        NetworkResponse<JsonElement> response = call(new AnalyticSecureNetworkCallable()
                .setUrl(collector.url() + "?m=" + marker)
                .setRequestMethod(HttpMethods.POST)
                .setPayload("{}")
                .setBackoff(new Backoff(3, 0.01)));

        assertFalse(response.isSuccess());
        assertEquals(500, response.getHttpReturnCode());
        // Three requests carry this marker, the first attempt and two retries, and the collector
        // answered each with 500.
        assertEquals(3, requestsWith(marker).size());
        assertTrue(response.getError() instanceof BadHttpResponseException);
        // getServerErrorDescription gives back the collector's error body here, not the "none"
        // argument.
        assertEquals("collector failure", response.getError().getServerErrorDescription("none"));
    }
}
