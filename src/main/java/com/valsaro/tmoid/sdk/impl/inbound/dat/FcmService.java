/*
 * Receives Firebase Cloud Messaging messages and acts on them only while the store's DAT info
 * selects FCM as the push type; otherwise the service disables its own component and stops. Each
 * data message is routed in a fixed order. It goes first to the injected RemoteMessageManager when
 * that has a listener. Failing that, a "Device_Details" value is stored as the DAT token through
 * ActionCreator, a "tmoID" JSON payload becomes a system notification, and anything else is
 * rebroadcast inside the app's own package. Dependencies are field-injected in onCreate, so they
 * stay null until that call has run.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valsaro.tmoid.helperlib.R;
import com.valsaro.tmoid.helperlib.impl.APIRequest;
import com.valsaro.tmoid.helperlib.impl.WebRequest;
import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NalActivity;
import com.valsaro.tmoid.sdk.impl.inbound.nal.webview.IAMWebViewActivity;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.DatInfo;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FcmService extends FirebaseMessagingService {

    /**
     * Single fixed id, so each notify call replaces whatever notification this service showed
     * before and only the latest push stays visible.
     */
    private static final int NOTIFICATION_ID = 111;

    @Inject
    ActionCreator actionCreator;

    @Inject
    RemActionFactory remActionFactory;

    @Inject
    Store<AppAction, State> store;

    @Inject
    NetworkUtils networkUtils;

    @Inject
    IAMAgentStateHolder iamAgentStateHolder;

    @Inject
    RemoteMessageManager remoteMessageObservable;

    @Inject
    RxUtils rxUtils;

    Configuration configuration;

    private static final String SENDER_ID_TMO = "YOUR_FCM_SENDER_ID";
    private static final String APP_ID = "tmoID";
    private final String CLIENT_ID_KEY = "client.id";
    private static final String SENDER_ID = "YOUR_FCM_SENDER_ID";

    private static AtomicLong idGen = new AtomicLong(System.currentTimeMillis());

    /**
     * Extra keys under which OpenNalActivity stores the bio-push flag, the request id and the
     * authentication order for NalActivity.
     */
    public static final String KEY_BIO_PUSH_ENABLED_REGISTERED = "BioPushEnabledRegistered";
    public static final String KEY_NOTIFICATION_REQUEST_ID = "notification_request_id";
    public static final String KEY_AUTHENTICATION_ORDER = "notification_authentication_order";

    CompositeDisposable disposable = new CompositeDisposable();

    @Override
    public void onCreate() {
        super.onCreate();

        Timber.d("onCreate");

        // Must run before any injected field is read, and in particular before the next line,
        // which dereferences iamAgentStateHolder.
        Injection.create(this).getComponent().inject(this);

        // configuration is not injected; it is read once here from the state holder for each
        // service instance.
        configuration = iamAgentStateHolder.getConfiguration();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Timber.d("onDestroy");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Timber.d("From: " + remoteMessage.getFrom());
        Timber.d("FCM Message Id: " + remoteMessage.getMessageId());
        Timber.d("FCM Notification Message: " + remoteMessage.getNotification());

        // When the push type is not FCM, this service disables itself in the package manager
        if (store.getState().datInfo().pushType() == PushType.PushFcmService) {
            // Messages with an empty data map, such as notification-only pushes, are logged above
            // and otherwise dropped.
            if (remoteMessage.getData().size() > 0) {
                // A registered listener takes every data message, including DAT and tmoID
                // payloads, so the branches below run only when no listener is set.
                if (remoteMessageObservable != null && remoteMessageObservable.remoteMessageListener != null) {
                    remoteMessageObservable.onMessageReceived(remoteMessage);
                } else if (remoteMessage.getData().containsKey("Device_Details")) {

                    Map<String, String> data = remoteMessage.getData();

                    // The token is accepted when NetworkUtils reports it as enriched, or when
                    // enriched DATs are not required at all; in every other case the message is
                    // ignored.
                    if (networkUtils.isDatEnriched(data.get("Device_Details")) || !networkUtils.enrichedDat()) {
                        // Token, type and status are dispatched to the store before the REM action
                        // built for "FCM_DAT_Push", so that action follows a state that already
                        // holds the new token.
                        actionCreator.setDatToken(data.get("Device_Details"));
                        actionCreator.setDatType(DatType.Fdat);
                        actionCreator.setDatStatus(DatInfo.Status.HasDatToken);
                        actionCreator.remAction(remActionFactory.getRemAction("FCM_DAT_Push", null));
                    }
                } else {
                    // Messages carrying the "tmoID" key are shown as notifications; others are broadcast
                    if (checkTypeOfNotification(remoteMessage.getData())) {
                        // Message.obtain takes a pooled Message; the RemoteMessage rides in obj
                        // and is cast back in handleMessage.
                        Message msg = Message.obtain();
                        msg.obj = remoteMessage;
                        notificationHandler.sendMessage(msg);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("com.valsaro.tmoid.sdk.RECEIVE_PUSH");
                        // setPackage limits delivery to receivers in this app's own package, which
                        // then get the whole RemoteMessage as the "remoteMessage" extra.
                        intent.setPackage(getPackageName());
                        intent.putExtra("remoteMessage", remoteMessage);
                        sendBroadcast(intent);
                    }
                }
            }
        } else {
            // DONT_KILL_APP disables this component without killing the process, and stopSelf then
            // ends the running instance.
            ComponentName cn = new ComponentName(this,FcmService.class);
            getPackageManager().setComponentEnabledSetting(cn,PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            stopSelf();
        }
    }

    /**
     * Returns true only when the data map has a "tmoID" key. The loop gives the same result as
     * data.containsKey("tmoID").
     */
    private boolean checkTypeOfNotification(Map<String, String> data) {

        boolean value = false;
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (entry.getKey().equals("tmoID")) {
                value = true;
                break;
            }
        }
        return value;

    }

    /**
     * Handler that shows the notification of IAM-Agent
     */
    Handler notificationHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The Handler was built on the looper of the thread that constructed the service, so
            // notification work runs there rather than on the FCM delivery thread. msg.obj is
            // always the RemoteMessage placed there by onMessageReceived.
            handleNotification((RemoteMessage)msg.obj);
        }
    };

    /**
     * Handle the Notification message and show it on the Notification bar
     * @param remoteMessage message from firebase cloud message service
     */
    public void handleNotification(RemoteMessage remoteMessage) {
        // Reached from the handler only when the "tmoID" key exists. Its value must parse as a
        // JSON object; otherwise the JSONException is logged and no notification is shown.
        String data = remoteMessage.getData().get("tmoID");
        try {
            JSONObject jsonObject = new JSONObject(data);
            String mUrl = jsonObject.optString("deeplink_url");
            // optString returns an empty string when request_id is absent, which selects the web
            // view. For example, {"request_id":"42","title":"t"} opens NalActivity, while
            // {"title":"t"} opens IAMWebViewActivity.
            String mRequestId = jsonObject.optString("request_id");
            //checking if the nal request id is available else launch web view activity
            if (!mRequestId.equals("")) {
                OpenNalActivity(jsonObject, mRequestId);
            } else {
                OpenWebViewActivity(jsonObject);
            }
        } catch (JSONException e) {
            Timber.e("handleNotification"+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * method to launch the NalActivity activity
     * @param jsonObject json object
     * @param requestId request id of the nal request
     */
    private void OpenNalActivity(JSONObject jsonObject, String requestId) {
        // Only builds the intent; the activity starts when the user taps the notification, not
        // now.
        Intent intent = new Intent(this, NalActivity.class);
        intent.putExtra("notification_url", jsonObject.optString("deeplink_url"));
        intent.putExtra("notification_title", jsonObject.optString("title"));
        intent.putExtra("notification_body", jsonObject.optString("body"));
        intent.putExtra(KEY_BIO_PUSH_ENABLED_REGISTERED, true);
        intent.putExtra(KEY_NOTIFICATION_REQUEST_ID, requestId);
        intent.putExtra(KEY_AUTHENTICATION_ORDER, getAuthenticationStringArray(jsonObject));
        showNotification(intent, jsonObject);
    }

    private String[] getAuthenticationStringArray(JSONObject jsonObject) {

        // Stays a two-element array of nulls when "authentication_order" is missing, is not an
        // array, or is empty, because only a non-empty JSON array replaces it. For example,
        // ["a","b","c"] yields a three-element array in the same order.
        String[] array = new String[2];
        try {
            Timber.d("bio push authentication order:"+jsonObject.toString());
            JSONArray tmpArray = jsonObject.getJSONArray("authentication_order");
            int arrayLength = tmpArray.length();
            if(arrayLength > 0) {
                array = new String[tmpArray.length()];
                for (int indx = 0; indx < arrayLength; indx++) {
                    array[indx] = tmpArray.getString(indx);
                }
            }

        } catch (JSONException e) {
            Timber.e("bio push authentication order:"+e.toString());
            e.printStackTrace();
        }
        return array;

    }

    /**
     * method to launch the IAMWebViewActivity activity
     * @param jsonObject json object
     */
    private void OpenWebViewActivity(JSONObject jsonObject) {
        Intent intent = new Intent(this, IAMWebViewActivity.class);
        APIRequest apiRequest;
        // IAMWebViewActivity.WV_NOTIFICATION is the only non-empty argument here; the URL, title
        // and body travel separately as extras.
        apiRequest = new WebRequest("", IAMWebViewActivity.WV_NOTIFICATION, "", "", null);
        intent.putExtra("apiRequest", apiRequest);
        intent.putExtra("notification_url", jsonObject.optString("deeplink_url"));
        intent.putExtra("notification_title", jsonObject.optString("title"));
        intent.putExtra("notification_body", jsonObject.optString("body"));
        showNotification(intent, jsonObject);
    }


    /**
     *
     * @param intent activity
     * @param jsonObject  json data from the push notification
     */
    private void showNotification(Intent intent, JSONObject jsonObject) {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //checking whether the device is android 8 or greater, if android 8 then creating the push notification with channel Id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The same string resource is passed to the builder below, so the notification is
            // posted into this channel. Creating an existing channel id again still leaves a
            // single channel.
            NotificationChannel mChannel = new NotificationChannel(getResources().getString(R.string.notification_channel_id), getResources().getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            if (mNotificationManager != null)
                mNotificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, getResources().getString(R.string.notification_channel_id))
                        .setSmallIcon(R.drawable.ic_stat_notifications)
                        .setContentTitle(jsonObject.optString("title"))
                        .setContentText(jsonObject.optString("body"));
        // NEW_TASK is required because the activity is launched from a service context rather than
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The stack builder object will contain an artificial back stack for the
        // started Activity.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        // Adds the Intent together with its parent stack
        stackBuilder.addNextIntentWithParentStack(intent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so the newest push's title, URL and request id replace older ones.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        // The notification is removed from the bar as soon as it is tapped.
        mBuilder.setAutoCancel(true);

        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

    }

    /**
     * Upstream send results are only logged; no state changes on success or on error.
     */
    @Override
    public void onMessageSent(String msgId) {
        Timber.d("onMessageSent:"+msgId);
    }

    @Override
    public void onSendError(String msgId, Exception e) {
        Timber.d("onSend Error :" + msgId);
        Timber.d("onSend Error :" + e.getMessage());
    }

}
