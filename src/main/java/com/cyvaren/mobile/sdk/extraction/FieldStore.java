/*
 * Serializable store that looks up String fields by key and accepts a value.
 */
package com.cyvaren.mobile.sdk.extraction;

import com.cyvaren.mobile.sdk.capture.model.Field;

import java.io.Serializable;

public interface FieldStore extends Serializable {
	Field<String> getField(String key);

	void setValue(String value);
}
