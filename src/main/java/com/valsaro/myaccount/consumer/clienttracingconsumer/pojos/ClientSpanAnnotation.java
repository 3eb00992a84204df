/*
 * Gson-mapped record of one timestamped value tied to an endpoint. Each with* setter assigns its
 * field and returns this, so calls chain in one expression. @Expose marks the fields Gson writes
 * when it is set to skip unmarked fields.
 */
package com.valsaro.myaccount.consumer.clienttracingconsumer.pojos;

import com.google.gson.annotations.Expose;

public class ClientSpanAnnotation {

    @Expose
    private ClientSpanEndpoint endpoint;
    @Expose
    private Long timestamp;
    @Expose
    private String value;


    /**
     * Stores the reference as given; a null endpoint stays null, and Gson leaves null fields out
     * by default.
     */
    public ClientSpanAnnotation withEndpoint(ClientSpanEndpoint endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    public ClientSpanAnnotation withTimestamp(Long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public ClientSpanAnnotation withValue(String value) {
        this.value = value;
        return this;
    }

}
