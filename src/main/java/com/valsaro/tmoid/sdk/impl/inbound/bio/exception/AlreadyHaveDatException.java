/*
 * An AgentException subtype with no state of its own; its constructors pass a message, a cause or
 * both to the parent, so callers can catch this case by type.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio.exception;

import com.valsaro.tmoid.sdk.AgentException;

public class AlreadyHaveDatException extends AgentException {

	public AlreadyHaveDatException(String detailMessage) {
		super(detailMessage);
	}

	public AlreadyHaveDatException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public AlreadyHaveDatException(Throwable throwable) {
		super(throwable);
	}
}
