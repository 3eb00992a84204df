package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for firebase-jobdispatcher's JobService (not served): started with the job's tag in
 * the extra "tag", it runs {@link #onStartJob(JobParameters)}.
 */
public abstract class JobService extends Service {

    public static final String EXTRA_TAG = "tag";

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String tag = intent != null ? intent.getStringExtra(EXTRA_TAG) : null;
        if (!onStartJob(new JobParameters(tag))) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
