/*
 * Keeps a trusted time source in milliseconds for a single process-wide instance.
 * captureRemoteTime fetches SNTP time on the io scheduler, retries with back-off, and caches the
 * result in Prefs together with elapsedRealtime and the boot count. getCurrentTimeFromNetwork
 * returns the system clock when automatic time and time zone are both on. Otherwise it advances
 * the cached time by elapsed real time. When a fetch fails offline, a connectivity receiver is
 * registered, and a later network change calls captureTimeOnNetworkChange. That method waits 3 s
 * and fetches again if connected.
 */
package com.valsaro.popsigning;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Pair;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class NetworkTimeUtil {


    /**
     * Process-wide instance; the Context passed to the first init is the one kept.
     */
    private static NetworkTimeUtil networkTimeUtil = null;
    private InternetChangeListener internetChangeListener;
    private Context context;
    private Prefs prefs;

    private Disposable networkChangeDisposable;

    private NetworkTimeUtil(Context context) {

        this.context = context;
        prefs = new Prefs(context);
    }

    /**
     * Not synchronized, so two threads calling first at once can each build an instance. Later
     * calls ignore their context argument.
     */
    public static NetworkTimeUtil init(Context context) {
        if (null == networkTimeUtil) {
            networkTimeUtil = new NetworkTimeUtil(context);
        }
        return networkTimeUtil;
    }


    /**
     * True when either setting is anything but exactly 1, including when the setting is missing.
     */
    public boolean isAutoDateTimeSettingsDisabled() {
        return isAutoTimeSettingsDisabled() || isAutoTimeZoneSettingsDisabled();
    }

    protected synchronized void captureRemoteTime() {

        // fetch again only when at least 20 s of elapsed time separate this call from the last cached one,
        // or when no time is cached yet
        if (prefs.fetch("recordedTime", 0L) == 0L || callGap() >= TimeUnit.SECONDS.toMillis(20L)) {
            // Subscribes at once; the fetch and its retries run in the background after this
            // returns.
            Disposable networkTimeDisposable = fetchNetworkTime();
            if (networkTimeDisposable != null && networkTimeDisposable.isDisposed()) {
                networkTimeDisposable.dispose();
            }
        }
    }

    /**
     * A newer network change cancels a pending delayed check, so only the last change within the 3
     * s window leads to a fetch.
     */
    protected synchronized void captureTimeOnNetworkChange() {
        if(networkChangeDisposable != null){
            clearNetworkChangeDisposable();
        }

        // NetworkUtils.init runs on the calling thread. The delay operator moves the callback onto
        // RxJava's default computation scheduler.
        networkChangeDisposable = Observable.just(NetworkUtils.init(context))
                .subscribeOn(Schedulers.io())
                .delay(3L, TimeUnit.SECONDS)
                .subscribe(new Consumer<NetworkUtils>() {
                    @Override
                    public void accept(NetworkUtils networkUtils) throws Exception {
                        if (networkUtils.isNetwork()) {
                            // Still subject to the 20 s gap check inside captureRemoteTime.
                            captureRemoteTime();
                        }
                        // Clears the reference so the next network change starts a fresh
                        // subscription.
                        clearNetworkChangeDisposable();
                    }
                });
    }

    /**
     * When both automatic settings are on, the device clock is returned directly. Otherwise the
     * cached network time is returned, which may be 0.
     */
    protected long getCurrentTimeFromNetwork() {
        if (!isAutoDateTimeSettingsDisabled()) {
            return System.currentTimeMillis();
        } else {
            return getCachedTime();
        }
    }

    private Disposable fetchNetworkTime
            () {
        // Runs on the shared io scheduler. Retry attempts 1 and 2 wait 2 and 4
        // seconds, and the third failure is passed on, so there are at most three tries.
        return new NetworkTimeCallable<>().createRunnerResponseObservable()
                .subscribeOn(Schedulers.io())
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> attempts) throws Exception {
                        return attempts
                                .zipWith(Observable.range(1, 3), new BiFunction<Throwable, Integer, Pair<Throwable, Integer>>() {
                                    @Override
                                    public Pair<Throwable, Integer> apply(Throwable throwable, Integer integer) throws Exception {
                                        return new Pair<>(throwable, integer);
                                    }
                                })
                                .flatMap(new Function<Pair<Throwable, Integer>, ObservableSource<?>>() {
                                    @Override
                                    public ObservableSource<?> apply(Pair<Throwable, Integer> pair) throws Exception {
                                        // Example: count 1 waits 2^1 = 2 s and count 2 waits 4 s,
                                        // while count 3 ends with the error.
                                        int count = pair.second;
                                        Observable<Long> result;
                                        if (count == 3)
                                            result = Observable.error(pair.first);
                                        else {
                                            // exponential back-off: 2^count seconds
                                            long backOffDelay = (long) Math.pow(2.0, count);
                                            result = Observable.timer(backOffDelay, TimeUnit.SECONDS);
                                        }
                                        return result;
                                    }
                                });
                    }
                })
                .onErrorReturn(new Function<Throwable, RunnerResponse<Object>>() {
                    @Override
                    public RunnerResponse<Object> apply(Throwable throwable) throws Exception {
                        return RunnerResponse.error(new Exception(throwable));
                    }
                })
                .subscribe(new ConsumerCallback<RunnerResponse<Object>>() {
                    @Override
                    public void accept(RunnerResponse<Object> runnerResponse) throws Exception {
                        if (runnerResponse.isSuccess()) {
                            // The callable only reports success for a positive time, which it
                            // boxes as a Long, so this unboxing cast matches.
                            long timeNowInMillis = (Long) runnerResponse.getResult();

                            if (timeNowInMillis != 0L) {
                                // Once a time is cached, the connectivity receiver is no longer
                                // needed and is removed.
                                cacheTime(timeNowInMillis);
                                if (internetChangeListener != null) {
                                    unRegisterIntenetChangeListener();
                                }
                            } else {
                                registerInternetChangeListener();
                            }

                        } else {
                            // The receiver is registered only when the device is offline. A
                            // failure while online waits for the next captureRemoteTime call.
                            NetworkUtils networkUtils = NetworkUtils.init(context);
                            if (!networkUtils.isNetwork()) {
                                registerInternetChangeListener();
                            }
                        }
                    }
                });
    }

    /**
     * Pairs the network time with elapsedRealtime at the same moment, so getCachedTime can advance
     * it without the wall clock, and with the boot it was taken in.
     */
    private void cacheTime(long timeNowInMillis) {

        prefs.store("recordedTime", timeNowInMillis);
        prefs.store("recordedElapsedTime", SystemClock.elapsedRealtime());
        prefs.store("recordedBootCount", bootCount());
    }

    /**
     * The device's boot count, which Settings.Global has from API 24; 0 where it is missing.
     */
    private long bootCount() {
        // Widened to long so it compares directly with the value stored through Prefs.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.BOOT_COUNT, 0);
    }

    private boolean isAutoTimeSettingsDisabled() {
        // Stays -1 if the setting is absent, so it counts as disabled.
        int autoTime = -1;
        try {
            autoTime = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME);
        } catch (Settings.SettingNotFoundException e) {

        }
        return autoTime != 1;
    }

    private boolean isAutoTimeZoneSettingsDisabled() {
        // Same default as above: a missing setting counts as disabled.
        int autoTimeZone = -1;
        try {
            autoTimeZone = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE);
        } catch (Settings.SettingNotFoundException e) {
        }
        return autoTimeZone != 1;
    }

    /**
     * Can be called repeatedly; it disposes the subscription only if that is still live, then
     * drops it.
     */
    private void clearNetworkChangeDisposable(){
        if(networkChangeDisposable != null){

            if(!networkChangeDisposable.isDisposed()){
                networkChangeDisposable.dispose();
            }
            networkChangeDisposable = null;
        }
    }

    /**
     * Absolute difference, because elapsedRealtime restarts at boot. Example: stored 50,000, now
     * 10,000 gives 40,000, which is at least 20,000, so a fetch runs. Stored 5,000, now 15,000
     * gives 10,000, so the fetch is skipped.
     */
    private long callGap() {
        long recordedElapsedTime = prefs.fetch("recordedElapsedTime", 0L);
        return Math.abs(recordedElapsedTime - SystemClock.elapsedRealtime());
    }

    /**
     * For example, stored time 1,000,000 at elapsed 5,000, read at elapsed 8,000, gives 1,003,000.
     * With nothing cached, or only a time cached before the device last booted, it returns 0.
     */
    private long getCachedTime() {
        long oldTimeInMillis = prefs.fetch("recordedTime", 0L);
        long oldElapsedTime = prefs.fetch("recordedElapsedTime", 0L);
        long timeToBeUpdate = 0;
        if (oldTimeInMillis != 0) {
            long newElapsedTime = SystemClock.elapsedRealtime();
            // elapsedRealtime starts again at boot, so it cannot advance a time cached in an
            // earlier boot; that time is not used
            if (newElapsedTime < oldElapsedTime || prefs.fetch("recordedBootCount", 0L) != bootCount()) {
                // Returning 0 here tells callers the cache cannot be used, the same as having no
                // cached time.
                return 0;
            }
            timeToBeUpdate = newElapsedTime - oldElapsedTime;
        }

        return oldTimeInMillis + timeToBeUpdate;
    }

    /**
     * Each call unregisters any earlier receiver, then creates and registers a new one.
     */
    private void registerInternetChangeListener() {
        if (context != null) {
            unRegisterIntenetChangeListener();
            internetChangeListener = new InternetChangeListener();
            // The receiver listens for ConnectivityManager.CONNECTIVITY_ACTION on the singleton's
            // context.
            context.registerReceiver(internetChangeListener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void unRegisterIntenetChangeListener() {
        if (context != null && internetChangeListener != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. That is ignored, and the field is cleared either way.
                context.unregisterReceiver(internetChangeListener);
            } catch (IllegalArgumentException ex) {
            }
            internetChangeListener = null;
        }
    }
}
