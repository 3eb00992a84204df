/*
 * Tests the SDK's broadcast receivers and its scheduled job under Robolectric. The first test
 * checks that the start, a boot broadcast and a connectivity broadcast each make the SDK fetch
 * network time from a local SNTP server and store it. The second checks that a SIM change sets the
 * current device id only once the phone-state permission is granted. The third checks that
 * connecting schedules a recurring job, and that running it resets the DAT attempt count in the
 * store and in its own prefs.
 */
package com.valsaro.tmoid.sdk.impl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobService;
import com.lormebex.standin.SntpServerStandIn;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.TmoidTestSupport;
import com.valsaro.tmoid.sdk.impl.DatReleaseSchedule;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** The SDK's receivers and its job, on the broadcasts and the schedule that reach them. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversAndJobTest {

    @After
    public void tearDown() {
        TmoidTestSupport.stop();
    }

    @Test
    public void bootAndConnectivityBroadcastsFetchTheNetworkTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences sdk = app.getSharedPreferences("sdk", 0);
        SntpServerStandIn timeServer = TmoidTestSupport.timeServer();
        // The request count is taken before start, so only requests made after it count as a
        // fetch.
        int asked = timeServer.requests();
        TmoidTestSupport.start(PushType.PushNone);
        assertFetched(asked, sdk, "the start");

        asked = timeServer.requests();
        // Removing the stored time resets it to the default 0, so an earlier fetch cannot pass the
        // freshness check in assertFetched.
        sdk.edit().remove(NetworkTimeUtil.PREFS_NETWORK_TIME_KEY).commit();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TmoidTestSupport.idle();
        assertFetched(asked, sdk, "boot completed");

        asked = timeServer.requests();
        sdk.edit().remove(NetworkTimeUtil.PREFS_NETWORK_TIME_KEY).commit();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TmoidTestSupport.idle();
        assertFetched(asked, sdk, "a connectivity change");
    }

    @Test
    public void simChangeSetsTheCurrentDeviceId() {
        Application app = RuntimeEnvironment.getApplication();
        TmoidTestSupport.start(PushType.PushNone);
        // The IMEI is set while the permission is still missing, so the device id stays empty.
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("356938035643809");

        assertEquals("", TmoidTestSupport.state().datInfo().currentDeviceId());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The same broadcast after granting the permission sets the device id to that IMEI.
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        TmoidTestSupport.idle();
        assertEquals("356938035643809", TmoidTestSupport.state().datInfo().currentDeviceId());
    }

    @Test
    public void connectSchedulesTheJobThatResetsTheDatAttempts() {
        Application app = RuntimeEnvironment.getApplication();
        TmoidTestSupport.serveHelperLibrary(app);
        AgentService agentService = TmoidTestSupport.start(PushType.PushNone);
        agentService.connectAgent(agent -> { }, null);
        TmoidTestSupport.idle();
        // The job is looked up by its tag, the SDK's package name.
        Job job = GooglePlayDriver.getScheduled("com.valsaro.tmoid.sdk");
        assertNotNull(job);
        assertEquals(DatReleaseSchedule.class, job.getService());
        assertTrue(job.isRecurring());
        // The window runs from 3600 s to 3900 s, so each run falls between one hour and 65
        // minutes.
        assertEquals(3600, job.getTrigger().getWindowStart());
        assertEquals(3900, job.getTrigger().getWindowEnd());

        // A count of 4 is set first, so the reset to 0 can be seen.
        new ActionCreator().setCountOfAttemptedDat(4);
        assertEquals(4, TmoidTestSupport.state().countOfAttemptedDat());
        // The job's tag goes in the start intent, so the service finds the job to run;
        // startCommand passes flags 0 and start id 1.
        Robolectric.buildService(job.getService(), new Intent().putExtra(JobService.EXTRA_TAG, job.getTag()))
                .create().startCommand(0, 1);

        assertEquals(0, TmoidTestSupport.state().countOfAttemptedDat());
        // The default of -1 makes a missing key fail, so 0 proves the reset was written.
        assertEquals(0, app.getSharedPreferences("TMO-ID-SDK", 0).getInt("TMO_ID_SDK_DAT_ATTEMPTS", -1));
    }

    /** Waits up to 30 s for the time server's answer, which the SDK fetches and keeps off the main thread. */
    private static void assertFetched(int askedBefore, SharedPreferences sdk, String after) throws InterruptedException {
        SntpServerStandIn timeServer = TmoidTestSupport.timeServer();
        // Polls at most 300 times at 100 ms; it stops once a new request was seen and the stored
        // time is within 5 s of now.
        for (int i = 0; i < 300 && (timeServer.requests() <= askedBefore
                || sdk.getLong(NetworkTimeUtil.PREFS_NETWORK_TIME_KEY, 0) < System.currentTimeMillis() - 5000); i++) {
            Thread.sleep(100);
        }
        // A new request, not just a stored value, shows this event caused the fetch.
        assertTrue("the time server was asked after " + after, timeServer.requests() > askedBefore);
        // a double delta: with an int one javac picks assertEquals(float...), whose step at today's
        // epoch millis is 131 s
        assertEquals("network time after " + after, System.currentTimeMillis(),
                sdk.getLong(NetworkTimeUtil.PREFS_NETWORK_TIME_KEY, 0), 5000.0);
    }
}
