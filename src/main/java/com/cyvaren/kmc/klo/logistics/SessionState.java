package com.cyvaren.kmc.klo.logistics;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

/**
 * States of a front office session. A task may start only from the states it allows (device
 * registration from a session that is not busy, login from a logged-out session, the rest from a
 * logged-in one). On success a task moves to its result state, and a step of the document type
 * chain to the next step; on failure the session falls back to where the operation started.
 */
public enum SessionState {
    SESSION_UNREGISTERED(0),
    SESSION_REGISTERING(1),
    SESSION_LOGGING_IN(2),
    SESSION_LOGGED_IN(3),
    SESSION_LOGGING_OUT(4),
    SESSION_GETTING_DOCUMENT_FIELDS(5),
    SESSION_GETTING_IP_SETTINGS(6),
    SESSION_PREPARING_DOCUMENT_TYPE(7),
    SESSION_SUBMITTING(8);

    public final int stateCode;

    SessionState(int stateCode) {
        this.stateCode = stateCode;
    }

    public static SessionState fromCode(int stateCode) {
        for (SessionState state : values()) {
            if (state.stateCode == stateCode) {
                return state;
            }
        }
        throw new IllegalArgumentException("Unknown session state code " + stateCode);
    }

    /**
     * Whether the task that moves the session into this state may start from the current state.
     *
     * @return KMC_SUCCESS, or KMC_LO_INVALID_SESSION_STATE when it may not.
     */
    public ErrorInfo validateTransition(TaskType taskType, int currentStateCode) {
        SessionState current = fromCode(currentStateCode);
        boolean allowed;
        switch (taskType) {
            case TASK_REGISTER_DEVICE:
                allowed = current == SESSION_UNREGISTERED || current == SESSION_LOGGED_IN;
                break;
            case TASK_LOGIN:
                allowed = current == SESSION_UNREGISTERED;
                break;
            case TASK_LOGOUT:
            case TASK_GET_DOCUMENT_FIELDS:
            case TASK_SUBMIT_DOCUMENT:
                allowed = current == SESSION_LOGGED_IN;
                break;
            default:
                allowed = false;
        }
        return allowed ? ErrorInfo.KMC_SUCCESS : ErrorInfo.KMC_LO_INVALID_SESSION_STATE;
    }

    /**
     * The state after the task succeeded, given the state before it started.
     */
    public SessionState getSuccessState(TaskType taskType, int previousStateCode) {
        switch (taskType) {
            case TASK_LOGIN:
            case TASK_PREPARING_DOCUMENT_TYPE:
            case TASK_SUBMIT_DOCUMENT:
                return SESSION_LOGGED_IN;
            case TASK_LOGOUT:
                return SESSION_UNREGISTERED;
            case TASK_GET_DOCUMENT_FIELDS:
                return SESSION_GETTING_IP_SETTINGS;
            case TASK_GET_IP_SETTINGS:
                return SESSION_PREPARING_DOCUMENT_TYPE;
            default:
                return fromCode(previousStateCode);
        }
    }

    /**
     * The state after the task failed, given the state before it started.
     */
    public SessionState getFailureState(TaskType taskType, int previousStateCode) {
        switch (taskType) {
            case TASK_LOGOUT:
                // the credentials are dropped whatever the server answered
                return SESSION_UNREGISTERED;
            case TASK_GET_DOCUMENT_FIELDS:
            case TASK_GET_IP_SETTINGS:
            case TASK_PREPARING_DOCUMENT_TYPE:
            case TASK_SUBMIT_DOCUMENT:
                return SESSION_LOGGED_IN;
            default:
                return fromCode(previousStateCode);
        }
    }
}
