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

    @Test
    public void typedUserAndPasswordSignInAndTheListenerGetsTheToken() throws Exception {
        Activity app = GetDatCallTest.appActivity();
        List<AccessToken> tokens = new ArrayList<>();
        List<AgentException> errors = new ArrayList<>();
        agent.requestAccessToken(app, "alice@example.com", new HashMap<>(), tokens::add, errors::add, null);
        GetDatCallTest.await(() -> shadowOf(app).peekNextStartedActivity() != null || !errors.isEmpty());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(String.valueOf(errors), started);
        assertEquals(NalActivity.class.getName(), started.getComponent().getClassName());
        NalActivity nal = Robolectric.buildActivity(NalActivity.class, started).setup().get();
        ((EditText) nal.findViewById(com.valsaro.tmoid.helperlib.R.id.phone)).setText("alice@example.com");
        ((EditText) nal.findViewById(com.valsaro.tmoid.helperlib.R.id.password)).setText("s3cret!");
        nal.findViewById(com.valsaro.tmoid.helperlib.R.id.sign_in).performClick();
        GetDatCallTest.await(() -> !tokens.isEmpty() || !errors.isEmpty());

        assertEquals("[]", errors.toString());
        AccessToken token = tokens.get(0);
        SignInServerStandIn.Received login = server.received("/ras/v3/token").get(0);
        assertEquals("s3cret!", login.json().get("password").getAsString());
        assertEquals("alice@example.com", token.uuid());
        assertEquals("Bearer", token.tokenType());
        assertEquals(3600, token.tokenTtl());
        assertTrue(server.isSessionValid(token.ssoSessionId()));
    }

    @Test
    public void theSessionCookieOfTheSignInPagesLogsIn() {
        android.webkit.CookieManager.getInstance().setCookie(server.url(), "IAM_SESSION_ID=abc; Path=/");
        assertEquals(LoginState.UNKNOWN, TmoidTestSupport.state().loginState());

        new LoginStateHandler(org.robolectric.RuntimeEnvironment.getApplication())
                .initState(com.valsaro.tmoid.sdk.AgentService.getInstance().getConfiguration());

        assertEquals(LoginState.LOGGED_IN, TmoidTestSupport.state().loginState());
    }
}
