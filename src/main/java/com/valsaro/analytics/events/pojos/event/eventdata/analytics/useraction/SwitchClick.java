/*
 * Extends ControlClick with the switch's state as a String, written under the key state.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.Expose;

public class SwitchClick extends ControlClick {
    @Expose
    private String state;

    public SwitchClick withState(String state) {
        this.state = state;
        return this;
    }
}
