package com.garletra.android.framework.agent.api;

import com.google.gson.annotations.Expose;

/** Input of the agent's NotifyResult: the registration the server accepted. */
public class NotifyResultIn {
	@Expose public String regId;
}
