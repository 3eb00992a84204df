package com.garletra.uaf.ver0100.message;

import com.garletra.uaf.ver0100.types.AuthenticatorRegistrationAssertion;
import com.google.gson.annotations.Expose;

import java.util.List;

/** UAF RegistrationResponse: the final challenge parameters and one assertion per authenticator. */
public class RegistrationResponse extends UafResponse {
	@Expose public String fcParams;
	@Expose public List<AuthenticatorRegistrationAssertion> assertions;

	public RegistrationResponse(String appId) {
		header.appID = appId;
	}
}
