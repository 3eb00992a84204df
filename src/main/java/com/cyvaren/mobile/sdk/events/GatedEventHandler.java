package com.cyvaren.mobile.sdk.events;

import com.cyvaren.mobile.sdk.collection.ItemProcessor;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.cyvaren.mobile.sdk.event.MotionChanged;
import com.cyvaren.mobile.sdk.messages.PreviewFrame;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * A frame handler that listens to the event bus to determine whether to pass on received Frames.
 * If a MotionChanged event is received with its enabled property set to true, this class will pass
 * on received Frames to its delegate, if any.  If a MotionChanged event is received with its enabled
 * property set to false, this class will NOT pass on received Frames.
 */
public class GatedEventHandler implements ItemProcessor {
    /*
    State variables
     */
    private ItemProcessor next;
    /**
     * Starts open, so frames pass until the first MotionChanged event arrives.
     */
    private boolean enabled = true;


    @Inject
    public GatedEventHandler(EventBus bus) {
        // Registers in the constructor, so each instance receives MotionChanged events from
        // creation on.
        bus.register(this);
    }

    @Override
    public boolean accept(PreviewFrame frame) {
        ItemProcessor nextProcessor = next;
        // While disabled, frames are rejected without reaching the delegate; while enabled with no
        // delegate, they are accepted.
        return enabled && (nextProcessor == null || nextProcessor.accept(frame));
    }

    @Override
    public void register(ItemProcessor processor) {
        next = processor;
    }

    @Subscribe
    public void onToggleEvent(MotionChanged eventInfo) {
        // The latest event wins; repeated events with the same value change nothing.
        enabled = eventInfo.isStable;
    }
}
