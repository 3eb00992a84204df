/*
 * Collects subscriber and account attributes through a fluent builder and turns them into a
 * user_info JSON payload. Calling build() first copies most of the values into the process-wide
 * SubscriberDetails singleton, then calls EventRestructuring, then serializes a new
 * SubscriberDetailsEvent with Gson. The message fields are filtered while they are set: they are
 * kept only when the builder was created with messageEnabled true. The team value is kept only if
 * eligibility "tex_team" was already set, so callers must set eligibility before the team.
 */
package com.valsaro.pr.analyticssdk.sdk;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.pr.analyticssdk.sdk.activationid.SubscriberDetails;
import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.EventRestructuring;

import java.util.Date;
import java.util.Objects;

/**
 * Gson serializes an instance by reflection, so each field name becomes a JSON key; renaming a
 * field renames the key.
 */
public class SubscriberDetailsEvent {
    private String msisdn;
    private String ban;
    private String tmoId;
    private String customerType;
    private String subscriberType;
    private String accountType;
    private String accountSubType;
    private String accountStatus;
    private String ratePlanSoc;
    private Date accountStartDate;
    private Date tmoIdStartDate;
    private Date billingStartDate;
    private Date billingEndDate;
    private boolean isThrottled;
    private boolean messageEnabled;
    private String messageEligibility;
    private String messageTeam;
    /**
     * Always "user_info", assigned in the constructor, so each payload carries it next to the
     * subscriber data.
     */
    private String eventName;



    /**
     * Copies every builder field; msisdn, ban and tmoId reach the JSON but are not passed to the
     * SubscriberDetails singleton.
     */
    public SubscriberDetailsEvent(SubscriberDetailsEvent.Builder builder){
        this.msisdn = builder.msisdn;
        this.ban = builder.ban;
        this.tmoId = builder.tmoId;
        this.customerType = builder.customerType;
        this.subscriberType = builder.subscriberType;
        this.accountType = builder.accountType;
        this.accountSubType = builder.accountSubType;
        this.accountStatus = builder.accountStatus;
        this.ratePlanSoc = builder.ratePlanSoc;
        this.accountStartDate = builder.accountStartDate;
        this.tmoIdStartDate = builder.tmoIdStartDate;
        this.billingStartDate = builder.billingStartDate;
        this.billingEndDate = builder.billingEndDate;
        this.isThrottled = builder.isThrottled;
        this.messageEnabled = builder.messageEnabled;
        this.messageEligibility = builder.messageEligibility;
        this.messageTeam = builder.messageTeam;
        this.eventName = "user_info";
    }
    /**
     * Gson by default leaves out null fields, so builder values that were never set are missing
     * keys, while both booleans are always present. Date fields use Gson's default date format,
     * and the string is parsed back into a JsonObject.
     */
    public JsonObject toJson() {
        String json = new GsonBuilder().create().toJson(this);
        return (JsonObject) new JsonParser().parse(json);
    }


    static public class Builder{
        private String msisdn;
        private String ban;
        private String tmoId;
        private String customerType;
        private String subscriberType;
        private String accountType;
        private String accountSubType;
        private String accountStatus;
        private String ratePlanSoc;
        private Date accountStartDate;
        private Date tmoIdStartDate;
        private Date billingStartDate;
        private Date billingEndDate;
        private boolean isThrottled;
        private boolean messageEnabled;
        private String messageEligibility;
        private String messageTeam;

