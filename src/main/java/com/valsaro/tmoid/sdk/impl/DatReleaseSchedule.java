/*
 * Runs as a Firebase JobDispatcher job that resets the count of attempted DATs to zero, both in
 * the app store and in shared preferences. On each start it first builds the injection graph and
 * injects its own fields. Only then can it open preferences through the injected Context. The job
 * finishes synchronously and asks for no retry.
 */
package com.valsaro.tmoid.sdk.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import javax.inject.Inject;

public class DatReleaseSchedule extends JobService {
    private static final String TAG = DatReleaseSchedule.class.getSimpleName();
    @Inject
    ActionCreator actionCreator;
    @Inject
    Context context;
    @Inject
    Store<AppAction, State> store;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    public boolean onStartJob(final JobParameters job) {
        // Injection must happen before anything below, because context, actionCreator and store
        // are all null until inject() fills them.
        Injection.create(getApplicationContext());
        Injection.instance().getComponent().inject(DatReleaseSchedule.this);
        // Mode 0 is Context.MODE_PRIVATE. The file name and key must match wherever else the
        // attempt count is read back.
        sharedPreferences= context.getSharedPreferences("TMO-ID-SDK", 0);
        editor= sharedPreferences.edit();
        // Reset the DAT attempt counter and persist the new value
        actionCreator.setCountOfAttemptedDat(0);
        // The stored value is read back from the store after the action rather than written as a
        // literal 0. Preferences therefore hold whatever the store reports, e.g. 0 once the reset
        // has been applied.
        editor.putInt("TMO_ID_SDK_DAT_ATTEMPTS",store.getState().countOfAttemptedDat());
        // commit() writes to disk synchronously before the job reports completion, unlike apply(),
        // which would return before the write finished.
        editor.commit();
        Log.d(TAG, "onStartJob: "+store.getState().countOfAttemptedDat());
        // Returning false tells the dispatcher all work is already done on this thread, so no
        // jobFinished call is expected.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // False means the dispatcher does not reschedule the job if it is stopped early.
        return false;
    }
}
