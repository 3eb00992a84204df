/*
 * Drives AgentService the way the login service does: the static bootstrap, connectAgent and
 * disconnectAgent, and the device queries, all under Robolectric. Two shadows replace n_onSuccess
 * and n_onError of the login service's callback classes, so agents and errors handed to those
 * callbacks land in the static lists handedToManagedCode and errorsHandedToManagedCode. Tests that
 * count those lists clear them first. Most tests start the SDK through TmoidTestSupport.start,
 * which grants network permissions, points NetworkTimeCallable at a local time server and idles
 * the main looper. tearDown destroys any running instance, so each test's getInstance() begins at
 * null.
 */
package com.valsaro.tmoid.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.valsaro.tmoid.helperlib.impl.HelperLibraryImpl;
import com.valsaro.tmoid.sdk.impl.AgentImpl;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.exception.BadDeviceException;

import java.util.ArrayList;
import java.util.List;

import md5f3f34ea195ce1fa456d46fc7bfeb1b29.CobaltSsoSdkLoginService_AgentCallback;
import md5f3f34ea195ce1fa456d46fc7bfeb1b29.CobaltSsoSdkLoginService_ErrorCallback;
import mono.android.PeerAssert;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** Bootstrap and connection of the sign-in SDK, as the program's login service drives them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AgentServiceTest.ShadowAgentCallback.class, AgentServiceTest.ShadowErrorCallback.class})
public class AgentServiceTest {

    // Filled only by ShadowAgentCallback.n_onSuccess. tearDown never empties it, so a test that
    // counts entries must clear it before connecting.
    static final List<Agent> handedToManagedCode = new ArrayList<>();

    /** The peer's managed half: the agent it receives. */
    @Implements(CobaltSsoSdkLoginService_AgentCallback.class)
    public static class ShadowAgentCallback {
        /**
         * Stands in for the callback's n_onSuccess, so an agent handed to a real
         * CobaltSsoSdkLoginService_AgentCallback is recorded here instead of going any further.
         */
        @Implementation protected void n_onSuccess(Agent agent) { handedToManagedCode.add(agent); }
    }

    static final List<AgentException> errorsHandedToManagedCode = new ArrayList<>();

    /** The peer's managed half: the errors it receives. */
    @Implements(CobaltSsoSdkLoginService_ErrorCallback.class)
    public static class ShadowErrorCallback {
        /**
         * Same for the error callback: each AgentException passed to n_onError is appended, which
         * is how the error-path test sees the rejection.
         */
        @Implementation protected void n_onError(AgentException error) { errorsHandedToManagedCode.add(error); }
    }

    @After
    public void tearDown() {
        TmoidTestSupport.stop();
    }

    @Test
    public void bootstrapBuildsTheGraphAndReportsWhatIsMissing() {
        Application app = RuntimeEnvironment.getApplication();
        // Each argument is checked alone with the others valid. An empty client ID counts as
        // missing just as a null trans ID does, and none of these failed calls leaves an instance
        // behind, as the null from getInstance() below shows.
        assertEquals(AgentServiceStatus.MISSING_CONTEXT.getCode(), AgentService.getAgentServiceStatus(null, "c", "t", PushType.PushNone));
        assertEquals(AgentServiceStatus.MISSING_ClIENT_ID.getCode(), AgentService.getAgentServiceStatus(app, "", "t", PushType.PushNone));
        assertEquals(AgentServiceStatus.MISSING_TRANS_ID.getCode(), AgentService.getAgentServiceStatus(app, "c", null, PushType.PushNone));
        assertEquals(AgentServiceStatus.MISSING_PUSH_TYPE.getCode(), AgentService.getAgentServiceStatus(app, "c", "t", null));
        assertNull(AgentService.getInstance());

        // Only a call with every argument present builds the graph and creates the instance that
        // the no-argument getInstance() then returns.
        assertEquals(AgentServiceStatus.SUCCESS.getCode(), AgentService.getAgentServiceStatus(app, "client", "trans", PushType.PushNone));
        AgentService agentService = AgentService.getInstance();
        assertNotNull(agentService);
        // assertSame checks identity: the component holds the application object itself, not a
        // wrapping context.
        assertSame(app, Injection.instance().getComponent().context());
        // the graph's store holds what the start dispatched
        assertEquals("client", agentService.store.getState().userInfo().clientId());
        assertEquals("trans", agentService.store.getState().userInfo().transId());
    }

    @Test
    public void destroyBeforeAnyStartLeavesNoInstance() {
        // destroy with no running instance must neither throw nor create one.
        AgentService.destroy();
        assertNull(AgentService.getInstance());
    }

    @Test
    public void savedSettingsWithoutAnEncryptionAlgorithmKeepTheDefaultOne() {
        // commit() writes synchronously, so the saved settings are in the file before start reads
        // its configuration. They lack an encryption algorithm entry, so the default AES-256-CBC
        // must survive the load.
        RuntimeEnvironment.getApplication().getSharedPreferences(Configuration.PREFERENCES_FILE, 0).edit()
                .putString("device.agent", "IAM_Device_Agent/2.0").commit();
        AgentService agentService = TmoidTestSupport.start(PushType.PushNone);
        assertEquals("AES-256-CBC", agentService.getConfiguration().getDAT_GET_DAT_ENCRYPTION_ALGO());
    }

