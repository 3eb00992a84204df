package com.valsaro.tmoid.sdk;

/**
 * The user's answer to a push message that asks for approval.
 */
public interface PushMessageActionsListener {
    void onAcceptClick();

    void onDeclineClick();
}
