/*
 * Base for the info event payloads, adding a component id, an analytics SDK description and a
 * reference to a triggering event on top of the session-aware fields of EventDataWithSession.
 * Subclasses add one payload field each or, for InstallReferrerDetails, several flat fields. The
 * with methods here return InfoObjectEvent, not the subclass, so in a chain the subclass setters
 * must come first or the result must be cast back.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.myaccount.events.pojos.collector.event.SoftwareInfo;
import com.valsaro.shared.events.pojos.event.eventdata.sessionaware.EventDataWithSession;

/**
 * The Class InfoObjectEvent.
 */
@SuppressWarnings("unused")
public class InfoObjectEvent extends EventDataWithSession {

	/**
	 * The component id.
	 */
	@SerializedName("component_id")
	@Expose
	private String componentId;

	/**
	 * The analytics sdk.
	 */
	@SerializedName("analytics_sdk")
	@Expose
	private SoftwareInfo analyticsSdk;

	/**
	 * The trigger event reference.
	 */
	@SerializedName("trigger_event_reference")
	@Expose
	private TriggerEventReference triggerEventReference;

	/**
	 * Setting a value again overwrites it; a null argument leaves the field null, which Gson omits
	 * by default.
	 */
	public InfoObjectEvent withComponentId(String componentId) {
		this.componentId = componentId;
		return this;
	}

	public InfoObjectEvent withAnalyticsSdk(SoftwareInfo analyticsSdk) {
		this.analyticsSdk = analyticsSdk;
		return this;
	}

	/**
	 * Links this info event to another event through its type and client event id.
	 */
	public InfoObjectEvent withTriggerEventReference(TriggerEventReference triggerEventReference) {
		this.triggerEventReference = triggerEventReference;
		return this;
	}
}
