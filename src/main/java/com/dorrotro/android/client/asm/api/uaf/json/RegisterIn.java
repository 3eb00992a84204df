/*
 * Carries the Gson-exposed registration input fields and checks that the required strings are
 * present.
 */
package com.dorrotro.android.client.asm.api.uaf.json;

import com.google.gson.annotations.Expose;

public class RegisterIn {
			
	@Expose public short attestationType;
	@Expose public String appID;
	@Expose public String username;
	@Expose public String finalChallenge;
	
	public boolean isValid() {
		// appID must have 1 to 512 characters; attestationType is a primitive and is not checked.
		return !((appID == null) || appID.isEmpty() || (appID.length() > 512) || 
				(username == null)||  username.isEmpty() ||
				( finalChallenge == null ) || finalChallenge.isEmpty());
	}
}
