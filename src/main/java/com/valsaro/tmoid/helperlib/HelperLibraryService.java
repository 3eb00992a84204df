/*
 * Bound service that builds one HelperLibraryImpl binder when created and hands that same binder
 * to every client in onBind.
 */
package com.valsaro.tmoid.helperlib;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valsaro.tmoid.helperlib.impl.HelperLibraryImpl;
import com.valsaro.tmoid.helperlib.impl.IHelperLibrary;

import timber.log.Timber;

public class HelperLibraryService extends Service {

    private IHelperLibrary.Stub binder;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built here rather than per bind because onCreate runs once per service instance.
        binder = new HelperLibraryImpl(this);
        Timber.v("HELPER_LIBRARY service created");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Timber.v("----------Bind successs---------");
        return binder;
    }
}
