/*
 * Turns analytics calls from the SDK into ClientSideEvent records and hands them to the
 * EventCollector. Most handlers pick a payload type by event-type string and fill it from a
 * builder. They then stamp shared metadata (analytics SDK info, session info from TraceId and
 * ActivationId, a timestamp and usually a fresh client event id) and pass the result to
 * handleEvent. handleEvent adds device location and client version, appends the event to a shared
 * pending list and calls track, which posts and empties that list once an application context is
 * available. A foreground start fans out into several info events that point back to it through a
 * trigger reference, and one of them is built on a background thread. Payment, store get-in-line
 * and login events take correlation ids from PageUUID, and the payment and get-in-line outcome
 * cases clear the stored transaction ids after posting.
 */
package com.valsaro.pr.analyticssdk.sdk.event.schemabuilders;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEvent;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEventWithPage;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.activity.AlertView;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.AdobeInfoEventData;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.AdvertisingInfo;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.AdvertisingInfoEventData;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.AppInfo;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.AppInfoEventData;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.AppSettingsEventData;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.DeviceInfoEventData;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.InfoObjectEvent;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.InstallReferrerDetails;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.NetworkEnvironmentEventData;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.PermissionsEventData;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.Setting;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.SubscriberDetail;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.TriggerEventReference;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.UserInfoEventData;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.CardLoadStart;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.CardLoadStop;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.Deeplink;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.ForegroundStart;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.ForegroundStop;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.LifecycleEvent;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.PageFetchStart;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.PageFetchStop;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.android.ActivityDestroy;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.android.ActivityLaunch;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.android.ServiceStart;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.android.ServiceStop;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction.AlertClick;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction.CallbackCancelled;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction.CardView;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction.IconClick;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction.MenuSelection;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction.Navigate;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction.PaymentAttempt;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction.PaymentOutcome;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction.ScheduleCallback;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction.StoreGetInLineAttempt;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction.StoreGetInLineOutcome;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction.StoreSearchAttempt;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction.StoreSearchOutcome;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction.SwitchClick;
import com.valsaro.myaccount.events.pojos.collector.event.ClientSideEvent;
import com.valsaro.myaccount.events.pojos.collector.event.SoftwareInfo;
import com.valsaro.myaccount.events.pojos.collector.event.eventdata.BaseEventData;
import com.valsaro.myaccount.events.pojos.collector.event.eventdata.issueassist.Environment;
import com.valsaro.pr.analyticssdk.sdk.activationid.ActivationId;
import com.valsaro.pr.analyticssdk.sdk.activationid.SubscriberDetails;
import com.valsaro.pr.analyticssdk.sdk.activationid.TraceId;
import com.valsaro.pr.analyticssdk.sdk.event.AdobeInfoEvent;
import com.valsaro.pr.analyticssdk.sdk.event.CardTreatment;
import com.valsaro.pr.analyticssdk.sdk.event.InstallReferrerDetailsInfo;
import com.valsaro.pr.analyticssdk.sdk.event.TmoAnalyticsSdk;
import com.valsaro.pr.analyticssdk.sdk.event.clickevents.NotificationClickEvent;
import com.valsaro.pr.analyticssdk.sdk.event.lifecycleevents.networkinfoevent.NetworkInfo;
import com.valsaro.pr.analyticssdk.sdk.event.lifecycleevents.networkinfoevent.NetworkInformation;
import com.valsaro.pr.analyticssdk.sdk.event.lifecycleevents.softwareinfoevent.SoftwareInformation;
import com.valsaro.pr.analyticssdk.sdk.event.page.PageUUID;
import com.valsaro.pr.analyticssdk.utils.AnalyticsCalendar;
import com.valsaro.pr.analyticssdk.utils.AnalyticsPrefs;
import com.valsaro.pr.analyticssdk.utils.OsPermissions;
import com.valsaro.pr.analyticssdk.utils.Utils;
import com.valsaro.pr.androidcommon.log.TmoLog;
import com.valsaro.pr.eventcollector.EventCollector;
import com.valsaro.shared.events.pojos.event.eventdata.sessionaware.EventDataWithSession;
import com.valsaro.shared.events.pojos.event.eventdata.sessionaware.SessionInfo;
import com.valsaro.tmoid.events.pojos.event.eventdata.tmoid.LoginAttempt;
import com.valsaro.tmoid.events.pojos.event.eventdata.tmoid.LoginEvent;
import com.valsaro.tmoid.events.pojos.event.eventdata.tmoid.LoginOutcome;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

/**
 * Instances are package-private and hold per-instance state. Every path that touches the pending
 * list goes through the synchronized handleEvent and track, so the lock on this object serializes
 * queueing from callers and from the advertising-info thread.
 */
@SuppressWarnings({"PMD.ExcessiveClassLength", "WeakerAccess", "PMD.AvoidDeeplyNestedIfStmts","unused", "PMD.AvoidCatchingGenericException"})
class EventHandler {

    // Shared SoftwareInfo attached to every info event built by returnInfoObjectEvent and
    // getBaseEventDataWithoutTriggerReference. Other paths build a new SoftwareInfo with the same
    // id and version strings through getAnalyticsSdk, so a version change has to be made in both
    // places.
    private static SoftwareInfo analyticsSdk = new SoftwareInfo().withComponentId("com.valsaro.pr.analyticssdk").withComponentVersion("1.0.55");

    // Canonical name of this class. Info events report it as their component id, and
    // getSessionInfo passes it to Utils.throwErrorForToString when a trace or activation id is
    // missing.
    private static final String componentId = EventHandler.class.getCanonicalName();
    // Source of view, fetch, page, login and transaction ids used to correlate events. It is
    // captured once in the constructor.
    private PageUUID pageUUIDInstance;

    EventHandler() {
        pageUUIDInstance = PageUUID.getInstance();
    }

    // Events waiting to be posted. They are appended in handleEvent and drained in track, both
    // synchronized on this instance. While no context is available the list keeps growing, and
    // everything queued goes out with the next event that finds a context.
    private final List<ClientSideEvent> clientSideEventList = new ArrayList<>();

