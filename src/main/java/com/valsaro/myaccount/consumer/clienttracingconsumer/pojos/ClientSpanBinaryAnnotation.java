/*
 * Gson-mapped key/value pair tied to an endpoint, filled through chained with* setters that each
 * return this. @Expose marks every field for Gson when unmarked fields are excluded.
 */
package com.valsaro.myaccount.consumer.clienttracingconsumer.pojos;

import com.google.gson.annotations.Expose;

public class ClientSpanBinaryAnnotation {

    @Expose
    private ClientSpanEndpoint endpoint;
    @Expose
    private String key;
    @Expose
    private String value;


    public ClientSpanBinaryAnnotation withEndpoint(ClientSpanEndpoint endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    /**
     * Key and value are both plain strings; nothing checks that they are non-null or non-empty.
     */
    public ClientSpanBinaryAnnotation withKey(String key) {
        this.key = key;
        return this;
    }

    public ClientSpanBinaryAnnotation withValue(String value) {
        this.value = value;
        return this;
    }

}
