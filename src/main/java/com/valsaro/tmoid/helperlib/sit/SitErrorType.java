package com.valsaro.tmoid.helperlib.sit;

/**
 * The SIT method whose answer carried an error code.
 */
public enum SitErrorType {
    AUTHENTICATION,
    GET_MSISDN_DATA,
    MANAGE_CONNECTIVITY_OPERATION,
    MANAGE_PUSH_TOKEN_OPERATION,
    MANAGE_SERVICE_OPERATION,
    OTHER
}
