package com.cyvaren.mobile.sdk.events;

import com.cyvaren.mobile.sdk.collection.ItemProcessor;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.cyvaren.mobile.sdk.messages.AutoModeEvent;
import com.cyvaren.mobile.sdk.messages.FlashStateEvent;
import com.cyvaren.mobile.sdk.messages.PreviewFrame;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * Decides whether a preview frame may pass to the next processor:
 * <ul>
 * <li>When the flash is on and the frame carries a state, the frame must be valid and not
 * blurred</li>
 * <li>Otherwise the frame passes only while auto mode is enabled</li>
 * </ul>
 *
 *
 * @see com.cyvaren.mobile.sdk.collection.ItemProcessor
 * @see com.cyvaren.mobile.sdk.messages.PreviewFrame
 */
public class FrameGateProcessor implements ItemProcessor
{
    private ItemProcessor nextProcessor;
    private boolean autoMode = false;
    private boolean flashOn = false;

    @Inject
    public FrameGateProcessor(EventBus bus)
    {
        bus.register(this);
    }

    @Override
    public boolean accept(PreviewFrame frame)
    {
        // The successor is read once, so the null check and the call use the same processor.
        ItemProcessor next = nextProcessor;
        // Short-circuits, so successors are not asked when this gate rejects.
        return isFrameAccepted(frame) && (next == null || next.accept(frame));
    }

    @Override
    public void register(ItemProcessor processor)
    {
        nextProcessor = processor;
    }

    @Subscribe
    public void onFlashStateChanged(FlashStateEvent event)
    {
        flashOn = event.on;
    }

    @Subscribe
    public void onAutoModeChanged(AutoModeEvent event)
    {
        autoMode = event.focused;
    }

    private boolean isFrameAccepted(PreviewFrame frame)
    {
        // Parsed as (flashOn && state != null) ? ... : autoMode. Both flags start false, so
        // nothing passes until auto mode is enabled or the flash is on with a valid, sharp frame
        // state.
        return flashOn && frame.state != null ? frame.state.valid && !frame.state.blurred : autoMode;
    }
}
