package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk.capture.model.Id;
import com.cyvaren.mobile.sdk.extraction.Deserializer;

/**
 * @exclude
 * Document deserializer.
 */
public interface IIdDeserializer extends Deserializer<Id>
{
}
