package com.dorrotro.android.client.appsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import androidkeystore.AndroidKeyStoreProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** The app-side UAF SDK against the FIDO client, ASM and authenticators built into the app. */
@RunWith(RobolectricTestRunner.class)
public class AppSDK2Test {
    static final String SILENT = "{\"aaid\":[\"4e4e#4091\"]}";

    Application app;
    Activity activity;

    @Before
    public void setUp() {
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
        // An installed app is signed; the client's facet ID and the ASM's caller ID come from it.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01, 0x02, 0x03})};
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    /** Runs a blocking SDK call on a worker thread while the main looper runs. */
    static <T> T offMain(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        if (error.get() != null) throw error.get();
        return result.get();
    }

    AppSDK2 sdk() {
        return new AppSDK2(app).addAppSDK(AppSDKFactory.createInstance(ProtocolType.UAF));
    }

    AppSDK2.RPData rpData() {
        AppSDK2.RPData rp = new AppSDK2.RPData();
        rp.callerActivity = activity;
        return rp;
    }

    /** INIT_REG for the given policy, answered by the client; returns the SDK's result. */
    AppSDK2.ResponseData register(AppSDK2 sdk, String criteria) throws Exception {
        return offMain(() -> {
            String protocol = UafRelyingParty.protocol(sdk.initOperation(AppSDK2.Operation.REG, rpData()).message);
            return sdk.process(rpData(), UafRelyingParty.regRequest(protocol, UafRelyingParty.challenge(), criteria));
        });
    }

    @Test
    public void discoverReportsTheLocalAuthenticators() throws Exception {
        JSONObject discovery = offMain(() -> sdk().discover(activity));

        JSONArray authenticators = discovery.getJSONArray("availableAuthenticators");
        Set<String> aaids = new HashSet<>();
        for (int i = 0; i < authenticators.length(); i++) {
            aaids.add(authenticators.getJSONObject(i).getString("aaid"));
        }
        // PIN, presence and silent, each with the software key store label
        assertEquals(new HashSet<>(java.util.Arrays.asList("4e4e#4015", "4e4e#4017", "4e4e#4091")), aaids);
    }

    @Test
    public void registrationReturnsAnAttestedKeyAndStoresIt() throws Exception {
        AppSDK2 sdk = sdk();
        AppSDK2.ResponseData response = register(sdk, SILENT);

        assertEquals(ResultType.SUCCESS, response.status);
        UafRelyingParty.Registration registration = UafRelyingParty.checkRegistration(UafRelyingParty.uafResponse(response.message));
        assertEquals("4e4e#4091", registration.aaid);
        assertTrue(app.getFileStreamPath("4e4e#4091").exists());
    }
}
