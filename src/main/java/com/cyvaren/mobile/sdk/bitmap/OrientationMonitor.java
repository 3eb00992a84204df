/*
 * Follows the display's rotation and posts a DisplayRotation on the event bus when it changes.
 * Orientation sensor callbacks trigger a rotation check only while listening is on.
 * PreviewStateChanged events turn listening on or off, and the producer turns it on when a
 * subscriber registers. All entry points are synchronized because they share lastRotation and
 * listening.
 */
package com.cyvaren.mobile.sdk.bitmap;

import android.content.Context;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.cyvaren.mobile.sdk._internal.dagger.ActivityScope;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.cyvaren.mobile.sdk.event.DisplayRotation;
import com.cyvaren.mobile.sdk.busevents.PreviewStateChanged;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

@ActivityScope
public final class OrientationMonitor extends OrientationEventListener {
    private final Display display;
    private final EventBus bus;
    /**
     * Null means no rotation recorded yet, so the next check always counts as a change.
     */
    private DisplayRotation lastRotation = null;

    /**
     * Tracks whether the listener is enabled, so start and stop stay idempotent.
     */
    private boolean listening;

    @Inject
    public OrientationMonitor(Context context, WindowManager wm, EventBus bus) {
        super(context);
        display = wm.getDefaultDisplay();
        this.bus = bus;
        this.bus.register(this);
    }

    @Override
    public synchronized void onOrientationChanged(int orientation) {
        // The sensor angle is ignored; only the display rotation matters, so small tilts that keep
        // the rotation cause no post.
        if (listening && updateRotation()) {
            bus.post(lastRotation);
        }
    }

    @Produce
    public synchronized DisplayRotation produceRotation() {
        // Serving a new subscriber also turns listening on.
        start();
        // The change flag is ignored here because the producer always returns the current value.
        updateRotation();
        return lastRotation;
    }

    @Subscribe
    public synchronized void onSensorStateChanged(PreviewStateChanged state) {
        if (state.running) {
            start();
        } else {
            stop();
        }
    }

    private void start() {
        if (!listening) {
            enable();
            listening = true;
        }
    }

    private void stop() {
        if (listening) {
            disable();
            listening = false;
            // Clearing it makes the first check after a restart post even an unchanged rotation.
            lastRotation = null;
        }
    }

    // Returns true when the display rotation differs from the last one seen.
    private boolean updateRotation() {
        boolean changed;
        // Example: with last rotation 0 the display reports 1, so a new DisplayRotation is stored
        // and true returned; reading 1 again returns false.
        int rotation = display.getRotation();

        if (lastRotation != null && rotation == lastRotation.rotation) {
            changed = false;
        } else {
            lastRotation = new DisplayRotation(rotation);
            changed = true;
        }

        return changed;
    }

}
