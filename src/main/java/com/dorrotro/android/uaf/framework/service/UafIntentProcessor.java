/*
 * Turns one UAF intent into its result intent. The type extra chooses the path: DISCOVER asks
 * UafProcessor for discovery data and returns it as JSON. CHECK_POLICY and UAF_OPERATION parse the
 * message extra, work out the caller's package, pid and uid, and run a UafRequestTask through
 * UafProcessor.processUafRequest. Its return code becomes errorCode, and for UAF_OPERATION the
 * response message is added. A missing or unknown type, or a message that can't be read, gives
 * PROTOCOL_ERROR.
 */
package com.dorrotro.android.uaf.framework.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.Outcome;
import com.garletra.android.framework.service.Mfac;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.fidoalliance.intent.api.UAFIntentType;
import org.fidoalliance.uaf.client.UAFMessage;

/**
 * The FIDO UAF client's entry for one UAF intent (from MfacIntentActivity, UafService or the
 * app SDK in this process): DISCOVER, CHECK_POLICY or UAF_OPERATION in, the matching *_RESULT
 * intent out, with the extras of the FIDO UAF Android API (UAFIntentType, errorCode, message,
 * discoveryData, componentName). Starts the client (Mfac) on first use.
 */
public class UafIntentProcessor {
    private static final String TAG = UafIntentProcessor.class.getSimpleName();

    /**
     * @param isLocal true when the caller is this app (the app SDK's local client)
     */
    public Intent processIntent(Intent intent, Context context, boolean isLocal) {
        // Called for every intent before any branch, with the application context.
        Mfac.init(context.getApplicationContext());
        // Null when the context is a service or other non-activity context; the caller is then
        // found from the binder UID, and UafProcessor gets a null activity.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        String type = intent.getStringExtra("UAFIntentType");
        Logger.i(TAG, "UAF intent " + type + (isLocal ? " (local)" : ""));
        Intent result = new Intent();
        // Set before the type check, so error results carry componentName too.
        result.putExtra("componentName", new ComponentName(context, MfacIntentActivity.class).flattenToString());
        if (type == null) {
            // A missing type is answered as UAF_OPERATION_RESULT, since the request kind is
            // unknown.
            return error(result, UAFIntentType.UAF_OPERATION_RESULT, Outcome.PROTOCOL_ERROR);
        }
        UafProcessor processor = new UafProcessor();
        switch (type) {
            case "DISCOVER": {
                DiscoveryData discoveryData = processor.getDiscoveryData(activity);
                result.putExtra("UAFIntentType", UAFIntentType.DISCOVER_RESULT.name());
                result.putExtra("errorCode", Outcome.SUCCESS.getUafErrorCode());
                // Only @Expose fields reach the discoveryData extra.
                result.putExtra("discoveryData", new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(discoveryData));
                return result;
            }
            case "CHECK_POLICY":
            case "UAF_OPERATION": {
                // Both types share one path; checkPolicy chooses the result type, goes into the
                // task, and keeps the message out of the result.
                boolean checkPolicy = type.equals("CHECK_POLICY");
                UAFIntentType resultType = checkPolicy ? UAFIntentType.CHECK_POLICY_RESULT : UAFIntentType.UAF_OPERATION_RESULT;
                UAFMessage message;
                try {
                    // Gson returns null for a null string, so a missing message extra reaches the
                    // PROTOCOL_ERROR check below just as malformed JSON does.
                    message = new Gson().fromJson(intent.getStringExtra("message"), UAFMessage.class);
                } catch (JsonSyntaxException e) {
                    message = null;
                }
                if (message == null || message.uafProtocolMessage == null) {
                    return error(result, resultType, Outcome.PROTOCOL_ERROR);
                }
                // Caller package: this app's own when local; else the package of an activity
                // started for a result; else the name the package manager gives the binder's
                // calling UID.
                String caller = isLocal ? context.getPackageName()
                        : activity != null && activity.getCallingPackage() != null ? activity.getCallingPackage()
                        : context.getPackageManager().getNameForUid(Binder.getCallingUid());
                int pid = isLocal ? Process.myPid() : Binder.getCallingPid();
                // When the package came from the activity, its UID is looked up by name (-1 if it
                // isn't installed); otherwise the binder's calling UID is used.
                int uid = isLocal ? Process.myUid()
                        : activity != null && activity.getCallingPackage() != null ? callerUid(context, caller)
                        : Binder.getCallingUid();
                UafProcessor.UafRequestTask task = new UafProcessor.UafRequestTask(message.uafProtocolMessage,
                        intent.getStringExtra("channelBindings"), intent.getStringExtra("origin"), caller, pid, uid,
                        context.getApplicationContext(), message.additionalData, checkPolicy, activity, isLocal);
                UafProcessor.UafResponseTask response = processor.processUafRequest(task);
                result.putExtra("UAFIntentType", resultType.name());
                // The task's return code is sent as errorCode on both paths, success or not.
                result.putExtra("errorCode", response.returnCode.getUafErrorCode());
                // CHECK_POLICY results never carry a message, and UAF_OPERATION results carry one
                // only when the processor produced one.
                if (!checkPolicy && response.uafResponseMessage != null) {
                    result.putExtra("message", new Gson().toJson(response.uafResponseMessage));
                }
                return result;
            }
            default:
                // Unknown types get the same PROTOCOL_ERROR answer as a missing type.
                return error(result, UAFIntentType.UAF_OPERATION_RESULT, Outcome.PROTOCOL_ERROR);
        }
    }

    private static int callerUid(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 is passed into the task as the caller's UID when the package isn't found.
            return -1;
        }
    }

    /**
     * Adds the type and code to the given intent, which already carries componentName, and returns
     * that same intent.
     */
    private static Intent error(Intent result, UAFIntentType type, Outcome outcome) {
        result.putExtra("UAFIntentType", type.name());
        result.putExtra("errorCode", outcome.getUafErrorCode());
        return result;
    }
}