    // Builds a control-click payload through getGenericBaseEventData and queues it. Any exception
    // from building or posting is logged at debug level through Timber, and that event is dropped.
    synchronized void handleControlClickEvent(String eventType, GenericControlClickBuilder genericControlClickBuilder) {

        BaseEventData baseEventData = null;
        try {
            baseEventData = getGenericBaseEventData(eventType, genericControlClickBuilder);
            handleEvent(eventType, baseEventData);
        } catch (Exception exception) {
            Timber.d("handleClickEvent: %s", exception.getMessage());
        }
    }

    // Completes a page-view-stop payload that the caller built and queues it under a fixed event
    // type. There is no try/catch here, so an exception from building, from getSessionInfo or from
    // posting reaches the caller.
    synchronized void handlePageViewStop(GenericBaseEventBuilder genericBaseEventBuilder) {

        // The builder's own duration and source page reference are written back onto it. Campaign
        // and treatment ids come from CardTreatment, followed by SDK info, session info, the
        // current time and a new random client event id.
        BaseEventData baseEventData = genericBaseEventBuilder
                .withDuration(genericBaseEventBuilder.getDuration())
                .withSourcePageViewReference(genericBaseEventBuilder.getSourcePageViewReference())
                .withCampaignId(CardTreatment.getInstance().getCampaignId())
                .withTreatmentId(CardTreatment.getInstance().getTreatmentId())
                .withAnalyticsSdk(getAnalyticsSdk())
                .withSessionInfo(getSessionInfo())
                .withTimestamp(new Date())
                .withClientEventId(UUID.randomUUID().toString());

        handleEvent("analytics.activity.page_view_stop", baseEventData);
    }

