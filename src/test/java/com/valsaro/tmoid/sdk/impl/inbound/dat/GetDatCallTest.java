/*
 * Tests the device authentication token flow against a SignInServerStandIn. connect saves the
 * configuration and connects an agent, fetchDat runs agent.getDat until its callback or an error
 * arrives, and the tests compare the agent's answers with what the server recorded. Further tests
 * cover a refresh after the server forgot the device, the REM upload that waits for a DAT, a
 * network drop mid-call, a Turkish default locale, the four-attempt cap, PoP-signed requests
 * verified with the key the device sent, and SecureStorage encryption. The helpers are public
 * static, so other test classes can call them.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.lormebex.standin.SignInServerStandIn;
import com.valsaro.tmoid.sdk.Agent;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.TmoidTestSupport;

import java.security.KeyPair;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device authentication token: the DH exchange with the sign-in server and what the agent answers from it. */
@RunWith(RobolectricTestRunner.class)
public class GetDatCallTest {

    private SignInServerStandIn server;
    private Agent agent;

    @Before
    public void setUp() throws Exception {
        // the host's keystore provider, which Android installs at process start
        androidkeystore.AndroidKeyStoreProvider.install();
        server = new SignInServerStandIn(0);
        agent = connect(server);
    }

    @After
    public void tearDown() {
        TmoidTestSupport.stop();
        server.stop();
    }

    /** Starts the SDK pointed at the server and connects the agent. */
    public static Agent connect(SignInServerStandIn server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TmoidTestSupport.serveHelperLibrary(app);
        // the saved configuration (as EnvironmentUtil saves it) points the SDK at the server
        app.getSharedPreferences("sdk_configuration", 0).edit().putString("device.agent", "IAM_Device_Agent/2.0")
                .putString("env", "stand-in").putString("webview", server.url()).putString("bras", server.url())
                .putString("sit_ses", server.url() + "/sit").putString("dat.get.dat.encryption.algo", "AES-256-CBC").commit();
        AgentService agentService = TmoidTestSupport.start(PushType.PushNone);
        List<Agent> agents = new ArrayList<>();
        agentService.connectAgent(agents::add, null);
        TmoidTestSupport.idle();
        // Throws if no agent was delivered by the time the looper went idle.
        return agents.get(0);
    }

