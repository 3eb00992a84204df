package com.valsaro.pr.analyticssdk.sdk.event.schemabuilders;

import android.content.Context;
import android.util.ArrayMap;

import com.valsaro.pr.analyticssdk.sdk.SubscriberDetailsEvent;
import com.valsaro.pr.analyticssdk.sdk.event.AdobeInfoEvent;
import com.valsaro.pr.analyticssdk.sdk.event.InstallReferrerDetailsInfo;
import com.valsaro.pr.analyticssdk.sdk.event.SettingsInfoEvent;
import com.valsaro.pr.analyticssdk.sdk.event.clickevents.NotificationClickEvent;
import com.valsaro.pr.analyticssdk.sdk.event.lifecycleevents.PageViewStopModel;
import com.valsaro.pr.analyticssdk.sdk.event.lifecycleevents.softwareinfoevent.SoftwareEvent;
import com.valsaro.pr.analyticssdk.sdk.event.page.PageViewStartModel;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Suppresses the inspection that flags deprecated members still in use, which covers the UUID
 * overloads of activityLaunch and activityDestroy. Every factory is static synchronized, so all
 * calls serialize on TmoAnalytics.class even though each one only builds a new builder.
 */
@SuppressWarnings("DeprecatedIsStillUsed")
public class TmoAnalytics {

    /**
     * The private constructor means the class is used only through its static factories and cannot
     * be instantiated from outside.
     */
    private TmoAnalytics() {

    }

    /**
     * This Static method is used for getting the Builder of {@link ControlClickEventModelBuilder}
     * @param controlName of the Button.
     * @param elementLocation of the Button.
     * @param pageName of the Buttons.
     * @return new Builder of {@link ControlClickEventModelBuilder}
     */
    public static synchronized ControlClickEventModelBuilder.Builder buttonClickEvent(String controlName, String elementLocation,
                                                                                             String pageName)
    {
        // The button, link, card, icon, alert and switch factories share one four-argument
        // constructor and differ only in the event type string.
        return (new ControlClickEventModelBuilder.Builder("analytics.useraction.button_click",
                controlName, elementLocation, pageName));
    }

    /**
     * This Static method is used for getting the Builder of {@link ControlClickEventModelBuilder}
     * @param menuName of the Button.
     * @param itemName of the Button.
     * @param pageName of the Buttons.
     * @return new Builder of {@link ControlClickEventModelBuilder}
     */
    public static synchronized ControlClickEventModelBuilder.Builder menuSelectionEvent(String menuName, String itemName,
                                                                                               String pageName)
    {
        // Menu selection uses the event-type-only constructor and fills menu, item and page
        // through setters, because it has no control name or element location.
        return (new ControlClickEventModelBuilder.Builder("analytics.useraction.menu_selection")
                .menuName(menuName).menuItemName(itemName).pageName(pageName));
    }

    /**
     * This Static method is used for getting the Builder of {@link ControlClickEventModelBuilder}
     * @param controlName of the TextLink.
     * @param elementLocation of the TextLink.
     * @param pageName of the TextLinks.
     * @return new Builder of {@link ControlClickEventModelBuilder}
     */
    public static synchronized ControlClickEventModelBuilder.Builder linkClickEvent(String controlName, String elementLocation,
                                                                                            String pageName)
    {
        // Same constructor shape as buttonClickEvent; only the event type differs.
        return (new ControlClickEventModelBuilder.Builder("analytics.useraction.link_click",
                controlName, elementLocation, pageName));
    }

    /**
     * This Static method is used for getting the Builder of {@link ControlClickEventModelBuilder}
     * @param controlName of the Card.
     * @param elementLocation of the Card.
     * @param pageName of the Cards.
     * @return new Builder of {@link ControlClickEventModelBuilder}
     */
    public static synchronized ControlClickEventModelBuilder.Builder cardClickEvent(String controlName, String elementLocation,
                                                                                            String pageName)
    {
        // Same constructor shape as buttonClickEvent, with the card event type.
        return (new ControlClickEventModelBuilder.Builder("analytics.useraction.card_click",
                controlName, elementLocation, pageName));
    }

