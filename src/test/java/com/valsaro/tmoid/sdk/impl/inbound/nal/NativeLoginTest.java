/*
 * Tests the native login screen against a local sign-in server that holds one user.
 * openLoginScreen asks the agent for an access token and builds the NalActivity from the intent
 * the agent starts; signIn fills the two fields and taps sign in; logIn chains the two and returns
 * the token. logIn is public and static so other test classes can sign in the same way. The tests
 * cover the token request body, silent sign-in with a live session, logout, input and server
 * errors, the profile fetch and profile pages, clearing user info, the e-mail notice and the
 * session cookie. Each test depends on setUp having connected the agent and fetched a DAT, and
 * reads SDK state through TmoidTestSupport.state().
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lormebex.standin.SignInServerStandIn;
import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.Agent;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.TmoidTestSupport;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.helperlib.R;
import com.valsaro.tmoid.sdk.impl.inbound.dat.GetDatCallTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Native login: the agent opens the login screen, the typed user signs in against the sign-in server. */
@RunWith(RobolectricTestRunner.class)
public class NativeLoginTest {

    private SignInServerStandIn server;
    private Agent agent;

    @Before
    public void setUp() throws Exception {
        // the host's keystore provider, which Android installs at process start
        androidkeystore.AndroidKeyStoreProvider.install();
        server = new SignInServerStandIn(0);
        server.addUser("alice@example.com", "s3cret!", "Alice");
        agent = GetDatCallTest.connect(server);
        GetDatCallTest.fetchDat(agent, new ArrayList<>());
    }

    @After
    public void tearDown() {
        TmoidTestSupport.stop();
        server.stop();
    }