    /** Idles the main looper until the condition holds (the calls run on other threads). */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 50 ms, about 20 seconds. A timeout is silent, so callers check
        // their result.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            TmoidTestSupport.idle();
            Thread.sleep(50);
        }
        TmoidTestSupport.idle();
    }

    /** An activity of the app, with the AppCompat theme the app's screens have. */
    public static Activity appActivity() {
        org.robolectric.android.controller.ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        Application app = RuntimeEnvironment.getApplication();
        controller.get().setTheme(app.getResources().getIdentifier("Theme.AppCompat.Light.DarkActionBar", "style", app.getPackageName()));
        return controller.setup().get();
    }

    public static String fetchDat(Agent agent, List<AgentException> errors) throws InterruptedException {
        Activity activity = appActivity();
        List<String> dats = new ArrayList<>();
        List<KeyPair> keys = new ArrayList<>();
        // The callback receives both the token and the key pair it was obtained with.
        agent.getDat(activity, DatType.Ldat, false, (dat, keyPair) -> {
            dats.add(dat);
            keys.add(keyPair);
        }, errors::add, null);
        await(() -> !dats.isEmpty() || !errors.isEmpty());
        // The key pair is only checked when the call succeeded.
        if (!keys.isEmpty()) {
            assertNotNull(keys.get(0).getPublic());
        }
        // Null when the call ended in an error, which is then in errors.
        return dats.isEmpty() ? null : dats.get(0);
    }

    @Test
    public void getDatRunsTheKeyExchangeAndStoresTheServersToken() throws Exception {
        List<AgentException> errors = new ArrayList<>();
        String dat = fetchDat(agent, errors);

        assertEquals("[]", errors.toString());
        assertNotNull(dat);
        assertEquals(dat, agent.getCurrentDat());
        assertFalse(agent.isDatExpired());
        // The expiry in seconds is read from the token's middle part. The agent reports it in
        // milliseconds, hence exp * 1000.
        long exp = new JSONObject(new String(java.util.Base64.getUrlDecoder().decode(dat.split("\\.")[1]), "UTF-8")).getLong("exp");
        assertEquals(exp * 1000, agent.getDatExpiry().getTime());
        // the server could read the device attributes: the PoP signing key went with them
        String devicePk = server.received("/dat/v2/initRegistration").get(0).json().get("Device_PK").getAsString();
        assertTrue(server.deviceAttributes(devicePk).get("Pop_Signing_Key").getAsString().contains("PUBLIC KEY"));
    }

    @Test
    public void aRefreshForADeviceTheServerForgotClearsTheDatInfo() throws Exception {
        // A 2-second TTL, with the clock advanced 3 seconds, leaves the held DAT expired, so the
        // next getDat refreshes it.
        server.setDatTtlSeconds(2);
        fetchDat(agent, new ArrayList<>());
        String devicePk = server.received("/dat/v2/initRegistration").get(0).json().get("Device_PK").getAsString();
        server.forgetDevice(devicePk);
        // the device clock the SDK reads moves past the DAT's exp
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(3));
        List<AgentException> errors = new ArrayList<>();

        agent.getDat(appActivity(), DatType.Ldat, false, (dat, keys) -> { }, errors::add, null);
        await(() -> !errors.isEmpty());

        // The second token request, index 1, is the refresh, and the server answers it with 400
        // because it forgot the device.
        assertEquals(2, server.received("/dat/v2/token").size());
        assertEquals(400, server.received("/dat/v2/token").get(1).status);
        // No new registration follows the 400. Instead the stored key and token are cleared.
        assertEquals(1, server.received("/dat/v2/initRegistration").size());
        assertTrue(TmoidTestSupport.state().datInfo().publicKey().isEmpty());
        assertTrue(TmoidTestSupport.state().datInfo().datToken().isEmpty());
    }

    @Test
    public void remIsUploadedOnlyOnceADatIsHeld() throws Exception {
        List<String> reported = new ArrayList<>();
        // Without a DAT the callback still gets its report, but nothing is uploaded.
        agent.reportRem(reported::add, RunnerResponse.success("before"));
        await(() -> !reported.isEmpty());
        assertEquals(1, reported.size());
        assertTrue(server.received("/rem/v1/payloadIntake").isEmpty());

        String dat = fetchDat(agent, new ArrayList<>());
        agent.reportRem(reported::add, RunnerResponse.success("after"));
        // Passed through JSONObject so it compares equal to the bodies, which are normalised the
        // same way.
        String sent = new JSONObject(reported.get(reported.size() - 1)).toString();
        await(() -> bodies(server.received("/rem/v1/payloadIntake")).contains(sent));

        assertTrue(bodies(server.received("/rem/v1/payloadIntake")).contains(sent));
        for (SignInServerStandIn.Received rem : server.received("/rem/v1/payloadIntake")) {
            // Each upload is authorised with the DAT itself as the header value.
            assertEquals(dat, rem.headers.get("authorization"));
        }
    }

    @Test
    public void aNetworkLostWhileTheNewDatIsStoredStillEndsTheCall() throws Exception {
        List<AgentException> errors = new ArrayList<>();
        List<String> dats = new ArrayList<>();
        agent.getDat(appActivity(), DatType.Ldat, false, (dat, keys) -> dats.add(dat), errors::add, null);
        // the network goes once the key exchange is sent, before the new DAT comes back
        for (int i = 0; i < 400 && server.received("/dat/v2/initRegistration").isEmpty(); i++) {
            TmoidTestSupport.idle();
            Thread.sleep(50);
        }
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        await(() -> !dats.isEmpty() || !errors.isEmpty());

        // Exactly one token request, and exactly one outcome delivered: either a token or an
        // error.
        assertEquals(1, server.received("/dat/v2/token").size());
        assertEquals(1, dats.size() + errors.size());
    }

    @Test
    public void onATurkishDeviceTheDeviceIdHeaderKeepsItsName() throws Exception {
        fetchDat(agent, new ArrayList<>());
        // The first upload after fetching is awaited so the baseline count includes it.
        await(() -> !server.received("/rem/v1/payloadIntake").isEmpty());
        int sent = server.received("/rem/v1/payloadIntake").size();
        java.util.Locale locale = java.util.Locale.getDefault();
        // Under tr-TR, case conversion of "I" yields a dotless i, so a header name passed through
        // it would change.
        java.util.Locale.setDefault(new java.util.Locale("tr", "TR"));
        try {
            agent.reportRem(report -> { }, RunnerResponse.success("tr"));
            await(() -> server.received("/rem/v1/payloadIntake").size() > sent);
        } finally {
            // Restored in finally, so later tests run under the usual locale even if the wait
            // fails.
            java.util.Locale.setDefault(locale);
        }

        assertTrue(server.received("/rem/v1/payloadIntake").get(sent).headers.containsKey("x-device-id"));
    }

    @Test
    public void withAValidDatTheFetchesStopAfterFourAttempts() throws Exception {
        String dat = fetchDat(agent, new ArrayList<>());
        // Attempts 2 to 4, so four fetches are counted in total.
        for (int attempt = 2; attempt <= 4; attempt++) {
            fetchDat(agent, new ArrayList<>());
        }
        assertEquals(4, TmoidTestSupport.state().countOfAttemptedDat());
        List<AgentException> errors = new ArrayList<>();
        List<String> dats = new ArrayList<>();

        // getDat returns null here. The callback still gets the held DAT, and the error callback
        // gets AlreadyHaveDatException.
        assertEquals(null, agent.getDat(appActivity(), DatType.Ldat, false, (d, keys) -> dats.add(d), errors::add, null));

        assertEquals("[" + dat + "]", dats.toString());
        assertTrue(String.valueOf(errors), errors.get(0) instanceof com.valsaro.tmoid.sdk.impl.inbound.bio.exception.AlreadyHaveDatException);
    }

    @Test
    public void signedRequestsCarryAJwtThatVerifiesWithTheDevicePopKey() throws Exception {
        fetchDat(agent, new ArrayList<>());
        String devicePk = server.received("/dat/v2/initRegistration").get(0).json().get("Device_PK").getAsString();
        String pem = server.deviceAttributes(devicePk).get("Pop_Signing_Key").getAsString();
        // The PEM armour lines are stripped. The MIME decoder skips the line breaks left inside
        // the base64 body.
        java.security.PublicKey popKey = java.security.KeyFactory.getInstance("RSA").generatePublic(new java.security.spec.X509EncodedKeySpec(
                java.util.Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""))));
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/api").openConnection();
        post.setRequestProperty("content-type", "application/json");
        java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/api?a=1").openConnection();
        get.setRequestProperty("content-type", "application/json");

        JSONObject postClaims = verified(agent.signPostWithPop(post, "{\"a\":\"b\"}"), popKey);
        JSONObject getClaims = verified(agent.signGetWithPop(get), popKey);

        // ehts names the signed elements in order, and edts is the SHA-256 hex of their
        // concatenated values: for example "application/json" followed by the body, or by the
        // query "a=1" for the GET.
        assertEquals("content-type;body", postClaims.getString("ehts"));
        assertEquals(sha256Hex("application/json{\"a\":\"b\"}"), postClaims.getString("edts"));
        assertEquals("content-type;query", getClaims.getString("ehts"));
        assertEquals(sha256Hex("application/jsona=1"), getClaims.getString("edts"));
    }

    @Test
    public void twoEqualValuesAreStoredAsDifferentCiphertextsAndBothReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.valsaro.tmoid.sdk.impl.inbound.dat.utils.SecureStorage storage = new com.valsaro.tmoid.sdk.impl.inbound.dat.utils.SecureStorage("sdk_dhkeypair", app);
        byte[] value = "the same value in both entries".getBytes("UTF-8");
        storage.write("first", value);
        storage.write("second", value);

        android.content.SharedPreferences prefs = app.getSharedPreferences("sdk_dhkeypair", 0);
        // The stored strings differ for equal plaintexts, yet both entries decrypt to the original
        // bytes.
        assertFalse(prefs.getString("first", null).equals(prefs.getString("second", null)));
        org.junit.Assert.assertArrayEquals(value, storage.read("first"));
        org.junit.Assert.assertArrayEquals(value, storage.read("second"));
    }

    /**
     * Checks that the header says RS256 and that the signature over "header.payload" verifies with
     * the key, then returns the decoded claims.
     */
    private static JSONObject verified(String jwt, java.security.PublicKey key) throws Exception {
        String[] parts = jwt.split("\\.");
        assertEquals("RS256", new JSONObject(new String(java.util.Base64.getUrlDecoder().decode(parts[0]), "UTF-8")).getString("alg"));
        java.security.Signature rs256 = java.security.Signature.getInstance("SHA256withRSA");
        rs256.initVerify(key);
        rs256.update((parts[0] + "." + parts[1]).getBytes("UTF-8"));
        assertTrue(rs256.verify(java.util.Base64.getUrlDecoder().decode(parts[2])));
        return new JSONObject(new String(java.util.Base64.getUrlDecoder().decode(parts[1]), "UTF-8"));
    }

    private static String sha256Hex(String text) throws Exception {
        byte[] hash = java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        // %064x pads to 64 hex digits, so hashes with leading zero bytes keep their full length.
        // Signum 1 keeps the value positive.
        return String.format("%064x", new java.math.BigInteger(1, hash));
    }

    /**
     * JSON bodies are re-serialised for comparison with expected JSON. Non-JSON bodies are kept as
     * sent.
     */
    private static List<String> bodies(List<SignInServerStandIn.Received> received) {
        List<String> bodies = new ArrayList<>();
        for (SignInServerStandIn.Received r : received) {
            try {
                bodies.add(new JSONObject(r.body).toString());
            } catch (org.json.JSONException e) {
                bodies.add(r.body);
            }
        }
        return bodies;
    }
}
