/*
 * Runs a callback once after a set delay unless it is stopped or restarted first, giving an idle
 * timeout. Each start creates a new Timer whose background thread calls inactivityDetected, so the
 * callback does not run on the UI thread. Restarting cancels the current timer and schedules a
 * fresh full delay.
 */
package com.dorrotro.android.client.oobsdk.ui;

import java.util.Timer;
import java.util.TimerTask;

public class AppIdleTimer {
    private final IIdleCallback callback;
    private final int timeoutMillis;
    private Timer timer;

    public AppIdleTimer(final int timeoutMillis, final IIdleCallback callback) {
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
    }

    public void startIdleTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                callback.inactivityDetected();
            }
        }, timeoutMillis);
    }

    public void restartIdleTimer() {
        stopIdleTimer();
        startIdleTimer();
    }

    public void stopIdleTimer(){
        if(timer != null) {
            timer.cancel();
        }
    }

    public interface IIdleCallback {
        public void inactivityDetected();
    }
}
