/*
 * A single process-wide holder of the latest subscriber attributes.
 * SubscriberDetailsEvent.Builder.build() fills it through the chained with methods, and any code
 * can read the values back through the getters. Each build() overwrites every field, so the
 * getters return what the most recent event supplied.
 */
package com.valsaro.pr.analyticssdk.sdk.activationid;

import java.util.Date;

/**
 * Until the first build() runs, the strings and dates are null and the booleans are false.
 */
public class SubscriberDetails {
    private boolean isThrottled;
    private boolean messageEnabled;
    private String messageEligibility;
    private String messageTeam;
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

    public boolean isThrottled() {
        return isThrottled;
    }

    public boolean isMessageEnabled() {
        return messageEnabled;
    }

    public String getMessageEligibility() {
        return messageEligibility;
    }

    public String getMessageTeam() {
        return messageTeam;
    }

    /**
     * The reference is volatile so that a thread seeing a non-null reference also sees a fully
     * constructed object under double-checked locking.
     */
    private static volatile SubscriberDetails subscriberDetails = null;
    private SubscriberDetails() {

    }
    /**
     * The outer check avoids locking once the instance exists. The inner check, made under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static SubscriberDetails getInstance() {
        if (subscriberDetails == null) {
            synchronized (SubscriberDetails.class) {
                if (subscriberDetails == null) {
                    subscriberDetails = new SubscriberDetails();
                }
            }
        }
        return subscriberDetails;
    }

    public String getCustomerType() {
        return customerType;
    }

    /**
     * Each with method changes the shared instance and returns it, so a chain started from
     * getInstance() writes straight into the singleton and makes no copy.
     */
    public SubscriberDetails withCustomerType(String customerType) {
        this.customerType = customerType;
        return this;
    }

    public String getSubscriberType() {
        return subscriberType;
    }

    public SubscriberDetails withSubscriberType(String subscriberType) {
        this.subscriberType = subscriberType;
        return this;
    }

    public String getAccountType() {
        return accountType;
    }

    public SubscriberDetails withAccountType(String accountType) {
        this.accountType = accountType;
        return this;
    }

    public String getAccountSubType() {
        return accountSubType;
    }

    public SubscriberDetails withAccountSubType(String accountSubType) {
        this.accountSubType = accountSubType;
        return this;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public SubscriberDetails withAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
        return this;
    }

    public String getRatePlanSoc() {
        return ratePlanSoc;
    }

    public SubscriberDetails withRatePlanSoc(String ratePlanSoc) {
        this.ratePlanSoc = ratePlanSoc;
        return this;
    }

    public Date getAccountStartDate() {
        return accountStartDate;
    }

    public SubscriberDetails withAccountStartDate(Date accountStartDate) {
        this.accountStartDate = accountStartDate;
        return this;
    }

    public Date getTmoIdStartDate() {
        return tmoIdStartDate;
    }

    public SubscriberDetails withTmoIdStartDate(Date tmoIdStartDate) {
        this.tmoIdStartDate = tmoIdStartDate;
        return this;
    }

    public Date getBillingStartDate() {
        return billingStartDate;
    }

    public SubscriberDetails withBillingStartDate(Date billingStartDate) {
        this.billingStartDate = billingStartDate;
        return this;
    }

    public Date getBillingEndDate() {
        return billingEndDate;
    }

    public SubscriberDetails withBillingEndDate(Date billingEndDate) {
        this.billingEndDate = billingEndDate;
        return this;
    }

    /**
     * Returns the same flag as isThrottled(), boxed by autoboxing, so it is never null.
     */
    public Boolean getIsThrottled() {
        return isThrottled;
    }

    public SubscriberDetails withIsThrottled(boolean isThrottled) {
        this.isThrottled = isThrottled;
        return this;
    }

    public SubscriberDetails withMessageEnabled(boolean messageEnabled) {
        this.messageEnabled = messageEnabled;
        return this;
    }

    public SubscriberDetails withMessageEligibility(String messageEligibility) {
        this.messageEligibility = messageEligibility;
        return this;
    }
    public SubscriberDetails withMessageTeam(String messageTeam) {
        this.messageTeam = messageTeam;
        return this;
    }

    /**
     * The body is empty; by the time it is called, the with calls have already stored every value.
     */
    public void build() {  }

}