    /**
     * This Static method is used for getting the Builder of {@link ControlClickEventModelBuilder}
     * @param elementId of the Icon.
     * @param elementLocation of the Icon.
     * @param pageName of the Icons.
     * @return new Builder of {@link ControlClickEventModelBuilder}
     */
    public static synchronized ControlClickEventModelBuilder.Builder iconClickEvent(String elementId, String elementLocation,
                                                                                            String pageName)
    {
        // The element id goes in the control-name slot of the shared four-argument constructor.
        return (new ControlClickEventModelBuilder.Builder("analytics.useraction.icon_click",
                elementId, elementLocation, pageName));
    }

    /**
     * This Static method is used for getting the Builder of {@link ControlClickEventModelBuilder}
     * @param alertTitle of the Alert.
     * @param controlName of the Alert.
     * @param elementLocation of the Alert.
     * @param pageName of the Alerts.
     * @return new Builder of {@link ControlClickEventModelBuilder}
     */
    public static synchronized ControlClickEventModelBuilder.Builder alertClickEvent(String alertTitle, String controlName,
                                                                                             String elementLocation, String pageName)
    {
        // The alert title is added on top of the three constructor fields. pageName and
        // controlName are passed to the constructor and then set again with the same values.
        return (new ControlClickEventModelBuilder.Builder("analytics.useraction.alert_click",
                controlName, elementLocation, pageName)
                .alertTitle(alertTitle).pageName(pageName).controlName(controlName));
    }

    /**
     * This Static method is used for getting the Builder of {@link ControlClickEventModelBuilder}
     * @param switchType of the Switch.
     * @param controlName of the Switch.
     * @param elementLocation of the Switch.
     * @param switchState of the Switch.
     * @param pageName of the Switch.
     * @return new Builder of {@link ControlClickEventModelBuilder}
     */
    public static synchronized ControlClickEventModelBuilder.Builder switchClickEvent(String switchType, String controlName,
                                                                                             String elementLocation,
                                                                                             boolean switchState, String pageName)
    {
        // The switch state is a primitive boolean, so it is always set. The switch type is set
        // after the common control fields.
        return (new ControlClickEventModelBuilder.Builder("analytics.useraction.switch_click",
                controlName, elementLocation, pageName).switchType(switchType).switchState(switchState));
    }

    /**
     * This Static method is used for getting the Builder of {@link ControlClickEventModelBuilder}
     * @param controlName of the Tab.
     * @param elementLocation of the Tab.
     * @return  new Builder of {@link ControlClickEventModelBuilder}
     */
    public static synchronized ControlClickEventModelBuilder.Builder tabClickEvent(String controlName, String elementLocation)
    {
        // Tabs carry no page name: null is passed in the page-name position of the four-argument
        // constructor.
        return (new ControlClickEventModelBuilder.Builder("analytics.useraction.tab_click",
                controlName, elementLocation, null));
    }

    /**
     * This Static method is used for getting the Builder of {@link PageViewStartModel}
     * @param pageType of the Page.
     * @param pageId of the Page.
     * @param pageName of the Page.
     * @return the Builder of {@link PageViewStartModel}
     */
    public static synchronized PageViewStartModel.Builder pageViewStart(String pageType, String pageId, String pageName) {
        // The arguments are forwarded in the order pageType, pageId, pageName, matching this
        // method's own parameters.
        return new PageViewStartModel.Builder(pageType, pageId, pageName);
    }

    /**
     * This Static method is used for getting the Builder of {@link PageViewStopModel}
     * @param pageType of the Page.
     * @param pageName of the Page.
     * @param pageId of the Page.
     * @return the Builder of {@link PageViewStopModel}
     */
    public static synchronized PageViewStopModel.Builder pageViewStop(String pageType, String pageName, String pageId) {
        // The parameter order is pageType, pageName, pageId, unlike pageViewStart, which takes
        // pageType, pageId, pageName. Callers that swap the two methods must reorder their
        // arguments.
        return new PageViewStopModel.Builder(pageType, pageName, pageId);
    }

