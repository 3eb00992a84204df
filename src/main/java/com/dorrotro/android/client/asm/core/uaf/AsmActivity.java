package com.dorrotro.android.client.asm.core.uaf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dorrotro.android.client.utils.ActivityTracker;
import com.dorrotro.android.client.utils.Logger;

/**
 * An instance of AsmActivity is started by Client through Intent mechanism. {@linkplain AsmActivity} forwards
 * the UAF request it received to the ASM for processing. The response is returned to the client as the
 * activity result.
 */
public class AsmActivity extends Activity {
    private static final String logTag = AsmActivity.class.getSimpleName();

    /** Intent extra name used to pass the UAF request to ASM. */
    public static final String UAF_REQUEST_INTENT_EXTRA_ID = "message";

    /** Intent extra name used to pass the UAF response to Client. */
    public static final String UAF_RESPONSE_INTENT_EXTRA_ID = "message";

    private int activityId;

    /**
     * Forwards the received UAF request to the ASM for processing.
     *
     * @param savedInstanceState The Bundle object instantiated from returned-saved State in onSaveInstanceState()
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String requestMessage = intent.getStringExtra(UAF_REQUEST_INTENT_EXTRA_ID);

        // The caller is reported only if this activity was launched with startActivityForResult
        String callingPackage = null;
        final ComponentName callingActivity = getCallingActivity();
        if (callingActivity != null) {
            callingPackage = callingActivity.getPackageName();
        }
        // An empty package name is rejected like a missing one. The error text goes in the same
        // "message" extra that normally carries the response, and the activity finishes before any
        // tracking id is made.
        if (callingPackage == null || callingPackage.equals("")) {
            final String errMessage = "Cannot obtain calling package name. ASM must be called via startActivityForResult.";
            Logger.e(logTag, errMessage);
            Intent responseIntent = new Intent();
            responseIntent.putExtra(UAF_RESPONSE_INTENT_EXTRA_ID, errMessage);
            Logger.i(logTag, "Send response back via Intent (result=0): " + errMessage);
            setResult(Activity.RESULT_CANCELED, responseIntent);
            finish();
            return;
        }

        Logger.i(logTag, "Received request via Intent: " + requestMessage);

        // The task starts only on a fresh launch, so a recreated activity never processes the
        // request twice. It re-attaches under the saved id and gets the result from the task still
        // running for the earlier instance.
        if (savedInstanceState == null) {
            //it is the first time, we need to get an id for tracking this process and do the processing
            activityId = ActivityTracker.getActivityTracker().generateActivityId();
            // The instance is registered under the new id before the task starts, so the result
            // later posted under that id has an activity to reach.
            ActivityTracker.getActivityTracker().onCreateActivity(activityId, this);
            new MessageProcessorTask(requestMessage, callingPackage, activityId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        } else {
            //the activity was recreated, restore the id generated for this process before
            activityId = savedInstanceState.getInt("activityId");
            ActivityTracker.getActivityTracker().onCreateActivity(activityId, this);
        }
    }

    /**
     * Catches the destroy-event, so that we can inform the {@linkplain ActivityTracker} about that.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.getActivityTracker().onDestroyActivity(activityId);
    }

    /**
     * Saves main UI's state, so if the activity is rebooted, we can restore its state, by using this stat as the
     * parameter in {@linkplain #onCreate(Bundle)}.
     *
     * @param outState The Bundle object which has the saved states
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read back in onCreate.
        outState.putInt("activityId", activityId);
    }

    /**
     * Disables user from pressing the "back" key.
     */
    @Override
    public void onBackPressed() {
        // disable back button
    }

    /**
     * This class is static and keeps only the id, not the activity. The result is delivered
     * through the tracker by id, so it survives the activity being recreated.
     */
    public static final class MessageProcessorTask extends AsyncTask<AsmActivity, Void, String> {
        private String requestMessage;
        private String callingPackage;
        /**
         * This flag is static, so the version line is logged once per process rather than once per
         * request.
         */
        private static boolean configLogged = true;
        private final int activityId;

        public MessageProcessorTask(String req, String callingPackage, int activityId) {
            this.requestMessage = req;
            this.callingPackage = callingPackage;
            this.activityId = activityId;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final String doInBackground(AsmActivity... contexts) {
            AsmActivity context = contexts[0];
            String result = null;
            if (configLogged) {
                Logger.i("ConfigReporter", "ASMSDK Version : 5.3.1.155");
                configLogged = false;
            }
            try {
                // Any exception leaves the result null instead of failing the task.
                result = AsmFactory.createAsmInstance(context.getApplicationContext()).process(requestMessage, context, callingPackage);
            } catch (Exception e) {
                Logger.e(logTag, "Asm request processing failed on request: " + requestMessage, e);
            }
            return result;
        }

        @Override
        protected final void onPostExecute(String result) {
            super.onPostExecute(result);
            Intent responseIntent = new Intent();
            // A null result still yields RESULT_OK, but with no "message" extra. The caller tells
            // failure apart by the missing extra.
            if (result != null) {
                responseIntent.putExtra(UAF_RESPONSE_INTENT_EXTRA_ID, result);
            }

            Logger.i(logTag, "Send response back via Intent (result = RESULT_OK)");
            ActivityTracker.SetResultUpdater resultUpdater = new ActivityTracker.SetResultUpdater(RESULT_OK, responseIntent);
            //If AsmActivity was killed while ASM was still processing, I need a way to inform ActivityTracker to set the result when it comes
            ActivityTracker.getActivityTracker().updateActivity(activityId, resultUpdater);
        }
    }
}
