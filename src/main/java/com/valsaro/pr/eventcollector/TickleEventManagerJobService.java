package com.valsaro.pr.eventcollector;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.valsaro.pr.androidcommon.log.TmoLog;
import com.valsaro.pr.connectionsdk.sdk.ConnectionSdk;

import java.util.List;

/**
 * This job service wakes up the event collector and forces it to call tickleEventManager().
 * This will cause the send cycle to run.
 */
public class TickleEventManagerJobService extends JobService
{
    /**
     * Created once per service instance and reused on later starts.
     */
    private TickleEventManagerReceiver receiver = null;
    private JobParameters jobParameters = null;

    /**
     * Determine if this job is already scheduled.  That way it won't needlessly get scheduled.
     *
     * @param context
     * @return
     */
    public static boolean isScheduled(final Context context)
    {
        boolean isScheduled = false;

        JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> pendingJobs = jobScheduler.getAllPendingJobs();
        if ( pendingJobs != null )
        {
            for ( int i = 0; i < pendingJobs.size(); i++ )
            {
                // Only a pending job with id 9993 counts as already scheduled.
                if ( pendingJobs.get(i).getId() == 9993)
                {
                    isScheduled = true;  // Already scheduled.
                    break;
                }
            }
        }

        return isScheduled;
    }

    public JobParameters getJobParameters()
    {
        return jobParameters;
    }

    /**
     * Called when the job starts.
     *
     * @param jobParameters
     * @return false if the system should assume the work has completed.  TRUE if
     * it's in progress.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters)
    {
        TmoLog.d("TickleEventManagerJobService.onStartJob is running.  Network must be up!");

        boolean workIsInProgress = false;

        Context context = ConnectionSdk.getContext();
        // Without an SDK context this returns false, so the system treats the job as done.
        if ( context != null )
        {
            this.jobParameters = jobParameters;

            if ( receiver == null )
            {
                this.receiver = new TickleEventManagerReceiver(this);
            }

            // Install the receiver so it can be broadcast to when the event collector cycle is complete.
            IntentFilter filter = new IntentFilter();
            filter.addAction(EventCollector.CYCLE_COMPLETE);
            // Registered before the tickle so a CYCLE_COMPLETE broadcast that arrives quickly is
            // not missed.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

            EventCollector.getEventCollector(context).tickleEventCollector();

            // True means the receiver will call jobFinished when the cycle is done.
            workIsInProgress = true;
        }
        else
        {
            TmoLog.d("Error trying to start job since context is null");
        }

        return workIsInProgress;
    }

    /**
     *
     * @param jobParameters
     * @return wants to be rescheduled.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters)
    {
        TmoLog.d("TickleEventManagerJobService.onStopJob.");

        Context context = ConnectionSdk.getContext();
        if ( context != null && receiver != null )
        {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }

        // Returning true asks the system to reschedule when it stops the job before the cycle
        // completes.
        return true; // Ask the system to reschedule the job.
    }
}