    /**
     * This Static method is used for getting the Builder of {@link LifeCycleModelBuilder}
     * @param pageType of the Page.
     * @param pageId of the Page.
     * @param pageName of the Page.
     * @return the Builder of {@link LifeCycleModelBuilder}
     */
    public static synchronized LifeCycleModelBuilder.Builder pageEvent(String pageType, String pageId, String pageName)
    {
        // The event type comes first and the page name second. Page type and id are set afterwards
        // in that order.
        return (new LifeCycleModelBuilder.Builder("analytics.activity.page_view", pageName)
                .setPagetype(pageType).setPageId(pageId));
    }

    /**
     * This Static method is used for getting the Builder of {@link LifeCycleModelBuilder}
     * @param pageName of the Page.
     * @param pageId of the Page.
     * @param pageType of the Page.
     * @return the Builder of {@link LifeCycleModelBuilder}
     */
    public static synchronized LifeCycleModelBuilder.Builder pageFetchStart(String pageName, String pageId, String pageType)
    {
        // Here the page name comes before the event type in the two-string constructor, while
        // pageEvent passes the event type first. Keep each call's argument order as it is when
        // editing. Parameters arrive as pageName, pageId, pageType.
        return (new LifeCycleModelBuilder.Builder(pageName, "analytics.lifecycle.page_fetch_start")
                .setPageId(pageId).setPagetype(pageType).setPageFetchStart());
    }

    /**
     * This Static method is used for getting the Builder of {@link LifeCycleModelBuilder}
     * @param pageName of the Page.
     * @param statusCode of the fetch.
     * @param statusReason for the failure.
     * @return the Builder of {@link LifeCycleModelBuilder}
     */
    public static synchronized LifeCycleModelBuilder.Builder pageFetchStop(String pageName, int statusCode, String statusReason)
    {
        // Here too the page name precedes the event type in the constructor. The status code is a
        // primitive int, so a value is always present.
        return (new LifeCycleModelBuilder.Builder(pageName, "analytics.lifecycle.page_fetch_stop")
                .setPageFetchStop(statusCode, statusReason));
    }

    /**
     * This Static method is used for getting the Builder of {@link LifeCycleModelBuilder}
     * @param pageName of the Page.
     * @param cardId of the Card.
     * @param cardRenderUUID of the Card.
     * @param variantId of the Card.
     * @param cardUUID of the Card.
     * @return the Builder of {@link LifeCycleModelBuilder}
     */
    public static synchronized LifeCycleModelBuilder.Builder cardLoadStartEvent(String pageName, String cardId, String cardRenderUUID,
                                                                                        String variantId, UUID cardUUID)
    {
        // setCardLoadStart is called last, after every identifying field on the chain has been
        // set.
        return (new LifeCycleModelBuilder.Builder(pageName, "analytics.lifecycle.card_load_start")
                .setCardId(cardId).setCardUUID(cardUUID).setVariantId(variantId)
                .setCardRenderUuid(cardRenderUUID).setCardLoadStart());
    }

    /**
     * This Static method is used for getting the Builder of {@link LifeCycleModelBuilder}
     * @param pageName of the Page.
     * @param cardId of the Card.
     * @param cardRenderUUID of the Card.
     * @param variantId of the Card.
     * @param downLoadSuccess of the Card.
     * @param cardUUID of the Card.
     * @return the Builder of {@link LifeCycleModelBuilder}
     */
    public static synchronized LifeCycleModelBuilder.Builder cardLoadStopEvent(String pageName, String cardId, String cardRenderUUID,
                                                                                       String variantId, boolean downLoadSuccess,
                                                                                       UUID cardUUID)
    {
        // The download flag is set before setCardLoadStop, which closes the chain just as
        // setCardLoadStart does in cardLoadStartEvent.
        return (new LifeCycleModelBuilder.Builder(pageName, "analytics.lifecycle.card_load_stop")
                .setCardId(cardId).setCardUUID(cardUUID).setVariantId(variantId)
                .setCardRenderUuid(cardRenderUUID).setDownloadState(downLoadSuccess)
                .setCardLoadStop()
                );
    }

