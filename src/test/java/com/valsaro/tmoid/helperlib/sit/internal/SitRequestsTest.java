/*
 * Runs the SDK's SIM-based identity calls under Robolectric, with SimShadowTelephonyManager
 * standing in for TelephonyManager, so every APDU the SDK sends reaches that shadow. setUp grants
 * READ_PHONE_STATE, gives the SIM a subscriber ID and IMEI, resets the shadow's static record,
 * starts a local sign-in server that knows an MSISDN and connects an agent to it. Each test then
 * drives the agent and checks two things: what the server received and how many AUTHENTICATE
 * commands the SIM saw. tearDown stops the SDK before the server.
 */
package com.valsaro.tmoid.helperlib.sit.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;

import com.lormebex.standin.SignInServerStandIn;
import com.valsaro.tmoid.helperlib.sit.ManageConnectivityResponse;
import com.valsaro.tmoid.helperlib.sit.MsisdnData;
import com.valsaro.tmoid.helperlib.sit.SessionInstanceToken;
import com.valsaro.tmoid.helperlib.sit.SitServerCommunicationErrorException;
import com.valsaro.tmoid.helperlib.sit.mobileconnhelper.Connection;
import com.valsaro.tmoid.helperlib.sit.mobileconnhelper.ConnectivityCallback;
import com.valsaro.tmoid.helperlib.sit.mobileconnhelper.ConnectivityImpl;
import com.valsaro.tmoid.helperlib.sit.mobileconnhelper.SimpleConnectivityCallback;
import com.valsaro.tmoid.sdk.Agent;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.TmoidTestSupport;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatType;
import com.valsaro.tmoid.sdk.impl.inbound.dat.GetDatCallTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** SIM identity through the helper service: the SIT server's AKA challenge is answered by the SIM. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimShadowTelephonyManager.class)
public class SitRequestsTest {

    private SignInServerStandIn server;
    private Agent agent;

    @Before
    public void setUp() throws Exception {
        androidkeystore.AndroidKeyStoreProvider.install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Shadow.extract gives the shadow behind the application's TelephonyManager, which is a
        // SimShadowTelephonyManager because of @Config, so the subscriber ID and IMEI set on it
        // are what TelephonyManager returns in this test.
        SimShadowTelephonyManager sim = Shadow.extract(app.getSystemService(TelephonyManager.class));
        sim.setSubscriberId("310260123456789");
        sim.setImei("356938035643809");
        // challenges and answersByGetResponse are static and outlive a test, so they are reset
        // here. Without this, the size checks would count earlier tests' AUTHENTICATE calls, and
        // the true set by the GET RESPONSE test would carry over.
        SimShadowTelephonyManager.challenges.clear();
        SimShadowTelephonyManager.answersByGetResponse = false;
        server = new SignInServerStandIn(0);
        server.setMsisdn("14255550100");
        agent = GetDatCallTest.connect(server);
    }

    @After
    public void tearDown() {
        TmoidTestSupport.stop();
        server.stop();
    }

    @Test
    public void theSimAnswersTheAkaChallengeAndTheTokenCarriesTheSitCalls() throws Exception {
        // challenges only grows in the shadow's AUTHENTICATE branch (instruction 0x88 with P2 0x81
        // on logical channel 1), so the size of 1 below means getting one token took exactly one
        // SIM round.
        String akaToken = agent.getAkaToken();

        assertNotNull(akaToken);
        assertEquals(1, SimShadowTelephonyManager.challenges.size());
        // the implementation takes (service name, fingerprint, AKA token), (AKA token), (operation, device group,
        // AKA token) and (service name, msisdn, operation, push token, package, AKA token)
        SessionInstanceToken sit = agent.getSessionInstanceToken("vvm", null, akaToken);
        assertTrue(sit.isValid());
        assertTrue(sit.getToken(), sit.getToken().startsWith("vvm."));
        MsisdnData msisdn = agent.getMsisdnData(akaToken);
        assertEquals("14255550100", msisdn.getMsisdn());
        ManageConnectivityResponse connectivity = agent.manageConnectivity(1, "phone", akaToken);
        assertEquals("[epdg.phone.127.0.0.1]", connectivity.getEpdgAddresses().toString());
        assertTrue(agent.managePushToken("vvm", "14255550100", 1, "push-token-1", "com.example.app", akaToken));
        assertEquals("push-token-1", server.pushToken("vvm"));
        // the SIM was asked once: the later calls went with the AKA token
        assertEquals(1, SimShadowTelephonyManager.challenges.size());
    }

