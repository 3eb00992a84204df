package com.cyvaren.kmc.klo.logistics;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

import java.util.EventObject;

/**
 * A change of the front office session state, with the submit progress in percent and the error
 * of the operation that ended (KMC_SUCCESS when it succeeded).
 */
public class KfsSessionStateEvent extends EventObject {
    private final SessionState sessionState;
    private final int percentComplete;
    private final ErrorInfo errorInfo;

    public KfsSessionStateEvent(Object source, SessionState sessionState) {
        this(source, sessionState, 0, ErrorInfo.KMC_SUCCESS);
    }

    public KfsSessionStateEvent(Object source, SessionState sessionState, ErrorInfo errorInfo) {
        this(source, sessionState, 0, errorInfo);
    }

    public KfsSessionStateEvent(Object source, SessionState sessionState, int percentComplete, ErrorInfo errorInfo) {
        super(source);
        this.sessionState = sessionState;
        this.percentComplete = percentComplete;
        this.errorInfo = errorInfo;
    }

    public SessionState getSessionState() {
        return sessionState;
    }

    public int getPercentComplete() {
        return percentComplete;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