    /** Asks for a token and returns the login screen the agent opened. */
    private static NalActivity openLoginScreen(Agent agent, List<AccessToken> tokens, List<AgentException> errors) throws Exception {
        Activity app = GetDatCallTest.appActivity();
        // The user id passed here is the seeded one, so a later sign-in as that user matches the
        // request.
        agent.requestAccessToken(app, "alice@example.com", new HashMap<>(), tokens::add, errors::add, null);
        GetDatCallTest.await(() -> shadowOf(app).peekNextStartedActivity() != null || !errors.isEmpty());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(String.valueOf(errors), started);
        // Asserting the class name proves the native screen opened and not the web view.
        assertEquals(NalActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(NalActivity.class, started).setup().get();
    }

    /**
     * The phone field takes any user id; the tests type the e-mail address the server was seeded
     * with.
     */
    private static void signIn(NalActivity nal, String userId, String password) {
        ((EditText) nal.findViewById(R.id.phone)).setText(userId);
        ((EditText) nal.findViewById(R.id.password)).setText(password);
        nal.findViewById(R.id.sign_in).performClick();
    }

    @Test
    public void typedUserAndPasswordSignInAndTheListenerGetsTheToken() throws Exception {
        List<AccessToken> tokens = new ArrayList<>();
        List<AgentException> errors = new ArrayList<>();
        NalActivity nal = openLoginScreen(agent, tokens, errors);
        signIn(nal, "alice@example.com", "s3cret!");
        GetDatCallTest.await(() -> !tokens.isEmpty() || !errors.isEmpty());

        assertEquals("[]", errors.toString());
        AccessToken token = tokens.get(0);
        // Index 0 is the first token request, which is the typed login; the server keeps requests
        // in arrival order.
        SignInServerStandIn.Received login = server.received("/ras/v3/token").get(0);
        assertEquals("s3cret!", login.json().get("password").getAsString());
        assertEquals("alice@example.com", token.uuid());
        assertEquals("Bearer", token.tokenType());
        // The type "Bearer" and the 3600 s lifetime come from the server's answer, passed through
        // unchanged.
        assertEquals(3600, token.tokenTtl());
        // The session id in the token is live on the server, which the silent sign-in and logout
        // tests rely on.
        assertTrue(server.isSessionValid(token.ssoSessionId()));
    }

    @Test
    public void aNotMeLoginWhoseBodyIsNoTokenKeepsThePrimaryUser() throws Exception {
        List<AgentException> errors = new ArrayList<>();
        NalActivity nal = openLoginScreen(agent, new ArrayList<>(), errors);
        // Puts the presenter into the not-me login before the callback is fed, so the callback
        // follows that path.
        nal.presenter.attemptNotmeLogin();
        // A second user, different from the seeded one, whose login answer is fed in by hand.
        IAMUser bob = new IAMUser(TmoidTestSupport.TRANS_ID, "bob@example.com", "pw", false, TmoidTestSupport.CLIENT_ID, new HashMap<>());

        // The success body has an access_token and nothing else; the expected outcome is one
        // error, not a token.
        new NaLoginTaskCallback(bob, nal.presenter).accept(RunnerResponse.success("{\"access_token\":\"t\"}"));
        GetDatCallTest.await(() -> !errors.isEmpty());

        assertEquals(1, errors.size());
        // The failed not-me login leaves the primary user in place and the login state still
        // UNKNOWN.
        assertTrue(TmoidTestSupport.state().userInfo().isPrimaryUser());
        assertEquals(LoginState.UNKNOWN, TmoidTestSupport.state().loginState());
    }

    /** Signs alice in through the login screen the agent opens; returns the token. */
    public static AccessToken logIn(Agent agent) throws Exception {
        List<AccessToken> tokens = new ArrayList<>();
        List<AgentException> errors = new ArrayList<>();
        signIn(openLoginScreen(agent, tokens, errors), "alice@example.com", "s3cret!");
        GetDatCallTest.await(() -> !tokens.isEmpty() || !errors.isEmpty());
        assertEquals("[]", errors.toString());
        return tokens.get(0);
    }

    @Test
    public void withAValidSessionASecondRequestSignsInSilently() throws Exception {
        AccessToken first = logIn(agent);
        Activity app = GetDatCallTest.appActivity();
        List<AccessToken> tokens = new ArrayList<>();
        List<AgentException> errors = new ArrayList<>();

        // Same user as the first login; with that session still live, no login screen should open.
        agent.requestAccessToken(app, "alice@example.com", new HashMap<>(), tokens::add, errors::add, null);
        GetDatCallTest.await(() -> !tokens.isEmpty() || !errors.isEmpty());

        assertEquals("[]", errors.toString());
        // Null means the agent started no activity for this second request.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // Index 1 is the second token request, which carries the session id from the first login
        // in place of a password.
        SignInServerStandIn.Received silent = server.received("/ras/v3/token").get(1);
        assertEquals(first.ssoSessionId(), silent.json().get("sso_session_id").getAsString());
        assertEquals("alice@example.com", tokens.get(0).uuid());
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        AccessToken token = logIn(agent);
        List<String> done = new ArrayList<>();

        // Success adds "ok" and failure adds the error text, so one list shows which listener ran.
        agent.logout(() -> done.add("ok"), e -> done.add(String.valueOf(e)), null);
        // Waits for both the listener and the server's record of the logout request, so the checks
        // below do not race either one.
        GetDatCallTest.await(() -> !done.isEmpty() && !server.received("/ras/v3/logout").isEmpty());

        assertEquals("[ok]", done.toString());
        assertEquals(token.ssoSessionId(), server.received("/ras/v3/logout").get(0).json().get("sso_session_id").getAsString());
        // After logout the server no longer accepts the session id.
        assertTrue(!server.isSessionValid(token.ssoSessionId()));
    }

    @Test
    public void anEmptyUserIdIsRefusedAndAWrongPasswordShowsTheServersError() throws Exception {
        List<AccessToken> tokens = new ArrayList<>();
        List<AgentException> errors = new ArrayList<>();
        NalActivity nal = openLoginScreen(agent, tokens, errors);

        // An empty user id is refused on the device: only the dialog appears and no token request
        // is sent.
        signIn(nal, "", "s3cret!");
        // Runs the pending main-thread work so the dialog exists before it is read.
        TmoidTestSupport.idle();
        assertEquals(nal.getString(R.string.valid_username_password), message(ShadowDialog.getLatestDialog()));
        assertTrue(server.received("/ras/v3/token").isEmpty());
        // Dismissed so that the wait below only passes once a new dialog is showing, not this one.
        ShadowDialog.getLatestDialog().dismiss();

        signIn(nal, "alice@example.com", "wrong-password");
        GetDatCallTest.await(() -> !server.received("/ras/v3/token").isEmpty() && ShadowDialog.getLatestDialog().isShowing());
        // The server answered the wrong password with status 400.
        assertEquals(400, server.received("/ras/v3/token").get(0).status);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog shows the server's error text; the message is also the assertion message if
        // the check fails.
        assertTrue(message(ShadowDialog.getLatestDialog()), message(ShadowDialog.getLatestDialog()).contains("wrong user id or password"));
        assertTrue(tokens.isEmpty());
    }

    @Test
    public void afterLoginTheProfileIsFetchedAndTheProfilePagesOpenWithTheSession() throws Exception {
        AccessToken token = logIn(agent);
        // The profile is fetched in the background after login; the wait ends once the server's
        // first name for the user is in the state.
        GetDatCallTest.await(() -> "Alice".equals(TmoidTestSupport.state().userInfo().firstName()));
        assertEquals("Alice", TmoidTestSupport.state().userInfo().firstName());
        // The profile request carries the access token from the login.
        assertEquals(token.token(), server.received("/ras/v3/getProfile").get(0).json().get("access_token").getAsString());

        Activity app = GetDatCallTest.appActivity();
        List<AgentException> errors = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("scope", "openid");
        // The URL listener ignores its value; the test only checks the web view activity the call
        // starts.
        agent.getEUIProfileAppURL(app, token.token(), "14255550100", params, url -> { }, errors::add);
        GetDatCallTest.await(() -> shadowOf(app).peekNextStartedActivity() != null || !errors.isEmpty());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(String.valueOf(errors), started);
        com.valsaro.tmoid.sdk.impl.inbound.nal.webview.IAMWebViewActivity web = Robolectric.buildActivity(
                com.valsaro.tmoid.sdk.impl.inbound.nal.webview.IAMWebViewActivity.class, started).setup().get();
        String loaded = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The page opens on the server's profile path with the phone section and the SSO session
        // id as iamSessionId.
        assertTrue(loaded, loaded.startsWith(server.url() + "/profile?section=phone&iamSessionId=" + token.ssoSessionId()));

        // ProfileViewActivity is started directly with a TOKEN extra, without the agent, and loads
        // /profile/ with that token and display=sdk.
        Intent profile = new Intent(app, com.valsaro.tmoid.sdk.impl.inbound.nal.webview.ProfileViewActivity.class).putExtra("TOKEN", "tok-9");
        Activity view = Robolectric.buildActivity(com.valsaro.tmoid.sdk.impl.inbound.nal.webview.ProfileViewActivity.class, profile).setup().get();
        assertEquals(server.url() + "/profile/?token=tok-9&display=sdk",
                shadowOf((android.webkit.WebView) view.findViewById(R.id.profile_web_view)).getLastLoadedUrl());
    }

    @Test
    public void clearUserInfoForgetsTheTokenTheDatAndTheLogin() throws Exception {
        logIn(agent);
        List<String> done = new ArrayList<>();

        // There is no wait: the checks below rely on the listener having already run by the time
        // clearUserInfo returns.
        agent.clearUserInfo(GetDatCallTest.appActivity(), () -> done.add("ok"), e -> done.add(String.valueOf(e)));

        assertEquals("[ok]", done.toString());
        // After clearing, the token is an empty string and not null, so token() can still be
        // called.
        assertTrue(TmoidTestSupport.state().accessToken().token().isEmpty());
        assertEquals(null, agent.getCurrentDat());
        assertEquals(LoginState.LOGGED_OUT, TmoidTestSupport.state().loginState());
    }

    @Test
    public void sendEmailTaskPostsTheBioChangeNoticeForTheSignedInUser() throws Exception {
        logIn(agent);
        // The password is empty; the notice is sent for the user id alone.
        IAMUser user = new IAMUser(TmoidTestSupport.TRANS_ID,
                "alice@example.com", "", false, TmoidTestSupport.CLIENT_ID, new HashMap<>());
        com.valsaro.tmoid.sdk.impl.outbound.email.SendEmailTask task = new com.valsaro.tmoid.sdk.impl.outbound.email.SendEmailTask(
                user, com.valsaro.tmoid.sdk.AgentService.getInstance().getConfiguration());

        // blockingFirst blocks the test thread until the task's first response arrives.
        assertTrue(task.createRunnerResponseObservable().blockingFirst().isSuccess());
        com.google.gson.JsonObject sent = server.received("/nse/v1/sendEmail").get(0).json();
        assertEquals("BIO_AUTH_CHANGE", sent.get("notification_process").getAsString());
        assertEquals("alice@example.com", sent.get("uuid").getAsString());
        assertEquals(TmoidTestSupport.CLIENT_ID, sent.get("client_id").getAsString());
    }

    private static String message(android.app.Dialog dialog) {
        android.widget.TextView text = dialog.findViewById(android.R.id.message);
        // Reads the standard message view of the dialog, giving null when the dialog has none.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void theSessionCookieOfTheSignInPagesLogsIn() {
        // The cookie is set on the server's URL before the handler runs; until then the state is
        // still UNKNOWN.
        android.webkit.CookieManager.getInstance().setCookie(server.url(), "IAM_SESSION_ID=abc; Path=/");
        assertEquals(LoginState.UNKNOWN, TmoidTestSupport.state().loginState());

        // A fresh handler reads the cookie during initState and sets the login state from it.
        new LoginStateHandler(org.robolectric.RuntimeEnvironment.getApplication())
                .initState(com.valsaro.tmoid.sdk.AgentService.getInstance().getConfiguration());

        assertEquals(LoginState.LOGGED_IN, TmoidTestSupport.state().loginState());
    }
}