    /**
     * This Static method is used for getting the Builder of  {@link LifeCycleModelBuilder}
     * @param appForegroundUUID for the App.
     * @return the Builder of {@link LifeCycleModelBuilder}
     */
    public static synchronized LifeCycleModelBuilder.Builder foregroundStopEvent(UUID appForegroundUUID) {
        // The no-argument builder receives its event type through setEventType before the
        // foreground UUID and setForegroundStop are applied.
        return (new LifeCycleModelBuilder.Builder()
                .setEventType("analytics.lifecycle.foreground_stop")
                .setForegroundUUID(appForegroundUUID).setForegroundStop());
    }

    /**
     * This Static method is used for getting the Builder of {@link LifeCycleModelBuilder}
     * @param appForegroundUUID for the App.
     * @param sessionStarted for the App.
     * @return the Builder of {@link LifeCycleModelBuilder}
     */
    public static synchronized LifeCycleModelBuilder.Builder foregroundStartEvent(UUID appForegroundUUID, boolean sessionStarted) {
        // The session-started flag is set before setForegroundStart, which ends the chain.
        return (new LifeCycleModelBuilder.Builder()
                .setEventType("analytics.lifecycle.foreground_start")
                .setForegroundUUID(appForegroundUUID).setIsSessionStarted(sessionStarted)
                .setForegroundStart());
    }

    /**
     * This Static method is used for getting the Builder of {@link LifeCycleModelBuilder}
     * @param activityClassName of the activity.
     * @param activityUUID contain the UUID of the activity.
     * @return the Builder of {@link LifeCycleModelBuilder}
     */
    @Deprecated
    public static synchronized LifeCycleModelBuilder.Builder activityLaunch(String activityClassName, UUID activityUUID) {
        // The deprecated overload also records the activity UUID through setActivityLaunch. It is
        // kept alongside the class-name-only form.
        return (new LifeCycleModelBuilder.Builder()
                .setEventType("analytics.lifecycle.activity_launch")
                .setActivityClassName(activityClassName).setActivityLaunch(activityUUID));
    }

    /**
     * This Static method is used for getting the Builder of {@link LifeCycleModelBuilder}
     * @param activityClassName of the activity.
     * @return the Builder of {@link LifeCycleModelBuilder}
     */
    public static synchronized LifeCycleModelBuilder.Builder activityLaunch(String activityClassName) {
        // The non-deprecated overload only sets the event type and class name. Unlike the UUID
        // overload, it makes no launch-specific setter call.
        return (new LifeCycleModelBuilder.Builder()
                .setEventType("analytics.lifecycle.activity_launch")
                .setActivityClassName(activityClassName));
    }

    /**
     * This Static method is used for getting the Builder of {@link LifeCycleModelBuilder}
     * @param activityClassName of the activity.
     * @param activityUUID contain the UUID of the activity.
     * @return the Builder of {@link LifeCycleModelBuilder}
     */
    @Deprecated
    public static synchronized LifeCycleModelBuilder.Builder activityDestroy(String activityClassName, UUID activityUUID) {
        // The deprecated overload sets the class name and also passes the activity UUID to
        // setActivityDestroy.
        return(new LifeCycleModelBuilder.Builder()
                .setEventType("analytics.lifecycle.activity_destroy")
                .setActivityClassName(activityClassName).setActivityDestroy(activityUUID));
    }

