/*
 * Feeds RemoteMessages built from one-entry Bundles straight into an FcmService created by
 * Robolectric, after TmoidTestSupport starts the SDK with FCM push. Each test checks what its
 * message leaves behind: stored DAT info, an in-app broadcast or a posted notification. One test
 * drives FcmIdService's token refresh instead.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.TmoidTestSupport;
import com.valsaro.tmoid.sdk.impl.store.DatInfo;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: the FCM messages the SDK takes (a pushed DAT, other data) and the FCM id it keeps. */
@RunWith(RobolectricTestRunner.class)
public class FcmServiceTest {

    private FcmService service;

    @Before
    public void setUp() {
        // The keystore provider is installed before the SDK starts, so the SDK's key operations
        // find it.
        androidkeystore.AndroidKeyStoreProvider.install();
        TmoidTestSupport.start(PushType.PushFcmService);
        service = Robolectric.buildService(FcmService.class).create().get();
    }

    @After
    public void tearDown() {
        TmoidTestSupport.stop();
    }

    /**
     * Each message carries a single data entry. Its key decides which branch of onMessageReceived
     * handles it.
     */
    private static RemoteMessage message(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return new RemoteMessage(bundle);
    }

    @Test
    public void aDeviceDetailsMessageStoresThePushedDat() {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        // The expiry is in seconds, an hour ahead, so the pushed token is not yet expired.
        long exp = System.currentTimeMillis() / 1000 + 3600;
        // A three-part token whose middle part is {"exp": ...}. The assertions never check the
        // fixed third part.
        String dat = encoder.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(("{\"exp\":" + exp + "}").getBytes(StandardCharsets.UTF_8)) + ".c2ln";

        service.onMessageReceived(message("Device_Details", dat));

        DatInfo datInfo = TmoidTestSupport.state().datInfo();
        assertEquals(dat, datInfo.datToken());
        // A token pushed under Device_Details is stored as Fdat, not as the Ldat that getDat
        // fetches.
        assertEquals(DatType.Fdat, datInfo.datType());
        assertEquals(DatInfo.Status.HasDatToken, datInfo.status());
    }

    @Test
    public void otherDataIsBroadcastInsideTheApp() {
        Application app = RuntimeEnvironment.getApplication();

        service.onMessageReceived(message("offer", "42"));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is taken, because SDK start-up may have sent others earlier.
        Intent push = sent.get(sent.size() - 1);
        assertEquals("com.valsaro.tmoid.sdk.RECEIVE_PUSH", push.getAction());
        // The intent is limited to the app's own package.
        assertEquals(app.getPackageName(), push.getPackage());
        assertEquals("42", ((RemoteMessage) push.getParcelableExtra("remoteMessage")).getData().get("offer"));
    }

    @Test
    public void aRefreshedTokenBecomesTheFcmId() {
        FcmIdService ids = Robolectric.buildService(FcmIdService.class).create().get();

        ids.onTokenRefresh();

        // The refreshed Firebase token must be non-empty and stored unchanged as the FCM id.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertFalse(token.isEmpty());
        assertEquals(token, TmoidTestSupport.state().datInfo().fcmId());
    }

    @Test
    public void aTmoIdMessageWithARequestIdPostsTheNotificationThatOpensTheLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();

        // A message with a request_id leads to a notification rather than a broadcast.
        service.onMessageReceived(message("tmoID", "{\"title\":\"Sign in?\",\"body\":\"Approve\",\"request_id\":\"req-5\","
                + "\"deeplink_url\":\"https://example.invalid/approve\",\"authentication_order\":[\"bio\",\"pin\"]}"));
        TmoidTestSupport.idle();

        android.app.Notification posted = shadowOf((android.app.NotificationManager) app.getSystemService(
                android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Sign in?", shadowOf(posted).getContentTitle().toString());
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(com.valsaro.tmoid.sdk.impl.inbound.nal.NalActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("https://example.invalid/approve", opens.getStringExtra("notification_url"));
        // The authentication order travels in the notification intent as a string array, kept in
        // payload order.
        assertEquals("[bio, pin]", java.util.Arrays.toString(opens.getStringArrayExtra(FcmService.KEY_AUTHENTICATION_ORDER)));
    }
}
