/*
 * Singleton that injects its context from the global component and supplies RxJava's single-thread
 * scheduler. Network work scheduled through it runs one task at a time, in order.
 */
package com.valsaro.tmoid.sdk.impl.util;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.dagger.Injection;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RxUtils {

    @Inject
    Context context;

    @Inject
    public RxUtils() {
        Injection.instance().getComponent().inject(this);
    }

    public Scheduler getDefaultNetworkScheduler() {
        return Schedulers.single();
    }
}
