/*
 * Marks the deserializers that turn a check extraction result into a FieldStore.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.extraction.Deserializer;
import com.cyvaren.mobile.sdk.extraction.FieldStore;

public interface ICheckDeserializer extends Deserializer<FieldStore> {
}
