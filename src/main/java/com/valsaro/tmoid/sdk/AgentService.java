/*
 * Holds the process-wide SDK entry point. getInstance builds one AgentService, which injects its
 * collaborators, puts the client id, transaction id, push type and master-app flag into the store
 * through the action creator, starts the async runner and the SIM-change receiver, and sets up
 * push delivery. connectAgent then posts a RunConnectAgent that binds the agent connection once,
 * caches the resulting Agent and hands it to the caller's callback; it also schedules a recurring
 * job. destroy stops all of this, clears the singleton and tears down the injection graph, so a
 * later getInstance starts fresh.
 */
package com.valsaro.tmoid.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.provider.Settings;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Trigger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.valsaro.pr.analyticssdk.sdk.activationid.TraceId;
import com.valsaro.pr.analyticssdk.sdk.event.TmoAnalyticsSdk;
import com.valsaro.pr.analyticssdk.utils.AnalyticsPrefs;
import com.valsaro.pr.connectionsdk.sdk.ConnectionSdk;
import com.valsaro.tmoid.AnalyticsAppLifeCycle;
import com.valsaro.tmoid.helperlib.impl.AgentServiceConnection;
import com.valsaro.tmoid.helperlib.impl.exception.AgentNotFoundException;
import com.valsaro.tmoid.helperlib.impl.exception.InvalidArgumentException;
import com.valsaro.tmoid.helperlib.sit.Utils;
import com.valsaro.tmoid.sdk.impl.AgentImpl;
import com.valsaro.tmoid.sdk.impl.DatReleaseSchedule;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.exception.BadDeviceException;
import com.valsaro.tmoid.sdk.impl.inbound.dat.FcmIdService;
import com.valsaro.tmoid.sdk.impl.inbound.dat.FcmService;
import com.valsaro.tmoid.sdk.impl.inbound.dat.RemoteMessageManager;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.DevLog;
import com.valsaro.tmoid.sdk.impl.util.NetworkTimeManager;
import com.valsaro.tmoid.sdk.impl.util.NetworkTimeUtil;
import com.valsaro.tmoid.sdk.impl.util.RunErrorListenerCallback;
import com.valsaro.tmoid.sdk.impl.util.RunTimeVariables;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;
import com.valsaro.tmoid.sdk.impl.util.SimChangeReceiver;

import dagger.internal.Preconditions;

import java.util.UUID;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Singleton to create our Redux/Flux impl
 */
@SuppressWarnings("WeakerAccess")
public class AgentService {
    public static final String ACTION_PUSH = "com.valsaro.tmoid.remoteMessage";
    /**
     * Shared by every instance and initialised with the injected NetworkTimeUtil during
     * construction, so it has a time source only after the first getInstance succeeds.
     */
    public static final NetworkTimeManager timeManager = new NetworkTimeManager();
    /**
     * Set as soon as the transaction id check passes, before the rest of setup runs; getInstance
     * clears it again if a later step throws.
     */
    @SuppressLint("StaticFieldLeak") // singleton pattern
    private static AgentService instance;
    @Inject
    AgentServiceConnection agentServiceConnection;
    @Inject
    ActionCreator actionCreator;
    @Inject
    Context context;
    @Inject
    ShapeUtil shapeUtil;
    @Inject
    AndroidUtils androidUtils;
    @Inject
    AsyncCallRunner asyncCallRunner;
    @Inject
    IAMAgentStateHolder iamAgentStateHolder;
    @Inject
    Store<AppAction, State> store;
    @Inject
    NetworkTimeUtil networkTimeUtil;
    @Inject
    DevLog devLog;
    @Inject
    RxUtils rxUtils;
    @Inject
    SimChangeReceiver simChangeReciever;
    @Inject
    RemoteMessageManager remoteMessageManager;
    /**
     * Null until RunConnectAgent completes a first connection; disconnectAgent resets it, so the
     * next connectAgent binds again.
     */
    private Agent agent;
    private PushReceiver pushReceiver;
    /**
     * Recorded by connectAgent; the posted runnable keeps its own copy of the mode.
     */
    AgentServiceConnectionMode serviceConnectionMode;

