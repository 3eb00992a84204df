package com.dorrotro.android.client.passportsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.dorrotro.android.FidoTestHost;
import com.dorrotro.android.client.appsdk.commlib.UafIntentCommClient;
import com.dorrotro.android.client.appsdk_plus.AppSdkPlusConfig;
import com.dorrotro.android.client.appsdk_plus.IAppSDKPlus;
import com.dorrotro.android.client.appsdk_plus.SessionData;
import com.dorrotro.android.passportsdksvc.ManageActivity;
import com.dorrotro.android.passportsdksvc.PassportSDKIntentActivity;
import com.dorrotro.standin.FidoGatewayStandIn;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * PassportSDK calls the passport service of this same app by intent: UafIntentCommClient's result
 * activity starts PassportSDKIntentActivity for a result, which runs AppSDKPlus against the FIDO
 * gateway stand-in with the app's own client and answers with the gateway's session.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportSDKTest {
    FidoGatewayStandIn gateway;
    Application app;
    Activity activity;
    PassportSDK passport;

    @Before
    public void setUp() throws Exception {
        app = FidoTestHost.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        gateway = new FidoGatewayStandIn(0);
        gateway.acceptForRegistration("4e4e#4091");
        passport = new PassportSDK(new AppSdkPlusConfig(gateway.url() + "/reg", gateway.url() + "/auth", IAppSDKPlus.ServerAdapter.JSON, true),
                new ComponentName(app.getPackageName(), PassportSDKIntentActivity.class.getName()));
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    Activity requester;
    Activity service;
    Intent request;
    Intent manage;

    /**
     * Runs the blocking call off the main thread; the system's part is played here: each started
     * activity is created (the manage screen is left at once), and each result is delivered to the
     * activity that asked.
     */
    <T> T call(Callable<T> call) throws Exception {
        return FidoTestHost.offMain(call, started -> {
            if (UafIntentCommClient.ResultActivity.class.getName().equals(started.getComponent().getClassName())) {
                requester = Robolectric.buildActivity(UafIntentCommClient.ResultActivity.class, started).setup().get();
            } else if (PassportSDKIntentActivity.class.getName().equals(started.getComponent().getClassName())) {
                request = started;
                service = Robolectric.buildActivity(PassportSDKIntentActivity.class, started).setup().get();
            } else {
                manage = started;
                // the user leaves the manage screen: its result goes back to the passport activity
                shadowOf(service).receiveResult(started, Activity.RESULT_CANCELED, null);
            }
        }, () -> {
            if (service != null && service.isFinishing()) {
                shadowOf(requester).receiveResult(request, shadowOf(service).getResultCode(), shadowOf(service).getResultIntent());
                service = null;
            }
        });
    }

    @Test
    public void registerListAndManageThroughThePassportActivity() throws Exception {
        SessionData session = call(() -> passport.register(activity, null, null));

        assertNotNull(session.get("session"));
        assertEquals(1, gateway.registrationCount());
        assertEquals(1, call(() -> passport.getRegistrations(activity, session, null)).length());

        // manageRegistrations opens the passport's ManageActivity, which lists the registrations
        // (a section header, then one row a registration), and returns when the user leaves it
        call(() -> passport.manageRegistrations(activity, session, null));
        if (manage == null) {
            manage = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ManageActivity.class.getName(), manage.getComponent().getClassName());
        ManageActivity screen = Robolectric.buildActivity(ManageActivity.class, manage).setup().get();
        ListView tokens = screen.findViewById(com.dorrotro.android.client.appsdk_plus.R.id.lvTokens);
        FidoTestHost.awaitMain(() -> tokens.getAdapter() != null && tokens.getAdapter().getCount() > 0);
        assertEquals(2, tokens.getAdapter().getCount());
        assertEquals("4e4e#4091", tokens.getAdapter().getItem(1));
    }
}