    /**
     * This Static method is used for getting the Builder of {@link LifeCycleModelBuilder}
     * @param activityClassName of the activity.
     * @return the Builder of {@link LifeCycleModelBuilder}
     */
    public static synchronized LifeCycleModelBuilder.Builder activityDestroy(String activityClassName) {
        // The single-argument overload passes the class name to setActivityDestroy and never calls
        // setActivityClassName, unlike the deprecated overload, which does both.
        return(new LifeCycleModelBuilder.Builder()
                .setEventType("analytics.lifecycle.activity_destroy")
                .setActivityDestroy(activityClassName));
    }

    /**
     * This Static method is used for getting the Builder of {@link LifeCycleModelBuilder}
     * @param deeplinkRedirect for the deeplink.
     * @param deeplinkDestination for the deeplink.
     * @return the Builder of {@link LifeCycleModelBuilder}
     */
    public static synchronized LifeCycleModelBuilder.Builder deepLinkEvent(String deeplinkRedirect, String deeplinkDestination) {
        // Both deeplink values go to setters on the no-argument builder after the event type is
        // set.
        return (new LifeCycleModelBuilder.Builder()
                .setEventType("analytics.lifecycle.deeplink")
                .setDeepLinkRedirect(deeplinkRedirect).setDeepLinkDestination(deeplinkDestination));
    }

    /**
     * This Static method is used for getting the Builder of {@link LifeCycleModelBuilder}
     * @param serviceName of the Service.
     * @param serviceUUID contains the UUID of the Service.
     * @return the Builder of {@link LifeCycleModelBuilder}
     */
    public static synchronized LifeCycleModelBuilder.Builder serviceStartEvent(String serviceName, UUID serviceUUID) {
        // The service name is stored through setActivityClassName, the same setter the activity
        // events use. setServiceStart is called last.
        return (new LifeCycleModelBuilder.Builder()
                .setEventType("analytics.lifecycle.service_start")
                .setActivityClassName(serviceName).setServiceUUID(serviceUUID)
                .setServiceStart());
    }

    /**
     * This Static method is used for getting the Builder of  {@link LifeCycleModelBuilder}
     * @param serviceName of the Service.
     * @param serviceUUID contains the UUID of the Service.
     * @return the Builder of {@link LifeCycleModelBuilder}
     */
    public static synchronized LifeCycleModelBuilder.Builder serviceStopEvent(String serviceName, UUID serviceUUID) {
        // This mirrors serviceStartEvent: the service name goes to setActivityClassName, and
        // setServiceStop ends the chain.
        return (new LifeCycleModelBuilder.Builder()
                .setEventType("analytics.lifecycle.service_stop")
                .setActivityClassName(serviceName).setServiceUUID(serviceUUID)
                .setServiceStop());
    }

    /**
     * This Static method is used for getting the Builder of {@link AdobeInfoEvent}
     * @param marketingCloudId for the App.
     * @return the Builder of {@link AdobeInfoEvent}
     */
    public static synchronized AdobeInfoEvent.Builder adobeInfoEvent(String marketingCloudId) {
        // The constructor receives the marketing cloud id as its only argument.
        return (new AdobeInfoEvent.Builder(marketingCloudId));
    }

    /**
     * This Static method is used for getting the Builder of {@link AnalyticsEventModelBuilder}
     * @param destination deeplink of the App.
     * @param pageName where the deeplink is called.
     * @return the Builder of {@link AnalyticsEventModelBuilder}
     */
    public static synchronized AnalyticsEventModelBuilder.Builder navigateEvent(String destination, String pageName){
        // The destination and page name are set on an event-type constructor builder.
        return (new AnalyticsEventModelBuilder.Builder("analytics.useraction.navigate")
                .setDestination(destination).setPageName(pageName));
    }

    /**
     * This Static method is used for getting the Builder of {@link SubscriberDetailsEvent}
     * @param messageEnabled whether messaging is enabled for the user.
     * @return the Builder of {@link SubscriberDetailsEvent}
     */
    public static synchronized SubscriberDetailsEvent.Builder userInfoEvent(boolean messageEnabled){
        // The messaging flag is a primitive boolean, so it is always supplied.
        return(new SubscriberDetailsEvent.Builder(messageEnabled));
    }

