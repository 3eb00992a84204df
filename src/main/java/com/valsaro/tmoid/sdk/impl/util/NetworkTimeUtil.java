/*
 * Keeps an SNTP-derived time for when the device's own clock may be off. captureRemoteTime starts
 * an asynchronous fetch through NetworkTimeCallable, retried with growing waits. A result is
 * cached together with the elapsedRealtime and boot count it was taken at, and
 * getCurrentTimeFromNetwork later advances it by the time elapsed since. When a fetch fails
 * without connectivity, a connectivity broadcast receiver is registered, and
 * captureTimeOnNetworkChange re-checks connectivity after a short delay before fetching again.
 * Whenever both automatic time and automatic time zone are on, the device clock is returned
 * instead.
 */
package com.valsaro.tmoid.sdk.impl.util;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Pair;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.ConsumerCallback;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public final class NetworkTimeUtil {
    /**
     * The minimum number of seconds between fetches; captureRemoteTime compares it in
     * milliseconds.
     */
    private static final long CALL_INTERVAL = 20L;
    /**
     * Pairs with Observable.range in fetchNetworkTime; with 3, the fetch runs at most three times.
     */
    private static final int MAX_RETRY = 3;
    /**
     * The base of the retry wait, which is RETRY_WAIT_TIME to the power of the attempt number, in
     * seconds.
     */
    private static final int RETRY_WAIT_TIME = 2;
    public static final String PREFS_NETWORK_ELAPSED_TIME_KEY = "recordedElapsedTime";
    public static final String PREFS_NETWORK_TIME_KEY = "recordedTime";
    public static final String PREFS_NETWORK_BOOT_COUNT_KEY = "recordedBootCount";
    private static final int SETTINGS_AUTO_TIME_ZONE_ON = 1;
    private static final int SETTINGS_AUTO_TIME_ON = 1;
    private InternetChangeListener internetChangeListener;
    private Context context;
    private Prefs prefs;
    /**
     * The pending delayed connectivity check; each captureTimeOnNetworkChange call replaces it.
     */
    private Disposable networkChangeDisposable;

    public NetworkTimeUtil(Context context) {
        this.context = context;
        this.prefs = new Prefs(context);
    }

    /**
     * A setting counts as disabled when it is either off or unreadable.
     */
    public boolean isAutoDateTimeSettingsDisabled() {
        return isAutoTimeSettingsDisabled() || isAutoTimeZoneSettingsDisabled();
    }

    /**
     * Synchronized with captureTimeOnNetworkChange on this instance; the fetch runs on the io
     * scheduler, so this returns before any result is cached.
     */
    protected synchronized void captureRemoteTime() {
        // callGap is in elapsedRealtime milliseconds since the last cached fetch and is compared
        // against CALL_INTERVAL converted from seconds to milliseconds. With no time cached yet
        // the fetch always starts.
        if (prefs.fetch(PREFS_NETWORK_TIME_KEY, 0l) == 0l || callGap() >= TimeUnit.SECONDS.toMillis(CALL_INTERVAL)) {
            Disposable fetchTimeDisposable = fetchNetworkTime();
            if(fetchTimeDisposable != null && fetchTimeDisposable.isDisposed()){
                fetchTimeDisposable.dispose();
            }
        }
    }

    protected synchronized void captureTimeOnNetworkChange(){
        Timber.v("Network Time - captureTimeOnNetworkChange");
        if(networkChangeDisposable != null){
            clearNetworkChangeDisposable();
        }
        // Each call first cancels any pending check, so a burst of calls ends in a single check 3
        // seconds after the last one.
        networkChangeDisposable = Observable.just(new NetworkUtils(context))
                .subscribeOn(Schedulers.io())
                .delay(3, TimeUnit.SECONDS)
                .subscribe(new Consumer<NetworkUtils>(){
                    @Override
                    public void accept(NetworkUtils networkUtils) throws Exception {
                        // Connectivity is read after the delay, not when the call was made, and
                        // captureRemoteTime still applies its own interval check.
                        if(networkUtils.isNetwork()){
                            captureRemoteTime();
                        }
                        // Clears the field once the check has run, so the next call starts fresh.
                        clearNetworkChangeDisposable();
                    }
                });
    }

    /**
     * With both automatic settings on, the device clock is taken as correct; otherwise the cached
     * network time is advanced, which gives 0 when nothing usable is cached.
     */
    protected long getCurrentTimeFromNetwork() {
        long currentTime;
        if (!isAutoDateTimeSettingsDisabled()) {
            currentTime = System.currentTimeMillis();
            Timber.d("Network Time (Device) : %s", currentTime);
        }else{
            currentTime = getCachedTime();
            Timber.d("Network Time (Network) : %s", currentTime);
        }
        return currentTime;
    }

    /**
     * The returned Disposable is the subscription; the stream does not end in an error because
     * onErrorReturn converts the last failure into a RunnerResponse.error.
     */
    private Disposable fetchNetworkTime() {
        NetworkTimeCallable<Object> networkTimeCallable = new NetworkTimeCallable<>();
        return networkTimeCallable.createRunnerResponseObservable()
                .subscribeOn(Schedulers.io())
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
                        Timber.d("RetryWhen call");
                        // Each error is paired with the next number from 1 to MAX_RETRY, and zip
                        // stops once the range runs out.
                        return observable.zipWith(Observable.range(1, MAX_RETRY), new BiFunction<Throwable, Integer, Pair<Throwable, Integer>>() {
                            @Override
                            public Pair<Throwable, Integer> apply(Throwable throwable, Integer attempt) throws Exception {
                                Timber.d("RetryWhen call attempt %d", attempt);
                                return new Pair<>(throwable, attempt);
                            }
                        }).flatMap(new Function<Pair<Throwable, Integer>, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Pair<Throwable, Integer> retryCountPair) throws Exception {
                                int retryCount = retryCountPair.second;
                                Timber.d("RetryWhen call count %d", retryCount);
                                // Attempt 1 waits 2 s, attempt 2 waits 4 s, and attempt 3 passes
                                // its error on, so the call runs three times before giving up.
                                if (retryCount == MAX_RETRY) {
                                    return Observable.error(retryCountPair.first);
                                }
                                long exponentialDelay = (long) Math.pow(RETRY_WAIT_TIME, retryCount);
                                return Observable.timer(exponentialDelay, TimeUnit.SECONDS);
                            }
                        });
                    }
                })
                .onErrorReturn(new Function<Throwable, RunnerResponse<Object>>() {
                    @Override
                    public RunnerResponse<Object> apply(Throwable throwable) throws Exception {
                        Timber.d("onErrorReturn call");
                        return RunnerResponse.error(new AgentException(throwable));
                    }
                })
                .subscribe(new ConsumerCallback<RunnerResponse<Object>>() {
                    @Override
                    public void accept(RunnerResponse<Object> runnerResponse) throws Exception {
                        // A success with a nonzero time is cached and the connectivity listener
                        // removed; a zero time keeps waiting for connectivity changes instead.
                        if(runnerResponse.isSuccess()){
                            long timeNow = (long) runnerResponse.getResult();
                            if (timeNow != 0l) {
                                Timber.d("Got Network timeManager %s", timeNow);
                                cacheTime(timeNow);
                                if(internetChangeListener != null){
                                    unRegisterIntenetChangeListener();
                                }
                            }else{
                                registerInternetChangeListener();
                            }
                        }else{
                            // After the final failure, the listener is registered only when there
                            // is no connection, so a failure while connected does not wait for a
                            // change.
                            if(!new NetworkUtils(context).isNetwork()){
                                registerInternetChangeListener();
                            }
                        }
                    }
                });
    }

    /**
     * The elapsedRealtime is stored alongside the time so getCachedTime can advance it and callGap
     * can measure from it; the boot count tells getCachedTime which boot that elapsedRealtime is of.
     */
    private void cacheTime(long datTime) {
        prefs.store(PREFS_NETWORK_TIME_KEY, datTime);
        prefs.store(PREFS_NETWORK_ELAPSED_TIME_KEY, SystemClock.elapsedRealtime());
        prefs.store(PREFS_NETWORK_BOOT_COUNT_KEY, bootCount());
    }

    /**
     * The device's boot count, which Settings.Global has from API 24; 0 where it is missing.
     */
    private long bootCount() {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.BOOT_COUNT, 0);
    }

    /**
     * SettingNotFoundException leaves the value at -1, so a missing setting counts as disabled.
     */
    private boolean isAutoTimeSettingsDisabled() {
        int autoTimeSetting = -1;
        try {
            autoTimeSetting = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME);
        } catch (Settings.SettingNotFoundException e) {
            Timber.e(e.getLocalizedMessage());
        }
        return autoTimeSetting != SETTINGS_AUTO_TIME_ON;
    }

    /**
     * A missing setting is treated the same way as in isAutoTimeSettingsDisabled.
     */
    private boolean isAutoTimeZoneSettingsDisabled() {
        int autoTimeZoneSetting = -1;
        try {
            autoTimeZoneSetting = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE);
        } catch (Settings.SettingNotFoundException e) {
            Timber.e(e.getLocalizedMessage());
        }
        return autoTimeZoneSetting !=  SETTINGS_AUTO_TIME_ZONE_ON;
    }

    /**
     * Can be called repeatedly: it disposes only a still-active subscription and clears the field
     * whenever one is set.
     */
    private void clearNetworkChangeDisposable(){
        if(networkChangeDisposable != null){
            Timber.v("Network Time - clearNetworkChangeDisposable");
            if(!networkChangeDisposable.isDisposed()){
                networkChangeDisposable.dispose();
            }
            networkChangeDisposable = null;
        }
    }

    /**
     * Math.abs keeps the gap positive after a reboot restarts elapsedRealtime: stored 50,000 and
     * now 20,000 give 30,000, which is at least 20,000 ms, so captureRemoteTime fetches.
     */
    private long callGap() {
        long elapsedRealtimePrefs = prefs.fetch(PREFS_NETWORK_ELAPSED_TIME_KEY, 0l);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        return Math.abs(elapsedRealtimePrefs - elapsedRealtime);
    }

    /**
     * Advances the cached time by the time elapsed since it was stored. For example, 1,000,000 ms
     * stored at elapsed 50,000 and read at elapsed 80,000 gives 1,030,000. Returns 0 when nothing
     * is cached, or only a time cached before the device last booted.
     */
    private long getCachedTime(){
        long recordedTime = prefs.fetch(PREFS_NETWORK_TIME_KEY, 0l);
        long recordedElapsedTime = prefs.fetch(PREFS_NETWORK_ELAPSED_TIME_KEY, 0l);
        long elapsedRealtime = 0l;
        if (recordedTime != 0l) {
            long nowElapsed = SystemClock.elapsedRealtime();
            // elapsedRealtime starts again at boot, so it cannot advance a time cached in an
            // earlier boot; that time is not used
            if (nowElapsed < recordedElapsedTime || prefs.fetch(PREFS_NETWORK_BOOT_COUNT_KEY, 0l) != bootCount()) {
                return 0l;
            }
            elapsedRealtime = nowElapsed - recordedElapsedTime;
        }
        return recordedTime + elapsedRealtime;
    }

    /**
     * Registers at most one receiver for the connectivity-change broadcast; calls made while one
     * is registered do nothing.
     */
    private void registerInternetChangeListener(){
        Timber.d("Register - Internet connection change");
        if(context != null && internetChangeListener == null){
            internetChangeListener = new InternetChangeListener();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(internetChangeListener, filter);
        }
    }

    /**
     * An IllegalArgumentException from a receiver that is already gone is ignored, and the field
     * is cleared so a later register can add a fresh one.
     */
    private void unRegisterIntenetChangeListener(){
        Timber.d("Un-Register - Internet connection change");
        if(context != null && internetChangeListener != null){
            try {
                context.unregisterReceiver(internetChangeListener);
            }catch (IllegalArgumentException e) {}
            internetChangeListener = null;
        }
    }

}
