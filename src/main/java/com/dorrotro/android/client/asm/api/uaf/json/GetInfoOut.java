package com.dorrotro.android.client.asm.api.uaf.json;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/** UAF ASM GetInfoOut. */
public class GetInfoOut {
	@Expose public List<AuthenticatorInfo> Authenticators = new ArrayList<AuthenticatorInfo>();
}