    /**
     * This Static method is used for getting the Builder of {@link SoftwareEvent}
     * @param appId of the App.
     * @param appClientVersion of the App.
     * @param applicationContext of the App.
     * @return the Builder of {@link SoftwareEvent}
     */
    public static synchronized SoftwareEvent.Builder softwareEvent(String appId, String appClientVersion,
                                                                   Context applicationContext) {
        // The Context is passed unchanged. The parameter name indicates it is meant to be the
        // application context.
        return(new SoftwareEvent.Builder(appId, appClientVersion, applicationContext));
    }

    /**
     * This Static method is used for getting the Builder of  {@link AnalyticsEventModelBuilder}
     * @param pageName of the Page.
     * @param cardId of the Card.
     * @param cardRenderUUID of the Card.
     * @param variantId of the card.
     * @return the Builder of {@link AnalyticsEventModelBuilder}
     */
    public static synchronized AnalyticsEventModelBuilder.Builder contentViewEvent(String pageName, String cardId,
                                                                                   String cardRenderUUID, String variantId){
        // The card render UUID is a String here, while the lifecycle card events take the card
        // UUID as a java.util.UUID.
        return (new AnalyticsEventModelBuilder.Builder("analytics.useraction.card_view")
                .setPageName(pageName).setCardId(cardId).setCardRenderUuid(cardRenderUUID).setVariantId(variantId));
    }

    /**
     * This Static method is used for getting the Builder of {@link AnalyticsEventModelBuilder}
     * @param callbackTopic of the schedule call.
     * @param scheduledMSIDN of the schedule call.
     * @param presentedTimeSlots of the schedule call.
     * @param selectedTimeSlot of the schedule call.
     * @param scheduleSuccess of the schedule call.
     * @return the Builder of {@link AnalyticsEventModelBuilder}
     */
    public static synchronized AnalyticsEventModelBuilder.Builder scheduleCallbackEvent(String callbackTopic, String scheduledMSIDN,
                                                                                        List<Date> presentedTimeSlots, Date selectedTimeSlot,
                                                                                        boolean scheduleSuccess)
    {
        // The presented time slots list is handed straight to the setter with no copy made in this
        // method.
        return (new AnalyticsEventModelBuilder.Builder("analytics.useraction.schedule_callback")
                .setCallTopic(callbackTopic).setScheduledMsisdn(scheduledMSIDN).setPresentedTimeSlots(presentedTimeSlots)
                .setSelectedSlot(selectedTimeSlot).setScheduleSuccess(scheduleSuccess));
    }

    /**
     * This Static method is used for getting the Builder of {@link AnalyticsEventModelBuilder}
     * @param cancelledAppointment for the schedule callback.
     * @param cancelledReason for the schedule callback.
     * @return the Builder of {@link AnalyticsEventModelBuilder}
     */
    public static synchronized AnalyticsEventModelBuilder.Builder callBackCancelledEvent(String cancelledAppointment,
                                                                                         String cancelledReason) {
        // The cancelled appointment string is set through appointmentId, and the reason through
        // setCancelReason.
        return (new AnalyticsEventModelBuilder.Builder("analytics.useraction.callback_cancelled")
                .appointmentId(cancelledAppointment).setCancelReason(cancelledReason));
    }

    /**
     * This Static method is used for getting the Builder of {@link AnalyticsEventModelBuilder}
     * @param alertTitle of the Alert.
     * @return the Builder of {@link AnalyticsEventModelBuilder}
     */
    public static synchronized AnalyticsEventModelBuilder.Builder alertView(String alertTitle){
        // Alert views carry only the title, with no page or control fields.
        return (new AnalyticsEventModelBuilder.Builder("analytics.activity.alert_view")
                .setAlertTitle(alertTitle));
    }