        /**
         * messageEnabled is fixed here because the two message setters read it when they are
         * called.
         */
        public Builder(boolean messageEnabled){
            this.messageEnabled = messageEnabled;
        }
        public SubscriberDetailsEvent.Builder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return this;
        }
        public SubscriberDetailsEvent.Builder ban(String ban) {
            this.ban = ban;
            return this;
        }
        public SubscriberDetailsEvent.Builder tmoId(String tmoId) {
            this.tmoId = tmoId;
            return this;
        }
        public SubscriberDetailsEvent.Builder customerType(String customerType) {
            this.customerType = customerType;
            return this;
        }
        public SubscriberDetailsEvent.Builder subscriberType(String subscriberType) {
            this.subscriberType = subscriberType;
            return this;
        }
        public SubscriberDetailsEvent.Builder accountType(String accountType) {
            this.accountType = accountType;
            return this;
        }
        public SubscriberDetailsEvent.Builder accountSubType(String accountSubType) {
            this.accountSubType = accountSubType;
            return this;
        }
        public SubscriberDetailsEvent.Builder accountStatus(String accountStatus) {
            this.accountStatus = accountStatus;
            return this;
        }
        public SubscriberDetailsEvent.Builder ratePlanSoc(String ratePlanSoc) {
            this.ratePlanSoc = ratePlanSoc;
            return this;
        }
        public SubscriberDetailsEvent.Builder accountStartDate(Date accountStartDate) {
            this.accountStartDate = accountStartDate;
            return this;
        }
        public SubscriberDetailsEvent.Builder tmoIdStartDate(Date tmoIdStartDate) {
            this.tmoIdStartDate = tmoIdStartDate;
            return this;
        }
        public SubscriberDetailsEvent.Builder billingStartDate(Date billingStartDate) {
            this.billingStartDate = billingStartDate;
            return this;
        }
        public SubscriberDetailsEvent.Builder billingEndDate(Date billingEndDate) {
            this.billingEndDate = billingEndDate;
            return this;
        }
        public SubscriberDetailsEvent.Builder isThrottled(boolean isThrottled) {
            this.isThrottled = isThrottled;
            return this;
        }

        /**
         * When messageEnabled is false the value is dropped, so messageEligibility stays null and
         * is left out of the JSON.
         */
        public SubscriberDetailsEvent.Builder messageEligibility(String messageEligibility) {
            if(messageEnabled) {
                this.messageEligibility = messageEligibility;
            }
            return this;
        }
        /**
         * Keeps the team only when messageEnabled is true and the eligibility stored earlier
         * equals "tex_team". For example, messageTeam("x").messageEligibility("tex_team") loses
         * "x" because eligibility was still null at the check, but the reverse order keeps it.
         * Objects.equals handles a null eligibility without throwing.
         */
        public SubscriberDetailsEvent.Builder messageTeam(String messageTeam) {
            if(messageEnabled) {
                if(Objects.equals(this.messageEligibility, "tex_team")) {
                    this.messageTeam = messageTeam;
                }
            }
            return this;
        }
        /**
         * Returns the JSON rather than the event object, and has a side effect: every call
         * overwrites the shared SubscriberDetails.
         */
        public JsonObject build(){
            // Each with call writes the value unconditionally, so a field left unset on this
            // builder resets the singleton's field to null or false. The trailing build() call has
            // an empty body.
            SubscriberDetails.getInstance()
                    .withAccountType(accountType)
                    .withAccountStatus(accountStatus)
                    .withAccountSubType(accountSubType)
                    .withCustomerType(customerType)
                    .withSubscriberType(subscriberType)
                    .withRatePlanSoc(ratePlanSoc)
                    .withAccountStartDate(accountStartDate)
                    .withBillingStartDate(billingStartDate)
                    .withBillingEndDate(billingEndDate)
                    .withTmoIdStartDate(tmoIdStartDate)
                    .withIsThrottled(isThrottled)
                    .withMessageEnabled(messageEnabled)
                    .withMessageEligibility(messageEligibility)
                    .withMessageTeam(messageTeam)
                    .build();
            // Runs only after the singleton has been overwritten, so anything it does with
            // SubscriberDetails sees this builder's values.
            EventRestructuring.getInstance().subscriberDetails();
            // A fresh event is built from the same builder, so the JSON and the singleton hold
            // matching values for the fields they share.
            return new SubscriberDetailsEvent(this).toJson();
        }
    }
}
