package com.cyvaren.mobile.sdk.model;

import com.cyvaren.mobile.sdk.messages.PreviewFrame;

/**
 * A preview frame handed on by the event relay.
 */
public class EventMessage {
    public final PreviewFrame frame;

    public EventMessage(PreviewFrame frame) {
        this.frame = frame;
    }
}
