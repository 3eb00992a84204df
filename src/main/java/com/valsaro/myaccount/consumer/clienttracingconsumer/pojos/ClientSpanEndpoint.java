/*
 * Gson-mapped endpoint holding one service name, set through a chained setter.
 */
package com.valsaro.myaccount.consumer.clienttracingconsumer.pojos;

import com.google.gson.annotations.Expose;

public class ClientSpanEndpoint {

    @Expose
    private String serviceName;

    public ClientSpanEndpoint withServiceName(String serviceName) {
        this.serviceName = serviceName;
        return this;
    }

}
