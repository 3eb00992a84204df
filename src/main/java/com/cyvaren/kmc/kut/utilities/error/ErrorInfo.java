/*
 * Fixed SDK error codes, each a constant with a numeric code and a message. Success is 0, and
 * failures are negative, numbered in blocks of a thousand per area, with GN from -1001, UT -2001,
 * UI -3001, IP -4001, EV -5001, BC -6001, CL -7001, ED -8001 and LO -9001. Each constant also
 * holds one mutable cause. Because an enum constant exists once per process, that cause is shared
 * by everyone who uses the constant. toString joins name, code, message and cause, and
 * KmcException and KmcRuntimeException use that text as their message.
 */
package com.cyvaren.kmc.kut.utilities.error;

/**
 * Error codes of the SDK. Codes are grouped by area: GN general, UT utilities and licensing, UI
 * controls, IP image processing, EV engines, BC barcode, CL classification, ED engine data, LO
 * logistics. The cause is the detail of the last occurrence, set by the code that reports it.
 */
public enum ErrorInfo {
    /**
     * Zero is the only non-negative code; every failure constant below has a negative code.
     */
    KMC_SUCCESS(0, "Success"),
    /**
     * The constants are not listed in numeric order, so ordinal() and values() order do not follow
     * the codes.
     */
    KMC_BC_NO_BARCODE_FOUND(-6001, "No barcode found"),
    KMC_CL_CLASSIFICATION_CONFIDENCE_LOW(-7001, "Classification confidence low"),
    KMC_CL_CONFIG_NULL(-7002, "Config null"),
    KMC_CL_INVALID_BARCODE_STRING(-7003, "Invalid barcode string"),
    KMC_CL_INVALID_IMAGE_SUPPLIED(-7004, "Invalid image supplied"),
    KMC_CL_MODEL_NULL(-7005, "Model null"),
    KMC_ED_ALTERNATE_FILEIO_ENGINE(-8001, "Alternate fileio engine"),
    KMC_EV_CANCEL_OPERATION_SUCCESS(-5001, "Cancel operation success"),
    KMC_EV_LICENSING(-5002, "Licensing"),
    KMC_EV_PROCESS_PAGE_BUSY(-5003, "Process page busy"),
    KMC_GN_DESERIALIZE_OBJECT_ERROR(-1001, "Deserialize object error"),
    KMC_GN_FILE_NOT_FOUND(-1002, "File not found"),
    KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION(-1003, "Illegal argument exception"),
    KMC_GN_INTERNAL_ERROR(-1004, "Internal error"),
    KMC_GN_SESSION_CREATE_ERROR(-1005, "Session create error"),
    KMC_GN_SESSION_DISMISS_ERROR(-1006, "Session dismiss error"),
    KMC_GN_UNKNOWN_ERROR(-1007, "Unknown error"),
    KMC_GN_UNSUPPORTED_OPERATION(-1008, "Unsupported operation"),
    KMC_IP_FILE_AND_BUFFERED_REPRESENTATION(-4001, "File and buffered representation"),
    KMC_IP_NO_REPRESENTATION(-4002, "No representation"),
    KMC_LO_DEVICE_REG_LICENSING_ERROR(-9001, "Device reg licensing error"),
    KMC_LO_DOWNLOAD_DOCUMENT_FIELDS_ERROR(-9002, "Download document fields error"),
    KMC_LO_DOWNLOAD_DOCUMENT_SCAN_SETTINGS_ERROR(-9003, "Download document scan settings error"),
    KMC_LO_INVALID_CERTIFICATE(-9004, "Invalid certificate"),
    KMC_LO_INVALID_DOCUMENT_TYPE_NAME(-9005, "Invalid document type name"),
    /**
     * -9099 lies outside the consecutive run from -9001 to -9031 used by the other LO codes.
     */
    KMC_LO_INVALID_SESSION_STATE(-9099, "Operation not allowed in the current session state"),
    KMC_LO_INVALID_SERVER_URL(-9006, "Invalid server url"),
    KMC_LO_NO_OPERATION_TO_CANCEL(-9007, "No operation to cancel"),
    KMC_LO_OPERATION_CANCELLED(-9008, "Operation cancelled"),
    KMC_LO_OPERATION_CANCEL_ERROR(-9009, "Operation cancel error"),
    KMC_LO_OPERATION_NOT_CANCELLABLE(-9010, "Operation not cancellable"),
    KMC_LO_REGISTERING(-9011, "Registering"),
    KMC_LO_SERVER_TIMEOUT(-9012, "Server timeout"),
    KMC_LO_SERVER_URL_NOT_SET(-9013, "Server url not set"),
    KMC_LO_SESSION_STATE_BUSY(-9014, "Session state busy"),
    KMC_LO_START_SUBMIT_INVALID_JOB_ID(-9015, "Start submit invalid job id"),
    KMC_LO_START_SUBMIT_JOB_ERROR(-9016, "Start submit job error"),
    KMC_LO_SUBMIT_BITMAP(-9017, "Submit bitmap"),
    KMC_LO_SUBMIT_DOCUMENT_FILEIO_ERROR(-9018, "Submit document fileio error"),
    KMC_LO_SUBMIT_DOCUMENT_FILE_CLOSE_ERROR(-9019, "Submit document file close error"),
    KMC_LO_SUBMIT_DOCUMENT_IMAGES_ERROR(-9020, "Submit document images error"),
    KMC_LO_SUBMIT_DOCUMENT_IMAGE_FILE_MISSING(-9021, "Submit document image file missing"),
    KMC_LO_SUBMIT_DOCUMENT_IMAGE_REP_ERROR(-9022, "Submit document image rep error"),
    KMC_LO_SUBMIT_DOCUMENT_MIMETYPE_ERROR(-9023, "Submit document mimetype error"),
    KMC_LO_SUBMIT_DOCUMENT_NO_IMAGE_ERROR(-9024, "Submit document no image error"),
    KMC_LO_TASK_LOCK_ACQUIRE_ERROR(-9025, "Task lock acquire error"),
    KMC_LO_USERNAME_NOT_SET(-9026, "Username not set"),
    KMC_LO_USER_ALREADY_LOGGED_IN(-9027, "User already logged in"),
    KMC_LO_USER_LOGGING_IN_ON_LOGIN(-9028, "User logging in on login"),
    KMC_LO_USER_LOGGING_OUT_ON_LOGOUT(-9029, "User logging out on logout"),
    KMC_LO_USER_LOGIN_ERROR(-9030, "User login error"),
    KMC_LO_USER_LOGOUT_ERROR(-9031, "User logout error"),
    KMC_UI_INVALID_DECLINATION_ARGUMENT(-3001, "Invalid declination argument"),
    KMC_UI_INVALID_PAGE_THRESHOLD_ARGUMENT(-3002, "Invalid page threshold argument"),
    KMC_UI_INVALID_STABILITY_DELAY_ARGUMENT(-3003, "Invalid stability delay argument"),
    KMC_UI_INVALID_THRESHOLD_ARGUMENT(-3004, "Invalid threshold argument"),
    KMC_UT_LICENSE_LOGISTICS(-2001, "License logistics"),
    KMC_UT_LICENSE_IMAGE_CAPTURE(-2002, "License image capture"),
    KMC_UT_LICENSE_IMAGE_PROCESSING(-2003, "License image processing"),
    KMC_UT_LICENSE_BARCODE_CAPTURE(-2004, "License barcode capture"),
    KMC_UT_LICENSE_ID_EXTRACTION(-2005, "License ID extraction");

    private final int err;
    private final String errMsg;
    /**
     * Starts null and is set only through setErrCause; it stays set until it is set again.
     */
    private String errCause = null;

    ErrorInfo(int err, String errMsg) {
        this.err = err;
        this.errMsg = errMsg;
    }

    public int getErr() {
        return err;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getErrCause() {
        return errCause;
    }

    /**
     * Sets the cause on the shared constant, so it also shows for every other holder of this
     * constant until the next call. An exception copies the text at construction, so changing the
     * cause later does not change a message already built.
     */
    public void setErrCause(String errCause) {
        this.errCause = errCause;
    }

    @Override
    public String toString() {
        // For example, KMC_GN_FILE_NOT_FOUND with cause "a.txt" gives "KMC_GN_FILE_NOT_FOUND
        // (-1002): File not found - a.txt", and KMC_SUCCESS with no cause gives "KMC_SUCCESS (0):
        // Success".
        return name() + " (" + err + "): " + errMsg + (errCause == null ? "" : " - " + errCause);
    }
}
