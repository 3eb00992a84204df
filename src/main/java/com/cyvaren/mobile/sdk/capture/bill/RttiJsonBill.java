package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.capture.model.Bill;
import com.cyvaren.mobile.sdk.extraction.FieldStore;

import javax.inject.Inject;

/**
 * Reads a bill from the server's field JSON through its field store.
 */
public class RttiJsonBill implements IBillDeserializer {
    @Inject
    FieldStore jsonExactionHelper;

    @Inject
    public RttiJsonBill() {
    }

    @Override
    public Bill deserialize(String input) {
        jsonExactionHelper.setValue(input);
        return new Bill(jsonExactionHelper);
    }
}
