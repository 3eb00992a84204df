/*
 * Static checks for UAF request values. A server challenge must be non-empty base64url that
 * decodes to 8 to 64 bytes, and an AAID must match four hex digits, '#', four hex digits. Each
 * failure is logged before false is returned.
 */
package com.dorrotro.android.client.asm.api.uaf.json;

import android.util.Base64;

import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.client.utils.Logger;

public class Validator {
	
	private static final String TAG = Validator.class.getSimpleName();
	
	public static boolean isValidServerChallenge(String data){
		if (data == null || data.equals("")) {
			Logger.e(TAG, "Server Challenge is missing.");
			return false;
		}
		if( !isValidBase64Format(data, 8, 64)){
			Logger.e(TAG, "Server Challenge format is incorrect.");
			return false;
		}
		return true;
	}

	public static boolean isValidBase64Format(String data, int rangeMin, int rangeMax){
		// Any character other than letters, digits, '-' and '_' is rejected before decoding, so
		// '=' padding, '+' and '/' all fail here.
		for(char ch: data.toCharArray()){
			if(!Character.isLetterOrDigit(ch) && ch != '-' && ch != '_'){
				Logger.e(TAG, "The data is not a valid UAF-base64url-encoded string");
				return false;
			}
		}
		byte[] res;
		try {
			res = Base64.decode(data.getBytes(Charsets.utf8Charset), Base64.URL_SAFE);
		} catch (IllegalArgumentException e) {
			Logger.e(TAG, "The data is not a valid base64-encoded string.");
			return false;
		}
		// Both ends of the range are inclusive and count decoded bytes. For example, an
		// 11-character challenge decodes to 8 bytes and meets the minimum of 8.
		final boolean inRange = res.length >= rangeMin && res.length <= rangeMax;
		if( !inRange) Logger.e(TAG, "The data length is not in the range [" + rangeMin + "..." + rangeMax + "].");
		return inRange;
	}
	
	// AAID format: four hex digits, '#', four hex digits
	public static boolean isValidAAID(String aaid) {
		return (aaid != null) && aaid.matches("^[0-9A-Fa-f]{4}#[0-9A-Fa-f]{4}$"); 
	}
}
