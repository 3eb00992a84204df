/*
 * Exercises the app-to-web sign-in under Robolectric against a local sign-in server holding one
 * user. setUp connects an agent to that server and fetches a DAT, so AuthenticationActivity runs
 * with a started SDK. The main test resolves a browsable link to AuthenticationActivity and waits
 * for it to start NalActivity. It then submits the login form and checks the browser intent that
 * comes back: its redirect URI and state, and that its code follows one request to the server's
 * code endpoint. tearDown stops the SDK before the server.
 */
package com.valsaro.tmoid.sdk.impl.inbound.apptoweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import com.lormebex.standin.SignInServerStandIn;
import com.valsaro.tmoid.helperlib.R;
import com.valsaro.tmoid.sdk.Agent;
import com.valsaro.tmoid.sdk.TmoidTestSupport;
import com.valsaro.tmoid.sdk.impl.inbound.dat.GetDatCallTest;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NalActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App-to-web: a link opened in the app signs the user in and sends the browser back with the code. */
@RunWith(RobolectricTestRunner.class)
public class AppToWebTest {

    private SignInServerStandIn server;
    private Agent agent;

    @Before
    public void setUp() throws Exception {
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
    public void aViewLinkSignsInAndSendsTheBrowserToTheRedirectUriWithCodeAndState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a browser's link in the app's own scheme and host resolves to AuthenticationActivity
        Uri link = Uri.parse("com.lormebex://apptoweb?client_id=web-client&state=st-7&redirect_uri="
                + Uri.encode("https://app.example/cb"));
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        // MATCH_DEFAULT_ONLY considers only activities whose filter also declares
        // CATEGORY_DEFAULT, as a browser's implicit launch would need.
        ResolveInfo handler = app.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull(handler);
        assertEquals(AuthenticationActivity.class.getName(), handler.activityInfo.name);
        // Making the intent explicit lets buildActivity start that class while keeping the link's
        // data and category for the activity to read.
        view.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, view).setup().get();
        // NalActivity is not started synchronously during setup, so the test waits. peek leaves
        // the intent queued, and getNextStartedActivity below still returns it.
        GetDatCallTest.await(() -> shadowOf(auth).peekNextStartedActivity() != null);
        Intent login = shadowOf(auth).getNextStartedActivity();
        assertEquals(NalActivity.class.getName(), login.getComponent().getClassName());
        NalActivity nal = Robolectric.buildActivity(NalActivity.class, login).setup().get();
        ((EditText) nal.findViewById(R.id.phone)).setText("alice@example.com");
        ((EditText) nal.findViewById(R.id.password)).setText("s3cret!");
        nal.findViewById(R.id.sign_in).performClick();
        // The browser intent is started through the application context rather than an activity,
        // so it is awaited on the application's shadow.
        GetDatCallTest.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent browser = shadowOf(app).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        Uri back = browser.getData();
        // clearQuery drops code and state, so only the base redirect URI is compared with the one
        // in the link.
        assertEquals("https://app.example/cb", back.buildUpon().clearQuery().build().toString());
        assertEquals("st-7", back.getQueryParameter("state"));
        assertEquals(1, server.received("/ras/v3/code").size());
        assertNotNull(back.getQueryParameter("code"));
    }

    @Test
    public void startedWithoutAnActionItOpensTheLoginScreen() throws Exception {
        // An explicit intent with no action and no link data, which AuthenticationActivity answers
        // by opening the login screen alone.
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class);
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, plain).setup().get();
        GetDatCallTest.await(() -> shadowOf(auth).peekNextStartedActivity() != null);
        assertEquals(NalActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
    }
}
