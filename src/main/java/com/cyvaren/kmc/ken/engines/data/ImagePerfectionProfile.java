/*
 * Holds an operations string and an on/off switch for MRZ passport detection as plain settable
 * fields. The switch starts OFF, and neither setter checks its argument, so null can be stored.
 */
package com.cyvaren.kmc.ken.engines.data;

/**
 * Image processing described by an operations string (e.g. "_DoCropCorrection__DoScaleImageToDPI_300_").
 */
public class ImagePerfectionProfile {

    public enum UseMRZPassportDetection {
        ON,
        OFF
    }

    private String ipOperations = "";
    private UseMRZPassportDetection useMRZPassportDetection = UseMRZPassportDetection.OFF;

    public String getIpOperations() {
        return ipOperations;
    }

    public void setIpOperations(String ipOperations) {
        this.ipOperations = ipOperations;
    }

    public UseMRZPassportDetection getUseMRZPassportDetection() {
        return useMRZPassportDetection;
    }

    public void setUseMRZPassportDetection(UseMRZPassportDetection useMRZPassportDetection) {
        this.useMRZPassportDetection = useMRZPassportDetection;
    }
}
