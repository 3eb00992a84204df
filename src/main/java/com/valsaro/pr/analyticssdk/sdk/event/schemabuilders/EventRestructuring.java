/*
 * Turns the SDK's raw event models into schema builder objects and hands each result to one
 * EventHandler. A lazily created singleton owns that handler and a PageUUID reference.
 * Control-click and lifecycle events go through switches on the event name. These switches decide
 * which optional sections are copied: page identity, card identity, duration and event-specific
 * fields. Page view events build a source page view reference from the page name, and page UUIDs,
 * ids and types are looked up in PageUUID by that name when the call runs. Several entry points
 * pass their model to the handler unchanged.
 */
package com.valsaro.pr.analyticssdk.sdk.event.schemabuilders;

import android.text.TextUtils;

import com.valsaro.pr.analyticssdk.sdk.event.AdobeInfoEvent;
import com.valsaro.pr.analyticssdk.sdk.event.InstallReferrerDetailsInfo;
import com.valsaro.pr.analyticssdk.sdk.event.SettingsInfoEvent;
import com.valsaro.pr.analyticssdk.sdk.event.clickevents.NotificationClickEvent;
import com.valsaro.pr.analyticssdk.sdk.event.lifecycleevents.PageViewStopModel;
import com.valsaro.pr.analyticssdk.sdk.event.page.PageEvent;
import com.valsaro.pr.analyticssdk.sdk.event.page.PageUUID;
import com.valsaro.pr.analyticssdk.sdk.event.page.PageViewStartModel;
import com.valsaro.pr.androidcommon.log.TmoLog;

import java.util.UUID;

/**
 * Mapping schema data with eventRestructuring data
 * Legacy Analytics SDK Event data mapping
 */
public class EventRestructuring {

    /**
     * Volatile so that a thread seeing a non-null reference outside the lock also sees a fully
     * constructed instance, which the double-checked locking in getInstance depends on.
     */
    private static volatile EventRestructuring eventRestructuring = null;
    /**
     * Most page lookups below go through this reference, though getPageViewReferenceBuilder also
     * calls PageUUID.getInstance() directly.
     */
    private PageUUID pageUUIDInstance = PageUUID.getInstance();
    private EventHandler eventHandler;

    private EventRestructuring() {
        // Created once with the singleton, so every built event reaches the same handler.
        eventHandler = new EventHandler();
    }

    public static EventRestructuring getInstance() {
        if (eventRestructuring == null) {

            // The lock is taken only while the instance may still be missing, and the second null
            // check inside it stops two threads that both saw null from each creating an instance.
            synchronized (EventRestructuring.class) {

                if (eventRestructuring == null) {
                    eventRestructuring = new EventRestructuring();
                }
            }
        }

        return eventRestructuring;
    }

    /**
     * Mapping Control Events modelBuilder data with the restructured data
     *
     * @param eventName                     : String
     * @param controlClickEventModelBuilder : control click data
     */
    public void controlClickEvent(String eventName, ControlClickEventModelBuilder controlClickEventModelBuilder) {

        // A null model drops the event, and nothing reaches the handler.
        if (controlClickEventModelBuilder != null) {

            GenericControlClickBuilder genericControlClickBuilder = getControlClickBuilder(eventName, controlClickEventModelBuilder);

            if (genericControlClickBuilder != null) {
                eventHandler.handleControlClickEvent(eventName, genericControlClickBuilder);
            }
        }
    }