    // Dispatches on the event-type string. Each case fills a payload from the model builder and
    // then either stamps analytics metadata and queues it, or for login types hands off to
    // handleTMOIDEvent. An unlisted type falls to default and sends nothing. Any exception in a
    // branch, including one thrown by handleEvent, is logged through TmoLog and only that event is
    // lost.
    @SuppressWarnings({"PMD.NcssMethodCount", "PMD.CyclomaticComplexity", "PMD.AvoidCatchingGenericException", "PMD.LooseCoupling"})
    synchronized void handleAnalyticsEvent(String eventType, AnalyticsEventModelBuilder analyticsEventModelBuilder) {

        BaseEventData baseEventData;
        try {
            switch (eventType) {
                // An alert view records the alert title and message. Its source page reference
                // comes from getPageIdentityBuilder, which uses the current page from PageUUID
                // when the builder's page name is null.
                case "analytics.activity.alert_view":
                    AlertView alertView = new AlertView()
                            .withAlertMessage(analyticsEventModelBuilder.getAlertMessage())
                            .withAlertTitle(analyticsEventModelBuilder.getAlertTitle())
                            .withSourcePageViewReference(getPageIdentityBuilder(analyticsEventModelBuilder.getPageName()));

                    baseEventData = getGenericAnalyticsEventData(alertView);
                    handleEvent(eventType, baseEventData);
                    break;

                case "analytics.useraction.payment_attempt":

                    // The payment UUID is obtained by passing the payment amount to
                    // PageUUID.getTransactionId. The outcome case below makes the same call with
                    // its own amount.
                    PaymentAttempt paymentAttempt = new PaymentAttempt()
                            .withPaymentAmount(analyticsEventModelBuilder.getPaymentAmount())
                            .withPaymentMethod(analyticsEventModelBuilder.getPaymentMethod())
                            .withPaymentMethodNetwork(analyticsEventModelBuilder.getPaymentMethodNetwork())
                            .withPaymentType(analyticsEventModelBuilder.getPaymentType())
                            .withPaymentWallet(analyticsEventModelBuilder.getPaymentWallet())
                            .withPaymentUuid(pageUUIDInstance.getTransactionId(analyticsEventModelBuilder.getPaymentAmount()).toString())
                            .withComponentId(analyticsEventModelBuilder.getComponentId());

                    baseEventData = getGenericAnalyticsEventData(paymentAttempt);
                    handleEvent(eventType, baseEventData);
                    break;

                case "analytics.useraction.payment_outcome":

                    // The outcome carries the caller-supplied transaction id in paymentTransId.
                    // Separately, it carries the UUID from PageUUID, looked up again by payment
                    // amount, in paymentUuid.
                    PaymentOutcome paymentOutcome = new PaymentOutcome()
                            .withDuration(analyticsEventModelBuilder.getDuration())
                            .withPaymentFailReason(analyticsEventModelBuilder.getPaymentFailReason())
                            .withPaymentTransId(analyticsEventModelBuilder.getPaymentId())
                            .withPaymentSucceeded(analyticsEventModelBuilder.isPaymentSucceeded())
                            .withPaymentAmount(analyticsEventModelBuilder.getPaymentAmount())
                            .withPaymentMethod(analyticsEventModelBuilder.getPaymentMethod())
                            .withPaymentMethodNetwork(analyticsEventModelBuilder.getPaymentMethodNetwork())
                            .withPaymentType(analyticsEventModelBuilder.getPaymentType())
                            .withPaymentWallet(analyticsEventModelBuilder.getPaymentWallet())
                            .withPaymentUuid(pageUUIDInstance.getTransactionId(analyticsEventModelBuilder.getPaymentAmount()).toString())
                            .withComponentId(analyticsEventModelBuilder.getComponentId());

                    baseEventData = getGenericAnalyticsEventData(paymentOutcome);

                    handleEvent(eventType, baseEventData);

                    // Stored transaction ids are cleared only after the outcome has been queued.
                    // This means the lookup above still runs against the ids held before the
                    // clear.
                    pageUUIDInstance.clearTransactionIds();
                    break;

                case "tmoid.asdk.login_outcome":
                    // Attempt and outcome both take their transaction id from
                    // getLoginTransactionUUID, and nothing in this class clears it. The tmoid SDK
                    // info set here is set again from the same source inside
                    // getGenericTMOIDEventData.
                    LoginOutcome loginOutcome = (LoginOutcome) new LoginOutcome()
                            .withLoginTransId(pageUUIDInstance.getLoginTransactionUUID())
                            .withLoginType(analyticsEventModelBuilder.getLoginType())
                            .withTokenType(analyticsEventModelBuilder.getTokenType())
                            .withLoginSucceeded(analyticsEventModelBuilder.isLoginSucceeded())
                            .withLoginFailReason(analyticsEventModelBuilder.getLoginFailReason())
                            .withDuration(analyticsEventModelBuilder.getDuration())
                            .withTmoidSdk(getTmoIdSoftwareInformation());

                    handleTMOIDEvent(eventType, loginOutcome);
                    break;

                case "tmoid.asdk.login_attempt":
                    Log.d("Event Handler attempt", pageUUIDInstance.getLoginTransactionUUID());

                    LoginAttempt loginAttempt = new LoginAttempt()
                            .withLoginTransId(pageUUIDInstance.getLoginTransactionUUID())
                            .withLoginType(analyticsEventModelBuilder.getLoginType())
                            .withTokenType(analyticsEventModelBuilder.getTokenType())
                            .withTmoidSdk(getTmoIdSoftwareInformation());

                    handleTMOIDEvent(eventType, loginAttempt);
                    break;

                case "analytics.useraction.store_getinline_attempt":

                    // The get-in-line UUID is obtained by passing the store id to
                    // getTransactionId. The outcome case repeats the lookup with its store id
                    // before the ids are cleared.
                    StoreGetInLineAttempt storeGetInLineAttempt = new StoreGetInLineAttempt()
                            .withGetInlineUuid(pageUUIDInstance.getTransactionId(analyticsEventModelBuilder.getStoreId()).toString())
                            .withStoreId(analyticsEventModelBuilder.getStoreId())
                            .withReasonForVisit(analyticsEventModelBuilder.getReasonForVisit())
                            .withStoreType(analyticsEventModelBuilder.getStoreType())
                            .withStoreDefinition(analyticsEventModelBuilder.getStoreDefinition())
                            .withStoreLong(analyticsEventModelBuilder.getStoreLong())
                            .withStoreLat(analyticsEventModelBuilder.getStoreLat())
                            .withInStoreWaitTime(analyticsEventModelBuilder.getInStoreWaitTime());

                    baseEventData = getGenericAnalyticsEventData(storeGetInLineAttempt);
                    handleEvent(eventType, baseEventData);
                    break;

                case "analytics.useraction.store_getinline_outcome":
                    // Besides the attempt's store fields, the outcome adds success, fail reason,
                    // time, duration, lead id and the caller's getinlineTransId.
                    StoreGetInLineOutcome storeGetInLineOutcome = (StoreGetInLineOutcome) new StoreGetInLineOutcome()
                            .withGetinlineFailReason(analyticsEventModelBuilder.getGetinlineFailReason())
                            .withGetinlineSuccess(analyticsEventModelBuilder.getGetinlineSuccess())
                            .withGetinlineTime(analyticsEventModelBuilder.getGetinlineTime())
                            .withDuration(analyticsEventModelBuilder.getDuration())
                            .withLeadId(analyticsEventModelBuilder.getLeadId())
                            .withGetinlineTransId(analyticsEventModelBuilder.getGetinlineTransId())
                            .withGetInlineUuid(pageUUIDInstance.getTransactionId(analyticsEventModelBuilder.getStoreId()).toString())
                            .withStoreId(analyticsEventModelBuilder.getStoreId())
                            .withReasonForVisit(analyticsEventModelBuilder.getReasonForVisit())
                            .withStoreType(analyticsEventModelBuilder.getStoreType())
                            .withStoreDefinition(analyticsEventModelBuilder.getStoreDefinition())
                            .withStoreLong(analyticsEventModelBuilder.getStoreLong())
                            .withStoreLat(analyticsEventModelBuilder.getStoreLat())
                            .withInStoreWaitTime(analyticsEventModelBuilder.getInStoreWaitTime());

                    baseEventData = getGenericAnalyticsEventData(storeGetInLineOutcome);
                    handleEvent(eventType, baseEventData);

                    // Clearing happens after handleEvent, as in the payment outcome. A later
                    // get-in-line attempt therefore gets its id from whatever getTransactionId
                    // does once the ids have been cleared.
                    pageUUIDInstance.clearTransactionIds();
                    break;

                case "analytics.useraction.store_search_outcome":

                    // The search UUID comes from the model builder, not from PageUUID. If
                    // getStoreSearchUUID returns null, toString throws, the catch below logs it,
                    // and no event is sent.
                    StoreSearchOutcome storeSearchOutcome = (StoreSearchOutcome) new StoreSearchOutcome()
                            .withSearchSuccess(analyticsEventModelBuilder.getStoreSearchSuccess())
                            .withStoresFound(analyticsEventModelBuilder.getStoresFound())
                            .withDuration(analyticsEventModelBuilder.getDuration())
                            .withSearchFailReason(analyticsEventModelBuilder.getStoreSearchFailReason())
                            .withStoreSearchUuid(analyticsEventModelBuilder.getStoreSearchUUID().toString())
                            .withSearchLong(analyticsEventModelBuilder.getSearchLong())
                            .withSearchLat(analyticsEventModelBuilder.getSearchLat());

                    baseEventData = getGenericAnalyticsEventData(storeSearchOutcome);
                    handleEvent(eventType, baseEventData);
                    break;

                case "analytics.useraction.store_search_attempt":

                    // The attempt reads the same builder-supplied UUID as the outcome, so attempt
                    // and outcome correlate only if the caller reuses one UUID for both.
                    StoreSearchAttempt storeSearchAttempt = new StoreSearchAttempt()
                            .withStoreSearchUuid(analyticsEventModelBuilder.getStoreSearchUUID().toString())
                            .withSearchLat(analyticsEventModelBuilder.getSearchLat())
                            .withSearchLong(analyticsEventModelBuilder.getSearchLong());

                    baseEventData = getGenericAnalyticsEventData(storeSearchAttempt);
                    handleEvent(eventType, baseEventData);
                    break;

                case "analytics.useraction.navigate":

                    // A navigation records the destination and the source page reference, resolved
                    // as for alert views.
                    Navigate navigate = new Navigate()
                            .withDestination(analyticsEventModelBuilder.getDestination())
                            .withSourcePageViewReference(getPageIdentityBuilder(analyticsEventModelBuilder.getPageName()))
                            .withComponentId(analyticsEventModelBuilder.getComponentId());

                    baseEventData = getGenericAnalyticsEventData(navigate);
                    handleEvent(eventType, baseEventData);
                    break;

                case "analytics.useraction.schedule_callback":

                    // A callback booking records the appointment id, topic, presented time slots,
                    // scheduled number and success flag, together with the source page reference.
                    ScheduleCallback scheduleCallback = new ScheduleCallback()
                            .withAppointmentId(analyticsEventModelBuilder.getAppointmentId())
                            .withCallTopic(analyticsEventModelBuilder.getCallTopic())
                            .withPresentedTimeSlots(analyticsEventModelBuilder.getPresentedTimeSlots())
                            .withScheduledMsisdn(analyticsEventModelBuilder.getScheduledMsisdn())
                            .withScheduleSuccess(analyticsEventModelBuilder.getScheduleSuccess())
                            .withSourcePageViewReference(getPageIdentityBuilder(analyticsEventModelBuilder.getPageName()))
                            .withComponentId(analyticsEventModelBuilder.getComponentId());

                    baseEventData = getGenericAnalyticsEventData(scheduleCallback);
                    handleEvent(eventType, baseEventData);
                    break;

                case "analytics.useraction.callback_cancelled":

                    // A cancellation shares the appointment id field with the booking event, so
                    // the two can be matched on it.
                    CallbackCancelled callbackCancelled = new CallbackCancelled()
                            .withAppointmentId(analyticsEventModelBuilder.getAppointmentId())
                            .withCancelReason(analyticsEventModelBuilder.getCancelReason())
                            .withSourcePageViewReference(getPageIdentityBuilder(analyticsEventModelBuilder.getPageName()))
                            .withComponentId(analyticsEventModelBuilder.getComponentId());

                    baseEventData = getGenericAnalyticsEventData(callbackCancelled);
                    handleEvent(eventType, baseEventData);
                    break;

                case "analytics.useraction.card_view":

                    // The card identity is assembled from card id, render UUID, variant id and
                    // card background.
                    CardView cardView = new CardView()
                            .withCardIdentity(CardIdentityBuilder.builder(analyticsEventModelBuilder.getCardId(), analyticsEventModelBuilder.getCardRenderUUID(), analyticsEventModelBuilder.getVariantId(), analyticsEventModelBuilder.getCardBackground()))
                            .withSourcePageViewReference(getPageIdentityBuilder(analyticsEventModelBuilder.getPageName()))
                            .withComponentId(analyticsEventModelBuilder.getComponentId());

                    baseEventData = getGenericAnalyticsEventData(cardView);
                    handleEvent(eventType, baseEventData);
                    break;

                // Unrecognized event types are ignored without logging.
                default:
                    break;
            }
        } catch (Exception e) {
            TmoLog.e(e);
        }

    }

