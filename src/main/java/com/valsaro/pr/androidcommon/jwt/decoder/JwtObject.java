/*
 * Holds a Gson JsonElement that only the package-private constructor sets.
 */
package com.valsaro.pr.androidcommon.jwt.decoder;

import com.google.gson.JsonElement;

public final class JwtObject {
	final private JsonElement value;

	JwtObject(JsonElement value) {
		this.value = value;
	}
}
