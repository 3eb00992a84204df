/*
 * Holds process-wide out-of-band settings in one lazily created instance: the AppSDK2 object,
 * optional registration and authentication server URLs, and the start listener. processMessage
 * builds a new OOBRequestProcessor on each call, hands it the stored URLs and delegates to it, so
 * setURLs and setAppSDK2 must be called before a message is processed for them to apply. The push
 * service reads the start listener from here, and createScannerFragment passes a scanner state
 * listener to a new QR scanning fragment.
 */
package com.dorrotro.android.client.oobsdk;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.oobsdk.service.OOBRequestProcessor;
import com.dorrotro.android.client.oobsdk.service.StartListener;
import com.dorrotro.android.client.oobsdk.ui.ScanQRFragment;

import java.util.HashMap;

/**
 * Implemented as a Singleton, provides the entry points for processing out-of-band (OOB)
 * messages such as QR codes and push notifications.
 */
@SuppressWarnings("WeakerAccess")
public class OobReceiver
{
    /**
     * Only the presence of this key in processMessage extras matters: any value marks the
     * operation as remote.
     */
    public static final String OOB_EXTRAS_REMOTE = "remote";
    /**
     * The value under this key must be JSON object text; it is parsed and sent as optionsData with
     * each server request.
     */
    public static final String OOB_EXTRAS_OPTIONS = "options";

    /**
     * A null URL means the base URL carried in the message itself is used for that operation.
     */
    private String regUrl = null;
    private String authUrl = null;

    private static OobReceiver instance = null;

    private AppSDK2 appSDK2;

    private IStartListener startListener;

    public enum MessageType {
        OOB_PUSH_NOTIFICATION, OOB_QR_CODE
    }

    public void setAppSDK2(AppSDK2 appSDK2) {
        this.appSDK2 = appSDK2;
    }

    public AppSDK2 getAppSDK2() {
        return appSDK2;
    }

    public interface ICompletionListener
    {
        void onComplete(ResultType resultType, String refId, AppSDK2.Operation operation);
    }

    public interface IScannerStateChangeListener {
        void switchOn();
        void switchOff();
    }

    public interface IStartListener {
        void onStart(MessageType source, String message);
    }

    /**
     * Returns this so the listener setup can be chained after instance().
     */
    public OobReceiver setStartListener(IStartListener listener) {
        this.startListener = listener;
        return this;
    }

    public OobReceiver useDefaultStartListener(Context context, Class<?> cls) {
        this.startListener = new StartListener(context, cls);
        return this;
    }

    public IStartListener getStartListener() {
        return startListener;
    }

    private OobReceiver() { }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static OobReceiver instance() {

        if (instance == null) {
            synchronized (OobReceiver.class) {
                if (instance == null) {
                    instance = new OobReceiver();
                }
            }
        }

        return instance;
    }

    public Fragment createScannerFragment(IScannerStateChangeListener listener) {
        ScanQRFragment scanQRFragment = new ScanQRFragment();
        scanQRFragment.init(listener);
        return scanQRFragment;
    }

    public void setURLs(String regUrl, String authUrl) {
        this.regUrl = regUrl;
        this.authUrl = authUrl;
    }


    public void processMessage(Activity activity, String message, ICompletionListener completionListener) {
        processMessage(activity, message, completionListener, null);
    }

    /**
     * Each call gets its own processor, so URL changes affect only later calls; extras may be
     * null.
     */
    public void processMessage(Activity activity, String message, ICompletionListener completionListener, HashMap<String, String> extras) {
        OOBRequestProcessor oobRequestProcessor = new OOBRequestProcessor();
        oobRequestProcessor.setURLs(regUrl, authUrl);
        oobRequestProcessor.processMessage(activity, message, completionListener, extras);
    }
}
