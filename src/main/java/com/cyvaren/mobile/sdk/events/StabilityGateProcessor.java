/*
 * Chain link that passes frames only while the last LevelnessChangedEvent reported the device
 * level. The gate starts closed, so no frame passes before the first such event.
 */
package com.cyvaren.mobile.sdk.events;

import com.cyvaren.mobile.sdk.collection.ItemProcessor;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.cyvaren.mobile.sdk.event.LevelnessChangedEvent;
import com.cyvaren.mobile.sdk.messages.PreviewFrame;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class StabilityGateProcessor implements ItemProcessor
{
    private ItemProcessor nextProcessor;

    private boolean stable = false;

    @Inject
    public StabilityGateProcessor(EventBus bus)
    {
        bus.register(this);
    }

    @Override
    public boolean accept(PreviewFrame frame)
    {
        ItemProcessor next = nextProcessor;
        // While the gate is closed, the next processor is not consulted. As the last link,
        // stability alone decides.
        return stable && (next == null || next.accept(frame));
    }

    @Override
    public void register(ItemProcessor processor)
    {
        nextProcessor = processor;
    }

    @Subscribe
    public void onStabilityChanged(LevelnessChangedEvent event)
    {
        // Each event overwrites the flag, so only the latest report counts.
        stable = event.isLevel;
    }
}
