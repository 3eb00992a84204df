/*
 * Holds one process-wide activation UUID, which stays null until setActivationUuid is called; the
 * getter returns the value set most recently.
 */
package com.valsaro.pr.analyticssdk.sdk.activationid;

import java.util.UUID;

public class ActivationId {
    private  volatile UUID activationUuid = null;
    private static volatile ActivationId activationId = null;

    private ActivationId(){

    }
    /**
     * Double-checked locking with a volatile reference means only one instance is ever created,
     * and calls after creation skip the lock.
     */
    public static ActivationId getInstance() {
        if (activationId == null) {
            synchronized (ActivationId.class) {
                if (activationId == null) {
                    activationId = new ActivationId();
                }
            }
        }
        return activationId;
    }

    public UUID getActivationUuid() {
        return activationUuid;
    }

    public void setActivationUuid(UUID session_id) {
        this.activationUuid = session_id;
    }


}
