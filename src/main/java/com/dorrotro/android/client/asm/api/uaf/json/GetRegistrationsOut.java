package com.dorrotro.android.client.asm.api.uaf.json;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/** UAF ASM GetRegistrationsOut: the key IDs registered per app. */
public class GetRegistrationsOut {
	public static class AppRegistration {
		@Expose public String appID;
		@Expose public List<String> keyIDs = new ArrayList<String>();

		public AppRegistration(String appID, String keyID) {
			this.appID = appID;
			keyIDs.add(keyID);
		}
	}

	@Expose public List<AppRegistration> appRegs;
}
