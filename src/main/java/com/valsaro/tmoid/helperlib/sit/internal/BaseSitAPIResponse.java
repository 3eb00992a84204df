/*
 * Abstract parcelable base for response objects; it holds one AgentException field that subclasses
 * parcel and test to report a failed call.
 */
package com.valsaro.tmoid.helperlib.sit.internal;

import android.os.Parcelable;

import com.valsaro.tmoid.sdk.AgentException;

abstract class BaseSitAPIResponse implements Parcelable {

    AgentException agent_exception;

    public AgentException getAgentException() {
        return agent_exception;
    }

    @SuppressWarnings("unused")
    public void setAgentException(AgentException newAgentException) {
        agent_exception = newAgentException;
    }

}
