/*
 * Lists the status codes returned by AgentService.getAgentServiceStatus, each with a readable
 * message, plus a static map built once to look a status up by its number.
 */
package com.valsaro.tmoid.sdk;

import java.util.HashMap;
import java.util.Map;

public enum AgentServiceStatus {
    SUCCESS(1000, "Success"),
    MISSING_CONTEXT(1001, "Missing Context"),
    MISSING_ClIENT_ID(1002, "Missing ClientId"),
    MISSING_TRANS_ID(1003, "Missing TransactionId"),
    MISSING_PUSH_TYPE(1004, "Missing PushType");

    private static Map map = new HashMap<>();

    static {
        for (AgentServiceStatus agentServiceStatus : AgentServiceStatus.values()) {
            map.put(agentServiceStatus.code, agentServiceStatus);
        }
    }

    private int code;
    private String message;

    AgentServiceStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Returns null for any code outside 1000 to 1004, for example 999.
     */
    public static AgentServiceStatus getAgentServiceStatus(int code) {
        return (AgentServiceStatus) map.get(code);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