    /**
     * Mapping Control Events modelBuilder data with the restructured data
     *
     * @param eventName            : String
     * @param controlClickFunction : control click data
     * @return : GenericControlClickBuilder
     */
    private GenericControlClickBuilder getControlClickBuilder(String eventName, ControlClickEventModelBuilder controlClickFunction) {

        // The common part is built first: location, control name, source page reference and
        // component id. Then only the fields the event name calls for are added. eventName must be
        // non-null, because switching on a null String throws NullPointerException.
        GenericControlClickBuilder genericControlClickBuilder = GenericControlClickBuilder
                .builder(controlClickFunction.getElementLocation(), controlClickFunction.getControlName());
        // A null page name falls back to the page PageUUID reports as current; see
        // getPageViewReferenceBuilder.
        genericControlClickBuilder.setPageIdentityBuilder(getPageViewReferenceBuilder(controlClickFunction.getPageName()));

        //Setting component Id info
        genericControlClickBuilder.setComponentId(controlClickFunction.getComponentId());

        // Card identity, page destination and URL destination are set only when present in the
        // model, and are otherwise never set on the ControlClick.
        if (controlClickFunction.getCardId() != null) {
            genericControlClickBuilder.setCardIdentityBuilder(getCardIdentity(controlClickFunction));
        }

        if (controlClickFunction.getPageDestination() != null) {
            genericControlClickBuilder.setOptionalPageDestination(controlClickFunction.getPageDestination());
        }

        if (controlClickFunction.getUrlDestination() != null) {
            genericControlClickBuilder.setOptionalUrlDestination(controlClickFunction.getUrlDestination());
        }

        // Event names outside these four cases add nothing beyond the common fields.
        switch (eventName) {

            case "analytics.useraction.icon_click":

                if (controlClickFunction.getAction() != null) {
                    genericControlClickBuilder.action(controlClickFunction.getAction());
                }

                if (controlClickFunction.getIconId() != null) {
                    genericControlClickBuilder.iconId(controlClickFunction.getIconId());
                }

                break;

            case "analytics.useraction.menu_selection":

                if (controlClickFunction.getMenuName() != null) {
                    genericControlClickBuilder.menuName(controlClickFunction.getMenuName());
                }

                if (controlClickFunction.getMenuItemName() != null) {
                    genericControlClickBuilder.menuItemName(controlClickFunction.getMenuItemName());
                }

                break;

            case "analytics.useraction.alert_click":

                if (controlClickFunction.getAlertMessage() != null) {
                    genericControlClickBuilder.alertMessage(controlClickFunction.getAlertMessage());
                }

                if (controlClickFunction.getAlertTitle() != null) {
                    genericControlClickBuilder.alertTitle(controlClickFunction.getAlertTitle());
                }

                break;
            case "analytics.useraction.switch_click":

                // The boolean is stored as text by setState, for example true becomes "true".
                genericControlClickBuilder.switchState(controlClickFunction.getState());

                break;

        }

        return genericControlClickBuilder;
    }

    /**
     * Setting Card Identitiy data type.
     *
     * @param parameterValuesLCS : control click data
     * @return : CardIdentityBuilder
     */
    private CardIdentityBuilder getCardIdentity(ControlClickEventModelBuilder parameterValuesLCS) {
        // Setting CardIdentity Supported Values
        return CardIdentityBuilder.builder(parameterValuesLCS.getCardId(),
                parameterValuesLCS.getCardRenderUuid(),
                parameterValuesLCS.getVariantId(),
                parameterValuesLCS.getCardBackground());
    }

    /**
     * Setting Card Identitiy data type.
     *
     * @param parameterValuesLCS : life cycle data
     * @return : CardIdentityBuilder
     */
    private CardIdentityBuilder getCardIdentity(LifeCycleModelBuilder parameterValuesLCS) {
        // Setting CardIdentity Supported Values
        return CardIdentityBuilder.builder(parameterValuesLCS.getCardId(),
                parameterValuesLCS.getCardRenderUuid(),
                parameterValuesLCS.getVariantId(),
                parameterValuesLCS.getCardBackground());
    }

    /**
     * PageIdentitiy data type.
     *
     * @param parameterValuesLCS : life cycle data
     * @return : PageIdentityBuilder
     */
    private PageIdentityBuilder getPageIdentity(LifeCycleModelBuilder parameterValuesLCS) {
        // Setting PageIdentity Supported Values
        return getPageIdentityInfo(parameterValuesLCS);
    }

    /**
     * Mapping Life cycle Events modelBuilder data with the restructured data
     *
     * @param eventName             : String
     * @param lifeCycleModelBuilder : life cycle data
     */
    public void lifeCycleEvent(String eventName, LifeCycleModelBuilder lifeCycleModelBuilder) {
        // eventName and lifeCycleModelBuilder must be non-null, since getLifeCycleBuilder reads
        // the model at once and switches on the name.
        GenericLifeCycleBuilder genericLifeCycleBuilder = getLifeCycleBuilder(eventName, lifeCycleModelBuilder);
        eventHandler.handleLifecycleEvent(eventName, genericLifeCycleBuilder);

    }

