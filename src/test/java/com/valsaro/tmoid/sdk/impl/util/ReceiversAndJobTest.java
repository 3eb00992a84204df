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
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.TmoidTestSupport;
import com.valsaro.tmoid.sdk.impl.DatReleaseSchedule;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;

import java.time.Duration;
import java.util.function.LongSupplier;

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

    private static final long T0 = 1_900_000_000_000L;

    @After
    public void tearDown() {
        TmoidTestSupport.stop();
    }

    @Test
    public void bootAndConnectivityBroadcastsFetchTheNetworkTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences sdk = app.getSharedPreferences("sdk", 0);
        LongSupplier recorded = () -> sdk.getLong(NetworkTimeUtil.PREFS_NETWORK_TIME_KEY, 0);
        try (SntpAnswerer answerer = new SntpAnswerer(T0)) {
            NetworkTimeCallable.ntpServer = answerer.server();
            TmoidTestSupport.start(PushType.PushNone);
            assertNear(T0, recorded, "the start");

            answerer.time = T0 + 86_400_000L;
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            TmoidTestSupport.idle();
            assertNear(T0 + 86_400_000L, recorded, "boot completed");

            answerer.time = T0 + 2 * 86_400_000L;
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            TmoidTestSupport.idle();
            assertNear(T0 + 2 * 86_400_000L, recorded, "a connectivity change");
        }
    }

    @Test
    public void simChangeSetsTheCurrentDeviceId() {
        Application app = RuntimeEnvironment.getApplication();
        TmoidTestSupport.start(PushType.PushNone);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("356938035643809");

        assertEquals("", TmoidTestSupport.state().datInfo().currentDeviceId());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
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
        Job job = GooglePlayDriver.getScheduled("com.valsaro.tmoid.sdk");
        assertNotNull(job);
        assertEquals(DatReleaseSchedule.class, job.getService());
        assertTrue(job.isRecurring());
        assertEquals(3600, job.getTrigger().getWindowStart());
        assertEquals(3900, job.getTrigger().getWindowEnd());

        new ActionCreator().setCountOfAttemptedDat(4);
        assertEquals(4, TmoidTestSupport.state().countOfAttemptedDat());
        Robolectric.buildService(job.getService(), new Intent().putExtra(JobService.EXTRA_TAG, job.getTag()))
                .create().startCommand(0, 1);

        assertEquals(0, TmoidTestSupport.state().countOfAttemptedDat());
        assertEquals(0, app.getSharedPreferences("TMO-ID-SDK", 0).getInt("TMO_ID_SDK_DAT_ATTEMPTS", -1));
    }

    /** Waits up to 30 s for the fetched time, which the SDK fetches off the main thread. */
    private static void assertNear(long expected, LongSupplier recorded, String after) throws InterruptedException {
        for (int i = 0; i < 300 && Math.abs(recorded.getAsLong() - expected) > 1000; i++) {
            Thread.sleep(100);
        }
        assertEquals("network time after " + after, expected, recorded.getAsLong(), 1000);
    }
}
