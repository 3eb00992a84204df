package com.dorrotro.android.client.asm.api.uaf.json;

import com.google.gson.annotations.Expose;

/** UAF ASM AuthenticateOut: the base64url sign assertion. */
public class AuthenticateOut {
	@Expose public String assertion;
	@Expose public String assertionScheme;
}
