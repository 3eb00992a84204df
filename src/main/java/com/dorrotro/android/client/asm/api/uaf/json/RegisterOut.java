package com.dorrotro.android.client.asm.api.uaf.json;

import com.google.gson.annotations.Expose;

/** UAF ASM RegisterOut: the base64url registration assertion. */
public class RegisterOut {
	@Expose public String assertion;
	@Expose public String assertionScheme;
}
