package com.valsaro.tmoid.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The ways push messages are delivered to the SDK.
 */
public enum PushType {

    /**
     * No push message.
     */
    PushNone(0),

    /**
     * Messages delivered through the FCM service.
     */
    PushFcmService(1),

    /**
     * Broadcast messages to SDK.
     */
    PushBroadcast(2);


    private final int value;
    /**
     * Filled once by the static block below. Enum constants are constructed before that block
     * runs, so values() is complete.
     */
    private static Map<Integer, PushType> map = new HashMap<>();

    private PushType(int value) {
        this.value = value;
    }

    static {
        for (PushType pushType : PushType.values()) {
            map.put(pushType.value, pushType);
        }
    }

    /**
     * Looks up the enum value for an integer.
     *
     * @param pushType An integer push type.
     * @return The matching enum value, or null if none matches.
     */
    public static PushType valueOf(int pushType) {
        // An overload beside Enum.valueOf(String). Unknown numbers such as 3 return null instead
        // of throwing.
        return map.get(pushType);
    }

    /**
     * An integer value for indicate push type.
     * @return An integer value.
     */
    public int getValue() {
        return value;
    }
}
