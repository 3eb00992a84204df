package com.valsaro.tmoid.sdk.impl.inbound.dat.utils;

/**
 * Second factor asked of the sign-in server; the value is sent as the OAuth acr_values.
 */
public enum TMOIDSecondFactorAuthType {
    TMOIDSecondFactorAuthTypeTextMessage("text_message"),
    TMOIDSecondFactorAuthTypeTextMessageSecurityQuestions("text_message_security_questions");

    private final String value;

    TMOIDSecondFactorAuthType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
