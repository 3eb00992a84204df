/*
 * Collects the details of one control click (control and page, card identity, destinations, alert
 * text, switch and menu data) through a fluent Builder and copies them into a
 * ControlClickEventModelBuilder. That model is then either passed with the builder's event type to
 * EventRestructuring's controlClickEvent or returned as a Gson JsonObject. The event type stays in
 * the Builder and is never copied, so it does not appear in the JSON. treatmentId and campaignId
 * write to CardTreatment.getInstance() when called instead of to the model.
 */
package com.valsaro.pr.analyticssdk.sdk.event.schemabuilders;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.pr.analyticssdk.sdk.event.CardTreatment;

/**
 * Holds the copied click values. Gson reads the fields directly, so switchType is still written
 * even though it has no getter. setPageName, setCardId and setAlertTitle can change a model after
 * construction, and toJson reflects the values at the moment it runs.
 */
public class ControlClickEventModelBuilder {

    private String cardId;
    private String cardRenderUuid;
    private String variantId;
    private String urlDestination;
    private String pageDestination;
    private String iconId;
    private String action;
    private String alertTitle;
    private String alertMessage;
    private String controlName;
    private String elementLocation;
    private String pageName;
    private String switchType;
    /**
     * A primitive, so it is false unless switchState(true) was called and is always present in the
     * JSON.
     */
    private boolean state;
    private String menuName;
    private String menuItemName;
    private String cardBackground;
    private String componentId;


    public String getAlertMessage() {
        return alertMessage;
    }

    public String getControlName() {
        return controlName;
    }

    public String getElementLocation() {
        return elementLocation;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
    public String getCardId() {
        return cardId;
    }
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
    public String getCardRenderUuid() {
        return cardRenderUuid;
    }
    public String getVariantId() {
        return variantId;
    }
    public String getUrlDestination() {
        return urlDestination;
    }
    public String getPageDestination() {
        return pageDestination;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    /**
     * False both for an off switch and for a builder whose switchState was never called.
     */
    public boolean getState(){
        return state;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getMenuItemName() {
        return menuItemName;
    }

    public String getAction() {
        return action;
    }

    public String getIconId() {
        return iconId;
    }

    public String getCardBackground() {
        return cardBackground;
    }

    public String getComponentId() {
        return componentId;
    }

    /**
     * Each method stores one value and returns this for chaining. Nothing is checked, and the
     * builder can be built again after further changes.
     */
    public static class Builder {
        /**
         * Used only as the argument to controlClickEvent in build; the model constructor does not
         * copy it.
         */
        private String eventType;
        private String cardId;
        private String cardRenderUuid;
        private String variantId;
        private String urlDestination;
        private String pageDestination;
        private String iconId;
        private String action;
        private String alertTitle;
        private String alertMessage;
        private String controlName;
        private String elementLocation;
        private String pageName;
        private String switchType;
        private boolean state;
        private String menuName;
        private String menuItemName;
        private String cardBackground;
        private String componentId;

        public Builder(){}
        public Builder(String eventType) {this.eventType=eventType;}

        /**
         @param eventName - event type
         @param controlName - name of the clicked control
         @param elementLocation - location of the element on the page
         @param pageName - name of the page where the event happened
         */
        public Builder(String eventName, String controlName, String elementLocation, String pageName) {
            this.controlName = controlName;
            this.elementLocation = elementLocation;
            this.pageName = pageName;
            // Later calls to controlName, elementLocation or pageName overwrite these constructor
            // values.
            this.eventType = eventName;
        }

        public Builder elementLocation(String location) {
            this.elementLocation = location;
            return this;
        }

        public Builder cardId(String id) {
            this.cardId = id;
            return this;
        }
        public Builder cardRenderUuid(String id) {
            this.cardRenderUuid = id;
            return this;
        }
        public Builder variantId(String id) {
            this.variantId = id;
            return this;
        }
        public Builder pageDestination(String destination) {
            this.pageDestination = destination;
            return this;
        }
        public Builder urlDestination(String urlDestination) {
            this.urlDestination = urlDestination;
            return this;
        }
        /**
         * Takes effect immediately, whether or not build is ever called.
         */
        public Builder treatmentId(String treatmentId){
            CardTreatment.getInstance().setTreatmentId(treatmentId);
            return this;
        }
        public Builder campaignId(String campaignId){
            CardTreatment.getInstance().setCampaignId(campaignId);
            return this;
        }
        public Builder iconId(String iconid) {
            this.iconId = iconid;
            return this;
        }
        public Builder action(String action){
            this.action=action;
            return this;
        }
        public Builder alertTitle(String title){
            this.alertTitle=title;
            return this;
        }

        /**
         * Stores the text in alertMessage, which becomes the alertMessage JSON key.
         */
        public Builder message(String alertMessage){
            this.alertMessage=alertMessage;
            return this;
        }

        public Builder pageName(String pageName) {
            this.pageName=pageName;
            return this;
        }

        public Builder controlName(String controlName) {
            this.controlName=controlName;
            return this;
        }
        public Builder switchType(String switchType){
            this.switchType=switchType;
            return this;
        }
        /**
         * Stored in the field state, which is the JSON key for this value.
         */
        public Builder switchState(boolean state){
           this.state=state;
            return this;
        }

        public Builder menuName(String menuName){
            this.menuName=menuName;
            return this;
        }

        public Builder menuItemName(String menuItemName){
            this.menuItemName=menuItemName;
            return this;
        }

        public Builder cardBackground(String cardBackground){
            this.cardBackground=cardBackground;
            return this;
        }

        public Builder componentId(String componentId){
            this.componentId=componentId;
            return this;
        }

        /**
         * Makes a new model from the current fields and sends it with eventType to
         * EventRestructuring.getInstance().controlClickEvent; nothing is returned.
         */
        public void build() {
            EventRestructuring.getInstance().controlClickEvent(eventType, new ControlClickEventModelBuilder(this));
        }
        /**
         * Builds a separate model and serializes it without sending it, so calling this and build
         * makes two models from the same values.
         */
        public JsonObject returnJsonObject(){
            return new ControlClickEventModelBuilder(this).toJson();
        }
    }

    /**
     * Package-private, so only code in this package can turn a Builder into a model. eventType is
     * deliberately not among the copied fields.
     */
    ControlClickEventModelBuilder(Builder builder) {
        this.controlName=builder.controlName;
        this.elementLocation=builder.elementLocation;
        this.pageName=builder.pageName;
        this.cardId=builder.cardId;
        this.cardRenderUuid=builder.cardRenderUuid;
        this.variantId=builder.variantId;
        this.urlDestination=builder.urlDestination;
        this.pageDestination=builder.pageDestination;
        this.iconId=builder.iconId;
        this.action=builder.action;
        this.alertTitle=builder.alertTitle;
        this.alertMessage=builder.alertMessage;
        this.switchType=builder.switchType;
        this.state=builder.state;
        this.menuName=builder.menuName;
        this.menuItemName=builder.menuItemName;
        this.cardBackground=builder.cardBackground;
        this.componentId=builder.componentId;
    }

    /**
     * Gson serializes the fields by reflection and skips nulls, then the string is parsed back
     * into a tree. For example, new Builder("tap", "btn", "top", "home") gives controlName "btn",
     * elementLocation "top", pageName "home" and state false, with no eventType key.
     */
    public JsonObject toJson() {
        String model = new GsonBuilder().create().toJson(this);
        return (JsonObject) new JsonParser().parse(model);
    }

}