    private GenericLifeCycleBuilder getLifeCycleBuilder(String eventName, LifeCycleModelBuilder lifeCycleModelBuilder) {
        // Worked example: for card_load_stop the page, card and duration checks all return true,
        // and the switch then adds the download state. For foreground_stop only the duration is
        // added. For deeplink none of the three checks match, and only the deep link fields are
        // added.
        GenericLifeCycleBuilder genericLifeCycleBuilder = GenericLifeCycleBuilder.builder();

        //Setting component Id info
        genericLifeCycleBuilder.setComponentIdInfo(lifeCycleModelBuilder.getComponentId());

        // For service_start, only the component id is set and every optional section below is
        // skipped.
        if (!returnLifeCycleBuilder(eventName)) {

            // The page identity may be null when the page name is null, when PageUUID has no type
            // or fetch UUID for it, or when the lookup throws.
            if (isPageIdentityRequired(eventName)) {
                genericLifeCycleBuilder.setPageIdentityBuilder(getPageIdentity(lifeCycleModelBuilder));
            }

            if (isCardIdentityRequired(eventName)) {
                genericLifeCycleBuilder.setCardIdentityBuilder(getCardIdentity(lifeCycleModelBuilder));
            }

            if (isDurationRequired(eventName)) {
                genericLifeCycleBuilder.setDuration(lifeCycleModelBuilder.getDuration());
            }

            switch (eventName) {

                case "analytics.lifecycle.foreground_start":
                    // Only foreground_start carries the session flag and the client event UUID.
                    genericLifeCycleBuilder.setIsSessionStarted(lifeCycleModelBuilder.getSessionStarted());
                    genericLifeCycleBuilder.setEventClientId(lifeCycleModelBuilder.getClientEventUUID());
                    break;

                case "analytics.lifecycle.foreground_stop":
                    break;

                case "analytics.lifecycle.page_fetch_start":
                    //Having no specific requirement
                    break;

                case "analytics.lifecycle.page_fetch_stop":
                    // The numeric status code is sent as text, for example 404 becomes "404".
                    genericLifeCycleBuilder.setStatusCode(Integer.toString(lifeCycleModelBuilder.getStatusCode()))
                            .setStatusReason(lifeCycleModelBuilder.getStatusReason());
                    break;

                case "analytics.lifecycle.card_load_start":

                    break;

                case "analytics.lifecycle.card_load_stop":

                    genericLifeCycleBuilder.setdownLoadState(lifeCycleModelBuilder.getDownloadState());

                    break;

                case "analytics.lifecycle.deeplink":
                    genericLifeCycleBuilder.setDeepLinkDestination(lifeCycleModelBuilder.getDeepLinkDestination());
                    genericLifeCycleBuilder.setDeepLinkRedirect(lifeCycleModelBuilder.getDeepLinkRedirect());
                    break;

                case "analytics.lifecycle.service_start":

                    break;

                case "analytics.lifecycle.service_stop":

                    break;

                case "analytics.lifecycle.activity_destroy":

                    break;
            }

        }
        // An event name that matches no case still returns a builder holding only the component
        // id.
        return genericLifeCycleBuilder;
    }


    /**
     * @param eventName like "analytics.lifecycle.deeplink"
     * @return boolean
     */
    private boolean returnLifeCycleBuilder(String eventName) {

        // Returns true only for service_start. That event is built with just the component id.
        boolean flag = false;

        switch (eventName) {

            case "analytics.lifecycle.deeplink":
                flag = false;
                break;
            case "analytics.lifecycle.service_start":
                flag = true;
                break;
        }
        return flag;
    }

    /**
     * @param eventName like "analytics.lifecycle.page_fetch_start"
     * @return boolean
     */
    private boolean isPageIdentityRequired(String eventName) {

        // True for the page fetch and card load start and stop events; every other name yields
        // false.
        boolean flag = false;

        switch (eventName) {

            case "analytics.lifecycle.page_fetch_start":
                flag = true;
                break;
            case "analytics.lifecycle.page_fetch_stop":
                flag = true;
                break;
            case "analytics.lifecycle.card_load_start":
                flag = true;
                break;
            case "analytics.lifecycle.card_load_stop":
                flag = true;
                break;
        }
        return flag;
    }

    /**
     * Check whether the event required SourcePageViewReference or not based on Events
     *
     * @param eventName : String
     * @return boolean
     */
    private boolean isSourcePageViewReferenceRequired(String eventName) {
        // Matches the same four event names as isPageIdentityRequired.
        boolean flag = false;

        switch (eventName) {

            case "analytics.lifecycle.page_fetch_start":
                flag = true;
                break;

            case "analytics.lifecycle.page_fetch_stop":
                flag = true;
                break;

            case "analytics.lifecycle.card_load_stop":
                flag = true;
                break;

            case "analytics.lifecycle.card_load_start":
                flag = true;
                break;

            default:
                break;
        }
        return flag;
    }


