package com.valsaro.tmoid.sdk.impl.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.TmoidTestSupport;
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
        Store<AppAction, State> store = actionCreator.store;
        AtomicInteger notified = new AtomicInteger();
        Subscription subscription = store.subscribe(notified::incrementAndGet);

        actionCreator.setUserId("alice");
        actionCreator.setFirstName("Alice");
        actionCreator.setBioEnabled(false);
        actionCreator.setFcmId("fcm-1");
        actionCreator.setUUID("uuid-1");
        actionCreator.logIn();

        State state = store.getState();
        assertEquals("alice", state.userInfo().userId());
        assertEquals("Alice", state.userInfo().firstName());
        assertFalse(state.userInfo().isBioEnabled());
        assertEquals("fcm-1", state.datInfo().fcmId());
        assertEquals(LoginState.LOGGED_IN, state.loginState());
        assertEquals(AppAction.Actions.LOG_IN, state.lastAction());
        assertEquals(6, notified.get());
        subscription.unsubscribe();
        actionCreator.setUserId("bob");
        assertEquals(6, notified.get());

        SharedPreferences sdk = RuntimeEnvironment.getApplication().getSharedPreferences("sdk", 0);
        assertEquals("bob", sdk.getString("ui_user_id", null));
        assertEquals("uuid-1", sdk.getString("UUID", null));

        TmoidTestSupport.stop();
        TmoidTestSupport.start(PushType.PushNone);
        State restarted = new ActionCreator().store.getState();
        assertEquals("bob", restarted.userInfo().userId());
        assertEquals("Alice", restarted.userInfo().firstName());
        assertFalse(restarted.userInfo().isBioEnabled());
        assertEquals("fcm-1", restarted.datInfo().fcmId());
        assertEquals("uuid-1", restarted.UUID());
        assertTrue(restarted.datInfo().status() == DatInfo.Status.NoDatToken);
    }
}
