/*
 * Registration request carrying a username, a server challenge and a policy. isValid needs a valid
 * policy, a challenge the validator accepts, and a username of 1 to 128 characters.
 */
package com.garletra.uaf.ver0100.message;

import com.garletra.uaf.ver0100.types.Policy;
import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.asm.api.uaf.json.Validator;

/**
 * 
 * @class RegistrationRequest
 * @brief Registration request message
 */
public class RegistrationRequest extends UafRequest {
	@Expose public String username;
	@Expose public String challenge;
	@Expose public Policy policy;
	@Override
	public boolean isValid() {
		return
				(policy != null && policy.isValid()) &&
				Validator.isValidServerChallenge(challenge) &&
				(username != null && !username.isEmpty() && username.length() <= 128);
	}
}
