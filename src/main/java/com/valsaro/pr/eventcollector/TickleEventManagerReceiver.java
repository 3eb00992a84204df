/*
 * Ends a run of TickleEventManagerJobService once the local cycle-complete broadcast arrives, by
 * reporting the job finished and then unregistering itself. The service builds it around itself in
 * onStartJob, stores its JobParameters before registering it for CYCLE_COMPLETE, and this receiver
 * reads them back here.
 */
package com.valsaro.pr.eventcollector;

import android.app.job.JobParameters;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.valsaro.pr.androidcommon.log.TmoLog;

public class TickleEventManagerReceiver extends BroadcastReceiver
{
    private TickleEventManagerJobService jobService = null;

    private TickleEventManagerReceiver()
    {
        super ();
    }

    protected TickleEventManagerReceiver( TickleEventManagerJobService jobService )
    {
        this ();
        this.jobService = jobService;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        TmoLog.d("EventManager cycle is complete. Stopping TickleEventManagerJobService.");


        if ( jobService != null )
        {
            JobParameters jobParameters = jobService.getJobParameters();
            // Null only if onStartJob never stored parameters; then the job is not reported
            // finished.
            if ( jobParameters != null )
            {
                // The jobFinished call passes true, asking the system to reschedule the job.
                TmoLog.d("Call jobFinished.");
                // Telling the job service to finish informs the system that we're done.
                jobService.jobFinished(jobParameters, true);
            }
            else
            {
                TmoLog.d("JobService parameters are null.");
            }
        }
        else
        {
            TmoLog.d("JobService was set to null.");
        }

        // Go ahead and unregister this receiver.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }
}
