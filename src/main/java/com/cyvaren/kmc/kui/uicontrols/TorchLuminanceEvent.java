package com.cyvaren.kmc.kui.uicontrols;

import java.util.EventObject;

/**
 * The mean luminance (0-255) of a preview frame, for deciding on the torch.
 */
public class TorchLuminanceEvent extends EventObject {
    private final int luminance;

    public TorchLuminanceEvent(Object source, int luminance) {
        super(source);
        this.luminance = luminance;
    }

    public int getLuminance() {
        return luminance;
    }
}
