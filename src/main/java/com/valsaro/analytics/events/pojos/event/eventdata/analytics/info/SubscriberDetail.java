/*
 * Subscriber and account attributes sent as the user_info payload of UserInfoEventData. Every
 * field is optional: each with method stores one value and returns this for chaining, and fields
 * never set stay null. Text values such as types and statuses are free-form strings with no
 * validation here; dates and flags use Date and boxed Boolean.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The Class SubscriberDetail.
 */
@SuppressWarnings("unused")
public class SubscriberDetail {

	/**
	 * Type and status fields are plain Strings, so any value the caller passes is written as is.
	 */
	@SerializedName("customer_type")
	@Expose
	private String customerType;
	@SerializedName("subscriber_type")
	@Expose
	private String subscriberType;
	@SerializedName("account_type")
	@Expose
	private String accountType;
	@SerializedName("account_status")
	@Expose
	private String accountStatus;
	/**
	 * Serialized under the key rate_plan_soc.
	 */
	@SerializedName("rate_plan_soc")
	@Expose
	private String ratePlanSoc;
	/**
	 * The four dates share the Gson instance's date format; no check here keeps billingStartDate
	 * before billingEndDate.
	 */
	@SerializedName("account_start_date")
	@Expose
	private Date accountStartDate;
	/**
	 * Serialized under tmo_id_start_date.
	 */
	@SerializedName("tmo_id_start_date")
	@Expose
	private Date tmoIdStartDate;
	@SerializedName("billing_start_date")
	@Expose
	private Date billingStartDate;
	@SerializedName("billing_end_date")
	@Expose
	private Date billingEndDate;
	/**
	 * Boxed Boolean, so null (omitted by default) differs from an explicit false in the JSON.
	 */
	@SerializedName("is_throttled")
	@Expose
	private Boolean isThrottled;
	@SerializedName("message_enabled")
	@Expose
	private Boolean messageEnabled;
	/**
	 * Eligibility and team are Strings, while messageEnabled above is a Boolean flag.
	 */
	@SerializedName("message_eligibility")
	@Expose
	private String messageEligibility;
	@SerializedName("message_team")
	@Expose
	private String messageTeam;

	public SubscriberDetail withCustomerType(String customerType) {
		this.customerType = customerType;
		return this;
	}

	public SubscriberDetail withSubscriberType(String subscriberType) {
		this.subscriberType = subscriberType;
		return this;
	}

	public SubscriberDetail withAccountType(String accountType) {
		this.accountType = accountType;
		return this;
	}

	public SubscriberDetail withAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
		return this;
	}

	public SubscriberDetail withRatePlanSoc(String ratePlanSoc) {
		this.ratePlanSoc = ratePlanSoc;
		return this;
	}

	public SubscriberDetail withAccountStartDate(Date accountStartDate) {
		this.accountStartDate = accountStartDate;
		return this;
	}

	public SubscriberDetail withTmoIdStartDate(Date tmoIdStartDate) {
		this.tmoIdStartDate = tmoIdStartDate;
		return this;
	}

	public SubscriberDetail withBillingStartDate(Date billingStartDate) {
		this.billingStartDate = billingStartDate;
		return this;
	}

	public SubscriberDetail withBillingEndDate(Date billingEndDate) {
		this.billingEndDate = billingEndDate;
		return this;
	}

	public SubscriberDetail withIsThrottled(Boolean isThrottled) {
		this.isThrottled = isThrottled;
		return this;
	}

	public SubscriberDetail withMessageEnabled(Boolean messageEnabled) {
		this.messageEnabled = messageEnabled;
		return this;
	}

	public SubscriberDetail withMessageEligibility(String messageEligibility) {
		this.messageEligibility = messageEligibility;
		return this;
	}

	public SubscriberDetail withMessageTeam(String messageTeam) {
		this.messageTeam = messageTeam;
		return this;
	}
}
