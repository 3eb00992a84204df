/*
 * Narrows the generic Deserializer to Bill results, which gives bill deserializers their own
 * injectable type.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.capture.model.Bill;
import com.cyvaren.mobile.sdk.extraction.Deserializer;

public interface IBillDeserializer extends Deserializer<Bill> {
}
