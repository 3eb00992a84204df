/*
 * Forwards LogEvent posts from an Otto bus to Log2 at the matching level.
 */
package com.cyvaren.mobile.sdk.bitmap;

import com.cyvaren.mobile.sdk.support.Log2;
import com.cyvaren.mobile.sdk.events.LogEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class LogEventSubscriber {
    private final Bus bus;

    public LogEventSubscriber(Bus bus) {
        this.bus = bus;
        // Registering in the constructor means events posted to this bus reach the object as soon
        // as it exists.
        this.bus.register(this);
    }

    @Subscribe
    public void onLogEvent(LogEvent event) {
        switch (event.level) {
            case DEBUG:
                Log2.debug(event.tag, event.message);
                break;
            // Only errors pass the throwable along.
            case ERROR:
                Log2.error(event.tag, event.message, event.throwable);
                break;
            // Every level other than DEBUG and ERROR is logged as info.
            default:
                Log2.info(event.tag, event.message);
                break;
        }
    }
}
