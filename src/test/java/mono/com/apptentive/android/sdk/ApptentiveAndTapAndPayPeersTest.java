/*
 * Calls each Apptentive and Google Pay listener peer through the SDK interface it implements, and
 * checks the arguments that reached its n_* method. Every shadow replaces one n_* method and
 * stores its arguments, in order, as a list in the shared static field. walk() checks that the
 * peer is registered and activated, clears the field, makes the call, and compares that list with
 * the expected arguments using equals.
 */
package mono.com.apptentive.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.content.Intent;

import com.apptentive.android.sdk.Apptentive;
import com.apptentive.android.sdk.ApptentiveLog;
import com.apptentive.android.sdk.Apptentive_BooleanCallbackWrapper;
import com.apptentive.android.sdk.Apptentive_LoginCallbackWrapper;
import com.apptentive.android.sdk.Apptentive_PendingIntentCallbackWrapper;
import com.apptentive.android.sdk.module.messagecenter.UnreadMessagesListener;
import com.google.android.gms.tapandpay.TapAndPay;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import mono.android.PeerAssert;
import mono.com.apptentive.android.sdk.module.messagecenter.UnreadMessagesListenerImplementor;
import mono.com.google.android.gms.tapandpay.TapAndPay_DataChangedListenerImplementor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Apptentive and Google Pay call the peers through their listener types; each call reaches the peer's n_* method. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {
        ApptentiveAndTapAndPayPeersTest.ShadowLogListener.class,
        ApptentiveAndTapAndPayPeersTest.ShadowAuthenticationFailedListener.class,
        ApptentiveAndTapAndPayPeersTest.ShadowOnPreInteractionListener.class,
        ApptentiveAndTapAndPayPeersTest.ShadowUnreadMessagesListener.class,
        ApptentiveAndTapAndPayPeersTest.ShadowBooleanCallbackWrapper.class,
        ApptentiveAndTapAndPayPeersTest.ShadowLoginCallbackWrapper.class,
        ApptentiveAndTapAndPayPeersTest.ShadowPendingIntentCallbackWrapper.class,
        ApptentiveAndTapAndPayPeersTest.ShadowDataChangedListener.class})
public class ApptentiveAndTapAndPayPeersTest {

    /** The arguments of the last n_* call. */
    static List<Object> reached;

    @Implements(ApptentiveLog_LogListenerImplementor.class)
    public static class ShadowLogListener {
        /**
         * Both arguments are kept, including a null level, so walk can match them position by
         * position.
         */
        @Implementation protected void n_onLogMessage(ApptentiveLog.Level level, String message) { reached = Arrays.asList(level, message); }
    }

    @Implements(Apptentive_AuthenticationFailedListenerImplementor.class)
    public static class ShadowAuthenticationFailedListener {
        /**
         * A one-element list, so the null reason the test passes shows up as a list holding null.
         */
        @Implementation protected void n_onAuthenticationFailed(Apptentive.AuthenticationFailedReason reason) { reached = Arrays.asList(reason); }
    }

    @Implements(Apptentive_OnPreInteractionListenerImplementor.class)
    public static class ShadowOnPreInteractionListener {
        /**
         * Returns true so the test can check that the peer hands the shadow's result back to the
         * caller.
         */
        @Implementation protected boolean n_shouldEngageInteraction(String name, Map data) { reached = Arrays.asList(name, data); return true; }
    }

    @Implements(UnreadMessagesListenerImplementor.class)
    public static class ShadowUnreadMessagesListener {
        /**
         * The int is boxed to an Integer, which equals the boxed 3 that walk receives.
         */
        @Implementation protected void n_onUnreadMessageCountChanged(int count) { reached = Arrays.asList(count); }
    }

    @Implements(Apptentive_BooleanCallbackWrapper.class)
    public static class ShadowBooleanCallbackWrapper {
        /**
         * The boolean is boxed, so Boolean.TRUE compares equal to the true passed to walk.
         */
        @Implementation protected void n_onFinish(boolean result) { reached = Arrays.asList(result); }
    }

    @Implements(Apptentive_LoginCallbackWrapper.class)
    public static class ShadowLoginCallbackWrapper {
        @Implementation protected void n_onLoginFail(String message) { reached = Arrays.asList(message); }
    }

    @Implements(Apptentive_PendingIntentCallbackWrapper.class)
    public static class ShadowPendingIntentCallbackWrapper {
        /**
         * Keeps the PendingIntent created in the test, matched by equals.
         */
        @Implementation protected void n_onPendingIntent(PendingIntent intent) { reached = Arrays.asList(intent); }
    }

    @Implements(TapAndPay_DataChangedListenerImplementor.class)
    public static class ShadowDataChangedListener {
        /**
         * No arguments, so an empty list is stored; that is still different from the null walk
         * resets to.
         */
        @Implementation protected void n_onDataChanged() { reached = Arrays.asList(); }
    }

    /** Joins the peer, calls it through the SDK's listener type, and checks the arguments n_* received. */
    private static <T> void walk(T peer, Consumer<T> call, Object... arguments) throws ReflectiveOperationException {
        PeerAssert.assertJoined(peer);
        // Resetting to null makes the check fail when the call never reaches n_*, since no
        // argument list equals null.
        reached = null;
        call.accept(peer);
        // Compared with equals because the shadow builds a new list. The message names the peer
        // class that failed.
        assertEquals(peer.getClass().getName(), Arrays.asList(arguments), reached);
    }

    @Test
    public void apptentiveAndGooglePayCallbacksReachEachPeersManagedHalf() throws Exception {
        walk((ApptentiveLog.LogListener) new ApptentiveLog_LogListenerImplementor(), l -> l.onLogMessage(null, "engaged"), null, "engaged");
        // The cast makes null a single vararg element. A bare null would be taken as the array
        // itself, and Arrays.asList would then throw a NullPointerException.
        walk((Apptentive.AuthenticationFailedListener) new Apptentive_AuthenticationFailedListenerImplementor(),
                l -> l.onAuthenticationFailed(null), (Object) null);
        Map<String, Object> data = Map.of("screen", "home");
        Apptentive.OnPreInteractionListener preInteraction = new Apptentive_OnPreInteractionListenerImplementor();
        // assertTrue runs inside the call, so the shadow's true has to come back through the
        // peer's shouldEngageInteraction.
        walk(preInteraction, l -> assertTrue(l.shouldEngageInteraction("survey", data)), "survey", data);
        walk((UnreadMessagesListener) new UnreadMessagesListenerImplementor(), l -> l.onUnreadMessageCountChanged(3), 3);
        walk((Apptentive.BooleanCallback) new Apptentive_BooleanCallbackWrapper(), l -> l.onFinish(true), true);
        walk((Apptentive.LoginCallback) new Apptentive_LoginCallbackWrapper(), l -> l.onLoginFail("expired"), "expired");
        // FLAG_IMMUTABLE meets the mutability flag that newer Android versions require; the intent
        // is only passed through and compared.
        PendingIntent intent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        walk((Apptentive.PendingIntentCallback) new Apptentive_PendingIntentCallbackWrapper(), l -> l.onPendingIntent(intent), intent);
        // No expected arguments, so walk compares with an empty list, which matches what the
        // data-changed shadow stores.
        walk((TapAndPay.DataChangedListener) new TapAndPay_DataChangedListenerImplementor(), l -> l.onDataChanged());
    }
}
