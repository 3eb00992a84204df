/*
 * Drives the SDK's biometric calls end to end under Robolectric. setUp starts the test host and a
 * SignInServerStandIn, saves a configuration that points every endpoint at that server, connects
 * an agent, fakes one enrolled fingerprint and logs the user in. Each test then enables bio and
 * calls the agent. await idles the main looper and answers the PIN screens the FIDO client opens,
 * so callbacks run and the server records requests. Assertions compare callback results and errors
 * with the server's recorded requests and registrations, and with SDK state read through
 * TmoidTestSupport.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.dorrotro.android.FidoTestHost;
import com.dorrotro.android.client.appsdk.AppSDK2Test;
import com.dorrotro.android.client.asm.authui.pin.PINActivity;
import com.lormebex.standin.SignInServerStandIn;
import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.Agent;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.TmoidTestSupport;
import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatType;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMUser;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginTask;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NalActivity;
import com.valsaro.tmoid.sdk.impl.inbound.dat.FcmService;
import com.google.firebase.messaging.RemoteMessage;
import com.valsaro.tmoid.sdk.impl.inbound.nal.webview.IAMWebPresenter;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.BioAlreadyRegisteredException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.BioNotEnabledException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.BioNotEnrolledException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.BioNotRegisteredException;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Biometric registration and login of the sign-in SDK through DorroTro/BasProxyApi and this app's
 * FIDO client, against the BAS endpoints of the sign-in server stand-in; the program started, the
 * agent connected, a device token from the stand-in and a user logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class BioJobsTest {

    /**
     * The only user added to the server. Every login and bio call acts for this id, and the
     * returned tokens are checked to carry it as their uuid.
     */
    static final String USER = "alice";
    /**
     * Typed into every PIN screen that await meets, both when the authenticator sets the PIN and
     * when it checks it, so registration and authentication agree.
     */
    static final String PIN = "2580";

    SignInServerStandIn server;
    Application app;
    Agent agent;
    Activity activity;
    /**
     * Shared error sink for SDK callbacks. Wait loops stop once it is non-empty, and tests assert
     * it prints as "[]" to show that no error arrived.
     */
    final List<AgentException> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The application must exist first, because the preferences below are written through it.
        app = FidoTestHost.start();
        server = new SignInServerStandIn(0);
        server.addUser(USER, "secret", "Alice");
        // the settings the SDK reads first (as EnvironmentUtil saves them), pointed at the stand-in
        app.getSharedPreferences(Configuration.PREFERENCES_FILE, 0).edit().putString("device.agent", "IAM_Device_Agent/2.0")
                .putString("env", "stand-in").putString("webview", server.url()).putString("bras", server.url())
                .putString("sit_ses", server.url() + "/sit").putString("dat.get.dat.encryption.algo", "AES-256-CBC").commit();
        // This and the preferences commit both happen before TmoidTestSupport.start, so the SDK
        // finds its settings when it starts.
        TmoidTestSupport.serveHelperLibrary(app);
        // Push is off for setup. The push test switches the type itself later.
        AgentService agentService = TmoidTestSupport.start(PushType.PushNone);
        List<Agent> agents = new ArrayList<>();
        // The agent reaches the callback only when the looper runs, hence the idle. agents.get(0)
        // throws if no agent was delivered.
        agentService.connectAgent(agents::add, null);
        TmoidTestSupport.idle();
        agent = agents.get(0);
        // an activity of the app, with the AppCompat theme its screens have
        org.robolectric.android.controller.ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set on the unstarted activity, before setup creates its views.
        controller.get().setTheme(app.getResources().getIdentifier("Theme.AppCompat.Light.DarkActionBar", "style", app.getPackageName()));
        activity = controller.setup().get();
        // a device with an enrolled fingerprint
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        FingerprintManager fingerprints = app.getSystemService(FingerprintManager.class);
        org.robolectric.shadows.ShadowFingerprintManager shadow = org.robolectric.shadow.api.Shadow.extract(fingerprints);
        shadow.setIsHardwareDetected(true);
        shadow.setDefaultFingerprints(1);
        // Login comes last because it needs the connected agent and the themed activity.
        logIn();
    }

    @After
    public void tearDown() {
        // The SDK stops before the server, so no SDK call is still running when the endpoint goes
        // away.
        TmoidTestSupport.stop();
        server.stop();
    }

    /** A device token from the stand-in, then a password login whose result is kept as the SDK keeps it. */
    void logIn() throws Exception {
        // The Ldat must arrive with errors still empty before the password login. A failure here
        // therefore fails setUp.
        List<String> dats = new ArrayList<>();
        agent.getDat(activity, DatType.Ldat, false, (dat, keyPair) -> dats.add(dat), errors::add, null);
        await(() -> !dats.isEmpty() || !errors.isEmpty());
        assertEquals("[]", errors.toString());
        // LoginTask runs synchronously through call() on the test thread, not through the agent.
        RunnerResponse<String> login = new LoginTask(new IAMUser(TmoidTestSupport.TRANS_ID, USER, "secret", false,
                TmoidTestSupport.CLIENT_ID, new HashMap<>()), AgentService.getInstance().getConfiguration()).call();
        assertTrue(String.valueOf(login.getError()), login.isSuccess());
        // as LoginTaskCallback and NaLoginTaskCallback keep a main user's login
        AccessToken token = new AccessTokenSerializer().fromRasJson(login.getResult());
        ActionCreator actions = new ActionCreator();
        // User id and primary flag are set before the token is stored, matching the order the
        // existing comment refers to.
        actions.setUserId(USER);
        actions.setPrimaryUser(true);
        actions.gotAccessToken(token);
        // The SSO session id and TTL come from the same parsed token.
        SsoManager sso = new SsoManager();
        sso.setSessionId(token.ssoSessionId());
        sso.setSessionTtl(token.ssoSessionTtl());
    }

    /** Idles the main looper until done; the user answers the authenticator screens the client shows. */
    void await(BooleanSupplier done) throws InterruptedException {
        // At most 600 rounds of a 50 ms sleep each, about 30 seconds. The loop gives up silently,
        // so callers must check their result afterwards.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            TmoidTestSupport.idle();
            // One started activity is taken per round, so each pass handles at most one PIN
            // screen.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getComponent() != null && PINActivity.class.getName().equals(started.getComponent().getClassName())) {
                // the client's PIN authenticator: set on registration (twice), typed on authentication
                PINActivity screen = AppSDK2Test.pinScreen(started);
                AppSDK2Test.typePin(screen, PIN);
                // A screen still open after one entry gets the PIN again. A registration screen
                // that asks for confirmation takes it here, while an authentication screen has
                // already finished.
                if (!screen.isFinishing()) {
                    AppSDK2Test.typePin(screen, PIN);
                }
            }
            Thread.sleep(50);
        }
        // A final idle delivers callbacks posted just as the condition became true.
        TmoidTestSupport.idle();
    }

    /**
     * Fails unless a token arrived with no error. tokens.get(0) throws if the wait timed out.
     */
    AccessToken registerBio() throws InterruptedException {
        List<AccessToken> tokens = new ArrayList<>();
        agent.registerBio(activity, new HashMap<>(), tokens::add, errors::add, null);
        await(() -> !tokens.isEmpty() || !errors.isEmpty());
        assertEquals("[]", errors.toString());
        return tokens.get(0);
    }

    @Test
    public void registerBioRunsTheUafRegistrationAndReturnsTheServersToken() throws Exception {
        // Bio must be enabled first, otherwise the call is refused with BioNotEnabledException, as
        // the refusal test shows.
        agent.setBioEnabled(true, null);

        AccessToken token = registerBio();

        assertEquals(1, server.bioRegistrations(USER).size());
        assertEquals(USER, token.uuid());
        assertFalse(token.token().isEmpty());
        // The token handed to the callback is also the one the SDK now holds as current.
        assertEquals(token.token(), TmoidTestSupport.state().accessToken().token());
        assertTrue(TmoidTestSupport.state().userInfo().isBioRegistered());
        // The reg/finish body must carry a message field, the client's registration response.
        assertNotNull(server.received("/bas/v3/reg/finish").get(0).json().get("message"));
    }

    /**
     * Returns null when no token came. Any error is left in errors for the caller to inspect.
     */
    AccessToken authenticateBio() throws InterruptedException {
        List<AccessToken> tokens = new ArrayList<>();
        agent.authenticateBio(activity, new HashMap<>(), tokens::add, errors::add, null);
        await(() -> !tokens.isEmpty() || !errors.isEmpty());
        return tokens.isEmpty() ? null : tokens.get(0);
    }

    @Test
    public void authenticateBioSignsTheServersChallengeAndReturnsANewToken() throws Exception {
        agent.setBioEnabled(true, null);
        AccessToken registered = registerBio();

        AccessToken token = authenticateBio();

        assertEquals("[]", errors.toString());
        assertEquals(USER, token.uuid());
        // Authentication issues a fresh token rather than returning the registration token.
        assertFalse(token.token().equals(registered.token()));
        assertEquals(token.token(), TmoidTestSupport.state().accessToken().token());
        assertEquals(200, server.received("/bas/v3/auth/finish").get(0).status);

        // the auth-code form finishes on auth/finish/code and hands over a code
        List<AuthCode> codes = new ArrayList<>();
        // The same flow, but the callback receives an AuthCode instead of an AccessToken.
        agent.authenticateBioAuthCode(activity, new HashMap<>(), codes::add, errors::add, null);
        await(() -> !codes.isEmpty() || !errors.isEmpty());
        assertEquals("[]", errors.toString());
        assertFalse(codes.get(0).code().isEmpty());
        assertEquals(200, server.received("/bas/v3/auth/finish/code").get(0).status);
    }

    @Test
    public void bioCallsRefuseWhatTheUserStateDoesNotAllow() throws Exception {
        // not enabled, then enabled but unregistered (authentication), then unenrolled (registration)
        agent.setBioEnabled(false, null);
        // The first refusal: bio is disabled, and errors receives one entry.
        agent.registerBio(activity, new HashMap<>(), t -> { }, errors::add, null);
        await(() -> !errors.isEmpty());
        agent.setBioEnabled(true, null);
        // errors already holds one entry, so this wait ends at once. The later wait for three
        // errors ensures both this refusal and the next one arrive.
        assertNull(authenticateBio());
        org.robolectric.shadows.ShadowFingerprintManager fingerprints =
                org.robolectric.shadow.api.Shadow.extract(app.getSystemService(FingerprintManager.class));
        // With zero fingerprints the device counts as unenrolled, so the next registration is
        // refused.
        fingerprints.setDefaultFingerprints(0);
        agent.registerBio(activity, new HashMap<>(), t -> { }, errors::add, null);
        await(() -> errors.size() == 3);
        // The errors are copied before clearing, because registerBio asserts that errors is empty.
        List<AgentException> refused = new ArrayList<>(errors);
        errors.clear();
        fingerprints.setDefaultFingerprints(1);
        registerBio();
        // This refusal goes to the copy, becoming its fourth entry in the order asserted below.
        agent.registerBio(activity, new HashMap<>(), t -> { }, refused::add, null);
        await(() -> refused.size() == 4);

        assertTrue(refused.get(0) instanceof BioNotEnabledException);
        assertTrue(refused.get(1) instanceof BioNotRegisteredException);
        assertTrue(refused.get(2) instanceof BioNotEnrolledException);
        assertTrue(refused.get(3) instanceof BioAlreadyRegisteredException);
        // No auth/init and a single reg/init show that each refusal came before any server call.
        // The single reg/init belongs to the successful registerBio.
        assertTrue(server.received("/bas/v3/auth/init").isEmpty());
        assertEquals(1, server.received("/bas/v3/reg/init").size());
    }

    @Test
    public void deregisterBioDeletesEveryRegistrationAndBroadcastsIt() throws Exception {
        agent.setBioEnabled(true, null);
        registerBio();
        List<Boolean> done = new ArrayList<>();

        ((com.valsaro.tmoid.sdk.impl.AgentImpl) agent).deregisterBio(activity, () -> done.add(true), errors::add);
        await(() -> !done.isEmpty() || !errors.isEmpty());

        assertEquals("[]", errors.toString());
        assertTrue(server.bioRegistrations(USER).isEmpty());
        // The delete request asks the server to drop all registrations, with deleteAll set to 1.
        assertEquals(1, server.received("/bas/v3/reg/delete").get(0).json().get("deleteAll").getAsInt());
        assertFalse(TmoidTestSupport.state().userInfo().isBioRegistered());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "biodelete".equals(i.getAction())));
        // an unregistered user is refused authentication now
        assertNull(authenticateBio());
        assertTrue(errors.get(0) instanceof BioNotRegisteredException);
    }

    @Test
    public void deregisteringFromTheWebViewSendsTheEmailNotice() throws Exception {
        agent.setBioEnabled(true, null);
        registerBio();
        // A baseline count, because earlier calls may already have sent emails.
        int emails = server.received("/nse/v1/sendEmail").size();

        // The presenter has no callback here, so the wait ends on a new sendEmail request instead.
        new IAMWebPresenter(null).deregisterBioWithMail(activity, true);
        await(() -> server.received("/nse/v1/sendEmail").size() > emails);

        assertTrue(server.bioRegistrations(USER).isEmpty());
        assertEquals(emails + 1, server.received("/nse/v1/sendEmail").size());
    }

    @Test
    public void policyCheckAndSetBioEnabled() throws Exception {
        List<String> reports = new ArrayList<>();
        agent.setBioEnabled(true, reports::add);
        assertTrue(TmoidTestSupport.state().userInfo().isBioEnabled());
        // The report callback receives text naming the SetBioEnabled action.
        assertTrue(reports.get(0).contains("SetBioEnabled"));
        IAMUser user = new IAMUser(TmoidTestSupport.TRANS_ID, USER, "", false, TmoidTestSupport.CLIENT_ID, new HashMap<>());
        // unregistered: the server has no registration to check against
        assertFalse(FidoTestHost.offMain(() -> new PolicyCheckTask(user, activity, USER).call(), null).isSuccess());
        registerBio();

        RunnerResponse<Boolean> check = FidoTestHost.offMain(() -> new PolicyCheckTask(user, activity, USER).call(), null);

        assertTrue(String.valueOf(check.getError()), check.isSuccess());
        // disabling bio for a registered user sends the bio-changed notice
        int emails = server.received("/nse/v1/sendEmail").size();
        // Disabling bio after a registration is what triggers the email that is awaited below.
        agent.setBioEnabled(false, reports::add);
        await(() -> server.received("/nse/v1/sendEmail").size() > emails);
        assertFalse(TmoidTestSupport.state().userInfo().isBioEnabled());
        assertEquals(emails + 1, server.received("/nse/v1/sendEmail").size());
    }

    @Test
    public void aBioPushLeadsThroughTheLoginScreenToAnAuthenticationAndItsApproval() throws Exception {
        agent.setBioEnabled(true, null);
        registerBio();
        // The request id the pushed payload below refers to, so approving it changes this
        // request's status on the server.
        server.addPushRequest("push-1");
        // the app takes its pushes through the SDK's FCM service
        new ActionCreator().setPushType(PushType.PushFcmService);
        android.os.Bundle message = new android.os.Bundle();
        message.putString("from", "sender");
        message.putString("tmoID", "{\"request_id\":\"push-1\",\"deeplink_url\":\"" + server.url() + "/push?requestId=push-1\","
                + "\"title\":\"Sign in?\",\"body\":\"Approve\",\"authentication_order\":[\"bio\"]}");
        // The message goes straight into a created service, not through Firebase delivery.
        Robolectric.buildService(FcmService.class).create().get().onMessageReceived(new RemoteMessage(message));
        TmoidTestSupport.idle();

        // the user taps the notification
        android.app.NotificationManager notifications = app.getSystemService(android.app.NotificationManager.class);
        // The notification's PendingIntent may hold several intents. The last one is the activity
        // started on top.
        Intent[] tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntents();
        Robolectric.buildActivity(NalActivity.class, tapped[tapped.length - 1]).setup();
        // Ends when the server marks the push request approved, which needs the login screen, a
        // bio authentication and the approval call.
        await(() -> "approved".equals(server.pushRequestStatus("push-1")) || !errors.isEmpty());

        assertEquals("approved", server.pushRequestStatus("push-1"));
        // The approval path finishes authentication on the code endpoint, not on plain
        // auth/finish.
        assertEquals(200, server.received("/bas/v3/auth/finish/code").get(0).status);
        assertFalse(server.received("/push/v1/push-1").isEmpty());
    }

    @Test
    public void registerBioAuthCodeFinishesOnTheCodeEndpoint() throws Exception {
        agent.setBioEnabled(true, null);
        // the same user's code login, kept as the auth-code login callback keeps it
        RunnerResponse<String> login = new com.valsaro.tmoid.sdk.impl.inbound.nal.authCode.LoginAuthCodeTask(new IAMUser(
                TmoidTestSupport.TRANS_ID, USER, "secret", false, TmoidTestSupport.CLIENT_ID, new HashMap<>()),
                AgentService.getInstance().getConfiguration()).call();
        new ActionCreator().gotAuthCode(new com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer().fromAuthJson(login.getResult()));
        List<AuthCode> codes = new ArrayList<>();

        // The code form of registration must finish on reg/finish/code and still leave one
        // registration and the registered flag.
        agent.registerBioAuthCode(activity, new HashMap<>(), codes::add, errors::add, null);
        await(() -> !codes.isEmpty() || !errors.isEmpty());

        assertEquals("[]", errors.toString());
        assertFalse(codes.get(0).code().isEmpty());
        assertEquals(200, server.received("/bas/v3/reg/finish/code").get(0).status);
        assertEquals(1, server.bioRegistrations(USER).size());
        assertTrue(TmoidTestSupport.state().userInfo().isBioRegistered());
    }
}
