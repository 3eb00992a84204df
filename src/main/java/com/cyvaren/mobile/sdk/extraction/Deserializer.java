/*
 * Converts an input string into a value of the type parameter T.
 */
package com.cyvaren.mobile.sdk.extraction;

public interface Deserializer<T> {
	T deserialize(String input);
}
