/*
 * Event payload that carries one Environment object beside the inherited InfoObjectEvent fields.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.info;

import com.google.gson.annotations.Expose;
import com.valsaro.myaccount.events.pojos.collector.event.eventdata.issueassist.Environment;

/**
 * The Class NetworkEnvironmentEventData.
 */
@SuppressWarnings("unused")
public class NetworkEnvironmentEventData extends InfoObjectEvent {

	@Expose
	private Environment environment;

	public NetworkEnvironmentEventData withEnvironment(Environment environment) {
		this.environment = environment;
		return this;
	}
}
