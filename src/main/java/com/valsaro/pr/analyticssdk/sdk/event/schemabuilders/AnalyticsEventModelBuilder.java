/*
 * Gathers the values of one analytics event through a fluent Builder, copies them into an
 * AnalyticsEventModelBuilder, and then either passes that model with the builder's event type to
 * EventRestructuring's analyticsEvent or turns it into a Gson JsonObject. Some builder calls
 * change shared objects at the moment they are called instead of setting event fields.
 * transactionId and eventDuration use the PageUUID instance to time a span between two calls,
 * createLoginTransId and setViewUUID also write to PageUUID, and treatmentId and campaignId write
 * to CardTreatment.getInstance(). The JSON keys are the model's field names: fields left null are
 * dropped, and primitive fields are always written.
 */
package com.valsaro.pr.analyticssdk.sdk.event.schemabuilders;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.pr.analyticssdk.sdk.event.CardTreatment;
import com.valsaro.pr.analyticssdk.sdk.event.page.PageUUID;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Holds the values of one event with getters but no setters, so after construction its fields keep
 * what the Builder had when the constructor ran. The exception is presentedTimeSlots, whose list
 * object is shared with the caller, so its contents can still change.
 */
public class AnalyticsEventModelBuilder {
    private String alertTitle;
    private String alertMessage;
    private String destination;
    private  String appointmentId;
    private  String cancelReason;
    private String callTopic;
    private String scheduledMsisdn;
    /**
     * Holds the same List object that was handed to Builder.setPresentedTimeSlots, so adding to
     * that list later also changes what toJson writes; it stays null and is left out of the JSON
     * when never set.
     */
    private List<java.util.Date> presentedTimeSlots=null;
    private Date selectedSlot;
    /**
     * A nullable Boolean, so an unset value leaves the key out of the JSON, unlike the primitive
     * paymentSucceeded and loginSucceeded, which always appear.
     */
    private Boolean scheduleSuccess;
    private String cardId;
    private String cardRenderUUID;
    private String variantId;
    private String eventType;
    private String pageName;
    private String cardBackground;
    /**
     * Declared as Long but filled from the Builder's primitive long, so every built model has a
     * value (0 when setStoresFound was never called) and the key is always written.
     */
    private Long storesFound;
    /**
     * Filled from the Builder's primitive searchSuccess, so it is false rather than null when
     * never set and always appears in the JSON.
     */
    private Boolean storeSearchSuccess;
    private String storeSearchFailReason;
    /**
     * Either the elapsed milliseconds computed by Builder.eventDuration or the value passed to
     * setDuration, whichever call came last; null when neither ran or eventDuration found no UUID
     * for its id.
     */
    private Long duration;
    private String inStoreWaitTime;
    private Double storeLat;
    private Double storeLong;
    private String storeDefinition;
    private String storeType;
    private UUID getInlineUuid;
    private String storeId;
    private String reasonForVisit;
    private String leadId;
    /**
     * Set by setGetinlinesuccess and kept apart from the primitive getInLineSuccess below; both
     * are serialized under their own keys and can hold different values.
     */
    private String getinlineTransId;
    private Boolean getinlineSuccess;
    private String getinlineTime;
    private String getinlineFailReason;
    private String paymentAmount;
    private String paymentMethod;
    private String paymentMethodNetwork;
    private String paymentType;
    private String paymentWallet;
    /**
     * A primitive, so it is false when paymentSucceeded was never called, and it is always present
     * in the JSON.
     */
    private boolean paymentSucceeded;
    private String paymentFailReason;
    private String paymentId;
    /**
     * A primitive filled by Builder.getInLineSuccess, not by setGetinlinesuccess; it defaults to
     * false and is always written.
     */
    private boolean getInLineSuccess;
    private String getInlineFailReason;
    /**
     * Comes from the Builder field getinLineTime (set by getInLineTime); the JSON key is this
     * field's name, getInLineTime.
     */
    private String getInLineTime;
    private String componentId;
    private String loginTransId;
    private String loginType;
    /**
     * A primitive that defaults to false when setLoginSucceeded is never called, so the key is
     * always present.
     */
    private boolean loginSucceeded;
    private String loginFailReason;
    private String tokenType;
    private UUID storeSearchUuid;
    /**
     * Filled from the Builder field storeSearchLat through setStoreSearchLat; the JSON key is
     * searchLat.
     */
    private Double searchLat;
    private Double searchLong;

