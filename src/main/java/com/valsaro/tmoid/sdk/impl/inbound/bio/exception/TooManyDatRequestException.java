/*
 * An AgentException subtype with no state of its own; a message, a cause or both go straight to
 * the parent, which lets callers tell this failure apart by type.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio.exception;

import com.valsaro.tmoid.sdk.AgentException;

public class TooManyDatRequestException extends AgentException {

	public TooManyDatRequestException(String detailMessage) {
		super(detailMessage);
	}

	public TooManyDatRequestException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public TooManyDatRequestException(Throwable throwable) {
		super(throwable);
	}
}
