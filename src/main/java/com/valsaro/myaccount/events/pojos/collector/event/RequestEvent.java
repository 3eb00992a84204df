/*
 * Gson-mapped event record holding the client version, event type, coordinates and timestamp.
 * Fields are filled either through void setters or through with* setters that return this for
 * chaining. @SerializedName maps the Java fields to snake_case JSON keys such as event_type.
 */
package com.valsaro.myaccount.events.pojos.collector.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.myaccount.events.pojos.shared.OsDetailEntity;

import java.util.Date;

public class RequestEvent extends OsDetailEntity
{

	@Expose
	@SerializedName("client_version")
	private String clientVersion;
	@Expose
	@SerializedName("event_type")
	private String eventType;
	/**
	 * Boxed Double, so an unset latitude stays null and Gson omits it instead of writing 0.0.
	 */
	@Expose
	@SerializedName("location_lat")
	private Double locationLat;
	@Expose
	@SerializedName("location_long")
	private Double locationLong;
	@Expose
	private Date timestamp;

	/**
	 * The only getter; the other fields are only written and then serialised.
	 */
	public String getEventType()
	{
		return eventType;
	}

	public void setClientVersion(String clientVersion)
	{
		this.clientVersion = clientVersion;
	}

	public void setEventType(String eventType)
	{
		this.eventType = eventType;
	}

	public void setTimestamp(Date timestamp)
	{
		this.timestamp = timestamp;
	}

	/**
	 * Returns the RequestEvent type, so subclass setters are not reachable from the chain without
	 * a cast.
	 */
	public RequestEvent withClientVersion(String clientVersion)
	{
		this.clientVersion = clientVersion;
		return this;
	}

	public RequestEvent withEventType(String eventType)
	{
		this.eventType = eventType;
		return this;
	}

	public RequestEvent withLocationLat(Double locationLat)
	{
		this.locationLat = locationLat;
		return this;
	}

	public RequestEvent withLocationLong(Double locationLong)
	{
		this.locationLong = locationLong;
		return this;
	}

	public RequestEvent withTimestamp(Date timestamp)
	{
		this.timestamp = timestamp;
		return this;
	}

}
