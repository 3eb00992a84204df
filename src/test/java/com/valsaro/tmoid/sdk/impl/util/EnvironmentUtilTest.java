/*
 * Tests switching the SDK's environment. The sign-in server listens on port 18080, because the
 * mock configuration asset points there. The SDK is started and connected with its default
 * configuration, then setEnvironment replaces the AgentService instance and hands a new agent to
 * the listener. The test checks the new configuration's URLs and the saved environment name. It
 * then fetches a DAT and signs in through the new agent, to show the switched configuration
 * reaches the server.
 */
package com.valsaro.tmoid.sdk.impl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lormebex.standin.SignInServerStandIn;
import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.Agent;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.TmoidTestSupport;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.configuration.ConfigurationEnvironments;
import com.valsaro.tmoid.sdk.impl.inbound.dat.GetDatCallTest;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NativeLoginTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Switching the environment loads its configuration asset, saves it and reconnects a new SDK; in the
 * mock environment the SDK works against the sign-in stand-in on the port its asset names.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentUtilTest {

    private SignInServerStandIn server;

    @After
    public void tearDown() {
        TmoidTestSupport.stop();
        // The server is created inside the test, so it can still be null if the test fails before
        // that point.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void mockEnvironmentPointsTheSdkAtThisMachineAndReconnects() throws Exception {
        androidkeystore.AndroidKeyStoreProvider.install();
        // the port sdk_configuration_mock.properties names
        server = new SignInServerStandIn(18080);
        server.addUser("alice@example.com", "s3cret!", "Alice");
        Application app = RuntimeEnvironment.getApplication();
        TmoidTestSupport.serveHelperLibrary(app);
        AgentService first = TmoidTestSupport.start(PushType.PushNone);
        List<Agent> agents = new ArrayList<>();
        // The connected agent is added to the list; idle runs the pending work so the list holds
        // it before the next step.
        first.connectAgent(agents::add, null);
        TmoidTestSupport.idle();
        // Before the switch, BRAS still has the default value.
        assertEquals("https://signin-api.invalid", first.getConfiguration().getBRAS());

        // The same list is the listener, so the reconnected agent becomes its second entry.
        agents.get(0).setEnvironment(app, PushType.PushNone, ConfigurationEnvironments.MOCK_SERVER, agents::add);
        TmoidTestSupport.idle();

        AgentService second = AgentService.getInstance();
        // The switch creates a new AgentService instance rather than changing the old one.
        assertNotSame(first, second);
        // One agent from the first connect and one from the switch.
        assertEquals(2, agents.size());
        assertNotNull(second.getAgent());
        Configuration configuration = second.getConfiguration();
        assertEquals(ConfigurationEnvironments.MOCK_SERVER, configuration.getConfigurationEnvironment());
        assertEquals("http://127.0.0.1:18080", configuration.getWEBVIEW());
        assertEquals("http://127.0.0.1:18080/", configuration.getBRAS());
        assertEquals("http://127.0.0.1:18080/bmock", configuration.getBAS());
        assertEquals("http://127.0.0.1:18080/sit", configuration.getSIT_SES_URL());
        // The environment's display name is saved under "env" in prefs "sdk_configuration".
        assertEquals("Mock Server", app.getSharedPreferences("sdk_configuration", 0).getString("env", null));

        // BRAS paths start with "//" (the asset's bras ends with "/"): the stand-in takes them as sent
        List<AgentException> errors = new ArrayList<>();
        // The DAT is fetched through the new agent, so its request goes to the switched
        // configuration.
        String dat = GetDatCallTest.fetchDat(second.getAgent(), errors);
        assertEquals("[]", errors.toString());
        assertEquals(dat, second.getAgent().getCurrentDat());
        // Signs in through the new agent, the same way NativeLoginTest does.
        AccessToken token = NativeLoginTest.logIn(second.getAgent());
        assertTrue(server.isSessionValid(token.ssoSessionId()));
    }
}
