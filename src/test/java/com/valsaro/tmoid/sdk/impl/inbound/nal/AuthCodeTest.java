/*
 * Runs the auth-code flow end to end under Robolectric, against a local sign-in server seeded with
 * one user. setUp connects an agent to that server and fetches a DAT, so the agent holds one
 * before the test asks for a code. The test asks the agent for an auth code, builds the login
 * screen from the intent the agent starts, types the credentials and taps sign in. It then checks
 * what reached /ras/v3/code and the AuthCode given to the success listener. tearDown stops the SDK
 * before the server it talks to.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lormebex.standin.SignInServerStandIn;
import com.valsaro.tmoid.helperlib.R;
import com.valsaro.tmoid.sdk.Agent;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.TmoidTestSupport;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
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

/** Auth codes: the login screen signs the user in through /ras/v3/code. */
@RunWith(RobolectricTestRunner.class)
public class AuthCodeTest {

    private SignInServerStandIn server;
    private Agent agent;

    @Before
    public void setUp() throws Exception {
        // Installed before the server and agent are created, so it is already present when the
        // agent connects.
        androidkeystore.AndroidKeyStoreProvider.install();
        server = new SignInServerStandIn(0);
        server.addUser("alice@example.com", "s3cret!", "Alice");
        agent = GetDatCallTest.connect(server);
        // The list only collects DAT errors and is dropped; a failed fetch is not checked here.
        GetDatCallTest.fetchDat(agent, new ArrayList<>());
    }

    @After
    public void tearDown() {
        TmoidTestSupport.stop();
        server.stop();
    }

    @Test
    public void requestAuthCodeSignsInAndReturnsTheServersCode() throws Exception {
        Activity app = GetDatCallTest.appActivity();
        List<AuthCode> codes = new ArrayList<>();
        List<AgentException> errors = new ArrayList<>();
        // The listeners append to the two lists, so the test can poll them while the request runs
        // on other threads.
        agent.requestAuthCode(app, TmoidTestSupport.CLIENT_ID, new HashMap<>(), codes::add, errors::add, null);
        // Waits for either outcome, so an early error ends the wait instead of leaving it to run
        // out.
        GetDatCallTest.await(() -> shadowOf(app).peekNextStartedActivity() != null || !errors.isEmpty());
        Intent started = shadowOf(app).getNextStartedActivity();
        // The error list is the failure message, so a missing login screen shows the reason it was
        // not started.
        assertNotNull(String.valueOf(errors), started);
        // Robolectric records started activities but does not launch them, so the screen is built
        // from the captured intent and taken through setup.
        NalActivity nal = Robolectric.buildActivity(NalActivity.class, started).setup().get();
        ((EditText) nal.findViewById(R.id.phone)).setText("alice@example.com");
        ((EditText) nal.findViewById(R.id.password)).setText("s3cret!");
        nal.findViewById(R.id.sign_in).performClick();
        // Sign-in finishes asynchronously; either list filling up ends the wait.
        GetDatCallTest.await(() -> !codes.isEmpty() || !errors.isEmpty());

        // Comparing the list's text against "[]" prints every error if any arrived.
        assertEquals("[]", errors.toString());
        SignInServerStandIn.Received sent = server.received("/ras/v3/code").get(0);
        assertEquals("s3cret!", sent.json().get("password").getAsString());
        assertNotNull(codes.get(0).code());
        // The code is returned for the user id that was typed, not for some other account.
        assertEquals("alice@example.com", codes.get(0).uuid());
    }
}
