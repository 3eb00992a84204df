package com.garletra.uaf.ver0100.message;

import com.garletra.uaf.ver0100.types.Policy;
import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.asm.api.uaf.json.AuthenticateIn;
import com.dorrotro.android.client.asm.api.uaf.json.Validator;

import java.util.List;

/**
 * 
 * @class AuthenticationRequest
 * @brief authentication request message
 */
public class AuthenticationRequest extends UafRequest {
	@Expose public String challenge;
	@Expose public Policy policy;
	@Expose public List<AuthenticateIn.Transaction> transaction;
  @Override
	public boolean isValid() {
		// A valid policy and server challenge are required; a null transaction list is allowed and
		// skips the checks below.
		if (policy == null || !policy.isValid() || !Validator.isValidServerChallenge(challenge)) return false;
		if (transaction != null) {
			// a present transaction list must be non-empty and hold only valid entries
			if (transaction.isEmpty()) return false;
			for (AuthenticateIn.Transaction t : transaction) {
				if (t == null || !t.isValid()) return false;
			}
		}
		return true;
	}
}