    // Stamps SDK, tmoid SDK, session, time and a new client event id onto a login event, then
    // queues it. No campaign or treatment ids are added, unlike analytics events.
    synchronized void handleTMOIDEvent(String eventType, LoginEvent analyticsEvent) {
        BaseEventData baseEventData = getGenericTMOIDEventData(analyticsEvent);
        handleEvent(eventType, baseEventData);
    }

    // The caller supplies a finished AnalyticsEvent. This method only adds the campaign,
    // treatment, SDK, session, time and client-id metadata.
    synchronized void handlePageEvent(String eventType, AnalyticsEvent analyticsEvent) {
        BaseEventData baseEventData = getGenericAnalyticsEventData(analyticsEvent);
        handleEvent(eventType, baseEventData);
    }

    // Shared by both login cases. The tmoid SDK info comes from SoftwareInformation, which is the
    // same source handleEvent uses for the client version.
    private static BaseEventData getGenericTMOIDEventData(LoginEvent tmoidEvent) {
        return tmoidEvent
                .withAnalyticsSdk(getAnalyticsSdk())
                .withTmoidSdk(getTmoIdSoftwareInformation())
                .withSessionInfo(getSessionInfo())
                .withTimestamp(new Date())
                .withClientEventId(UUID.randomUUID().toString());
    }

    // This method is not synchronized itself. The pending list is still only touched under
    // handleEvent's lock. The notification event receives session, time and client id here but no
    // analytics SDK info.
    void handleNotificationClickEvent(NotificationClickEvent notificationClickEvent) {
        BaseEventData baseEventData = getNotificationClickEvent(notificationClickEvent);
        handleEvent("analytics.useraction.notification_click", baseEventData);

    }

    // Copies install begin time, referrer string and referrer click time into an
    // InstallReferrerDetails payload. It adds this class's component id along with the usual SDK,
    // session, time and id metadata.
    void handleInstallReferrerDetailsInfo(InstallReferrerDetailsInfo installReferrerDetailsInfo) {
        BaseEventData baseEventData = getInstallReferrerDetailsInfo(installReferrerDetailsInfo);
        handleEvent("analytics.info.install_referrer_details", baseEventData);
    }

    // Any exception while building or queueing is logged at debug level through Timber and
    // swallowed. Because of this, a failed foreground start can also skip its follow-up info
    // events.
    synchronized void handleLifecycleEvent(String eventType, GenericLifeCycleBuilder genericLifeCycleBuilder) {
        try {
            // A foreground start is routed to addLifeCycleDetails so that its info events are sent
            // with it. Every other lifecycle type produces exactly one event.
            if ("analytics.lifecycle.foreground_start".equals(eventType)) {
                addLifeCycleDetails(eventType, genericLifeCycleBuilder);
            } else {
                BaseEventData baseEventData = getLifeCycleEvent(eventType, genericLifeCycleBuilder);
                handleEvent(eventType, baseEventData);
            }
        } catch (Exception exception) {
            Timber.d("handleLifecycleEvent: %s", exception.getMessage());
        }
    }

    // Wraps event data in a ClientSideEvent and posts immediately. The location lookup runs for
    // every event, so latitude and longitude are null whenever permission, context, provider or
    // last-known location is missing.
    private synchronized void handleEvent(String eventType, BaseEventData baseEventData) {
        Location location = checkGPSPermission();

        ClientSideEvent clientSideEvent = (ClientSideEvent) new ClientSideEvent()
                .withEventData(baseEventData)
                .withEventType(eventType)
                .withLocationLat(location != null ? Double.valueOf(location.getLatitude()) : null)
                .withLocationLong(location != null ? Double.valueOf(location.getLongitude()) : null)
                .withClientVersion(SoftwareInformation.getInstance().getComponentVersion())
                .withTimestamp(new Date());
        // The event is appended before track runs. Without a context, track leaves it in the list
        // for a later call.
        clientSideEventList.add(clientSideEvent);
        track();
    }

