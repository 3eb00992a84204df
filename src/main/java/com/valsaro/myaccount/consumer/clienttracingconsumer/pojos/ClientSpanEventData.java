/*
 * Holds one tracing span as Gson-serialised event data: ids, name, start timestamp, duration and
 * two annotation lists, plus the client event id inherited from BaseEventData. Only setters are
 * declared, so the object is filled and then written out.
 */
package com.valsaro.myaccount.consumer.clienttracingconsumer.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.myaccount.events.pojos.collector.event.eventdata.BaseEventData;

import java.util.List;

/**
 * One Zipkin span, sent as the event data of an observability.zipkin.span event. Times are in
 * microseconds.
 */
public class ClientSpanEventData extends BaseEventData {

    @Expose
    private String name;
    /**
     * The explicit names keep camelCase keys such as traceId, unlike the snake_case keys of the
     * analytics payloads.
     */
    @SerializedName("traceId")
    @Expose
    private String traceId;
    @SerializedName("parentId")
    @Expose
    private String parentId;
    @Expose
    private String id;
    @Expose
    private Long timestamp;
    @Expose
    private Long duration;
    @Expose
    private List<ClientSpanAnnotation> annotations;
    @SerializedName("binaryAnnotations")
    @Expose
    private List<ClientSpanBinaryAnnotation> binaryAnnotations;

    public void setName(String name) {
        this.name = name;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Takes a primitive long and boxes it, so once set the field can't be null; left unset it
     * stays null and Gson omits it by default.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Stores the caller's list itself, so later changes to that list appear in the serialised
     * span.
     */
    public void setAnnotations(List<ClientSpanAnnotation> annotations) {
        this.annotations = annotations;
    }

    public void setBinaryAnnotations(List<ClientSpanBinaryAnnotation> binaryAnnotations) {
        this.binaryAnnotations = binaryAnnotations;
    }
}
