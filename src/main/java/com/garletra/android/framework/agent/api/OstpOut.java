package com.garletra.android.framework.agent.api;

import com.google.gson.annotations.Expose;

import java.util.List;

/** Output of an OSTP operation of the FIDO agent. */
public class OstpOut {
	@Expose public String response;
	@Expose public List<String> registeredUsers;
	@Expose public List<String> syncedRegTokens;
	@Expose public String responseParams;
	@Expose public String registrationID;
}
