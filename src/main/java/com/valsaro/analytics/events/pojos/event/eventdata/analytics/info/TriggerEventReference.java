/*
 * Points to the event that caused an info event, by event type and client event id; attached
 * through InfoObjectEvent.withTriggerEventReference.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Class TriggerEventReference.
 */
@SuppressWarnings("unused")
public class TriggerEventReference {

	@SerializedName("event_type")
	@Expose
	private String eventType;
	/**
	 * Serialized as client_event_id; no format is enforced here.
	 */
	@SerializedName("client_event_id")
	@Expose
	private String clientEventId;

	public TriggerEventReference withEventType(String eventType) {
		this.eventType = eventType;
		return this;
	}

	public TriggerEventReference withClientEventId(String clientEventId) {
		this.clientEventId = clientEventId;
		return this;
	}

}
