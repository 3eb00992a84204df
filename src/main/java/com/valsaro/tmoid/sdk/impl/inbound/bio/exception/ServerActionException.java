/*
 * An AgentException subtype whose one constructor passes the result string up as its message.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio.exception;

import com.valsaro.tmoid.sdk.AgentException;

public class ServerActionException extends AgentException {
	public ServerActionException(String result) {
		super(result);
	}
}