    /**
     * Returns the latitude given to Builder.setStoreSearchLat; the builder and model use different
     * field names for it.
     */
    public Double getSearchLat() {
        return searchLat;
    }

    public Double getSearchLong() {
        return searchLong;
    }

    /**
     * The getter name differs from the field; since Gson reads fields, the JSON key is
     * storeSearchUuid, not storeSearchUUID.
     */
    public UUID getStoreSearchUUID() {
        return storeSearchUuid;
    }

    public String getLeadId() {
        return leadId;
    }

    public String getGetinlineTransId() {
        return getinlineTransId;
    }

    public Boolean getGetinlineSuccess() {
        return getinlineSuccess;
    }

    public String getGetinlineTime() {
        return getinlineTime;
    }

    public String getGetinlineFailReason() {
        return getinlineFailReason;
    }

    public String getInStoreWaitTime() {
        return inStoreWaitTime;
    }

    public Double getStoreLat() {
        return storeLat;
    }

    public Double getStoreLong() {
        return storeLong;
    }

    public String getStoreDefinition() {
        return storeDefinition;
    }

    public String getStoreType() {
        return storeType;
    }

    public UUID getGetInlineUuid() {
        return getInlineUuid;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getReasonForVisit() {
        return reasonForVisit;
    }

    /**
     * Filled from the Builder's searchFailReason through setSearchFailReason.
     */
    public String getStoreSearchFailReason() {
        return storeSearchFailReason;
    }

    /**
     * Never null on a model made by the constructor, because the source field in the Builder is a
     * primitive long.
     */
    public Long getStoresFound() {
        return storesFound;
    }

    /**
     * Never null on a built model; false means either a failed search or that
     * setStoreSearchSuccess was never called.
     */
    public Boolean getStoreSearchSuccess() {
        return storeSearchSuccess;
    }

    /**
     * Elapsed milliseconds when eventDuration set it; null when no duration was recorded.
     */
    public Long getDuration() {
        return duration;
    }

    public String getLoginTransId() {
        return loginTransId;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getLoginFailReason() {
        return loginFailReason;
    }

    public String getTokenType() {
        return tokenType;
    }
    /**
     * False both for a failed login and for a builder that never called setLoginSucceeded.
     */
    public boolean isLoginSucceeded() {
        return loginSucceeded;
    }

    public String getComponentId() {
        return componentId;
    }

    public String getCardBackground() {
        return cardBackground;
    }

    public String getPageName() {
        return pageName;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public String getDestination() {
        return destination;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getCallTopic() {
        return callTopic;
    }

    public String getScheduledMsisdn() {
        return scheduledMsisdn;
    }

    /**
     * Returns the caller's original list, not a copy, so changes made through it affect this model
     * and its later JSON.
     */
    public List<Date> getPresentedTimeSlots() {
        return presentedTimeSlots;
    }

    public Date getSelectedSlot() {
        return selectedSlot;
    }

    public Boolean getScheduleSuccess() {
        return scheduleSuccess;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardRenderUUID() {return cardRenderUUID;}

    public String getVariantId() {
        return variantId;
    }

    public String getEventType() {
        return eventType;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentMethodNetwork() {
        return paymentMethodNetwork;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPaymentWallet() {
        return paymentWallet;
    }

    /**
     * False by default, so a missing paymentSucceeded call reads the same as a failed payment.
     */
    public boolean isPaymentSucceeded() {
        return paymentSucceeded;
    }

    public String getPaymentFailReason() {
        return paymentFailReason;
    }

    public  String getPaymentId(){
        return this.paymentId;
    }

    public String getGetInlineFailReason() {
        return getInlineFailReason;
    }

    /**
     * Reports the primitive flag set by Builder.getInLineSuccess, not the nullable
     * getinlineSuccess set by setGetinlinesuccess.
     */
    public boolean isGetInLineSuccess() {
        return getInLineSuccess;
    }

    public String getGetInLineTime() {
        return getInLineTime;
    }



    /**
     * Gson serializes this object's fields by reflection, not through its getters, so field names
     * become keys and null fields are skipped; the string is then parsed back into a tree. For
     * example, a no-arg Builder with only setCardId("c1") gives cardId "c1", storesFound 0, and
     * storeSearchSuccess, paymentSucceeded, getInLineSuccess and loginSucceeded all false.
     */
    public JsonObject toJson() {
        String model = new GsonBuilder().create().toJson(this);
        // The cast holds because serializing a plain object always gives a JSON object at the top
        // level.
        return (JsonObject) new JsonParser().parse(model);
    }

    /**
     * Mutable collector for the event: each setter stores one value and returns this for chaining,
     * and nothing is validated. The same builder can be built more than once, and each build
     * copies its fields as they are at that moment.
     */
    public static class Builder {
        /**
         * Looked up when the builder is created; transactionId, eventDuration and
         * createLoginTransId all go through this reference.
         */
        private PageUUID pageUUID=PageUUID.getInstance();
        private String alertTitle;
        private String alertMessage;
        private String destination;
        private String appointmentId;
        private String cancelReason;
        private String callTopic;
        private String scheduledMsisdn;
        private List<java.util.Date> presentedTimeSlots=null;
        private Date selectedSlot;
        private Boolean scheduleSuccess;
        private String cardId;
        private String cardRenderUUID;
        private String variantId;
        private String eventType;
        private String pageName;
        private String cardBackground;
        /**
         * A primitive, so the model gets 0 here unless setStoresFound runs.
         */
        private long storesFound;
        /**
         * A primitive that becomes the model's storeSearchSuccess and defaults to false.
         */
        private boolean searchSuccess;
        /**
         * Copied into the model as storeSearchFailReason, which is the key that appears in the
         * JSON.
         */
        private String searchFailReason;
        private Long duration;
        private String inStoreWaitTime;
        private Double storeLat;
        private Double storeLong;
        private String storeDefinition;
        private String storeType;
        private UUID getInlineUuid;
        private String storeId;
        private String reasonForVisit;
        private String leadId;
        private String getinlineTransId;
        private Boolean getinlineSuccess;
        private String getinlineTime;
        private String getinlineFailReason;
        private String paymentAmount;
        private String paymentMethod;
        private String paymentMethodNetwork;
        private String paymentType;
        private String paymentWallet;
        private boolean paymentSucceeded;
        private String paymentFailReason;
        private String paymentId;
        private long DEFAULT_DURATION=0;
        private  boolean getInLineSuccess;
        private String getInlineFailReason;
        /**
         * Copied into the model field getInLineTime; only the getInLineTime method writes it.
         */
        private String getinLineTime;
        private String componentId;
        private String loginTransId;
        private String loginType;
        private boolean loginSucceeded;
        private String loginFailReason;
        private String tokenType;
        private UUID storeSearchUuid;
        /**
         * Copied into the model as searchLat.
         */
        private Double storeSearchLat;
        private Double searchLong;

        public Builder() {
        }

        /**
         * The event type is both passed to EventRestructuring by build and copied into the model,
         * so it also appears in the JSON; setEventType can replace it later.
         */
        public Builder(String eventType) {
            this.eventType = eventType;
        }

        public Builder setCardId(String cardId){
            this.cardId=cardId;
            return  this;
        }

        public Builder setCardRenderUuid(String uuid){
            cardRenderUUID =uuid;
            return  this;
        }

        public Builder setVariantId(String variantId){
            this.variantId=variantId;
            return this;
        }

        public Builder alertMessage(String message){
            alertMessage =message;
            return this;
        }

        public Builder setAlertTitle(String alertTitle){
            this.alertTitle=alertTitle;
            return this;
        }

        public Builder setDestination(String destination){
            this.destination=destination;
            return this;
        }

        public Builder appointmentId(String appId){
            this.appointmentId = appId;
            return this;
        }

        public Builder setCancelReason(String cancelReason){
            this.cancelReason=cancelReason;
            return this;
        }

        public Builder setCallTopic(String callTopic){
            this.callTopic=callTopic;
            return this;
        }

        public Builder setScheduledMsisdn(String number){
            scheduledMsisdn=number;
            return this;
        }

        /**
         * Stores the caller's list reference; no copy is taken here or in the model constructor.
         */
        public Builder setPresentedTimeSlots(List<java.util.Date> presentedTimeSlots){
            this.presentedTimeSlots=presentedTimeSlots;
            return this;
        }

        public Builder setSelectedSlot(Date selectedSlot){
            this.selectedSlot=selectedSlot;
            return this;
        }

        /**
         * Null is accepted and leaves scheduleSuccess out of the JSON.
         */
        public Builder setScheduleSuccess(Boolean scheduleSuccess){
            this.scheduleSuccess=scheduleSuccess;
            return this;
        }

        public Builder setEventType(String eventType){
            this.eventType=eventType;
           return this;
        }

        public Builder setPageName(String pageName){
            this.pageName=pageName;
            return  this;
        }

        public Builder cardBackground(String cardBackground){
            this.cardBackground=cardBackground;
            return this;
        }

        public Builder paymentAmount(String paymentAmount){
            this.paymentAmount=paymentAmount;
            return this;
        }
        public Builder paymentMethod(String paymentMethod){
            this.paymentMethod=paymentMethod;
            return this;
        }
        public Builder paymentMethodNetwork(String paymentMethodNetwork){
            this.paymentMethodNetwork=paymentMethodNetwork;
            return this;
        }
        public Builder paymentType(String paymentType){
            this.paymentType=paymentType;
            return this;
        }
        public Builder paymentWallet(String paymentWallet){
            this.paymentWallet=paymentWallet;
            return this;
        }
        public Builder paymentSucceeded(boolean paymentSucceeded){
            this.paymentSucceeded=paymentSucceeded;
            return this;
        }

        public Builder paymentFailReason(String paymentFailReason){
            this.paymentFailReason=paymentFailReason;
            return this;
        }

        public Builder paymentId(String paymentId){
            this.paymentId=paymentId;
            return this;
        }

        /**
         * Starts a timed span for the given id in the PageUUID instance and sets no builder field,
         * so the matching eventDuration call may come from another builder created later.
         */
        public Builder transactionId(String id){
            createTransactionId(id);
            return this;
        }

        /**
         * Each call makes a fresh random UUID, registers it under the caller's id with
         * setTransactionId and starts the time tracker keyed by that UUID; the id serves only to
         * find the UUID again.
         */
        private void createTransactionId(String id){
            UUID uuid= UUID.randomUUID();
            pageUUID.setTransactionId(id, uuid);
            pageUUID.setTimeTracker(uuid);
        }

        /**
         * Finds the UUID that transactionId stored for this id and sets duration to the current
         * time in milliseconds minus pageUUID.getTime for that UUID. For example, a getTime of
         * 1000 and a clock reading of 1450 give 450. This overwrites any value from setDuration,
         * and a later setDuration overwrites this one.
         */
        public Builder eventDuration(String id){
            UUID uuid=pageUUID.getTransactionId(id);
            // With no UUID stored for the id, duration keeps its previous value instead of the
            // time lookup being attempted.
            if(uuid!=null) {
                duration = System.currentTimeMillis() - pageUUID.getTime(uuid);
            }
            return this;
        }

        /**
         * Writes the same field as setStoreId, so whichever of the two runs last wins.
         */
        public Builder storeId(String id){
            this.storeId=id;
            return this;
        }

        /**
         * Sets the primitive getInLineSuccess, a different field and JSON key from the one
         * setGetinlinesuccess sets.
         */
        public Builder getInLineSuccess(boolean getInLineSuccess){
            this.getInLineSuccess=getInLineSuccess;
            return this;
        }
        public Builder getInLineFailReason(String getInlineFailReason){
            this.getInlineFailReason=getInlineFailReason;
            return this;
        }

        /**
         * Writes the same field as setReasonForVisit; the last call wins.
         */
        public Builder reasonForVisit(String reasonForVisit){
            this.reasonForVisit=reasonForVisit;
            return this;
        }

        public Builder getInLineTime(String getinLineTime){
            this.getinLineTime=getinLineTime;
            return this;
        }

        public Builder componentId(String componentId){
            this.componentId=componentId;
            return this;
        }

        /**
         * Calls newViewUUID on PageUUID.getInstance() at once; no field of this builder or of the
         * built model changes.
         */
        public Builder setViewUUID(){
            PageUUID.getInstance().newViewUUID();
            return this;
        }

        /**
         * Goes straight to CardTreatment.getInstance() rather than to the builder, so it takes
         * effect even if build is never called and is not a field of this model's JSON.
         */
        public Builder treatmentId(String treatmentId){
            CardTreatment.getInstance().setTreatmentId(treatmentId);
            return this;
        }
        /**
         * Like treatmentId, this writes to CardTreatment at once and adds nothing to the model.
         */
        public Builder campaignId(String campaignId){
            CardTreatment.getInstance().setCampaignId(campaignId);
            return this;
        }
        public Builder setInStoreWaitTime(String inStoreWaitTime){
            this.inStoreWaitTime=inStoreWaitTime;
            return this;
        }

        public Builder setStoreLat(Double lat){
            this.storeLat=lat;
            return this;
        }

        public Builder setStoreLong(Double storeLong){
            this.storeLong=storeLong;
            return this;
        }

        public Builder setStoreDefinition(String storeDefinition){
            this.storeDefinition=storeDefinition;
            return this;
        }

        public Builder setStoreType(String storeType){
            this.storeType=storeType;
            return this;
        }

        public Builder setGetInlineUuid(UUID getInlineUuid){
            this.getInlineUuid=getInlineUuid;
            return this;
        }

        public Builder setStoreId(String storeId){
            this.storeId=storeId;
            return this;
        }

        public Builder setReasonForVisit(String reasonForVisit){
            this.reasonForVisit=reasonForVisit;
            return this;
        }

        public Builder setLeadId(String leadId){
            this.leadId=leadId;
            return this;
        }

        public Builder setGetinlineTransId(String transId){
            this.getinlineTransId=transId;
            return this;
        }

        /**
         * Nullable counterpart to getInLineSuccess; passing null leaves getinlineSuccess out of
         * the JSON.
         */
        public Builder setGetinlinesuccess(Boolean success){
            this.getinlineSuccess=success;
            return this;
        }

        public Builder setGetinlinetime(String time){
            this.getinlineTime=time;
            return this;
        }

        public Builder setGetinlineFailReason(String reason){
            this.getinlineFailReason=reason;
            return this;
        }

        public Builder setStoreSearchUUID(UUID uuid){
            this.storeSearchUuid=uuid;
            return this;
        }
        /**
         * Sets the model's searchLong, the longitude that pairs with setStoreSearchLat.
         */
        public Builder setSearchLong(Double longitude){
            this.searchLong=longitude;
            return this;
        }

        /**
         * The value ends up in the model field searchLat, which is also its JSON key.
         */
        public Builder setStoreSearchLat(Double lat){
            this.storeSearchLat=lat;
            return this;
        }

        /**
         * Stores a new random UUID string in PageUUID as the login transaction UUID; it changes no
         * field of this builder.
         */
        public Builder createLoginTransId(){
            pageUUID.setLoginTransactionUUID(UUID.randomUUID().toString());
            return this;
        }

        public Builder setLoginType(String loginType){
            this.loginType=loginType;
            return this;
        }

        public Builder setLoginFailReason(String loginFailReason){
            this.loginFailReason=loginFailReason;
            return this;
        }

        public Builder setTokenType(String tokenType){
            this.tokenType=tokenType;
            return this;
        }

        public Builder setLoginSucceeded(boolean loginSucceeded){
            this.loginSucceeded=loginSucceeded;
            return this;
        }

        /**
         * The Long argument is unboxed into a primitive, so passing null throws
         * NullPointerException.
         */
        public Builder setStoresFound(Long storesFound){
            this.storesFound=storesFound;
            return this;
        }

        /**
         * Replaces any duration computed by eventDuration, and is itself replaced by a later
         * eventDuration call that finds its id.
         */
        public Builder setDuration(Long duration){
            this.duration=duration;
            return this;
        }

        /**
         * Unboxes into the primitive searchSuccess, so passing null throws NullPointerException.
         */
        public Builder setStoreSearchSuccess(Boolean searchSuccess){
            this.searchSuccess=searchSuccess;
            return this;
        }

        public Builder setSearchFailReason(String failReason){
            this.searchFailReason=failReason;
            return this;
        }

        /**
         * Makes a new model from the current fields and hands it, with eventType, to
         * EventRestructuring.getInstance().analyticsEvent. It returns nothing; returnJsonObject
         * builds a separate model and does not send it.
         */
        public void build() {
            EventRestructuring.getInstance().analyticsEvent(eventType, new AnalyticsEventModelBuilder(this));
        }
        public JsonObject returnJsonObject(){
            return new AnalyticsEventModelBuilder(this).toJson();
        }
    }

    /**
     * Copies every builder value into the model. A few names change on the way: searchSuccess
     * becomes storeSearchSuccess, searchFailReason becomes storeSearchFailReason, getinLineTime
     * becomes getInLineTime and storeSearchLat becomes searchLat. The model names are the JSON
     * keys.
     */
    public AnalyticsEventModelBuilder(Builder builder){
        this.alertTitle=builder.alertTitle;
        this.alertMessage=builder.alertMessage;
        this.destination=builder.destination;
        this.appointmentId=builder.appointmentId;
        this.cancelReason=builder.cancelReason;
        this.callTopic=builder.callTopic;
        this.scheduledMsisdn=builder.scheduledMsisdn;
        // Only the reference is copied, so the model and the caller share one list.
        this.presentedTimeSlots=builder.presentedTimeSlots;
        this.selectedSlot=builder.selectedSlot;
        this.scheduleSuccess=builder.scheduleSuccess;
        this.cardId=builder.cardId;
        this.cardRenderUUID = builder.cardRenderUUID;
        this.variantId=builder.variantId;
        this.eventType=builder.eventType;
        this.pageName=builder.pageName;
        this.cardBackground=builder.cardBackground;
        // Autoboxes the builder's primitive, which is why the model value is never null.
        this.storesFound=builder.storesFound;
        this.storeSearchSuccess=builder.searchSuccess;
        this.storeSearchFailReason=builder.searchFailReason;
        this.duration = builder.duration;
        this.inStoreWaitTime = builder.inStoreWaitTime;
        this.storeLat=builder.storeLat;
        this.storeLong=builder.storeLong;
        this.storeDefinition=builder.storeDefinition;
        this.storeType=builder.storeType;
        this.getInlineUuid=builder.getInlineUuid;
        this.storeId=builder.storeId;
        this.reasonForVisit=builder.reasonForVisit;
        this.leadId=builder.leadId;
        this.getinlineTransId=builder.getinlineTransId;
        this.getinlineSuccess=builder.getinlineSuccess;
        this.getinlineTime=builder.getinlineTime;
        this.getinlineFailReason=builder.getinlineFailReason;
        this.paymentAmount=builder.paymentAmount;
        this.paymentMethod=builder.paymentMethod;
        this.paymentMethodNetwork=builder.paymentMethodNetwork;
        this.paymentType=builder.paymentType;
        this.paymentWallet=builder.paymentWallet;
        this.paymentSucceeded=builder.paymentSucceeded;
        this.paymentFailReason=builder.paymentFailReason;
        this.paymentId=builder.paymentId;
        this.duration=builder.duration;
        this.getInLineSuccess=builder.getInLineSuccess;
        this.getInlineFailReason=builder.getInlineFailReason;
        this.storeId=builder.storeId;
        this.reasonForVisit=builder.reasonForVisit;
        this.getInLineTime=builder.getinLineTime;
        this.componentId=builder.componentId;
        this.loginTransId=builder.loginTransId;
        this.loginType=builder.loginType;
        this.loginSucceeded=builder.loginSucceeded;
        this.loginFailReason=builder.loginFailReason;
        this.tokenType=builder.tokenType;
        this.storeSearchUuid=builder.storeSearchUuid;
        // Takes the builder's storeSearchLat, the field set by setStoreSearchLat.
        this.searchLat=builder.storeSearchLat;
        this.searchLong=builder.searchLong;
    }

}
