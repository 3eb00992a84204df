package com.cyvaren.mobile.sdk.events;

import com.cyvaren.mobile.sdk.collection.ItemProcessor;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.cyvaren.mobile.sdk.model.EventMessage;
import com.cyvaren.mobile.sdk.messages.PreviewFrame;

import javax.inject.Inject;

/**
 * An event handler that forwards Frames to a delegate {@link com.cyvaren.mobile.sdk.collection.ItemProcessor} and emits
 * {@link com.cyvaren.mobile.sdk.model.EventMessage}s containing those Frames to an {@link com.cyvaren.mobile.sdk.support.EventBus}.
 */
public class EventRelay implements ItemProcessor {
    private final EventBus _bus;
    private ItemProcessor next;


    @Inject
    public EventRelay(EventBus bus) {
        _bus = bus;
    }

    @Override
    public boolean accept(PreviewFrame frame) {
        // Read once so the null check and the call use the same delegate, even if register runs in
        // between.
        ItemProcessor nextProcessor = next;
        // The event is posted before the delegate runs, so bus subscribers see every frame,
        // including frames the delegate rejects.
        _bus.post(new EventMessage(frame));
        // With no delegate registered, every frame counts as accepted.
        return nextProcessor == null || nextProcessor.accept(frame);
    }

    @Override
    public void register(ItemProcessor processor) {
        next = processor;
    }
}