    @Test
    public void connectBindsTheHelperServiceAndHandsTheAgentToTheLoginService() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before connectAgent, so the bind that connectAgent makes for the helper
        // action resolves to this app's HelperLibraryService binder.
        TmoidTestSupport.serveHelperLibrary(app);
        AgentService agentService = TmoidTestSupport.start(PushType.PushNone);
        handedToManagedCode.clear();

        CobaltSsoSdkLoginService_AgentCallback callback = new CobaltSsoSdkLoginService_AgentCallback();
        PeerAssert.assertJoined(callback);
        agentService.connectAgent(callback, null);
        // The bound connection and the agent callback are delivered through the main looper, so
        // the assertions below only see them after idle().
        TmoidTestSupport.idle();

        assertEquals(1, handedToManagedCode.size());
        Agent agent = handedToManagedCode.get(0);
        assertSame(agent, agentService.getAgent());
        assertTrue(agent instanceof AgentImpl);
        // One bound service connection is the helper binding; after disconnectAgent it appears
        // among the unbound ones, and getAgent returns null.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        agentService.disconnectAgent();
        assertNull(agentService.getAgent());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void aRemoteHelperWithARejectedVersionFallsBackToThisApp() {
        Application app = RuntimeEnvironment.getApplication();
        TmoidTestSupport.serveHelperLibrary(app);
        // the separate agent app is installed, and its helper answers a version this SDK refuses
        PackageInfo agentApp = new PackageInfo();
        agentApp.packageName = "com.valsaro.tmoid.agent";
        shadowOf(app.getPackageManager()).installPackage(agentApp);
        Intent remote = new Intent("com.valsaro.tmoid.helperlib.IHelperLibrary").setPackage("com.valsaro.tmoid.agent");
        // A helper whose getVersion answers 0, which this SDK refuses, so the remote path cannot
        // be used.
        IBinder refused = new HelperLibraryImpl(app) {
            @Override
            public int getVersion() {
                return 0;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(remote,
                new ComponentName("com.valsaro.tmoid.agent", "com.valsaro.tmoid.helperlib.HelperLibraryService"), refused);
        AgentService agentService = TmoidTestSupport.start(PushType.PushNone);
        List<Agent> agents = new ArrayList<>();

        // REMOTE_ELSE_LOCAL tries the agent app's helper first. When it is refused, connectAgent
        // falls back to the local helper registered by serveHelperLibrary, and the agent reports
        // LOCAL.
        agentService.connectAgent(AgentServiceConnectionMode.REMOTE_ELSE_LOCAL, agents::add, null);
        TmoidTestSupport.idle();

        assertEquals(1, agents.size());
        assertEquals(AgentServiceConnectionMode.LOCAL, ((AgentImpl) agents.get(0)).getConnectionMode());
        // the refused helper's binding is released; only the local one stays bound
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void deviceQueriesAnswerFromTheSensorTheSimAndTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        TmoidTestSupport.serveHelperLibrary(app);
        AgentService agentService = TmoidTestSupport.start(PushType.PushNone);
        // With no fingerprint feature, no sensor hardware and no carrier privileges, each query
        // answers false.
        assertFalse(agentService.isBioCapable());
        assertFalse(agentService.isBioEnrolled());
        assertFalse(agentService.checkCarrierPrivileges());

        // With the feature declared and hardware detected, the device counts as capable but not
        // yet enrolled. Enrollment turns true only once a fingerprint is registered.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        assertTrue(agentService.isBioCapable());
        assertFalse(agentService.isBioEnrolled());
        sensor.setDefaultFingerprints(1);
        assertTrue(agentService.isBioEnrolled());

        // Carrier privileges are read from the telephony shadow, so flipping them there turns the
        // answer true.
        shadowOf(app.getSystemService(TelephonyManager.class)).setHasCarrierPrivileges(true);
        assertTrue(agentService.checkCarrierPrivileges());

        List<Agent> agents = new ArrayList<>();
        agentService.connectAgent(agents::add, null);
        TmoidTestSupport.idle();
        // With no display type set, the service reports an empty string. Setting null through the
        // agent returns it to "" rather than null, and the value set on the agent is what the
        // service reports.
        assertEquals("", agentService.getDisplayType());
        agents.get(0).setDisplayType("app");
        assertEquals("app", agentService.getDisplayType());
        agents.get(0).setDisplayType(null);
        assertEquals("", agentService.getDisplayType());
    }

    @Test
    public void connectRefusesADeviceThatFinishesActivities() {
        Application app = RuntimeEnvironment.getApplication();
        // "don't keep activities" on; the SDK reads it through Settings.System, which Android hands
        // on to the global table
        Settings.System.putInt(app.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 1);
        AgentService agentService = TmoidTestSupport.start(PushType.PushNone);
        // Uses the static list directly, since ShadowErrorCallback writes only there.
        List<AgentException> errors = errorsHandedToManagedCode;
        errors.clear();
        handedToManagedCode.clear();

        // Both callbacks are real instances, so their shadowed natives record into the static
        // lists.
        agentService.connectAgent(new CobaltSsoSdkLoginService_AgentCallback(), new CobaltSsoSdkLoginService_ErrorCallback());
        TmoidTestSupport.idle();

        // Exactly one BadDeviceException with code BAD_DEVICE, and no agent handed over: the
        // setting blocks the connection instead of producing an agent.
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof BadDeviceException);
        assertEquals(AgentException.Code.BAD_DEVICE, errors.get(0).getCode());
        assertTrue(handedToManagedCode.isEmpty());
    }
}
