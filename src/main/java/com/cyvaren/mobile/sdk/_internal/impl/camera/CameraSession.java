/*
 * Runs one capture request as timed callbacks on the main thread. start schedules autofocus after
 * focusDelay; the focus listener gets the result at once, and the flash listener gets it
 * shutterDelay later. For example, with focusDelay 200 and shutterDelay 300, autofocus starts at
 * 200 ms and the flash listener hears 300 ms after the focus result. stop marks the session ended
 * and drops pending callbacks. Delays are 0 unless set, and setters must be called before start to
 * take effect.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.os.Handler;
import android.os.Looper;

import com.cyvaren.mobile.sdk._internal.camera.FlashStateListener;
import com.cyvaren.mobile.sdk._internal.camera.FocusHandle;
import com.cyvaren.mobile.sdk._internal.camera.FocusStateListener;

import javax.inject.Inject;

/**
 * One capture request on the camera: after the focus delay the camera runs autofocus; the focus
 * listener gets the result at once, the flash listener (the requester) after the shutter delay.
 */
public class CameraSession implements com.cyvaren.mobile.sdk._internal.camera.CameraSession {
    private final FocusHandle camera;
    /**
     * Tied to the main looper, so every callback here runs on the main thread, whichever thread
     * calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FlashStateListener flashListener;
    private FocusStateListener focusListener;
    private long focusDelay;
    private long shutterDelay;
    /**
     * Needed besides removing callbacks, because the camera's autofocus result can arrive after
     * stop.
     */
    private boolean stopped;

    @Inject
    public CameraSession(CameraDevice camera) {
        this((FocusHandle) camera);
    }

    public CameraSession(FocusHandle camera) {
        this.camera = camera;
    }

    @Override
    public void setFlashListener(FlashStateListener listener) {
        flashListener = listener;
    }

    @Override
    public void setFocusListener(FocusStateListener listener) {
        focusListener = listener;
    }

    @Override
    public void setFocusDelay(long focusDelay) {
        this.focusDelay = focusDelay;
    }

    @Override
    public void setShutterDelay(long shutterDelay) {
        this.shutterDelay = shutterDelay;
    }

    /** Runs the request: autofocus after the focus delay. */
    public void start() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                camera.autoFocus(new FocusStateListener() {
                    @Override
                    public void onFocusStateChanged(final boolean success) {
                        if (stopped) {
                            return;
                        }
                        if (focusListener != null) {
                            focusListener.onFocusStateChanged(success);
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!stopped && flashListener != null) {
                                    flashListener.onFlashStateChanged(success);
                                }
                            }
                        }, shutterDelay);
                    }
                });
            }
        }, focusDelay);
    }

    @Override
    public void stop() {
        stopped = true;
        // A null token removes every runnable this handler has queued, which means both the
        // pending autofocus and the pending flash notice.
        handler.removeCallbacksAndMessages(null);
    }
}
