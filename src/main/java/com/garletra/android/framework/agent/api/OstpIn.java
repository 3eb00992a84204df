package com.garletra.android.framework.agent.api;

import com.google.gson.annotations.Expose;

/** Input of an OSTP operation of the FIDO agent. */
public class OstpIn {
	@Expose public String request;
	@Expose public boolean checkPolicyOnly;
	@Expose public String requestParams;
	@Expose public boolean deferredCommit;
}
