/*
 * Adds four strings and a nested CardIdentity to the page-bound event; Gson writes the card as a
 * nested object under card_identity. Chaining methods exist for control name, element location and
 * page destination, while URL destination and card identity have only setters, so setting them
 * needs a separate statement.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEventWithPage;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.CardIdentity;

/**
 * A click on a control of a page: which control, where it sits, where it leads, and the card it
 * belongs to, if any.
 */
public class ControlClick extends AnalyticsEventWithPage {

    @SerializedName("control_name")
    @Expose
    private String controlName;
    @SerializedName("element_location")
    @Expose
    private String elementLocation;
    @SerializedName("page_destination")
    @Expose
    private String pageDestination;
    @SerializedName("url_destination")
    @Expose
    private String urlDestination;
    /**
     * Null when the click is not on a card; Gson's default null handling then leaves the key out.
     */
    @SerializedName("card_identity")
    @Expose
    private CardIdentity cardIdentity;

    public String getControlName() {
        return controlName;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    public ControlClick withControlName(String controlName) {
        this.controlName = controlName;
        return this;
    }

    public String getElementLocation() {
        return elementLocation;
    }

    public void setElementLocation(String elementLocation) {
        this.elementLocation = elementLocation;
    }

    public ControlClick withElementLocation(String elementLocation) {
        this.elementLocation = elementLocation;
        return this;
    }

    public String getPageDestination() {
        return pageDestination;
    }

    public void setPageDestination(String pageDestination) {
        this.pageDestination = pageDestination;
    }

    /**
     * The generic return lets a subclass keep its own type in a chain. The cast is unchecked: T is
     * inferred from the assignment target, so assigning the result of a plain ControlClick to a
     * subclass variable compiles but throws ClassCastException at runtime.
     */
    @SuppressWarnings("unchecked")
    public <T extends ControlClick> T withPageDestination(String pageDestination) {
        this.pageDestination = pageDestination;
        return (T) this;
    }

    public String getUrlDestination() {
        return urlDestination;
    }

    public void setUrlDestination(String urlDestination) {
        this.urlDestination = urlDestination;
    }

    public CardIdentity getCardIdentity() {
        return cardIdentity;
    }

    /**
     * Stores the reference as given, so later changes to that CardIdentity show up in this event's
     * JSON.
     */
    public void setCardIdentity(CardIdentity cardIdentity) {
        this.cardIdentity = cardIdentity;
    }
}