    /**
     * @param eventName like "analytics.lifecycle.card_load_stop"
     * @return boolean
     */
    private boolean isCardIdentityRequired(String eventName) {
        // True only for card_load_start and card_load_stop.
        boolean flag = false;

        switch (eventName) {

            case "analytics.lifecycle.card_load_start":
                flag = true;
                break;
            case "analytics.lifecycle.card_load_stop":
                flag = true;
                break;
        }
        return flag;
    }

    /**
     * Marks the events whose builders carry a duration: foreground_stop, page_fetch_stop,
     * card_load_stop, service_stop and activity_destroy.
     */
    private boolean isDurationRequired(String eventName) {
        boolean flag = false;

        switch (eventName) {

            case "analytics.lifecycle.foreground_stop":
                flag = true;
                break;

            case "analytics.lifecycle.page_fetch_stop":
                flag = true;
                break;

            case "analytics.lifecycle.card_load_stop":
                flag = true;
                break;

            case "analytics.lifecycle.service_stop":
                flag = true;
                break;

            case "analytics.lifecycle.activity_destroy":
                flag = true;
                break;
        }
        return flag;
    }


    /**
     * Passes analytics action events to the event handler
     *
     * @param eventName :
     * @param modelBuilder :
     */
    public void analyticsEvent(String eventName, AnalyticsEventModelBuilder modelBuilder) {
        // The model is forwarded unchanged, with no restructuring on this path.
        eventHandler.handleAnalyticsEvent(eventName, modelBuilder);
    }

    /**
     * Mapping Page Events modelBuilder data with the restructured data
     *
     * @param pageEvent : PageEvent
     */
    public void pageEvent(PageEvent pageEvent) {


        // A plain page view carries only the source page reference, built from the event's page
        // name. When that name is null, the page PageUUID reports as current is used.
        GenericBaseEventBuilder genericBaseEventBuilder = GenericBaseEventBuilder.builder();
        genericBaseEventBuilder.setPageIdentityBuilder(getPageViewReferenceBuilder(pageEvent.getPageName()));
        eventHandler.handlePageEvent("analytics.activity.page_view", genericBaseEventBuilder);
    }

    /**
     * pageViewStart
     *
     * @param pageViewStartModel : model used to fetch pageView start data.
     */
    public void pageViewStart(PageViewStartModel pageViewStartModel) {
        GenericBaseEventBuilder genericBaseEventBuilder = GenericBaseEventBuilder.builder();

        genericBaseEventBuilder.setComponentIdInfo(pageViewStartModel.getComponentIdInfo());

        SourcePageViewReferenceBuilder sourcePageViewReferenceBuilder = pageIdentityBuilderForView(pageViewStartModel.getPageName(), pageViewStartModel.getPageId(), pageViewStartModel.getWebPageURL(), pageViewStartModel.getPageType());
        // pageIdentityBuilderForView returns null for a null or empty page name, and the event is
        // then sent without a source page reference.
        if (sourcePageViewReferenceBuilder != null) {
            genericBaseEventBuilder.setPageIdentityBuilder(sourcePageViewReferenceBuilder);
        }

        eventHandler.handlePageEvent("analytics.activity.page_view_start", genericBaseEventBuilder);
    }

    /**
     * Mapping Page View Stop data with the restructured data
     *
     * @param pageViewStopModel : model used to fetch pageView stop data.
     */
    public void pageViewStop(PageViewStopModel pageViewStopModel) {
        GenericBaseEventBuilder genericBaseEventBuilder = GenericBaseEventBuilder.builder();

        genericBaseEventBuilder.setComponentIdInfo(pageViewStopModel.getComponentIdInfo());

        SourcePageViewReferenceBuilder sourcePageViewReferenceBuilder = pageIdentityBuilderForView(pageViewStopModel.getPageName(), pageViewStopModel.getPageId(), pageViewStopModel.getWebPageURL(), pageViewStopModel.getPageType());
        if (sourcePageViewReferenceBuilder != null) {
            genericBaseEventBuilder.setPageIdentityBuilder(sourcePageViewReferenceBuilder);
        }
        // Duration is set whatever its value, and stop events go to handlePageViewStop rather than
        // handlePageEvent.
        genericBaseEventBuilder.setDuration(pageViewStopModel.getDuration());
        eventHandler.handlePageViewStop(genericBaseEventBuilder);
    }

    /**
     * Triggers user details info event
     */
    public void subscriberDetails() {
        eventHandler.userInfoDetails();
    }

