/*
 * Tests the sign-in pages in the web view against a local sign-in server that has no users. setUp
 * keeps the DAT from fetchDat, because the web view must send it as its Authorization header. The
 * first test taps sign up on the login screen, checks the page the web view loads, plays the
 * page's part by calling the JavaScript interface with a token, and feeds the web activity's
 * result back to the login screen, which completes the token request. The second test hands the
 * login screen a server action and checks the action page it opens.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lormebex.standin.SignInServerStandIn;
import com.valsaro.tmoid.helperlib.R;
import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.Agent;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.TmoidTestSupport;
import com.valsaro.tmoid.sdk.impl.inbound.dat.GetDatCallTest;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NalActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The sign-in pages in the web view, opened from the login screen; the page hands back the token. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFlowTest {

    private SignInServerStandIn server;
    private Agent agent;
    /**
     * The DAT from setUp, compared against the Authorization header the web view sends.
     */
    private String dat;

    @Before
    public void setUp() throws Exception {
        androidkeystore.AndroidKeyStoreProvider.install();
        server = new SignInServerStandIn(0);
        agent = GetDatCallTest.connect(server);
        dat = GetDatCallTest.fetchDat(agent, new ArrayList<>());
    }

    @After
    public void tearDown() {
        TmoidTestSupport.stop();
        server.stop();
    }

    @Test
    public void signUpOpensThePageWithTheDatAndThePagesTokenFinishesTheCall() throws Exception {
        Activity app = GetDatCallTest.appActivity();
        List<AccessToken> tokens = new ArrayList<>();
        List<AgentException> errors = new ArrayList<>();
        // The user is unknown to the server; the token comes from the page below, not from a
        // password login.
        agent.requestAccessToken(app, "bob@example.com", new HashMap<>(), tokens::add, errors::add, null);
        GetDatCallTest.await(() -> shadowOf(app).peekNextStartedActivity() != null || !errors.isEmpty());
        NalActivity nal = Robolectric.buildActivity(NalActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        nal.findViewById(R.id.sign_up).performClick();
        // The sign-up tap starts the web view from the login screen, so the intent is read from
        // the login screen's shadow and not from the app's.
        Intent started = shadowOf(nal).getNextStartedActivity();
        assertEquals(IAMWebViewActivity.class.getName(), started.getComponent().getClassName());
        IAMWebViewActivity web = Robolectric.buildActivity(IAMWebViewActivity.class, started).setup().get();
        ShadowWebView browser = shadowOf(web.browser);
        assertTrue(browser.getLastLoadedUrl(), browser.getLastLoadedUrl().startsWith(server.url()));
        assertTrue(browser.getLastLoadedUrl(), browser.getLastLoadedUrl().contains("flow=signup"));
        // The header value is the DAT exactly, with no scheme in front of it.
        assertEquals(dat, browser.getLastAdditionalHttpHeaders().get("Authorization"));

        // The JSON the page hands back: access_token_ttl is a number, while sso_session_ttl is an
        // HTTP date string.
        String page = "{\"access_token\":\"tok-1\",\"access_token_type\":\"Bearer\",\"access_token_ttl\":3600,\"scope\":\"openid\","
                + "\"user_id\":\"bob@example.com\",\"sso_session_id\":\"s-1\",\"sso_session_ttl\":\"Thu, 01 Jan 2099 00:00:00 GMT\"}";
        ((IAMAgentJsInterfaceImpl) browser.getJavascriptInterface("IAMAgent")).returnAuthorizationCode(page);
        // The web activity finishes itself once it has been given the token.
        assertTrue(web.isFinishing());
        // Robolectric does not deliver activity results, so the web activity's result code and
        // intent are passed to the login screen by hand.
        shadowOf(nal).receiveResult(started, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        GetDatCallTest.await(() -> !tokens.isEmpty() || !errors.isEmpty());

        assertEquals("[]", errors.toString());
        assertEquals("tok-1", tokens.get(0).token());
        assertEquals("bob@example.com", tokens.get(0).uuid());
    }

    @Test
    public void aServerActionOfTheLoginAnswerOpensItsPageWithTheLoginHint() throws Exception {
        Activity app = GetDatCallTest.appActivity();
        List<AgentException> errors = new ArrayList<>();
        // The token listener is empty; this test only checks the page that opens.
        agent.requestAccessToken(app, "bob@example.com", new HashMap<>(), token -> { }, errors::add, null);
        GetDatCallTest.await(() -> shadowOf(app).peekNextStartedActivity() != null || !errors.isEmpty());
        NalActivity nal = Robolectric.buildActivity(NalActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // what the login callbacks hand on when /ras/v3/token answers with server actions
        nal.serverActionType("ACTION_200_SERVER_ACTION", "{\"actions\":[\"otp\"],\"web_view_url\":\"" + server.url() + "/oauth2/v1/action?step=otp\"}");
        // The action page is started from the login screen, so its intent is on the login screen's
        // shadow.
        Intent started = shadowOf(nal).getNextStartedActivity();
        IAMWebViewActivity web = Robolectric.buildActivity(IAMWebViewActivity.class, started).setup().get();

        android.net.Uri loaded = android.net.Uri.parse(shadowOf(web.browser).getLastLoadedUrl());
        // Dropping the query compares the path on its own, so the order of the query parameters
        // does not matter.
        assertEquals(server.url() + "/oauth2/v1/action", loaded.buildUpon().clearQuery().build().toString());
        assertEquals("otp", loaded.getQueryParameter("step"));
        // The step from the action URL is kept, and the requested user id is added as login_hint.
        assertEquals("bob@example.com", loaded.getQueryParameter("login_hint"));
        assertEquals(dat, shadowOf(web.browser).getLastAdditionalHttpHeaders().get("Authorization"));
    }
}