    // Snapshots the SubscriberDetails singleton into a user-info event. It has no trigger
    // reference, so it is not tied to any foreground start.
    synchronized void userInfoDetails() {
        UserInfoEventData userInfoEventData = new UserInfoEventData()
                .withUserInfo(getSubscriberDetails(SubscriberDetails.getInstance()));
        BaseEventData baseEventData = getBaseEventDataWithoutTriggerReference(userInfoEventData);
        handleEvent("analytics.info.user_info", baseEventData);
    }

    // Wraps the given Adobe info object as-is and queues it without a trigger reference.
    public synchronized void handleAdobeInfo(AdobeInfoEvent adobeInfoEvent) {
        AdobeInfoEventData adobeInfoEventData = new AdobeInfoEventData()
                .withAdobeInfo(adobeInfoEvent);
        BaseEventData baseEventData = getBaseEventDataWithoutTriggerReference(adobeInfoEventData);
        handleEvent("analytics.info.adobe_info", baseEventData);
    }

    // Sends the given settings list as an app-settings event without a trigger reference. The list
    // is passed through unchanged.
    public synchronized void handleAppSettingInfo(List<Setting> settingList) {
        AppSettingsEventData appSettingsEventData = new AppSettingsEventData()
                .withAppSettings(settingList);
        BaseEventData baseEventData = getBaseEventDataWithoutTriggerReference(appSettingsEventData);
        handleEvent("analytics.info.app_settings", baseEventData);
    }

    @SuppressWarnings("PMD.AvoidCatchingGenericException")
    private synchronized void addLifeCycleDetails(String eventType, GenericLifeCycleBuilder genericLifeCycleEvent) {
        BaseEventData lifeCycleEvent = getLifeCycleEvent("analytics.lifecycle.foreground_start", genericLifeCycleEvent);
        handleEvent(eventType, lifeCycleEvent);
        BaseEventData baseEventDataWithTriggerReference = getBaseEventDataWithTriggerReference("analytics.info.network_environment", genericLifeCycleEvent);
        handleEvent("analytics.info.network_environment", baseEventDataWithTriggerReference);
        // When the builder reports no new session, only the foreground and network events are
        // sent.
        if (genericLifeCycleEvent.isSessionStarted()) {
            BaseEventData baseEventDataWithTriggerReference1 = getBaseEventDataWithTriggerReference("analytics.info.device_info", genericLifeCycleEvent);
            handleEvent("analytics.info.device_info", baseEventDataWithTriggerReference1);

            BaseEventData baseEventDataWithTriggerReference2 = getBaseEventDataWithTriggerReference("analytics.info.app_info", genericLifeCycleEvent);
            handleEvent("analytics.info.app_info", baseEventDataWithTriggerReference2);

            BaseEventData baseEventDataWithTriggerReference3 = getBaseEventDataWithTriggerReference("analytics.info.permissions", genericLifeCycleEvent);
            handleEvent("analytics.info.permissions", baseEventDataWithTriggerReference3);

            // Advertising info is built on a separate thread, so it is not in the list when this
            // method returns.
            advertisingInfo(genericLifeCycleEvent);

        }

    }

