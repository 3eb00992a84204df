/*
 * Extends the ControlClick schema object with extra control-click fields that live only in this
 * subclass, plus chainable setters that store a value and return this. Instances come from the
 * static builder, which sets element location and control name. EventRestructuring then copies
 * page and card identity into new PageViewReference and CardIdentity objects through the
 * package-private setters, and adds event-specific fields chosen by event name.
 */
package com.valsaro.pr.analyticssdk.sdk.event.schemabuilders;

import com.valsaro.analytics.events.pojos.event.eventdata.analytics.CardIdentity;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.PageViewReference;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction.ControlClick;

/**
 * This is Builder Class supporting builder pattern and providing methods for set up of controlClick data.
 */

public class GenericControlClickBuilder extends ControlClick {

    /**
     * These values are stored on this subclass rather than through ControlClick setters, and are
     * read back only through the getters below.
     */
    private String controlAction;
    private String menuName;
    private String menuItemName;
    private String alertTitle;
    private String alertMessage;
    private String state;
    private String iconClickId;
    private String componentId;

    public String getControlAction() {
        return controlAction;
    }

    public void setControlAction(String controlAction) {
        this.controlAction = controlAction;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuItemName() {
        return menuItemName;
    }

    public void setMenuItemName(String menuItemName) {
        this.menuItemName = menuItemName;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public String getState() {
        return state;
    }

    public void setState(boolean isSwitchState) {
        // Stores the flag as the string "true" or "false".
        this.state = (isSwitchState) ? String.valueOf(isSwitchState) : String.valueOf(isSwitchState);
    }

    public String getIconClickId() {
        return iconClickId;
    }

    public void setIconClickId(String iconId) {
        this.iconClickId = iconId;
    }

    /**
     * Private so that instances come only from builder().
     */
    private GenericControlClickBuilder(String elementLocation, String controlName) {
        setElementLocation(elementLocation);
        setControlName(controlName);
    }

    public static GenericControlClickBuilder builder(String elementLocation, String controlName) {
        return new GenericControlClickBuilder(elementLocation,  controlName);
    }

    void setCardIdentityBuilder(CardIdentityBuilder cardIdentityBuilder) {
        // Copies the four card values into a fresh CardIdentity. cardIdentityBuilder must be
        // non-null, and EventRestructuring calls this only when the model has a card id.
        setCardIdentity(new CardIdentity()
                .withCardId(cardIdentityBuilder.getCardId())
                .withCardRenderUuid(cardIdentityBuilder.getCardRenderUuid())
                .withVariantId(cardIdentityBuilder.getVariantId())
                .withCardBackground(cardIdentityBuilder.getCardBackground())
        );
    }

    void setPageIdentityBuilder(SourcePageViewReferenceBuilder sourcePageViewReferenceBuilder) {

        // Copies view UUID, page name, page UUID, page id and page type. Unlike
        // GenericBaseEventBuilder, the page UUID is taken straight from the reference builder and
        // no web view URL is copied.
        setSourcePageViewReference(new PageViewReference()
                .withViewUuid(sourcePageViewReferenceBuilder.getViewUuid())
                .withPageName(sourcePageViewReferenceBuilder.getPageName())
                .withPageUuid(sourcePageViewReferenceBuilder.getPageUuid())
                .withPageId(sourcePageViewReferenceBuilder.getPageId())
                .withPageType(sourcePageViewReferenceBuilder.getPageType())
        );
    }

    /**
     * Each fluent setter returns this, so EventRestructuring can chain calls on one builder.
     */
    public GenericControlClickBuilder setOptionalUrlDestination(String value) {
        setUrlDestination(value);
        return this;
    }

    public GenericControlClickBuilder setOptionalPageDestination(String value) {
        setPageDestination(value);
        return this;
    }

    public GenericControlClickBuilder action(String value) {
        setControlAction(value);
        return this;
    }

    public GenericControlClickBuilder iconId(String value) {
        setIconClickId(value);
        return this;
    }

    public GenericControlClickBuilder menuName(String value) {
        setMenuName(value);
        return this;
    }

    public GenericControlClickBuilder menuItemName(String value) {
        setMenuItemName(value);
        return this;
    }

    public GenericControlClickBuilder alertTitle(String value) {
        setAlertTitle(value);
        return this;
    }

    public GenericControlClickBuilder alertMessage(String value) {
        setAlertMessage(value);
        return this;
    }

    public GenericControlClickBuilder switchState(boolean value) {
        setState(value);
        return this;
    }

    public GenericControlClickBuilder setComponentId(boolean value) {
        // Delegates to the inherited String overload, so true is stored as "true".
        setComponentId(String.valueOf(value));
        return this;
    }
}
