/*
 * Records a menu choice as two strings on top of UserAction: the menu name and the chosen item.
 * Both are set by chained with-calls, and the calls can come in either order because each assigns
 * only its own field.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuSelection extends UserAction {

    @SerializedName("menu_name")
    @Expose
    private String menuName;
    @SerializedName("item_name")
    @Expose
    private String itemName;

    public MenuSelection withMenuName(String menuName) {
        this.menuName = menuName;
        return this;
    }

    public MenuSelection withItemName(String itemName) {
        this.itemName = itemName;
        return this;
    }
}
