/*
 * Reacts to incoming out-of-band messages by either opening the given activity class with the
 * message and its type as extras, or posting a notification that opens it when tapped. A locked
 * screen always leads to a notification. When the screen is unlocked, the activity starts directly
 * if the startOnNotification setting is on or the app is in the foreground. The
 * notificationPending flag keeps the first unlocked call after a locked-screen notification from
 * posting a second one, and a null message cancels the notification.
 */
package com.dorrotro.android.client.oobsdk.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import com.dorrotro.android.client.appsdk_oob.resources.R;
import com.dorrotro.android.client.oobsdk.OobReceiver;
import com.dorrotro.android.client.utils.AppSDKConfig;

import java.util.List;

public class StartListener implements OobReceiver.IStartListener {

    public static final String process_message = "process_message";
    public static final String message_type = "message_type";
    protected Context mCtxt;
    protected Class clazz;
    /**
     * Set when a notification is posted on the locked screen; every other outcome of onStart
     * clears it.
     */
    private boolean notificationPending = false;

    public StartListener(final Context ctxt, final Class<?> clz) {
        mCtxt = ctxt;
        this.clazz = clz;
    }

    @Override
    public void onStart(OobReceiver.MessageType aMessageType, String processMessage) {
        if(processMessage == null) {
            // No message: cancel the shown notification.
            final NotificationManager oobsdkRequest = (NotificationManager)mCtxt
                    .getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the same ID that showNotification posts under, so it removes that notification.
            oobsdkRequest.cancel(GcmIntentService.NOTIFICATION_ID);
            notificationPending = false;
        }
        else
        {
            // The extras use the public keys above, so the target activity can read the message
            // and its MessageType.
            final Intent intent = new Intent(mCtxt.getApplicationContext(), clazz);
            intent.putExtra(process_message, processMessage);
            intent.putExtra(message_type, aMessageType);

            KeyguardManager keyguardManager = (KeyguardManager) mCtxt.getSystemService(Context.KEYGUARD_SERVICE);
            // While the keyguard is up the activity is not started; the notification waits for the
            // user.
            if (keyguardManager.inKeyguardRestrictedInputMode()) {

                showNotification(intent);
                notificationPending = true;
            } else {
                // Notifies only when auto-start is off and the app is in the background; otherwise
                // the activity opens at once.
                if (!AppSDKConfig.getInstance(mCtxt).get(AppSDKConfig.Key.startOnNotification).getAsBoolean() && !isAppInForeground(mCtxt.getApplicationContext())) {
                    // Skipped while a locked-screen notification is still pending, so the same
                    // request is not posted twice.
                    if (!notificationPending) {
                        showNotification(intent);
                    }
                } else {
                    // Needed because the activity is started from the application context, not
                    // from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCtxt.getApplicationContext().startActivity(intent);
                }

                notificationPending = false;
            }
        }
    }

    private void showNotification(Intent intent) {
        NotificationManager oobsdkRequest = (NotificationManager) mCtxt.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with the newest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(mCtxt.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder mBuilder;
        String messageToDisplay = GcmIntentService.getTextToDisplay();
        // Falls back to the bundled text when GcmIntentService has nothing to show.
        if(messageToDisplay == null || messageToDisplay.isEmpty()){
            messageToDisplay = mCtxt.getString(R.string.nnl_oobsdk_notification_message);
        }
        if(Build.VERSION.SDK_INT >= 26 ){
            mBuilder = new Notification.Builder(mCtxt.getApplicationContext(), "channel_id");
            // API 26 and later require a channel; its visible name is set to the current message
            // text.
            NotificationChannel mChannel = new NotificationChannel("channel_id", messageToDisplay, NotificationManager.IMPORTANCE_HIGH);
            oobsdkRequest.createNotificationChannel(mChannel);
        }
        else{
            mBuilder = new Notification.Builder(mCtxt.getApplicationContext());
        }
        mBuilder.setContentTitle(mCtxt.getString(R.string.nnl_oobsdk_notification_title))
                .setContentText(messageToDisplay)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // Lollipop and later get the transparent icon variant with a transparent accent color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mBuilder.setColor(Color.TRANSPARENT);
            mBuilder.setSmallIcon(R.drawable.nnl_oobsdk_fido_icon_trans);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(mCtxt.getApplicationContext().getResources(),
                    R.drawable.nnl_oobsdk_fido_icon_trans));
        }
        else{
            mBuilder.setSmallIcon(R.drawable.nnl_oobsdk_fido_icon);
        }
        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // A fixed ID means each new notification replaces the previous one.
        oobsdkRequest.notify(GcmIntentService.NOTIFICATION_ID, notification);

    }

    /**
     * Counts only a foreground process whose name equals the package name; a null process list
     * means the app is not in the foreground.
     */
    private static boolean isAppInForeground(final Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if(runningAppProcesses != null) {
            final String packageName = context.getPackageName();
            for(RunningAppProcessInfo info : runningAppProcesses) {
                if (info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND && info.processName.equals(packageName)) return true;
            }
        }
        return false;
    }

}
