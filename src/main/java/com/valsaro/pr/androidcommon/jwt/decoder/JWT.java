package com.valsaro.pr.androidcommon.jwt.decoder;

import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * Reads the payload of a JSON Web Token (header.payload.signature, base64url). The signature is
 * not checked.
 */
public class JWT {

	private final JsonObject payload;

	/**
	 * @throws IllegalArgumentException if the token has not three parts or its payload is not JSON
	 */
	public JWT(String token) {
		String[] parts = token.split("\\.", -1);
		if (parts.length != 3) {
			throw new IllegalArgumentException("A JWT has 3 parts, this one has " + parts.length);
		}
		try {
			String json = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8);
			payload = new JsonParser().parse(json).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("The JWT payload is not a JSON object", e);
		}
	}

	/**
	 * True once the "exp" time (seconds) plus leeway has passed. A token without "exp" does not
	 * expire.
	 */
	public boolean isExpired(long leeway) {
		JsonElement exp = payload.get("exp");
		if (exp == null || exp.isJsonNull()) {
			return false;
		}
		long nowSeconds = System.currentTimeMillis() / 1000;
		return nowSeconds > exp.getAsLong() + leeway;
	}
}
