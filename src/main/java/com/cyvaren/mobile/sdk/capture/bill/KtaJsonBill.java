package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.capture.model.Bill;
import com.cyvaren.mobile.sdk.extraction.FieldStore;

import javax.inject.Inject;

/**
 * Reads a bill from the server's field JSON through its field store.
 */
public class KtaJsonBill implements IBillDeserializer {
    @Inject
    FieldStore _jsonExactionHelper;

    @Inject
    public KtaJsonBill() {
    }

    @Override
    public Bill deserialize(String input) {
        _jsonExactionHelper.setValue(input);
        return new Bill(_jsonExactionHelper);
    }
}
