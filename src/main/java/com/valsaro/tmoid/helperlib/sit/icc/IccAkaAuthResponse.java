package com.valsaro.tmoid.helperlib.sit.icc;

/**
 * The SIM's answer to AUTHENTICATE in 3G context (3GPP TS 31.102 7.1.2.1): tag DB with RES, CK
 * and IK (and Kc), or tag DC with AUTS when the SIM's sequence number is out of step.
 */
public class IccAkaAuthResponse {

    private final boolean successful;
    private String res;
    private String ck;
    private String ik;
    private String auts;

    private IccAkaAuthResponse(boolean successful) {
        this.successful = successful;
    }

    /**
     * @param apduHex the response data as hex, status bytes left out or not
     * @return null when the data is neither a DB nor a DC answer
     */
    public static IccAkaAuthResponse build(String apduHex) {
        if (apduHex == null || apduHex.length() < 4) {
            return null;
        }
        String tag = apduHex.substring(0, 2).toUpperCase();
        try {
            int[] position = {2};
            if ("DB".equals(tag)) {
                IccAkaAuthResponse response = new IccAkaAuthResponse(true);
                response.res = next(apduHex, position);
                response.ck = next(apduHex, position);
                response.ik = next(apduHex, position);
                return response;
            }
            if ("DC".equals(tag)) {
                IccAkaAuthResponse response = new IccAkaAuthResponse(false);
                response.auts = next(apduHex, position);
                return response;
            }
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            return null;
        }
        return null;
    }

    /** Reads one length-prefixed value at position[0] and moves past it. */
    private static String next(String hex, int[] position) {
        int length = IccUtil.getHexLength(hex.substring(position[0], position[0] + 2));
        String value = hex.substring(position[0] + 2, position[0] + 2 + length);
        position[0] += 2 + length;
        return value;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getRes() {
        return res;
    }

    public String getCk() {
        return ck;
    }

    public String getIk() {
        return ik;
    }

    public String getAuts() {
        return auts;
    }
}
