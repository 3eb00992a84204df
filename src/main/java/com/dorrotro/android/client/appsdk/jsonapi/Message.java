package com.dorrotro.android.client.appsdk.jsonapi;

import com.dorrotro.android.client.appsdk.Extension;
import com.google.gson.annotations.Expose;

import java.util.List;

/** The message the app SDK exchanges with the relying party server (base64url JSON). */
public class Message {
    public enum OperationID {
        INIT_REG, FINISH_REG,
        INIT_AUTH, FINISH_AUTH,
        INIT_OOB_REG, FINISH_OOB_REG,
        INIT_OOB_AUTH, FINISH_OOB_AUTH,
        DELETE_REG
    }

    /** Server part of a message: a follow-up operation and opaque server data. */
    public static class Server {
        @Expose public String newOperation;
        @Expose public String protocolMessage;
        @Expose public String nnlData;
    }

    @Expose public String version;
    @Expose public String operation;
    @Expose public String protocol;
    @Expose public String protocolMessage;
    @Expose public String oobData;
    @Expose public Sdk sdk;
    @Expose public Device device;
    @Expose public App app;
    @Expose public List<Extension> extensions;
    @Expose public List<ProtocolMessage> protocolMessages;
    @Expose public Notify notify;
    @Expose public Server server;

    /** Takes every field of the given message (a null message leaves this one as it is). */
    public void copy(Message other) {
        if (other == null) {
            return;
        }
        version = other.version;
        operation = other.operation;
        protocol = other.protocol;
        protocolMessage = other.protocolMessage;
        oobData = other.oobData;
        sdk = other.sdk;
        device = other.device;
        app = other.app;
        extensions = other.extensions;
        protocolMessages = other.protocolMessages;
        notify = other.notify;
        server = other.server;
    }
}
