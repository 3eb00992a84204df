package com.valsaro.tmoid.helperlib.sit.icc;

import java.nio.charset.StandardCharsets;

/**
 * Hex helpers of the SIM APDU exchange. A "hex length" counts hex characters, two per byte.
 */
public final class IccUtil {

    private IccUtil() {
    }

    /** The ASCII text that the hex bytes spell. */
    public static String hexToString(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    /**
     * The data of AUTHENTICATE in 3G context (3GPP TS 31.102 7.1.2): length of RAND, RAND, length
     * of AUTN, AUTN, as hex.
     */
    public static String getAkaNonce(byte[] rand, byte[] autn) {
        return String.format("%02X", rand.length) + toHex(rand) + String.format("%02X", autn.length) + toHex(autn);
    }

    /** The number of bytes that this many hex characters hold. */
    public static int hexDataLengthToBytesDataLength(int hexDataLength) {
        return hexDataLength / 2;
    }

    /** The number of hex characters of a byte count given as hex, e.g. "10" gives 32. */
    public static int getHexLength(String byteLengthHex) {
        return hexStringToInt(byteLengthHex) * 2;
    }

    public static int hexStringToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }

    static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
