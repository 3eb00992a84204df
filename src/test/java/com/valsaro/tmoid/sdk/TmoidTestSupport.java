package com.valsaro.tmoid.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.lormebex.standin.SntpServerStandIn;
import com.valsaro.tmoid.helperlib.HelperLibraryService;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.util.NetworkTimeCallable;

import java.net.SocketException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the sign-in SDK tests share: the started program's application, the helper AIDL service of
 * this app bound as Android binds it, and the SDK started as an app starts it.
 */
public final class TmoidTestSupport {

    public static final String CLIENT_ID = "tmoid-test-client";
    public static final String TRANS_ID = "tmoid-test-trans";

    private static SntpServerStandIn timeServer;

    private TmoidTestSupport() {
    }

    /** The time server of the whole run, on 127.0.0.1. */
    public static synchronized SntpServerStandIn timeServer() {
        if (timeServer == null) {
            try {
                timeServer = new SntpServerStandIn();
            } catch (SocketException e) {
                throw new IllegalStateException(e);
            }
        }
        return timeServer;
    }

    /** Lets a bind of action com.valsaro.tmoid.helperlib.IHelperLibrary reach HelperLibraryService's binder. */
    public static void serveHelperLibrary(Application app) {
        HelperLibraryService service = Robolectric.buildService(HelperLibraryService.class).create().get();
        Intent bind = new Intent("com.valsaro.tmoid.helperlib.IHelperLibrary").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, HelperLibraryService.class), service.onBind(bind));
    }

    /** Starts the SDK with the permissions an install grants. */
    public static AgentService start(PushType pushType) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // no time server outside this machine is asked
        NetworkTimeCallable.ntpServer = timeServer().address();
        AgentService agentService = AgentService.getInstance(app, CLIENT_ID, TRANS_ID, pushType);
        idle();
        return agentService;
    }

    /** The running SDK's state. */
    public static State state() {
        return AgentService.getInstance().store.getState();
    }

    /** Runs what the main looper holds. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void stop() {
        if (AgentService.getInstance() != null) {
            AgentService.destroy();
        }
    }
}
