/*
 * Failure that records which SIT method failed and the server's response code, with the method's
 * enum name at the start of the message.
 */
package com.valsaro.tmoid.helperlib.sit;

/**
 * The SIT server answered with an error code, or with nothing usable.
 */
public class SitServerCommunicationErrorException extends SitException {

    private final SitErrorType sitErrorType;
    private final int responseCode;

    /**
     * For example, (AUTHENTICATION, 403) gives the message "AUTHENTICATION failed with response
     * code 403".
     */
    public SitServerCommunicationErrorException(SitErrorType sitErrorType, int responseCode) {
        super(sitErrorType + " failed with response code " + responseCode);
        this.sitErrorType = sitErrorType;
        this.responseCode = responseCode;
    }

    /**
     * For a failure with a message but no code, responseCode is set to 0, so (OTHER, "empty body")
     * gives "OTHER: empty body".
     */
    public SitServerCommunicationErrorException(SitErrorType sitErrorType, String message) {
        super(sitErrorType + ": " + message);
        this.sitErrorType = sitErrorType;
        this.responseCode = 0;
    }

    public SitErrorType getSitErrorType() {
        return sitErrorType;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