    private AgentService(Context context, String clientId, String transId, PushType pushType, boolean isMasterApp) {
        // A null transId fails here with NullPointerException and an empty one with
        // IllegalArgumentException, both before the singleton is published.
        try {
            checkEmptyTransid(transId);
        } catch (InvalidArgumentException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        AgentService.instance = this;

        // Only the parameter is rebound here: Firebase and the injection graph get the application
        // context, while the injected context field is filled by inject below.
        context = context.getApplicationContext();
        FirebaseApp.initializeApp(context);

        // Fills every @Inject field above, so none of them may be used before this line.
        Injection.create(context).getComponent().inject(this);
        devLog.init();

        // The check comes after injection because androidUtils is itself injected.
        if (!androidUtils.isMainThread()) {
            throw new IllegalStateException("Must be on main UI thread");
        }

        // If Store is the reference to our Redux, ActionCreator is the dispatcher
        actionCreator.init();
        asyncCallRunner.start();
        // These values go into the store state; initPush reads pushType and serviceContext back
        // from it, so they must be set before it runs.
        actionCreator.setServiceContext(context);
        actionCreator.setClientId(clientId);
        RunTimeVariables.getInstance().setClientId(clientId);
        actionCreator.setTransId(transId);
        actionCreator.setPushType(pushType);
        actionCreator.setIsMasterApp(isMasterApp);
        // Points the shared static timeManager at this instance's network time source.
        timeManager.init(networkTimeUtil);
        // Undone by disconnectAgent or by stop, whichever applies.
        simChangeReciever.registerSimChangeReceiver();
        initPush();
    }

    public static AgentService getInstance(Context context, String clientId, String transId, PushType pushType, boolean isMasterApp) {
        Timber.d("============================");
        Timber.d("GET INSTANCE");

        // Later calls return the existing instance and ignore their arguments, so a different
        // clientId or push type needs destroy first.
        if (instance == null) {
            try {
                instance = new AgentService(context, clientId, transId, pushType, isMasterApp);
            } catch (RuntimeException e) {
                instance = null;
                throw e;
            }
        }

        Timber.d("============================");
        return instance;
    }

    public static AgentService getInstance(Context context, String clientId, String transId, PushType pushType) {
        return AgentService.getInstance(context, clientId, transId, pushType, false);
    }

    /**
     * Works with no instance: it still resets the field and the injection graph.
     */
    public static void destroy() {
        Timber.d("======================");
        Timber.d("DESTROY ...");
        if (instance != null) {
            instance.stop();
        }
        instance = null;
        Injection.destroy();
        Timber.d("DESTROY DONE");
        Timber.d("======================");
    }

    public static AgentService getInstance() {
        return instance;
    }

    /**
     * Checks the arguments in order and returns the code of the first that is missing. For
     * example, a context, clientId "abc" and an empty transId give MISSING_TRANS_ID, 1003. Only
     * when all checks pass does it create or reuse the singleton and return 1000; exceptions from
     * construction still propagate.
     */
    public static int getAgentServiceStatus(Context context, String clientId, String transId, PushType pushType) {
        int errorStatus;
        if (context == null) {
            errorStatus = AgentServiceStatus.MISSING_CONTEXT.getCode();
        } else if (clientId == null || clientId.isEmpty()) {
            errorStatus = AgentServiceStatus.MISSING_ClIENT_ID.getCode();
        } else if (transId == null || transId.isEmpty()) {
            errorStatus = AgentServiceStatus.MISSING_TRANS_ID.getCode();
        } else if (pushType == null) {
            errorStatus = AgentServiceStatus.MISSING_PUSH_TYPE.getCode();
        } else {
            getInstance(context, clientId, transId, pushType);
            errorStatus = AgentServiceStatus.SUCCESS.getCode();
        }
        return errorStatus;
    }

    public void setTransId(String transId) {
        // A null value fails with NullPointerException from checkNotNull; an empty one becomes
        // IllegalArgumentException, as in the constructor.
        Preconditions.checkNotNull(transId);
        try {
            checkEmptyTransid(transId);
        } catch (InvalidArgumentException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }

        actionCreator.setTransId(transId);
    }

    public void checkEmptyTransid(String transId) throws InvalidArgumentException {
        // Only the empty string is rejected; a whitespace value such as " " passes.
        if (transId.equalsIgnoreCase("")) {
            String exception = "Invalid Argument";
            {
                throw new InvalidArgumentException(exception);
            }
        }
    }

    private void stop() {
        // Runs only from destroy. When an agent is connected, disconnectAgent below unregisters
        // the SIM receiver, so it is unregistered here directly only when no agent exists, and
        // never twice.
        asyncCallRunner.stop();
        unregisterPushReceiver();
        if (agent == null) {
            simChangeReciever.unregisterSimChangeReceiver();
        }
        disconnectAgent();
    }

    public void connectAgent(ConnectAgentCallback connectAgentCallback, ErrorListener errorListener) {
        connectAgent(AgentServiceConnectionMode.LOCAL, connectAgentCallback, errorListener);
    }

    public void connectAgent(AgentServiceConnectionMode serviceConnectionMode, ConnectAgentCallback connectAgentCallback, ErrorListener errorListener) {
        Preconditions.checkNotNull(connectAgentCallback);
        // Bound to the calling thread's Looper, so the error report and the connect work both run
        // later on that thread, never inside this call.
        Handler handler = new Handler();
        Timber.d("started");
        actionCreator.connectAgent();

        // Uses the context stored in the state by the constructor, not the injected field.
        final Context service = store.getState().serviceContext();
        this.serviceConnectionMode = serviceConnectionMode;
        // A nonzero value means the developer option is on. The connect runnable and the job are
        // then skipped, and only the error listener, if given, learns of it.
        int flag = Settings.System.getInt(service.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);

        if (flag != 0) {
            String message = "TMOIDSDK cannot run with ALWAYS_FINISH_ACTIVITIES Developer option";
            if (errorListener != null) {
                handler.post(new RunErrorListenerCallback(errorListener, new BadDeviceException(message)));
            }
            Timber.e(message);
        } else {
            handler.post(new RunConnectAgent(connectAgentCallback, errorListener, serviceConnectionMode));

            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(service));
            // Cancelling the same tag first leaves a single copy of the recurring job, however
            // often connectAgent is called.
            dispatcher.cancel("com.valsaro.tmoid.sdk");

            //Add Job Service tag, making unique Tag
            Job myJob = dispatcher.newJobBuilder()
                    .setRecurring(true)
                    .setLifetime(1)
                    .setTrigger(Trigger.executionWindow(60 * 60, 60 * 60 + 300))
                    .setService(DatReleaseSchedule.class) // the JobService that will be called
                    .setTag("com.valsaro.tmoid.sdk")
                    .build();

            // The trigger window runs from 3600 to 3900 seconds, i.e. between one hour and one
            // hour five minutes; mustSchedule throws rather than returning a result code when
            // scheduling fails.
            dispatcher.mustSchedule(myJob);
        }
    }

