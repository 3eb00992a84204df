package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.capture.model.Passport;
import com.cyvaren.mobile.sdk.extraction.FieldStore;

import javax.inject.Inject;

/**
 * Reads a passport from the server's field JSON through its field store.
 */
public class RttiJsonPassport implements IPassportDeserializer {
    @Inject
    FieldStore _jsonExactionHelper;

    @Inject
    public RttiJsonPassport() {
    }

    @Override
    public Passport deserialize(String input) {
        _jsonExactionHelper.setValue(input);
        return new Passport(_jsonExactionHelper);
    }
}
