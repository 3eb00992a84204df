package com.valsaro.pr.analyticssdk.utils;

import com.valsaro.pr.analyticssdk.sdk.event.TmoAnalyticsSdk;

/**
 * This class is used to get the event through out the execution.
 */

@SuppressWarnings("PMD.AtLeastOneConstructor")
public class CurrentEvent {

    /**
     * Created eagerly when the class loads, so every caller shares one instance.
     */
    private static final CurrentEvent ourInstance = new CurrentEvent();
    private String currentEvent;

    /**
     * Singleton instance of current event class.
     *
     * @return event instance
     */
    public static CurrentEvent getInstance() {
        return ourInstance;
    }

    private CurrentEvent() {
    }

    /**
     * This method is used to assign current event with the specific errors throwing in the SDK.
     *
     * @param cse error resulted in the SDK
     */
    public synchronized void setCurrentEvent(String cse) {
        // The event is appended to the debug log before it is stored. With no SDK context the file
        // write is skipped.
        DebugLogUtils.writeToLogFile(cse, TmoAnalyticsSdk.getContext());
        currentEvent = cse;
    }

    public String getCurrentEvent() {
        return currentEvent;
    }
}
