package com.valsaro.tmoid.helperlib.sit.icc;

/**
 * The SIM's answer to AUTHENTICATE in 3G context (3GPP TS 31.102 7.1.2.1), as hex: tag DB (RES,
 * CK, IK) when the challenge was accepted, tag DC (AUTS) when the SIM's sequence number is out of
 * step.
 */
public class IccAkaAuthResponse {

    private final String responseData;

    private IccAkaAuthResponse(String responseData) {
        this.responseData = responseData;
    }

    /**
     * @return null when the SIM gave no DB or DC answer
     */
    public static IccAkaAuthResponse build(String apduHex) {
        if (apduHex == null || apduHex.length() < 4) {
            return null;
        }
        String tag = apduHex.substring(0, 2).toUpperCase();
        if (!"DB".equals(tag) && !"DC".equals(tag)) {
            return null;
        }
        return new IccAkaAuthResponse(apduHex);
    }

    public boolean isSuccessful() {
        return responseData.toUpperCase().startsWith("DB");
    }

    /** The answer as the SIM gave it, which the SIT server checks. */
    public String getResponseData() {
        return responseData;
    }
}
