/*
 * Tests the SDK store. The first test dispatches actions through ActionCreator, checks the new
 * state and the count of subscriber notifications, then restarts the SDK and reads the same values
 * back from prefs "sdk". The second test builds DatInfo values around JWT strings made here and
 * checks the expiry that DatInfo reads from the exp claim.
 */
package com.valsaro.tmoid.sdk.impl.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.util.Base64;

import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.TmoidTestSupport;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatType;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginState;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.store.jedux.Subscription;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's store: actions change the state by the reducer, the persisters keep it in prefs "sdk", a new start reads it back. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @After
    public void tearDown() {
        TmoidTestSupport.stop();
    }

    @Test
    public void actionsChangeTheStateAndAreReadBackByTheNextStart() {
        TmoidTestSupport.start(PushType.PushNone);
        ActionCreator actionCreator = new ActionCreator();
        // The store belongs to this ActionCreator; each setter below dispatches one action to it.
        Store<AppAction, State> store = actionCreator.store;
        AtomicInteger notified = new AtomicInteger();
        // Counts notifications: each dispatch adds one while the subscription is live.
        Subscription subscription = store.subscribe(notified::incrementAndGet);

        actionCreator.setUserId("alice");
        actionCreator.setFirstName("Alice");
        actionCreator.setBioEnabled(false);
        actionCreator.setFcmId("fcm-1");
        actionCreator.setUUID("uuid-1");
        // Sets the login state to LOGGED_IN, and LOG_IN becomes the last action.
        actionCreator.logIn();

        State state = store.getState();
        assertEquals("alice", state.userInfo().userId());
        assertEquals("Alice", state.userInfo().firstName());
        assertFalse(state.userInfo().isBioEnabled());
        assertEquals("fcm-1", state.datInfo().fcmId());
        assertEquals(LoginState.LOGGED_IN, state.loginState());
        assertEquals(AppAction.Actions.LOG_IN, state.lastAction());
        // Six setter calls above give six notifications, one for each dispatch.
        assertEquals(6, notified.get());
        subscription.unsubscribe();
        // After unsubscribing, the dispatch still changes and saves the state but no longer
        // notifies: the count stays at 6 and "bob" reaches prefs.
        actionCreator.setUserId("bob");
        assertEquals(6, notified.get());

        SharedPreferences sdk = RuntimeEnvironment.getApplication().getSharedPreferences("sdk", 0);
        // The persisters store the user id under "ui_user_id" and the UUID under "UUID" in prefs
        // "sdk".
        assertEquals("bob", sdk.getString("ui_user_id", null));
        assertEquals("uuid-1", sdk.getString("UUID", null));

        TmoidTestSupport.stop();
        // Stop and start again, so the new ActionCreator's state can only come from prefs.
        TmoidTestSupport.start(PushType.PushNone);
        State restarted = new ActionCreator().store.getState();
        assertEquals("bob", restarted.userInfo().userId());
        assertEquals("Alice", restarted.userInfo().firstName());
        assertFalse(restarted.userInfo().isBioEnabled());
        assertEquals("fcm-1", restarted.datInfo().fcmId());
        assertEquals("uuid-1", restarted.UUID());
        // The fcm id survives the restart, but the DAT status comes back as NoDatToken.
        assertTrue(restarted.datInfo().status() == DatInfo.Status.NoDatToken);
    }

    private static DatInfo datInfo(String token) {
        // Every field is empty or false except the token, and the status is HasDatToken, so only
        // the token decides expiry.
        return ImmutableDatInfo.builder().fcmId("").publicKey("").datToken(token).datType(DatType.Ldat)
                .status(DatInfo.Status.HasDatToken).pushType(PushType.PushNone).akaToken("").previousDeviceId("")
                .currentDeviceId("").saveNetworkDetails(false).initDatPublicKey("").previousValidDat("").build();
    }

    private static String jwt(String payload) {
        // URL-safe Base64 with no padding and no line breaks, as JWT segments use; the third
        // segment is fixed, and only the payload matters here.
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        return Base64.encodeToString("{\"alg\":\"RS256\"}".getBytes(), flags) + "."
                + Base64.encodeToString(payload.getBytes(), flags) + ".c2ln";
    }

    @Test
    public void theDatExpiresByTheExpClaimOfItsToken() {
        // JWT exp is in seconds, so the clock is read in seconds.
        long now = System.currentTimeMillis() / 1000;
        // exp is written as a JSON string here, not a number, and is still read.
        DatInfo valid = datInfo(jwt("{\"exp\":\"" + (now + 3600) + "\"}"));
        // getExpiry turns exp seconds into milliseconds, e.g. exp 1000 gives a Date at 1,000,000
        // ms.
        assertEquals((now + 3600) * 1000, valid.getExpiry().getTime());
        assertFalse(valid.isExpired());
        // An exp 60 s in the past is expired.
        assertTrue(datInfo(jwt("{\"exp\":\"" + (now - 60) + "\"}")).isExpired());
        // a token that is no JWT, or has no exp, counts as expired
        assertTrue(datInfo("not-a-token").isExpired());
        // A JWT without an exp claim counts as expired.
        assertTrue(datInfo(jwt("{\"iat\":1}")).isExpired());
    }
}