    @Test
    public void aSimThatAnnouncesItsAnswerLengthIsAskedForThatLength() throws Exception {
        // Set between setUp's reset and the first AUTHENTICATE. The shadow then replies 61xx and
        // hands out the answer only to a GET RESPONSE (0xC0) whose P3 equals xx; any other P3 gets
        // 6Cxx. The answer is DB08, an 8-byte RES, then two 16-byte values each led by a length
        // byte: 2+8+1+16+1+16 = 44 bytes, so the reply is 612C. The token arrives only if the
        // agent asked for exactly 0x2C.
        SimShadowTelephonyManager.answersByGetResponse = true;

        assertNotNull(agent.getAkaToken());
        assertEquals(1, SimShadowTelephonyManager.challenges.size());
    }

    @Test
    public void withCarrierPrivilegesTheAkaTokenBuysTheCarrierDat() throws Exception {
        // Carrier privileges come from the same shadow instance that answers the APDUs.
        SimShadowTelephonyManager sim = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
        sim.setHasCarrierPrivileges(true);
        agent.setAKAOff(false);
        List<AgentException> errors = new ArrayList<>();
        List<String> dats = new ArrayList<>();

        // Success and error callbacks each add to their own list, so the await below ends on
        // whichever fires first.
        agent.getDat(GetDatCallTest.appActivity(), DatType.AKAdat, false, (dat, keys) -> dats.add(dat), errors::add, null);
        GetDatCallTest.await(() -> !dats.isEmpty() || !errors.isEmpty());
        // a second carrier request would be on its way by now: give it time to arrive
        for (int i = 0; i < 20 && server.received("/dat/v3/carrier/token").size() < 2; i++) {
            TmoidTestSupport.idle();
            Thread.sleep(50);
        }

        assertEquals("[]", errors.toString());
        assertEquals(1, server.received("/dat/v3/carrier/token").size());
        assertEquals(agent.getCurrentDat(), dats.get(0));
        assertEquals(1, SimShadowTelephonyManager.challenges.size());
        // One carrier token request, one SIM challenge and no initRegistration call: the DAT came
        // by the carrier path on the AKA token alone.
        assertTrue(server.received("/dat/v2/initRegistration").isEmpty());
    }

    @Test
    public void theMobileNetworkGivenForAConnectionIsGivenBackWhenItIsReleased() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        List<Connection> connections = new ArrayList<>();
        new ConnectivityImpl(activity).requestMobileNetwork(server.url(), new SimpleConnectivityCallback() {
            @Override
            public void onConnectionAvailable(Connection connection) {
                connections.add(connection);
            }

            @Override
            public void onConnectionFailure(ConnectivityCallback callback) {
            }
        }, 5000);
        org.robolectric.shadows.ShadowConnectivityManager connectivity = shadowOf(activity.getSystemService(android.net.ConnectivityManager.class));
        // Iterates over a copy so the loop does not depend on whether onAvailable changes the
        // registered callbacks.
        for (android.net.ConnectivityManager.NetworkCallback callback : new ArrayList<>(connectivity.getNetworkCallbacks())) {
            callback.onAvailable(org.robolectric.shadows.ShadowNetwork.newInstance(7));
        }

        // get(0) throws if onAvailable did not lead to onConnectionAvailable before this line, so
        // the callback must be delivered synchronously.
        connections.get(0).release();

        // An empty list after release shows the network callback was unregistered.
        assertTrue(connectivity.getNetworkCallbacks().isEmpty());
    }

    @Test
    public void aTokenTheServerDoesNotKnowEndsInTheChallengeCodesException() throws Exception {
        try {
            // fail() runs only if no exception is thrown; an exception of another type escapes the
            // catch and fails the test as well.
            agent.getSessionInstanceToken("vvm", null, "unknown-aka-token");
            fail();
        } catch (SitServerCommunicationErrorException e) {
            assertEquals(1003, e.getResponseCode());
        }
    }
}
