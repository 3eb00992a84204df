/*
 * Deserializer fixed to produce Passport objects; declares no methods of its own.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.capture.model.Passport;
import com.cyvaren.mobile.sdk.extraction.Deserializer;

public interface IPassportDeserializer extends Deserializer<Passport> {
}
