/*
 * Supplies JsonFieldReader instances for injection through one enum constant; every get call
 * builds a new reader.
 */
package com.cyvaren.mobile.sdk.extraction.remote;

import dagger.internal.Factory;

public enum JsonFieldReaderFactory implements Factory<JsonFieldReader> {
    INSTANCE;

    @Override
    public JsonFieldReader get() {
        return createReader();
    }

    public static Factory<JsonFieldReader> create() {
        return INSTANCE;
    }

    public JsonFieldReader createReader() {
        return new JsonFieldReader();
    }
}
