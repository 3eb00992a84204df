/*
 * Shows one timed message at a time, using a handler on the main thread. show sets the text and
 * colour, calls onStart and schedules hide. clear, called by the timer or by a caller, cancels the
 * timer, hides the view and calls onStop once. Whether a message is up is read from the view's
 * visibility.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyvaren.mobile.sdk.overlay2.OverlayStyle;
import com.cyvaren.mobile.sdk.ui.LifecycleListener;
import com.cyvaren.mobile.sdk.ui.MessageOverlay;
import com.cyvaren.mobile.sdk.ui.MessageView;

import javax.inject.Inject;

/**
 * Shows a message for a while (2 s unless told otherwise), telling its listener when it appears
 * and when it goes. A message already showing is kept unless the new one is forced.
 */
public class MessageOverlayView extends TextView implements MessageView, MessageOverlay {
    private static final int DEFAULT_DURATION_MS = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LifecycleListener listener;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            clear();
        }
    };

    @Inject
    public MessageOverlayView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setVisibility(INVISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void show(OverlayStyle style, LifecycleListener listener) {
        show(style, listener, DEFAULT_DURATION_MS, false);
    }

    @Override
    public void show(OverlayStyle style, LifecycleListener listener, int duration) {
        show(style, listener, duration, false);
    }

    @Override
    public void show(OverlayStyle style, LifecycleListener listener, int duration, boolean force) {
        // While a message is showing, an unforced show is ignored entirely, and its listener gets
        // neither onStart nor onStop.
        if (isMessageDisplayed() && !force) {
            return;
        }
        // Ends the current message first, so its listener gets onStop before the new one gets
        // onStart, and its pending hide can't cut the new message short.
        clear();
        this.listener = listener;
        setText(style.getMessage());
        setTextColor(style.getTextColor());
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onStart();
        }
        // For example, show(style, l) hides after 2000 ms, and then l.onStop runs.
        handler.postDelayed(hide, duration);
    }

    @Override
    public void clear() {
        handler.removeCallbacks(hide);
        // Read before hiding, so onStop fires only for a message that was actually visible; a
        // second clear does nothing.
        boolean shown = isMessageDisplayed();
        setVisibility(INVISIBLE);
        LifecycleListener ended = listener;
        // Cleared before onStop, so a show started from inside onStop keeps its new listener.
        listener = null;
        if (shown && ended != null) {
            ended.onStop();
        }
    }

    @Override
    public boolean isMessageDisplayed() {
        return getVisibility() == VISIBLE;
    }
}
