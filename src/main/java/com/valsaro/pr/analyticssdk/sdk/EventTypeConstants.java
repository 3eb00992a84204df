/*
 * A source-retention annotation type used only as a namespace for the dotted strings that name
 * each analytics event type. Each string starts with a group prefix (analytics.lifecycle,
 * analytics.info, analytics.activity or analytics.useraction), and the two login strings start
 * with tmoid.asdk instead. Code that reads events matches on the full string, so changing a value
 * changes the event type that is sent.
 */
package com.valsaro.pr.analyticssdk.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the annotation cannot be read by reflection at run time; the type is
 * useful only for its constant fields.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EventTypeConstants
{

    /**
     * Fields of an annotation interface are implicitly public, static and final, so each of these
     * is a compile-time String constant whatever modifiers are written.
     */
    static String ACTIVITY_EVENT_LAUNCH = "analytics.lifecycle.activity_launch";

    static String ACTIVITY_EVENT_DESTROY = "analytics.lifecycle.activity_destroy";

    /**
     * The analytics.info group names descriptive payloads, such as device, app, permission and
     * user details, rather than user actions or lifecycle points.
     */
    static String DEVICE_INFO = "analytics.info.device_info";
    static String ADVERTISING_INFO = "analytics.info.advertising_info";
    static String APP_INFO = "analytics.info.app_info";
    static String PERMISSIONS = "analytics.info.permissions";
    static String NETWORK_ENVIRONMENT = "analytics.info.network_environment";
    static String INSTALL_REFERRER_DETAILS = "analytics.info.install_referrer_details";
    static String APP_SETTINGS = "analytics.info.app_settings";
    static String USER_INFO = "analytics.info.user_info";
    static String ADOBE_INFO = "analytics.info.adobe_info";


    static String PAGE_VIEW_EVENT = "analytics.activity.page_view";

    /**
     * Start and stop come as separate types, so any duration has to be derived by pairing the two
     * events.
     */
    static String PAGE_VIEW_START_EVENT = "analytics.activity.page_view_start";
    static String PAGE_VIEW_STOP_EVENT = "analytics.activity.page_view_stop";

    static String SERVICE_START_EVENT = "analytics.lifecycle.service_start";
    static String SERVICE_STOP_EVENT = "analytics.lifecycle.service_stop";

    static String TAB_CLICK_EVENT_TYPE = "analytics.useraction.tab_click";
    static String MENU_CLICK_EVENT_TYPE = "analytics.useraction.menu_selection";

    /**
     * Foreground start and stop sit in the lifecycle group, next to the deep-link type.
     */
    static String FOREGROUND_START_EVENT_TYPE = "analytics.lifecycle.foreground_start";
    static String FOREGROUND_STOP_EVENT_TYPE = "analytics.lifecycle.foreground_stop";
    static String DEEP_LINK = "analytics.lifecycle.deeplink";


    static String PAGE_FETCH_START_EVENT_TYPE = "analytics.lifecycle.page_fetch_start";
    static String PAGE_FETCH_STOP_EVENT_TYPE = "analytics.lifecycle.page_fetch_stop";


    static String BUTTON_CLICK_EVENT_TYPE = "analytics.useraction.button_click";
    static String LINK_CLICK_EVENT_TYPE = "analytics.useraction.link_click";
    static String CARD_CLICK_EVENT_TYPE = "analytics.useraction.card_click";
    static String ICON_CLICK_EVENT_TYPE = "analytics.useraction.icon_click";



    static String ALERT_CLICK_EVENT_TYPE = "analytics.useraction.alert_click";




    static String CARD_LOAD_START = "analytics.lifecycle.card_load_start";

    static String CARD_LOAD_STOP = "analytics.lifecycle.card_load_stop";

    static String PAGE_LOAD_START = "analytics.lifecycle.card_page_start";



    /**
     * CARD_VIEW uses the useraction prefix while ALERT_VIEW uses the activity prefix, so the two
     * view types fall into different groups.
     */
    static String CARD_VIEW = "analytics.useraction.card_view";
    static String ALERT_VIEW = "analytics.activity.alert_view";


    /**
     * Attempt and outcome types come in pairs, so one flow (payment, get in line, store search,
     * login) produces two events.
     */
    static String PAYMENT_ATTEMPT = "analytics.useraction.payment_attempt";
    static String PAYMENT_OUTCOME = "analytics.useraction.payment_outcome";
    static String GETINLINE_ATTEMPT = "analytics.useraction.getinline_attempt";
    static String GETINLINE_OUTCOME = "analytics.useraction.getinline_outcome";
    static String STORE_GETINLINE_ATTEMPT = "analytics.useraction.store_getinline_attempt";
    static String STORE_GETINLINE_OUTCOME = "analytics.useraction.store_getinline_outcome";
    static String STORE_SEARCH_ATTEMPT = "analytics.useraction.store_search_attempt";
    static String STORE_SEARCH_OUTCOME = "analytics.useraction.store_search_outcome";
    /**
     * This login pair uses the tmoid.asdk prefix, so a filter on the analytics prefix does not
     * match it.
     */
    static String USER_LOGIN_ATTEMPT = "tmoid.asdk.login_attempt";
    static String USER_LOGIN_OUTCOME = "tmoid.asdk.login_outcome";




    static String NAVIGATE = "analytics.useraction.navigate";

    static String NOTIFICATION_CLICK_EVENT = "analytics.useraction.notification_click";

    static String SWITCH_CLICK_EVENT = "analytics.useraction.switch_click";

    //Callback Events
    static String SCHEDULE_CALL_BACK = "analytics.useraction.schedule_callback";
    /**
     * The callback pair has no attempt/outcome split: scheduling and cancelling are separate user
     * actions.
     */
    static String CALL_BACK_CANCELLED = "analytics.useraction.callback_cancelled";


}
