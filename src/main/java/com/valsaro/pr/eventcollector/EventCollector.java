/*
 * Provides a process-wide entry point for posting client-side events. A lazily created singleton
 * forwards events, JSON strings, configuration and wake-up calls to one shared EventManager, and
 * static switches hold debug logging, test mode and suspension. getEventCollector must run first,
 * on the main thread unless test mode is set, because the constructor obtains the EventManager and
 * schedules a job for TickleEventManagerJobService that waits for any network. Static helpers read
 * connectivity and roaming state from the Context held by ConnectionSdk.
 */
package com.valsaro.pr.eventcollector;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.gson.JsonElement;
import com.valsaro.myaccount.events.pojos.collector.event.ClientSideEvent;
import com.valsaro.pr.androidcommon.log.TmoLog;
import com.valsaro.pr.connectionsdk.sdk.ConnectionSdk;

import java.util.ArrayList;
import java.util.List;

public class EventCollector {
    /**
     * Job id for the network-up job; scheduling again with the same id replaces the pending job
     * rather than adding a second one.
     */
    public static final int RUN_ON_NETWORK_UP = 9993;
    public static String ACTION_DAT_TOKEN_EXPIRED = EventCollector.class.getCanonicalName() + ".dat_token_expired";
    public static String ACTION_NO_AGENT = EventCollector.class.getCanonicalName() + ".no_agent";
    public static String ACTION_NO_DAT = EventCollector.class.getCanonicalName() + ".no_dat";
    public static final String ACTION_NO_VALID_ACCESS_TOKEN = EventCollector.class.getCanonicalName() + ".no_valid_access_token";
    public static final String CYCLE_COMPLETE = EventCollector.class.getCanonicalName() + ".cycle_complete";

    /**
     * Volatile so that the unlocked null test in getEventCollector sees a fully built instance
     * from any thread.
     */
    private static volatile EventCollector instance = null;
    /**
     * Static and set only by the constructor, so every instance method and resumeSendingAnalytics
     * use the same manager, and it stays null until getEventCollector has run once.
     */
    private static volatile EventManager eventManager = null;
    private static boolean debug = false;
    /**
     * No code in this class assigns it, so isRoamingUploadsAllowed returns false.
     */
    private static boolean roamingUploadsAllowed = false;
    private static boolean testConfiguration = false;
    private static boolean suspendedFlag = false;

    public static boolean getDebug(){
        return debug;
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner one stops two racing first callers from both constructing. The thread and context
     * checks apply only on that first call, so later calls return the existing instance even from
     * a background thread or with a null context.
     */
    public static EventCollector getEventCollector(Context context) throws IllegalStateException {
        if(instance == null){
            synchronized (EventCollector.class){
                //make sure this is run from the Main Thread
                if(Looper.getMainLooper() != Looper.myLooper() && !testConfiguration){
                    throw new IllegalStateException("EventCollector can only be initialized from main thread.");
                }
                if(context == null){
                    throw new IllegalStateException("ConnectionSdk must be supplied with a Context before EventCollector can be used.");
                }
                if(instance == null){
                    instance = new EventCollector(context);
                }
            }
        }
        return instance;
    }

    public static boolean getTestConfigurationFlag() {
        return testConfiguration;
    }

    /**
     * Returns false when ConnectionSdk has no Context, no ConnectivityManager is available,
     * ACCESS_NETWORK_STATE is not granted, or there is no active network; otherwise it returns
     * whether the active network is connected.
     */
    public static boolean isNetworkConnected(){
        boolean rtn = false;
        Context context = ConnectionSdk.getContext();
        if(context != null){
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(cm != null && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED){
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if(activeNetwork != null){
                    rtn = activeNetwork.isConnected();
                }
            }
        }
        return rtn;
    }

    /**
     * Starts at true, so a missing Context, a missing ConnectivityManager or a denied
     * ACCESS_NETWORK_STATE permission all count as roaming. With permission but no active network
     * it uses TelephonyManager's roaming flag instead.
     */
    public static boolean isNetworkRoaming(){
        boolean rtn = true;
        Context context = ConnectionSdk.getContext();
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    rtn = activeNetwork.isRoaming();
                } else {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        rtn = tm.isNetworkRoaming();
                    }
                }
            }
        }
        return rtn;
    }

    public static boolean isRoamingUploadsAllowed() {
        return roamingUploadsAllowed;
    }

    /**
     * Clears the flag, then calls tickleEventManager on the shared manager, so getEventCollector
     * must already have created the instance for eventManager to be set.
     */
    public static void resumeSendingAnalytics(){
        suspendedFlag = false;
        eventManager.tickleEventManager();

        if(getDebug()) {
            TmoLog.d("Sending Analytics and Diagnostics resumed.");
        }
    }

    public static void setAllowRoamingUploads(boolean allow) {
        //The requested setting is ignored.
    }

    public static void setDebug(boolean debug) {
        EventCollector.debug = debug;
    }

    public static void setTestConfigurationFlag(boolean testMode) {
        testConfiguration = testMode;
    }

    /**
     * Only sets the flag and, unlike resumeSendingAnalytics, makes no call on the EventManager.
     */
    public static void suspendSendingAnalytics(){
        suspendedFlag = true;
        if(getDebug()) {
            TmoLog.d("Sending Analytics and Diagnostics suspended.");
        }
    }

    public static boolean suspended(){
        return suspendedFlag;
    }

    private EventCollector(Context context) throws IllegalStateException{
        if(instance != null){
            throw new RuntimeException("Use getInstance() only to create instance of EventCollector.");
        }
        if(context == null){
            throw new IllegalStateException("EventCollect cannot function without a Context.  Context must be set in ConnectionSdk.");
        }

        // Writes the static field, so the manager obtained here serves every later call on the
        // class, static or not.
        this.eventManager = EventManager.getEventManager(context);
        scheduleTickleJob(context);

    }

    /**
     * Schedules a job that is not periodic and has network availability of any type as its only
     * constraint.
     */
    private void scheduleTickleJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo myJob = new JobInfo.Builder(RUN_ON_NETWORK_UP, new ComponentName(context,TickleEventManagerJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();

        jobScheduler.schedule(myJob);
    }

    /**
     * Wraps the single event in a one-element list, since addEvents takes a list.
     */
    public void postEvent(ClientSideEvent event){
        ArrayList<ClientSideEvent> list = new ArrayList<>(1);
        list.add(event);
        eventManager.addEvents(list);
    }

    /**
     * Copies the caller's list, so later changes to it do not reach the EventManager; a null list
     * throws NullPointerException in the ArrayList constructor.
     */
    public void postEvents(List<ClientSideEvent> events){
        eventManager.addEvents(new ArrayList<>(events));
    }
    /**
     * Argument order flips here: addStringEvents takes the JSON string first and the name second.
     */
    public void postJsonEvent(String name, String jsonStr){
        eventManager.addStringEvents(jsonStr, name);
    }

    public void setConfiguraion(JsonElement je){
        eventManager.setConfiguration(je);
    }

    public void terminate(){
        eventManager.terminate();
    }

    public void tickleEventCollector(){
        eventManager.tickleEventManager();
    }
}
