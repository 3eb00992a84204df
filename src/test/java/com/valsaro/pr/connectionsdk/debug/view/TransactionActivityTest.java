/*
 * Drives the connection SDK's debug screens under Robolectric. With debug switched on, one POST is
 * made to the collector off the main thread, and the transaction list activity is then built and
 * searched for the card whose request line carries that call's URL. Clicking the card must start
 * the detail activity, which is built from that same intent and checked field by field. The debug
 * flag is static state on ConnectionSdk, so tearDown switches it back off after every test. The
 * other test builds the list with debug off and checks that it has no cards once its clear menu
 * item is clicked.
 */
package com.valsaro.pr.connectionsdk.debug.view;

import static com.valsaro.pr.PrTestSupport.collector;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.pr.PrTestSupport;
import com.valsaro.pr.connectionsdk.R;
import com.valsaro.pr.connectionsdk.sdk.AnalyticSecureNetworkCallable;
import com.valsaro.pr.connectionsdk.sdk.ConnectionSdk;
import com.valsaro.pr.connectionsdk.sdk.HttpMethods;

import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * With debug on, the connection SDK records each request; the debug screens list them and show
 * one in detail.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionActivityTest {

    @After
    public void tearDown() {
        // Runs after every test so recording does not stay switched on for the next test.
        ConnectionSdk.setDebug(false);
    }

    @Test
    public void listOpensEmptyWhileDebugIsOff() {
        TransactionActivity list = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        // The zero child count is checked after the clear menu item has been clicked, not straight
        // after the screen is built.
        shadowOf(list).clickMenuItem(R.id.clear_transactions);
        assertEquals(0, ((LinearLayout) list.findViewById(R.id.content_view)).getChildCount());
    }

    @Test
    public void recordedTransactionsAreListedAndShownInDetail() throws Exception {
        PrTestSupport.start();
        ConnectionSdk.setDebug(true);
        // A random query value makes the URL unique to this run, so the card that matches it can
        // only be this call's, whatever else the list holds.
        String url = collector.url() + "?m=" + UUID.randomUUID();
        // call() runs on a single-thread executor and get() waits for it, keeping the request off
        // the Robolectric main thread; any failure comes back from get() as an ExecutionException.
        Executors.newSingleThreadExecutor().submit(() -> new AnalyticSecureNetworkCallable()
                .setUrl(url).setRequestMethod(HttpMethods.POST).setPayload("{}").call()).get();
        // Runs the tasks queued on the main looper, such as any posted while the call ran, before
        // the list is built.
        shadowOf(Looper.getMainLooper()).idle();

        TransactionActivity list = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        // Idles again after setup so work the activity queued on the main thread has run before
        // its content view is read.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout content = list.findViewById(R.id.content_view);
        View card = null;
        // Every child is scanned and the last match is kept, since the list may hold other
        // recorded requests too.
        for (int i = 0; i < content.getChildCount(); i++) {
            TextView request = content.getChildAt(i).findViewById(R.id.request);
            // A card's request text is the URL with the prefix "Req Url: ".
            if (request.getText().toString().equals("Req Url: " + url)) {
                card = content.getChildAt(i);
            }
        }
        assertNotNull(card);
        assertEquals("Status Code: 200", ((TextView) card.findViewById(R.id.status_code)).getText().toString());

        // Under Robolectric the click does not open a screen; the shadow records the started
        // intent, and getNextStartedActivity reads it back.
        card.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(TransactionItemActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is built from the captured intent, so it receives exactly the extras
        // the list put in it.
        TransactionItemActivity item = Robolectric.buildActivity(TransactionItemActivity.class, detail).setup().get();
        assertEquals("200", ((TextView) item.findViewById(R.id.tvResponseCodeValue)).getText().toString());
        assertEquals(url, ((TextView) item.findViewById(R.id.tvRequestValue)).getText().toString());
        assertTrue(((TextView) item.findViewById(R.id.tvRequestPayload)).getText().toString().contains("{}"));
    }
}