    /**
     * This Static method is used for getting the Builder of {@link NotificationClickEvent}
     * @param title of the Notification.
     * @return the Builder of {@link NotificationClickEvent}
     */
    public static synchronized NotificationClickEvent.Builder notificationClickEvent(String title){
        // The notification title is the constructor's only argument.
        return (new NotificationClickEvent.Builder(title));
    }

    /**
     * This Static method is used for getting the Builder of {@link InstallReferrerDetailsInfo}
     * @return the Builder of {@link InstallReferrerDetailsInfo}
     */
    public static synchronized InstallReferrerDetailsInfo.Builder installReferrerDetailsInfo(){
        // This builder takes no arguments.
        return (new InstallReferrerDetailsInfo.Builder());
    }

    /**
     * This Static method is used for getting the Builder of {@link SettingsInfoEvent}
     * @param settingsMap of the App.
     * @return the Builder of {@link SettingsInfoEvent}
     */
    public static synchronized SettingsInfoEvent.Builder settingInfoEvent(ArrayMap<String, Boolean> settingsMap) {
        // The settings map is passed to the builder as given, with no copy made here.
        return (new SettingsInfoEvent.Builder(settingsMap));
    }

    /**
     * This Static method is used for getting the Builder of  {@link AnalyticsEventModelBuilder}
     * @param storeId of the Store.
     * @return the Builder of {@link AnalyticsEventModelBuilder}
     */
    public static synchronized AnalyticsEventModelBuilder.Builder getInlineAttempt(String storeId){
        // The store id is used twice: once as the store field and once as the transaction id that
        // getInlineOutcome later passes to eventDuration.
        return (new AnalyticsEventModelBuilder.Builder("analytics.useraction.store_getinline_attempt")
                .setStoreId(storeId).transactionId(storeId));
    }

    /**
     * This Static method is used for getting the Builder of  {@link AnalyticsEventModelBuilder}
     * @param storeId of the Store.
     * @return the Builder of {@link AnalyticsEventModelBuilder}
     */
    public static synchronized AnalyticsEventModelBuilder.Builder getInlineOutcome(String storeId){
        // The store id is the argument to eventDuration. getInlineAttempt passes the same store id
        // to transactionId, so an attempt and its outcome share one string only if both calls get
        // the same storeId.
        return (new AnalyticsEventModelBuilder.Builder("analytics.useraction.store_getinline_outcome")
                .setStoreId(storeId).eventDuration(storeId));
    }

    /**
     * This Static method is used for getting the Builder of {@link AnalyticsEventModelBuilder}
     * @param paymentAmount for Payment.
     * @return the Builder of {@link AnalyticsEventModelBuilder}
     */
    public static synchronized AnalyticsEventModelBuilder.Builder paymentAttemptEvent(String paymentAmount) {
        // This builder is made with the no-argument constructor plus setEventType, not the
        // event-type constructor. The payment amount string also serves as the transaction id.
        return (new AnalyticsEventModelBuilder.Builder()
                .setEventType("analytics.useraction.payment_attempt")
                .paymentAmount(paymentAmount).transactionId(paymentAmount));
    }

    /**
     * This Static method is used for getting the Builder of {@link AnalyticsEventModelBuilder}
     * @param paymentSuccess for Payment.
     * @param paymentAmount for Payment.
     * @return the Builder of {@link AnalyticsEventModelBuilder}
     */
    public static synchronized AnalyticsEventModelBuilder.Builder paymentOutcomeEvent(boolean paymentSuccess,
                                                                                      String paymentAmount) {
        // The payment amount is passed to eventDuration, the same value paymentAttemptEvent passed
        // to transactionId. The attempt and outcome for one payment must therefore use an
        // identical amount string.
        return (new AnalyticsEventModelBuilder.Builder()
                .setEventType("analytics.useraction.payment_outcome")
                .paymentAmount(paymentAmount).paymentSucceeded(paymentSuccess)
                .eventDuration(paymentAmount));
    }

