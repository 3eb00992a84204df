package com.valsaro.popsigning;

import android.util.Base64;

import java.security.SecureRandom;

/**
 * Random bytes and the base64url form (no padding) that JWT parts use.
 */
public final class CryptoUtils {

    private static final SecureRandom random = new SecureRandom();

    private CryptoUtils() {
    }

    public static byte[] generateRandomBlob(int size) {
        byte[] blob = new byte[size];
        random.nextBytes(blob);
        return blob;
    }

    public static String jwt_encode_base64(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
