package com.dorrotro.android.client.oobsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dorrotro.android.FidoTestHost;
import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.AppSDKFactory;
import com.dorrotro.android.client.appsdk.ProtocolType;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.oobsdk.OobReceiver;
import com.dorrotro.standin.FidoGatewayStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** Push: a GCM message reaches the app's screen through the start listener and registers there. */
@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {
    FidoGatewayStandIn gateway;
    Application app;

    @Before
    public void setUp() throws Exception {
        // start() returns the Application, used both as the AppSDK2 context and to read started
        // activities from its shadow.
        app = FidoTestHost.start();
        gateway = new FidoGatewayStandIn(0);
        gateway.acceptForRegistration("4e4e#4091");
        OobReceiver.instance().setURLs(null, null);
        // The shared receiver is reset with no URLs and a UAF-only AppSDK2 so no earlier test's
        // setup remains.
        OobReceiver.instance().setAppSDK2(new AppSDK2(app).addAppSDK(AppSDKFactory.createInstance(ProtocolType.UAF)));
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void pushedMessageOpensTheAppsScreenWhichRegisters() throws Exception {
        // Activity.class is the screen the default listener launches when a message arrives.
        OobReceiver.instance().useDefaultStartListener(app, Activity.class);
        Intent push = new Intent().putExtra("message", gateway.url() + "/reg|r|h1|ref-9").putExtra("textToDisplay", "Register this phone?");
        // onHandleWork is called on the test thread directly instead of through the job queue, so
        // the activity start is recorded before the next line.
        Robolectric.buildService(GcmIntentService.class).create().get().onHandleWork(push);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OobReceiver.MessageType.OOB_PUSH_NOTIFICATION, started.getSerializableExtra(StartListener.message_type));
        Activity screen = Robolectric.buildActivity(Activity.class, started).setup().get();
        AtomicReference<ResultType> result = new AtomicReference<>();
        // The screen hands the message text from the started intent to processMessage, as the
        // app's own screen would.
        OobReceiver.instance().processMessage(screen, started.getStringExtra(StartListener.process_message), (type, ref, op) -> result.set(type));
        assertTrue(FidoTestHost.awaitMain(() -> result.get() != null));
        assertEquals(ResultType.SUCCESS, result.get());
        assertEquals(1, gateway.registrationCount());
    }
}
