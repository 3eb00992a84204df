package com.dorrotro.android.uaf.framework.service;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dorrotro.android.client.utils.ActivityTracker;
import com.dorrotro.android.client.utils.IntentQueue;
import com.dorrotro.android.client.utils.Logger;

/**
 * Hosts one UAF request. The intent is processed in the background, and the reply is delivered
 * through ActivityTracker under this instance's id.
 */
public class MfacIntentActivity extends Activity {
    private static final String logTag = MfacIntentActivity.class.getSimpleName();

    // id of this activity instance in the ActivityTracker
    private int activityId;

    /**
     * Called when the Activity is started.
     * On the first start the intent processing is launched,
     * on a restore only the activity is registered again.
     *
     * @param  savedInstanceState   Activity state.
     * @return                      Nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Logger.i(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        // Only the first creation starts processing. A recreated instance re-registers the saved
        // id so the pending result reaches it, and the request is not started twice.
        if (savedInstanceState == null)
        {
            // First time the Activity has been started

            // Create an object to hold data specific to this Activity instance
            this.activityId = ActivityTracker.getActivityTracker().generateActivityId();
            ActivityTracker.getActivityTracker().onCreateActivity(this.activityId, this);

            // This is paired with finishRequest in onPostExecute, which runs whether or not a
            // reply was produced.
            IntentQueue.startRequest();

            // Launch the processor task which processes the intent.
            // This will run asynchronously, in the background
            new UafProcessorTask(this.activityId).executeOnExecutor(IntentQueue.getExecutor(),this);
        }
        else
        {
            // Recovering activity from serialization
            this.activityId = savedInstanceState.getInt("activityId");
            // Both branches register under the id, matching the onDestroyActivity call in
            // onDestroy.
            ActivityTracker.getActivityTracker().onCreateActivity(this.activityId, this);
        }
    }

    /**
     * Destruction the Activity after use.
     * @return    nothing.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ActivityTracker.getActivityTracker().onDestroyActivity(this.activityId);
    }

    /**
     * Saves the activity id so it can be restored in onCreate.
     * @return                      Nothing.
     * @param  outState             The state to save when restoring the Activity.
     * @see    #onCreate(Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The id must survive recreation, or the background result could not find the new
        // instance.
        outState.putInt("activityId",this.activityId);
    }

    // prevent unexpected behaviours
    // by disabling the back button
    @Override
    public void onBackPressed()
    {
        // do nothing
    }

    /**
     * As a static nested class it holds only the id, not the activity. The result goes to whatever
     * instance is registered under that id at completion.
     */
    private static class UafProcessorTask
         extends AsyncTask<MfacIntentActivity, Void, Intent>
    {

        private final int mActivityId;

        UafProcessorTask(int activityId)
        {
            this.mActivityId = activityId;
        }

        // runs in a thread managed by the AsyncTask
        // mustn't touch or modify GUI elements directly
        @Override
        protected Intent doInBackground(MfacIntentActivity... activities)
        {
            Logger.i(logTag, "Starting doInBackground");

            // The activity arrives as the single execute parameter, and its intent is read on the
            // background thread.
            final MfacIntentActivity mfacIntentActivity = activities[0];

            return new UafIntentProcessor().processIntent(mfacIntentActivity.getIntent(), mfacIntentActivity,false);
        }

        // executed later within the GUI thread
        // releases the request and passes the result to the tracked activity
        @Override
        protected void onPostExecute(Intent result)
        {
            super.onPostExecute(result);

            Logger.i(logTag, "Starting onPostExecute");

            // this should be closed even if processing failed
            // and no reply intent was generated
            IntentQueue.finishRequest();

            // A null reply is reported as RESULT_CANCELED with no data. Any reply is reported as
            // RESULT_OK.
            final int resultCode = (result==null ? Activity.RESULT_CANCELED : Activity.RESULT_OK);
            ActivityTracker.getActivityTracker().updateActivity(this.mActivityId, new ActivityTracker.SetResultUpdater(resultCode, result));
        }
    }
}
