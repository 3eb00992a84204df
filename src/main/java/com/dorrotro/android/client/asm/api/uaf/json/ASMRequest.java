package com.dorrotro.android.client.asm.api.uaf.json;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/** UAF ASM request. */
public class ASMRequest {
	public enum RequestType { GetInfo, Register, Authenticate, Deregister, GetRegistrations, OpenSettings }

	@Expose public RequestType requestType;
	@Expose public Version asmVersion;
	@Expose public Short authenticatorIndex;
	@Expose public JsonObject args;
	@Expose public List<Extension> exts = new ArrayList<Extension>();
}