    @SuppressWarnings("PMD.AvoidCatchingGenericException")
    private void advertisingInfo(GenericLifeCycleBuilder genericLifeCycleEvent) {
        // A plain thread is used because AdvertisingIdClient.getAdvertisingIdInfo blocks and must
        // not run on the main thread. Its handleEvent call waits for this object's lock, so it
        // cannot queue until the synchronized caller has finished.
        Thread thread = new Thread() {
            @Override
            @SuppressWarnings("PMD.AvoidCatchingGenericException")
            public void run() {
                // Without a context nothing is looked up, and no advertising event is sent.
                if (TmoAnalyticsSdk.getContext() != null) {
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(TmoAnalyticsSdk.getContext());
                        // The limit-ad-tracking flag is stored on the shared lifecycle builder.
                        // The advertising_info case reads it back when building the opt-out value.
                        genericLifeCycleEvent.setLimitAdTrackingEnabled(adInfo.isLimitAdTrackingEnabled());
                        BaseEventData baseEventDataWithTriggerReference = getBaseEventDataWithTriggerReference("analytics.info.advertising_info", genericLifeCycleEvent);
                        handleEvent("analytics.info.advertising_info", baseEventDataWithTriggerReference);
                    } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException  |IOException | IllegalStateException e) {
                        TmoLog.e(e);
                    }
                }
            }
        };
        thread.start();
    }

    @SuppressWarnings({"PMD.CyclomaticComplexity", "PMD.AvoidThrowingNullPointerException", "PMD.NPathComplexity"})
    private BaseEventData getBaseEventDataWithTriggerReference(String eventType, GenericLifeCycleBuilder genericLifeCycleEvent) {
        BaseEventData baseEventData = null;
        switch (eventType) {
            case "analytics.info.device_info":
                DeviceInfoEventData deviceInfoEventData = new DeviceInfoEventData()
                        .withDeviceInfo(Utils.getDeviceInfo());
                baseEventData = returnInfoObjectEvent(deviceInfoEventData, genericLifeCycleEvent);
                break;
            case "analytics.info.app_info":
                AppInfoEventData appInfoEventData = new AppInfoEventData()
                        .withAppInfo(currentAppInfo());
                baseEventData = returnInfoObjectEvent(appInfoEventData, genericLifeCycleEvent);
                break;
            case "analytics.info.network_environment":

                // The environment starts empty and is filled only when a context exists. Without
                // one, the event carries an environment with no network type or signal strength.
                Environment environment = new Environment();
                if (TmoAnalyticsSdk.getContext() != null) {
                    NetworkInfo networkInfo = new NetworkInformation().getNetworkInformation(TmoAnalyticsSdk.getContext());
                    // The network type is cast to long and the signal strength is boxed into Long
                    // to match the Environment fields.
                    environment
                            .withNetworkType((long) networkInfo.getNetworkType())
                            .withWifiSignalStrength(Long.valueOf(networkInfo.getNetworkStrength()));

                }

                NetworkEnvironmentEventData networkEnvironmentEventData = new NetworkEnvironmentEventData()
                        .withEnvironment(environment);
                baseEventData = returnInfoObjectEvent(networkEnvironmentEventData, genericLifeCycleEvent);
                break;
            case "analytics.info.permissions":

                // The permission list is built from whatever context TmoAnalyticsSdk holds at that
                // moment.
                PermissionsEventData permissionsEventData = new PermissionsEventData()
                        .withPermissions(new OsPermissions().permissionList(TmoAnalyticsSdk.getContext()));
                baseEventData = returnInfoObjectEvent(permissionsEventData, genericLifeCycleEvent);
                break;
            case "analytics.info.advertising_info":
                // The opt-out value is the limit-ad-tracking flag the background thread stored on
                // the builder just before this call.
                AdvertisingInfoEventData advertisingInfoEventData = new AdvertisingInfoEventData()
                        .withAdvertisingInfo(
                                new AdvertisingInfo().withAdvertisingOptOut(genericLifeCycleEvent.getLimitAdTrackingEnabled())
                        );
                baseEventData = returnInfoObjectEvent(advertisingInfoEventData, genericLifeCycleEvent);
                break;
            default:
                break;
        }
        return baseEventData;
    }

    // Sets this class as the component and attaches the shared SDK info. The trigger reference
    // carries the builder's event client id with type foreground_start. Because getLifeCycleEvent
    // gives the foreground event that same id, a receiver can join each info event to the
    // foreground start that caused it.
    private BaseEventData returnInfoObjectEvent(InfoObjectEvent infoObjectEvent, GenericLifeCycleBuilder genericLifeCycleBuilder) {
        return returnBaseEventInfoEvent(
                infoObjectEvent.withComponentId(EventHandler.componentId)
                        .withAnalyticsSdk(analyticsSdk)
                        .withTriggerEventReference(new TriggerEventReference()
                                .withClientEventId(genericLifeCycleBuilder.getEventClientId())
                                .withEventType("analytics.lifecycle.foreground_start"))
                );
    }

    // Used by user, Adobe and app-settings info, which are sent on demand rather than in response
    // to a foreground start. They get the same component and SDK info but no trigger reference.
    private BaseEventData getBaseEventDataWithoutTriggerReference(InfoObjectEvent infoObjectEvent) {
        return returnBaseEventInfoEvent(
                infoObjectEvent.withComponentId(EventHandler.componentId)
                        .withAnalyticsSdk(analyticsSdk));
    }

    // The final step for both info paths: session info, the current time and a new random client
    // event id.
    private BaseEventData returnBaseEventInfoEvent(InfoObjectEvent infoObjectEvent) {
        return infoObjectEvent
                .withSessionInfo(getSessionInfo())
                .withTimestamp(new Date())
                .withClientEventId(UUID.randomUUID().toString());
    }

    @SuppressLint("MissingPermission")
    private static Location checkGPSPermission() {
        Location location = null;
        if (TmoAnalyticsSdk.getContext() != null && Utils.hasPermissionsGranted(TmoAnalyticsSdk.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LocationManager locationManager = (LocationManager) TmoAnalyticsSdk.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                // No enabled provider means no location to attach
                List<String> providers = locationManager.getProviders(true);
                if (!providers.isEmpty()) {
                    // Only the first enabled provider is queried. getLastKnownLocation returns
                    // null when that provider has no cached fix, even if another provider has one.
                    location = locationManager.getLastKnownLocation(providers.get(0));
                }
            }
        }
        return location;
    }

    // Copies each subscriber field from the SubscriberDetails singleton into the event's
    // SubscriberDetail, one field at a time. Any new subscriber field must be added here to be
    // reported.
    private static SubscriberDetail getSubscriberDetails(SubscriberDetails subscriberDetails) {

        return new SubscriberDetail()
                .withAccountType(subscriberDetails.getAccountType())
                .withSubscriberType(subscriberDetails.getSubscriberType())
                .withCustomerType(subscriberDetails.getCustomerType())
                .withAccountStatus(subscriberDetails.getAccountStatus())
                .withRatePlanSoc(subscriberDetails.getRatePlanSoc())
                .withAccountStartDate(subscriberDetails.getAccountStartDate())
                .withBillingStartDate(subscriberDetails.getBillingStartDate())
                .withBillingEndDate(subscriberDetails.getBillingEndDate())
                .withTmoIdStartDate(subscriberDetails.getTmoIdStartDate())
                .withIsThrottled(subscriberDetails.getIsThrottled())
                .withMessageEnabled(subscriberDetails.isMessageEnabled())
                .withMessageEligibility(subscriberDetails.getMessageEligibility())
                .withMessageTeam(subscriberDetails.getMessageTeam());
    }

    // Posts the whole pending list in one call, then logs it as JSON and empties it. When the
    // context is null nothing is posted or cleared, so queued events wait for the next
    // handleEvent.
    private synchronized void track() {
        if (TmoAnalyticsSdk.getContext() != null) {
            EventCollector.getEventCollector(TmoAnalyticsSdk.getContext()).postEvents(clientSideEventList);
            // Pretty printing affects only the debug log text, not what is posted.
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            String json = gson.toJson(clientSideEventList);
            Log.d("event_data : ", json);
            // Clearing comes after posting and logging, so both see the full batch.
            clientSideEventList.clear();
        }
    }

    // Install and upgrade timestamps come from SoftwareInformation. First and last launch times
    // are read from AnalyticsPrefs and converted through AnalyticsCalendar.date.
    private AppInfo currentAppInfo() {
        return new AppInfo()
                .withInstallTimestamp(SoftwareInformation.getInstance().getInstallTimestamp())
                .withUpgradeTimestamp(SoftwareInformation.getInstance().getUpgradeTimestamp())
                .withFirstLaunchTimestamp(AnalyticsCalendar.date(AnalyticsPrefs.getFirstLaunchTime()))
                .withLastLaunchTimestamp(AnalyticsCalendar.date(AnalyticsPrefs.getLastLaunchTime()));
    }

    // Delegates straight to getControlClickBaseEvent, so it returns null for an unrecognized click
    // type.
    private static BaseEventData getGenericBaseEventData(String eventType, GenericControlClickBuilder controlClick) {
        return getControlClickBaseEvent(eventType, controlClick);
    }

    // Adds a new random client event id after the common analytics stamping.
    private static BaseEventData getGenericAnalyticsEventData(AnalyticsEvent analyticsEvent) {
        return getBaseEventData(analyticsEvent)
                .withClientEventId(UUID.randomUUID().toString());
    }

    // The component id is written back from the event's own value, so it stays whatever the caller
    // set. Campaign and treatment ids are read from CardTreatment at send time, not when the event
    // was created.
    private static EventDataWithSession getBaseEventData(AnalyticsEvent analyticsEvent) {
        return analyticsEvent
                .withCampaignId(CardTreatment.getInstance().getCampaignId())
                .withComponentId(analyticsEvent.getComponentId())
                .withTreatmentId(CardTreatment.getInstance().getTreatmentId())
                .withAnalyticsSdk(getAnalyticsSdk())
                .withSessionInfo(getSessionInfo())
                .withTimestamp(new Date());
    }

    // The launch id comes from TraceId and the activation id from ActivationId. When either is
    // null, the value comes from Utils.throwErrorForToString with this class's name and a message
    // saying which id was missing. Every event built in this class goes through here.
    private static SessionInfo getSessionInfo() {
        return new SessionInfo()
                .withLaunchUuid(TraceId.getInstance().getTraceId() != null ? TraceId.getInstance().getTraceId().toString() : Utils.throwErrorForToString(EventHandler.componentId, "Trace Id is null"))
                .withActivationUuid(ActivationId.getInstance().getActivationUuid() != null ? ActivationId.getInstance().getActivationUuid().toString() : Utils.throwErrorForToString(EventHandler.componentId, "Activation Id is null"));
    }

    // A notification click keeps whatever the caller set and gets session, time and a new client
    // id, but no SDK info in this method.
    private static BaseEventData getNotificationClickEvent(NotificationClickEvent notificationClickEvent) {
        return notificationClickEvent
                .withSessionInfo(getSessionInfo())
                .withTimestamp(new Date())
                .withClientEventId(UUID.randomUUID().toString());
    }

    // Builds a new InstallReferrerDetails rather than reusing the info object, copying its three
    // referrer fields and adding the standard metadata.
    private static BaseEventData getInstallReferrerDetailsInfo(InstallReferrerDetailsInfo installReferrerDetailsInfo) {
        return new InstallReferrerDetails()
                .withInstallBeginTime(installReferrerDetailsInfo.getInstallBeginTime())
                .withInstallReferrer(installReferrerDetailsInfo.getInstallReferrer())
                .withReferrerClickTimestamp(installReferrerDetailsInfo.getReferrerClickTimeStamp())
                .withAnalyticsSdk(getAnalyticsSdk())
                .withComponentId(EventHandler.componentId)
                .withSessionInfo(getSessionInfo())
                .withTimestamp(new Date())
                .withClientEventId(UUID.randomUUID().toString());
    }

    // Returns a new SoftwareInfo on every call. It carries the same id and version literals as the
    // static analyticsSdk field.
    private static SoftwareInfo getAnalyticsSdk() {
        return new SoftwareInfo().withComponentId("com.valsaro.pr.analyticssdk").withComponentVersion("1.0.55");
    }

    // Reads id and version from the SoftwareInformation singleton each time, so later changes
    // there show up in new events.
    private static SoftwareInfo getTmoIdSoftwareInformation() {
        return new SoftwareInfo()
                .withComponentId(SoftwareInformation.getInstance().getComponentId())
                .withComponentVersion(SoftwareInformation.getInstance().getComponentVersion());
    }

    //------------------------------------------------- Life cycle details-----------------------------------------------

    private static BaseEventData getLifeCycleEvent(String type, GenericLifeCycleBuilder genericLifeCycleBuilder) {
        // Maps each lifecycle type to its payload, filling page, card, duration, status or
        // deeplink fields from the builder as each type needs. It returns null for an unlisted
        // type.
        BaseEventData baseEventData = null;
        switch (type) {
            case "analytics.lifecycle.card_load_start":
                CardLoadStart cardLoadStart = new CardLoadStart()
                        .withPageIdentity(genericLifeCycleBuilder.getPageIdentityBuilder())
                        .withCardIdentity(genericLifeCycleBuilder.getCardIdentityBuilder())
                        .withComponentId(genericLifeCycleBuilder.getComponentId());

                baseEventData = getEventDataWithSession(cardLoadStart);
                break;

            case "analytics.lifecycle.card_load_stop":
                CardLoadStop cardLoadStop = new CardLoadStop()
                        .withPageIdentity(genericLifeCycleBuilder.getPageIdentityBuilder())
                        .withCardIdentity(genericLifeCycleBuilder.getCardIdentityBuilder())
                        .withDownloadState(genericLifeCycleBuilder.getDownLoadState())
                        .withDuration(genericLifeCycleBuilder.getDuration())
                        .withComponentId(genericLifeCycleBuilder.getComponentId());

                baseEventData = getEventDataWithSession(cardLoadStop);
                break;

            case "analytics.lifecycle.page_fetch_start":
                PageFetchStart pageFetch = new PageFetchStart()
                        .withPageIdentity(genericLifeCycleBuilder.getPageIdentityBuilder())
                        .withComponentId(genericLifeCycleBuilder.getComponentId());

                baseEventData = getEventDataWithSession(pageFetch);
                break;

            case "analytics.lifecycle.page_fetch_stop":
                PageFetchStop pageFetchStop = new PageFetchStop()
                        .withPageIdentity(genericLifeCycleBuilder.getPageIdentityBuilder())
                        .withStatusCode(genericLifeCycleBuilder.getStatusCode())
                        .withStatusReason(genericLifeCycleBuilder.getStatusReason())
                        .withDuration(genericLifeCycleBuilder.getDuration())
                        .withComponentId(genericLifeCycleBuilder.getComponentId());

                baseEventData = getEventDataWithSession(pageFetchStop);
                break;

            case "analytics.lifecycle.foreground_start":
                ForegroundStart foregroundStart = new ForegroundStart()
                        .withComponentId(genericLifeCycleBuilder.getComponentId());

                baseEventData = getEventDataWithSession(foregroundStart);
                // The random id set by getEventDataWithSession is replaced with the builder's id.
                // For example, if getEventClientId returns X, the foreground event has client id X
                // and each info event from addLifeCycleDetails has a trigger reference with id X.
                baseEventData = baseEventData.withClientEventId(genericLifeCycleBuilder.getEventClientId());
                break;

            case "analytics.lifecycle.foreground_stop":
                ForegroundStop foregroundStop = new ForegroundStop()
                        .withDuration(genericLifeCycleBuilder.getDuration())
                        .withComponentId(genericLifeCycleBuilder.getComponentId());

                baseEventData = getEventDataWithSession(foregroundStop);
                break;

            case "analytics.lifecycle.activity_destroy":
                ActivityDestroy activityDestroy = new ActivityDestroy()
                        .withDuration(genericLifeCycleBuilder.getDuration())
                        .withComponentId(genericLifeCycleBuilder.getComponentId());

                baseEventData = getEventDataWithSession(activityDestroy);
                break;

            case "analytics.lifecycle.activity_launch":
                ActivityLaunch activityLaunch = new ActivityLaunch()
                        .withComponentId(genericLifeCycleBuilder.getComponentId());

                baseEventData = getEventDataWithSession(activityLaunch);
                break;

            case "analytics.lifecycle.service_start":
                ServiceStart serviceStart = new ServiceStart()
                        .withComponentId(genericLifeCycleBuilder.getComponentId());

                baseEventData = getEventDataWithSession(serviceStart);
                break;

            case "analytics.lifecycle.service_stop":
                ServiceStop serviceStop = new ServiceStop()
                        .withDuration(genericLifeCycleBuilder.getDuration())
                        .withComponentId(genericLifeCycleBuilder.getComponentId());

                baseEventData = getEventDataWithSession(serviceStop);
                break;

            case "analytics.lifecycle.deeplink":
                Deeplink deepLink = new Deeplink()
                        .withDeeplinkDestination(genericLifeCycleBuilder.getDeepLinkDestination())
                        .withDeeplinkRedirect(genericLifeCycleBuilder.getDeepLinkRedirect())
                        .withComponentId(genericLifeCycleBuilder.getComponentId());

                baseEventData = getEventDataWithSession(deepLink);
                break;
            default:
                break;
        }
        return baseEventData;
    }

    @SuppressWarnings({"PMD.CyclomaticComplexity", "PMD.NPathComplexity", "PMD.AvoidReassigningVariables", "unchecked", "rawtypes"})
    private static BaseEventData getControlClickBaseEvent(String eventType, GenericControlClickBuilder genericControlClickBuilder) {
        BaseEventData baseEventData = null;
        switch (eventType) {
            case "analytics.useraction.alert_click":
                AlertClick alertBuilder = new AlertClick()
                        .withAlertTitle(genericControlClickBuilder.getAlertTitle())
                        .withControlName(genericControlClickBuilder.getControlName())
                        .withElementLocation(genericControlClickBuilder.getElementLocation())
                        .withPageDestination(genericControlClickBuilder.getPageDestination());
                baseEventData = createBaseEventData(alertBuilder, genericControlClickBuilder);
                break;
            case "analytics.useraction.menu_selection":
                // Menu selection goes through getGenericAnalyticsEventData instead. It therefore
                // gets no source page reference and no component id from the click builder.
                MenuSelection menuSelectionBuilder = new MenuSelection()
                        .withItemName(genericControlClickBuilder.getMenuItemName())
                        .withMenuName(genericControlClickBuilder.getMenuName());
                baseEventData = getGenericAnalyticsEventData(menuSelectionBuilder);
                break;
            case "analytics.useraction.icon_click":
                IconClick iconClickBuilder = new IconClick()
                        .withAction(genericControlClickBuilder.getControlAction())
                        .withIconId(genericControlClickBuilder.getIconClickId());
                baseEventData = createBaseEventData(iconClickBuilder, genericControlClickBuilder);
                break;
            case "analytics.useraction.link_click":
                // For link, card, button and tab clicks the click builder itself is the payload.
                // GenericControlClickBuilder is an AnalyticsEventWithPage, so it can be stamped
                // directly.
                baseEventData = createBaseEventData(genericControlClickBuilder, genericControlClickBuilder);
                break;
            case "analytics.useraction.switch_click":
                SwitchClick switchClickBuilder = new SwitchClick()
                        .withState(genericControlClickBuilder.getState());
                baseEventData = createBaseEventData(switchClickBuilder, genericControlClickBuilder);
                break;
            case "analytics.useraction.card_click":
                baseEventData = createBaseEventData(genericControlClickBuilder, genericControlClickBuilder);
                break;
            case "analytics.useraction.button_click":
                baseEventData = createBaseEventData(genericControlClickBuilder, genericControlClickBuilder);
                break;
            case "analytics.useraction.tab_click":
                baseEventData = createBaseEventData(genericControlClickBuilder, genericControlClickBuilder);
                break;
            default:
                break;
        }
        return baseEventData;
    }

    // Copies the click builder's source page reference and component id onto the payload. It then
    // adds CardTreatment ids, SDK, session, time and a new client id.
    private static BaseEventData createBaseEventData(AnalyticsEventWithPage analyticsEventWithPage, GenericControlClickBuilder genericControlClickBuilder) {
        return analyticsEventWithPage
                .withSourcePageViewReference(genericControlClickBuilder.getSourcePageViewReference())
                .withComponentId(genericControlClickBuilder.getComponentId())
                .withCampaignId(CardTreatment.getInstance().getCampaignId())
                .withTreatmentId(CardTreatment.getInstance().getTreatmentId())
                .withAnalyticsSdk(getAnalyticsSdk())
                .withSessionInfo(getSessionInfo())
                .withTimestamp(new Date())
                .withClientEventId(UUID.randomUUID().toString());

    }

    // Common stamping for lifecycle payloads: SDK, session, time and a random client id. Callers
    // such as foreground_start may replace the id afterwards.
    private static BaseEventData getEventDataWithSession(LifecycleEvent lifecycleEvent) {
        return lifecycleEvent
                .withAnalyticsSdk(getAnalyticsSdk())
                .withSessionInfo(getSessionInfo())
                .withTimestamp(new Date())
                .withClientEventId(UUID.randomUUID().toString());

    }

    private SourcePageViewReferenceBuilder getPageIdentityBuilder(String pageName) {
        // A null page name falls back to the page PageUUID currently holds, so the reference
        // points at the page being shown.
        if (pageName == null)
            pageName = pageUUIDInstance.getPageName();

        // The fetch UUID is looked up for the resolved page name. The page id and type set below
        // are looked up through PageUUID.getInstance() with the same name.
        SourcePageViewReferenceBuilder sourcePageViewReferenceBuilder = SourcePageViewReferenceBuilder.builder(pageUUIDInstance.getViewUUID(), pageName, pageUUIDInstance.getFetchUUID(pageName));
        sourcePageViewReferenceBuilder.setPageId(PageUUID.getInstance().getPageId(pageName));
        sourcePageViewReferenceBuilder.setPageType(PageUUID.getInstance().getPageType(pageName));
        return sourcePageViewReferenceBuilder;
    }

}
