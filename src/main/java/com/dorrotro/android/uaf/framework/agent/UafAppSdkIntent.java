package com.dorrotro.android.uaf.framework.agent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;

import com.dorrotro.android.client.utils.AppSDKConfig;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.Outcome;

import java.util.List;
import java.util.Random;

/**
 * This class is responsible for sending UAF requests to UAF clients through intents
 * <p>
 * More specifically, it resolves the UAF client activity and starts it with the UAF request intent.
 */
public class UafAppSdkIntent
{
    private static final String tag = UafAppSdkIntent.class.getSimpleName();

    /** Singleton object*/
    private static UafAppSdkIntent instance = null;

    /** Package name for the client this UAF request is going to */
    private String packageName = null;

    /** Context */
    private Context context = null;

    /**
     * Private constructor
     */
    private UafAppSdkIntent() {
        // Singleton
    }

    /**
     * Static function to generate the singleton's object
     *
     * @return UafAppSdkIntent object
     */
    public static UafAppSdkIntent instance() {
        if (instance == null) {
            instance = new UafAppSdkIntent();
        }

        return instance;
    }

    /**
     * Only replaces the context. The package name from an earlier init is kept.
     */
    public void init(Context context)
    {
        this.context = context;

    }
    /**
     * Initialize intent based UAF transaction
     *
     * @param context       Application context
     * @param handler       Handler notified when initialization is done, may be null
     * @param packageName   Package name of the UAF client
     */
    public Outcome init(Context context, final Handler handler, String packageName) {
        Outcome returnVal;
        this.context = context;

        if(this.context == null) {
            returnVal = Outcome.FAILURE;
        } else {
            this.packageName = packageName;
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
            returnVal = Outcome.SUCCESS;
        }

        return returnVal;
    }

    /**
     * This function sends a UAF request to the UAF client by starting its activity.
     *
     * @param activity  Activity context for calling startActivity
     * @param fidoIntent  UAF request intent
     *
     * @return Outcome
     */
    public Outcome processUAFMessage(Activity activity, Intent fidoIntent) {

        Outcome returnVal;
        // An explicit component supplied by the caller skips resolution and the packageName check.
        ComponentName explicitCname = (ComponentName) fidoIntent.getParcelableExtra("ExplicitComponentName");
        if(explicitCname != null) {
            fidoIntent.setComponent(explicitCname);
            returnVal = startUafClientActivity(activity, fidoIntent);
        } else {
            /* Context package manager */
            PackageManager packageManager = context.getPackageManager();

            /* build an implicit intent */
            Intent intent = new Intent();
            // The lookup is limited to the package chosen in init. The MIME type is added only
            // when no customClient is configured.
            intent.setPackage(packageName);

            /* If custom client, FIDO's client type should be ignored */
            if(AppSDKConfig.getInstance(context).get(AppSDKConfig.Key.customClient) == null ||
                    AppSDKConfig.getInstance(context).get(AppSDKConfig.Key.customClient).getAsString() == null) {
                intent.setType("application/fido.uaf_client+json");
            }

            /* query implicit intent */
            List<ResolveInfo> fidoList = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);

            /* If nothing in the list or no package name */
            if (fidoList.isEmpty() || (packageName == null)) {
                // Also returned when init never set a package name, even if activities matched.
                returnVal = Outcome.NOT_INSTALLED;
            } else {
                /* If everything is ok then just call this intent explicitly */
                Intent explicitIntent = fidoIntent;
                // When several activities match, the first one is used. The caller's fidoIntent is
                // modified in place.
                explicitIntent.setComponent(new ComponentName(fidoList.get(0).activityInfo.applicationInfo.packageName,
                        fidoList.get(0).activityInfo.name));
                returnVal = startUafClientActivity(activity, explicitIntent);
            }
        }

        return returnVal;
    }


    /** Start the UAF operation. */
    private Outcome startUafClientActivity(Activity activity, Intent intent) {
        Outcome action = Outcome.SUCCESS;

        // nextInt(32767) returns 0..32766, so the request code is in 1..32767 and never 0.
        int requestCode = (new Random()).nextInt(Short.MAX_VALUE) + 1;
        Logger.i(tag, "startUAFClientActivity with requestCode " + Integer.toString(requestCode));
        // Overwrites any action and type already on the request, including the type of the
        // explicit-component path.
        intent.setAction("org.fidoalliance.intent.FIDO_OPERATION");
        intent.setType("application/fido.uaf_client+json");
        try {
            activity.startActivityForResult(intent, requestCode);
        }catch(ActivityNotFoundException e){
            Logger.w(tag, "Error starting uaf client activity", e);
            action = Outcome.NOT_INSTALLED;
            // Cleared so that later resolved requests return NOT_INSTALLED until init sets a
            // package again.
            packageName = null;
        }
        return action;
    }
}
