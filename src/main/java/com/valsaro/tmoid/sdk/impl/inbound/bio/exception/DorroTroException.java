/*
 * Specialises AuthenticationException without adding state; each constructor forwards its message
 * and/or cause to the matching parent constructor, so AuthenticationException handlers also catch
 * it.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio.exception;

import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;

public class DorroTroException extends AuthenticationException {
	public DorroTroException() {
		super();
	}

	public DorroTroException(String msg) {
		super(msg);
	}

	public DorroTroException(Throwable throwable) {
		super(throwable);
	}

	public DorroTroException(String msg, Throwable throwable) {
		super(msg, throwable);
	}
}