    /**
     * NotificationClick
     *
     * @param notificationClickEvent : model used to fetch notification clicks details
     */
    public void notificationClickEvent(NotificationClickEvent notificationClickEvent) {
        eventHandler.handleNotificationClickEvent(notificationClickEvent);
    }

    /**
     * Install referrer details.
     *
     * @param installReferrerDetails: model used to fetch install referrer details information
     */
    public void installReferrerDetailsInfo(InstallReferrerDetailsInfo installReferrerDetails) {
        eventHandler.handleInstallReferrerDetailsInfo(installReferrerDetails);
    }

    /**
     * Always returns a builder. A null page name is replaced by PageUUID's current page name, but
     * an empty string is kept as it is. The view UUID, fetch UUID, page id and page type then come
     * from PageUUID. The view UUID here uses the no-argument lookup, while
     * pageIdentityBuilderForView looks it up by page name.
     */
    private SourcePageViewReferenceBuilder getPageViewReferenceBuilder(String pageName) {

        if (pageName == null) {
            pageName = pageUUIDInstance.getPageName();
        }

        SourcePageViewReferenceBuilder sourcePageViewReferenceBuilder = SourcePageViewReferenceBuilder
                .builder(pageUUIDInstance.getViewUUID(),
                        pageName,
                        pageUUIDInstance.getFetchUUID(pageName));
        sourcePageViewReferenceBuilder.setPageId(PageUUID.getInstance().getPageId(pageName));
        sourcePageViewReferenceBuilder.setPageType(PageUUID.getInstance().getPageType(pageName));
        return sourcePageViewReferenceBuilder;
    }

    /**
     * Unlike getPageViewReferenceBuilder, the page id and type come from the caller, and only the
     * two UUIDs are looked up by name.
     */
    private SourcePageViewReferenceBuilder pageIdentityBuilderForView(String pageName, String pageId, String webPageURL, String pageType) {
        SourcePageViewReferenceBuilder sourcePageViewReferenceBuilder = null;
        if (!TextUtils.isEmpty(pageName)) {

            sourcePageViewReferenceBuilder = SourcePageViewReferenceBuilder.builder(pageUUIDInstance.getViewUUID(pageName),
                    pageName,
                    pageUUIDInstance.getFetchUUID(pageName));
            sourcePageViewReferenceBuilder.setPageId(pageId);
            sourcePageViewReferenceBuilder.setPageType(pageType);

            // The comparison is exact and case-sensitive: a type of "webview" leaves the URL
            // unset, and a null type fails the check.
            if ("Webview".equals(pageType)) {
                sourcePageViewReferenceBuilder.setWebviewUrl(webPageURL);
            }
        }

        return sourcePageViewReferenceBuilder;
    }

    /**
     * Adobe info event
     *
     */
    public void adobeInfoEvent(AdobeInfoEvent adobeInfoEvent) {
        eventHandler.handleAdobeInfo(adobeInfoEvent);

    }

    /**
     * Settings info event
     *
     */
    public void settingsInfoEvent(SettingsInfoEvent settingsInfoEvent) {
        // Only the settings list is passed on, so settingsInfoEvent must be non-null.
        eventHandler.handleAppSettingInfo(settingsInfoEvent.getSettingList());
    }

    /**
     * Returns null unless the page name is non-null and PageUUID has both a type and a fetch UUID
     * for it; a null page id does not block the build. Any exception during the lookups is logged
     * and also yields null.
     */
    private PageIdentityBuilder getPageIdentityInfo(LifeCycleModelBuilder parameterValuesLCS) {
        PageIdentityBuilder pageIdentityBuilder = null;
        String localPageName = parameterValuesLCS.getPageName();

        if (localPageName != null) {
            try {
                String pageId = pageUUIDInstance.getPageId(localPageName);
                String type = pageUUIDInstance.getPageType(localPageName);
                UUID pageUuid = pageUUIDInstance.getFetchUUID(localPageName);
                if (type != null && pageUuid != null) {
                    pageIdentityBuilder = PageIdentityBuilder.builder(localPageName, pageUuid);
                    pageIdentityBuilder.setPageName(localPageName);
                    pageIdentityBuilder.setPageType(type);
                    pageIdentityBuilder.setPageId(pageId);
                    // The web URL comes from the lifecycle model and is set whatever the page
                    // type.
                    pageIdentityBuilder.setWebviewUrl(parameterValuesLCS.getWebUrl());
                }
            } catch (Exception e) {
                TmoLog.e(e);
            }
        }
        return pageIdentityBuilder;
    }
}
