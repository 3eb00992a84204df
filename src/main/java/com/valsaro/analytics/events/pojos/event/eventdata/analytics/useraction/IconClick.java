/*
 * Extends ControlClick with the clicked icon's id and an action string, both set through chaining
 * with-methods.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IconClick extends ControlClick {

    @SerializedName("icon_id")
    @Expose
    private String iconId;
    /**
     * With no SerializedName, Gson's default naming writes this under the key action.
     */
    @Expose
    private String action;

    public IconClick withIconId(String iconId) {
        this.iconId = iconId;
        return this;
    }

    public IconClick withAction(String action) {
        this.action = action;
        return this;
    }
}
