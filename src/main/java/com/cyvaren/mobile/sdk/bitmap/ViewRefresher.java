/*
 * Invalidates a view again and again at a fixed interval until it is stopped or the view is
 * collected.
 */
package com.cyvaren.mobile.sdk.bitmap;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cyvaren.mobile.sdk.ui.FadeAnimator;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public class ViewRefresher implements FadeAnimator {
    /**
     * Bound to the main looper, so invalidate runs on the UI thread whichever thread starts the
     * refresher.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Weak, so a pending refresh does not keep a detached view alive.
     */
    private WeakReference<View> viewRef;
    private long intervalMillis;

    @Inject
    public ViewRefresher() {
    }

    @Override
    public void startAnimation(View view, long interval) {
        if (view == null) {
            throw new NullPointerException();
        }

        viewRef = new WeakReference<>(view);
        intervalMillis = interval;

        // Removing first keeps a restart from leaving two refresh loops running.
        handler.removeCallbacks(refreshTask);
        // The first invalidate also waits one full interval.
        handler.postDelayed(refreshTask, intervalMillis);
    }

    @Override
    public void stop() {
        // Only cancels the pending run; the view reference stays until the next start.
        handler.removeCallbacks(refreshTask);
    }

    // Invalidates the view periodically until it is garbage collected.
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            View view = viewRef.get();
            if (view == null) {
                // Calls the outer stop(), ending the loop.
                stop();
            } else {
                view.invalidate();
                // Schedules itself again, which forms the loop.
                handler.postDelayed(refreshTask, intervalMillis);
            }
        }
    };
}
