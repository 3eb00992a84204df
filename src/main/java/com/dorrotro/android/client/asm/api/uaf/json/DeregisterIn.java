package com.dorrotro.android.client.asm.api.uaf.json;

import com.google.gson.annotations.Expose;

/** UAF ASM DeregisterIn: an empty keyID removes every key of the app. */
public class DeregisterIn {
	@Expose public String appID;
	@Expose public String keyID;
}
