package com.garletra.uaf.ver0100.message;

import com.garletra.uaf.ver0100.types.AuthenticatorSignAssertion;
import com.google.gson.annotations.Expose;

import java.util.List;

/** UAF AuthenticationResponse: the final challenge parameters and one signed assertion each. */
public class AuthenticationResponse extends UafResponse {
	@Expose public String fcParams;
	@Expose public List<AuthenticatorSignAssertion> assertions;

	public AuthenticationResponse(String appId) {
		header.appID = appId;
	}
}
