/*
 * Supplies a new random UUID string each time a name is requested.
 */
package com.cyvaren.mobile.sdk.bitmap;

import com.cyvaren.mobile.sdk.support.Named2;

import java.util.UUID;

import javax.inject.Inject;

public class UuidGenerator implements Named2 {

    @Inject
    public UuidGenerator() {
    }

    @Override
    public String getName() {
        // Random (version 4) UUID in the standard 36-character hyphenated form.
        return UUID.randomUUID().toString();
    }
}