    public void disconnectAgent() {
        // Does nothing without a connected agent. The AgentImpl is disconnected before the field
        // is cleared, then the connection, the store and the SIM receiver are released.
        if (agent != null) {
            ((AgentImpl) agent).disconnect();
            agent = null;
            agentServiceConnection.disconnectAgent();
            actionCreator.disconnectAgent();
            simChangeReciever.unregisterSimChangeReceiver();
        }
    }

    /**
     * Returns null until RunConnectAgent has connected, and again after disconnectAgent.
     */
    public Agent getAgent() {
        return agent;
    }

    public String getVersion() {
        return "8.3.3";
    }

    private void registerPushReceiver() {
        pushReceiver = new PushReceiver();
        // Only senders holding this app's signature permission (this app itself) reach the receiver
        context.registerReceiver(pushReceiver, new IntentFilter(ACTION_PUSH),
                context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
    }

    private void unregisterPushReceiver() {
        // Guarded so a repeat call, or one made when the push type was not PushBroadcast, does not
        // unregister a receiver that is not registered.
        if (pushReceiver != null) {
            context.unregisterReceiver(pushReceiver);
            pushReceiver = null;
        }
    }

    private void initPush() {
        // Relies on the push type and service context the constructor stored. FcmService is
        // enabled only for PushFcmService; PushBroadcast disables it and receives messages through
        // PushReceiver instead, and PushNone stops both services. A null push type makes the
        // switch throw NullPointerException.
        PushType pushType = store.getState().datInfo().pushType();
        Context serviceContext = store.getState().serviceContext();
        ComponentName componentName = new ComponentName(serviceContext, FcmService.class);

        switch (pushType) {
            case PushFcmService:
                serviceContext.getPackageManager().setComponentEnabledSetting(
                        componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                );

                serviceContext.startService(new Intent(serviceContext, FcmIdService.class));
                serviceContext.startService(new Intent(serviceContext, FcmService.class));
                break;
            case PushBroadcast:
                serviceContext.getPackageManager().setComponentEnabledSetting(
                        componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                );

                registerPushReceiver();
                serviceContext.startService(new Intent(serviceContext, FcmIdService.class));
                serviceContext.stopService(new Intent(serviceContext, FcmService.class));
                break;
            case PushNone:
                serviceContext.getPackageManager().setComponentEnabledSetting(
                        componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                );

                serviceContext.stopService(new Intent(serviceContext, FcmIdService.class));
                serviceContext.stopService(new Intent(serviceContext, FcmService.class));
                break;
            default:
                throw new IllegalStateException("case unhandled: " + pushType);
        }
    }

    /**
     * The bio getters differ in source: registered and enabled come from stored user info, capable
     * and enrolled from the device through androidUtils.
     */
    public boolean isBioRegistered() {
        return store.getState().userInfo().isBioRegistered();
    }

    public boolean isBioCapable() {
        return androidUtils.isBioCapable();
    }

    public boolean isBioEnrolled() {
        return androidUtils.isBioEnrolled();
    }

    public boolean isBioEnabled() {
        return store.getState().userInfo().isBioEnabled();
    }

    public String getDisplayType() {
        return store.getState().userInfo().displayType();
    }

    public Configuration getConfiguration() {
        return iamAgentStateHolder.getConfiguration();
    }

    public boolean checkCarrierPrivileges() {
        return androidUtils.checkCarrierPrivileges(context);
    }

    public interface ConnectAgentCallback {
        void onSuccess(Agent agent);
    }

    /**
     * Runs on the handler's thread after connectAgent posts it; it reads and writes the outer
     * agent field.
     */
    class RunConnectAgent implements Runnable {
        ConnectAgentCallback connectAgentCallback;
        ErrorListener errorListener;
        AgentServiceConnectionMode agentServiceConnectionMode;

        public RunConnectAgent(ConnectAgentCallback connectAgentCallback, ErrorListener errorListener, AgentServiceConnectionMode agentServiceConnectionMode) {
            this.connectAgentCallback = connectAgentCallback;
            this.errorListener = errorListener;
            this.agentServiceConnectionMode = agentServiceConnectionMode;
        }

        public RunConnectAgent(ConnectAgentCallback connectAgentCallback, ErrorListener errorListener) {
            // Defaults to REMOTE_ELSE_LOCAL, whereas the two-argument connectAgent passes LOCAL.
            this(connectAgentCallback, errorListener, AgentServiceConnectionMode.REMOTE_ELSE_LOCAL);
        }

        @Override
        public void run() {
            // The first connection binds asynchronously, and the success callback fires only once
            // the service connects.
            if (agent == null) {
                try {
                    agentServiceConnection.connectAgent(store.getState().serviceContext(), new AgentServiceConnection.ConnectedCallback() {
                        @Override
                        public void onServiceConnected(AgentServiceConnection serviceConnection) {
                            agent = new AgentImpl(agentServiceConnection);
                            // A UUID is generated only when the store holds none, so it stays the
                            // same across reconnects.
                            if (store.getState().UUID().isEmpty()) {
                                actionCreator.setUUID(Utils.generateUUID());
                            }
                            Timber.v("Genarated UUID" + store.getState().UUID());
                            connectAgentCallback.onSuccess(agent);
                            // Analytics start after the caller already has the agent, with a new
                            // launch id on each fresh connection.
                            initializeAnalytics();
                            if (shapeUtil.isShapeEnabled()) {
                            }
                        }
                    }, agentServiceConnectionMode);
                } catch (AgentNotFoundException ex) {
                    if (errorListener != null) {
                        errorListener.onError(new AgentException(ex));
                    }
                }
            } else {
                // Reuses the cached agent at once, first refreshing the device id, but only when
                // READ_PHONE_STATE is granted.
                PackageManager pm = context.getPackageManager();
                int hasPerm = pm.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName());
                if (hasPerm == PackageManager.PERMISSION_GRANTED) {
                    actionCreator.setCurrentDeviceId(Utils.getDeviceId(context));
                }
                connectAgentCallback.onSuccess(agent);
            }
        }
    }

    class PushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without a remoteMessage extra are ignored.
            RemoteMessage remoteMessage = intent.getParcelableExtra("remoteMessage");
            if (remoteMessage != null) {
                remoteMessageManager.onMessageReceived(remoteMessage);
            }
        }
    }

    private void initializeAnalytics() {
        if (context != null) {
            // One new random id per call is given to both TraceId and ConnectionSdk.
            UUID launchId = UUID.randomUUID();
            TraceId.getInstance().setTraceId(launchId);
            ConnectionSdk.setLaunchId(launchId.toString());
            AnalyticsPrefs.init(context.getApplicationContext());
            TmoAnalyticsSdk.getTmoAnalytics(context.getApplicationContext());
            // Each call registers another observer on the process lifecycle.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(
                    new AnalyticsAppLifeCycle(context.getApplicationContext()));
        }
    }
}
