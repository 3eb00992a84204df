package com.cyvaren.kmc.kui.uicontrols;

import java.util.EventObject;

/**
 * How still the device is held: a stability level of 0-100 and whether it is steady.
 */
public class StabilityDelayEvent extends EventObject {
    private final int stability;
    private final boolean stable;

    public StabilityDelayEvent(Object source, int stability, boolean stable) {
        super(source);
        this.stability = stability;
        this.stable = stable;
    }

    public int getStability() {
        return stability;
    }

    public boolean isStable() {
        return stable;
    }
}
