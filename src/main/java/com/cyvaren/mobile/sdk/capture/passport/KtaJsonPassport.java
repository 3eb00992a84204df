package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.capture.model.Passport;
import com.cyvaren.mobile.sdk.extraction.FieldStore;

import javax.inject.Inject;

/**
 * Reads a passport from the server's field JSON through its field store.
 */
public class KtaJsonPassport implements IPassportDeserializer {
    @Inject
    FieldStore jsonExactionHelper;

    @Inject
    public KtaJsonPassport() {
    }

    @Override
    public Passport deserialize(String input) {
        jsonExactionHelper.setValue(input);
        return new Passport(jsonExactionHelper);
    }
}