    /**
     * This Static method is used for getting the Builder of  {@link AnalyticsEventModelBuilder}
     * @param loginType of the User.
     * @param tokenType of the User.
     * @param loginSuccess of the User.
     * @param duration of the User.
     * @return new Builder of  {@link AnalyticsEventModelBuilder}
     */
    public static synchronized AnalyticsEventModelBuilder.Builder userLoginOutcome(String loginType, String tokenType,
                                                                                        boolean loginSuccess, Long duration) {
        // The duration is a boxed Long handed straight to setDuration, so a null is passed on as
        // null rather than unboxed here.
        return (new AnalyticsEventModelBuilder.Builder("tmoid.asdk.login_outcome")
                .setLoginType(loginType).setTokenType(tokenType)
                .setLoginSucceeded(loginSuccess).setDuration(duration));
    }

    /**
     * This Static method is used for getting the Builder of  {@link AnalyticsEventModelBuilder}
     * @param loginType of the User.
     * @param tokenType of the User.
     * @return new Builder of  {@link AnalyticsEventModelBuilder}
     */
    public static synchronized AnalyticsEventModelBuilder.Builder userLoginAttempt(String loginType, String tokenType) {
        // createLoginTransId is called in the middle of the chain, after the token type and before
        // the login type. userLoginOutcome makes no matching call and gets its duration directly
        // as a Long.
        return (new AnalyticsEventModelBuilder.Builder("tmoid.asdk.login_attempt")
                .setTokenType(tokenType).createLoginTransId().setLoginType(loginType));
    }

    /**
     * This Static method is used for getting the Builder of {@link AnalyticsEventModelBuilder}
     * @param uuid of the store search.
     * @param latitude of the store search.
     * @param longitude of the store search.
     * @return the Builder of {@link AnalyticsEventModelBuilder}
     */
    public static synchronized AnalyticsEventModelBuilder.Builder storeSearchAttempt(UUID uuid, Double latitude,
                                                                                     Double longitude) {
        // The search UUID doubles as the transaction id through uuid.toString(), so a null uuid
        // throws a NullPointerException here, before any builder is returned, even though the
        // setters before it would accept it. Pass the same UUID to storeSearchOutcome so both
        // events carry the same string.
        return (new AnalyticsEventModelBuilder.Builder("analytics.useraction.store_search_attempt")
                .setStoreSearchUUID(uuid).setStoreSearchLat(latitude).setSearchLong(longitude)
                .transactionId(uuid.toString()));
    }

    /**
     * This Static method is used for getting the Builder of {@link AnalyticsEventModelBuilder}
     * @param storeSearchUUID of the store search.
     * @param storeSearchLat of the store search.
     * @param storeSearchLong of the store search.
     * @param storesFound by the store search.
     * @param storeSearchSuccess of the store search.
     * @param searchFailReason of the store search.
     * @return new Builder of {@link AnalyticsEventModelBuilder}
     */
    public static synchronized AnalyticsEventModelBuilder.Builder storeSearchOutcome(UUID storeSearchUUID, Double storeSearchLat,
                                                                                     Double storeSearchLong, Long storesFound,
                                                                                     Boolean storeSearchSuccess,
                                                                                     String searchFailReason) {
        // The outcome hands storeSearchUUID.toString() to eventDuration, the same string
        // storeSearchAttempt gave to transactionId. A null UUID throws a NullPointerException at
        // this point. The boxed Long and Boolean arguments are passed through unchanged, so they
        // may be null.
        return (new AnalyticsEventModelBuilder.Builder("analytics.useraction.store_search_outcome")
                .setStoreSearchUUID(storeSearchUUID).setStoreSearchLat(storeSearchLat).setSearchLong(storeSearchLong)
                .setStoresFound(storesFound).setStoreSearchSuccess(storeSearchSuccess)
                .setSearchFailReason(searchFailReason).eventDuration(storeSearchUUID.toString()));
    }
}
